package cn.com.daldenia.test;

import android.app.Activity;

public class HistoryMinutesActivity extends Activity {
}
