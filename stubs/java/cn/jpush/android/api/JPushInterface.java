// Stand-in for the JPush SDK: the two extra keys and no-op lifecycle calls, not the real library.
package cn.jpush.android.api;

import android.content.Context;

/** No push service runs here; a pushed alarm is an intent carrying these extras. */
public class JPushInterface {
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * Empty in this stub; in the JPush SDK these lifecycle calls feed its usage statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
