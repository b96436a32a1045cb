package cn.com.daldenia.test;

import android.app.Activity;

public class ScoreActivity extends Activity {
}
