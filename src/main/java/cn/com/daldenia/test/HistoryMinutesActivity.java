package cn.com.daldenia.test;

import android.app.Activity;

/**
 * The target of LocationDemo's 历史 button in dialog(), which nothing opens.
 */
public class HistoryMinutesActivity extends Activity {
}
