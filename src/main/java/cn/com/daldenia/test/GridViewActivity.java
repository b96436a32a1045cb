package cn.com.daldenia.test;

import android.app.Activity;

public class GridViewActivity extends Activity {
}
