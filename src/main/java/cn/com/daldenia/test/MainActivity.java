/*
 * Builds a four-tab home screen in which a bottom RadioGroup, not the TabHost's own indicators,
 * picks the visible tab: each radio id maps to one tab tag. Before the tabs are built, a "true"
 * extra on the launching intent, if present, is written to ceb.xml through Xml_Operate. onCreate
 * fills the static fields context, tabHost and main_tab_myExam, so the static changeTo can switch
 * tabs from other classes, but only after this activity has been created. JPush is told of each
 * resume and pause.
 */
package cn.com.daldenia.test;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.com.melvono.baidumapsdk.LocationActivity;
import cn.jpush.android.api.JPushInterface;

import com.cn.valrovan.deskclock.R;

// 首页
public class MainActivity extends TabActivity {
	private TextView main_tab_new_message;
	/**
	 * Static copy of this activity, set in onCreate; changeTo uses it to load the slide animation.
	 */
	private static Context context;
	private static RadioButton main_tab_myExam; // 我的体检

	private Xml_Operate xml_Operate;
	/**
	 * Static so the radio listener and changeTo can reach it; it stays null until onCreate has
	 * run.
	 */
	private static TabHost tabHost;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		Intent it = getIntent();
		// Must exist before cal() runs, because cal() writes through it.
		xml_Operate = new Xml_Operate(MainActivity.this);
		String num1 = it.getStringExtra("true");
		// cal() reads the extra again and calls equals on it, so it is only called once the extra
		// is known to be non-null.
		if (num1 != null)
			cal();
		context = this;
		// 消息提醒小红点
		main_tab_new_message = (TextView) findViewById(R.id.main_tab_new_message);
		// The red-dot view is made visible with empty text, so it shows as a bare marker.
		main_tab_new_message.setVisibility(View.VISIBLE);
		main_tab_new_message.setText("");
		// 我的体检按钮
		main_tab_myExam = (RadioButton) findViewById(R.id.main_tab_myExam);

		tabHost = getTabHost();

		Intent intent = new Intent().setClass(this, HintTabActivity.class);
		// Tag and indicator use the same string here; onCheckedChanged selects tabs by tag, so
		// each tag must match its case there exactly.
		TabSpec spec = tabHost
				.newTabSpec("\ufffd\ufffd\u032c\ufffd\ufffd\u03e2")
				.setIndicator("\ufffd\ufffd\u032c\ufffd\ufffd\u03e2")
				.setContent(
						intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, LocationActivity.class);
		spec = tabHost.newTabSpec("\ufffd\u0630\ufffd\ufffd\ufffd\u046f").setIndicator("\ufffd\u0630\ufffd\ufffd\ufffd\u046f")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, GridViewActivity.class);
		spec = tabHost.newTabSpec("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIndicator("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, PersonalInformationActivity.class);
		// Here the tag and the indicator differ; only the tag is used when switching.
		spec = tabHost.newTabSpec("\ufffd\ufffd\ufffd\ufffd").setIndicator("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setContent(intent);
		tabHost.addTab(spec);

		// Index 1 is the second tab added, so LocationActivity is shown first.
		tabHost.setCurrentTab(1);

		RadioGroup radioGroup = (RadioGroup) this
				.findViewById(R.id.main_tab_group);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// addExam shows the HintTabActivity tab, myExam LocationActivity, message
				// GridViewActivity and settings PersonalInformationActivity; any other id leaves
				// the tab unchanged.
				switch (checkedId) {
				case R.id.main_tab_addExam:
					MainActivity.tabHost.setCurrentTabByTag("\ufffd\ufffd\u032c\ufffd\ufffd\u03e2");
					break;
				case R.id.main_tab_myExam:
					MainActivity.tabHost.setCurrentTabByTag("\ufffd\u0630\ufffd\ufffd\ufffd\u046f");
					break;
				case R.id.main_tab_message:
					MainActivity.tabHost.setCurrentTabByTag("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					break;
				case R.id.main_tab_settings:
					MainActivity.tabHost.setCurrentTabByTag("\ufffd\ufffd\ufffd\ufffd");
					break;
				}

			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// 极光推送
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 极光推送
		JPushInterface.onPause(this);
	}

	/**
	 * Only the values "1" and "2" cause a write, and both take the same path; any other value
	 * writes nothing.
	 */
	private void cal() {
		Intent it = getIntent();
		String num1 = it.getStringExtra("true");
		if (num1.equals("1") == true) {
			xml_Operate.Write(xml_Operate.WriteXml(num1), "ceb.xml");
		} else if (num1.equals("2") == true) {
			xml_Operate.Write(xml_Operate.WriteXml(num1), "ceb.xml");
		}
	}

	/**
	 * Static entry point: selects a tab by tag, slides the new current view in from the left, then
	 * checks the myExam button. It needs onCreate to have set tabHost, context and main_tab_myExam
	 * first.
	 */
	public static void changeTo(int id) {
		tabHost.setCurrentTabByTag("\ufffd\u04b5\u013f\ufffd\ufffd\ufffd");
		Animation slideLeftIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_left_in);
		tabHost.getCurrentView().startAnimation(slideLeftIn);
		// Checking a button in the RadioGroup can fire onCheckedChanged, which then selects the
		// tab mapped to main_tab_myExam.
		main_tab_myExam.setChecked(true);
	}
}
