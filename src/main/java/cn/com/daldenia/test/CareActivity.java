/*
 * Shows an empty screen: onCreate only calls the superclass and sets no layout.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.os.Bundle;

//关爱圈
public class CareActivity extends Activity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
