/*
 * Hosts two child screens, BrowseActivity and ScoreActivity, one at a time inside a single
 * container of a tabbed layout, using the ActivityGroup's LocalActivityManager. onCreate reads the
 * "rb" extra from the launching intent to pick the first page: "1" embeds BrowseActivity as
 * PAGE_0, and "2" checks the second tab and embeds ScoreActivity as PAGE_1. After that, a
 * RadioGroup listener swaps the container's content on each tab change, and the top-left button
 * closes the whole tabbed screen.
 */
package cn.com.daldenia.test;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

public class CommentaryActivity extends ActivityGroup {
	protected Button btn_leftTop;
	protected Button btn_rightTop;
	protected TextView tv_head;
	public Context context;
	private  RadioButton main_tab_myExams;
	private RadioGroup radioGroup;
	private LocalActivityManager manager;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titile);
		context = this;
		manager = getLocalActivityManager();
		container = (LinearLayout) findViewById(R.id.containers);
		radioGroup= (RadioGroup) findViewById(R.id.add_tab_groups);
		main_tab_myExams = (RadioButton) findViewById(R.id.main_tab_myExams);
		btn_leftTop = (Button) findViewById(R.id.btn_leftTop);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("确认与评价");
		btn_leftTop.setVisibility(View.VISIBLE);
		Intent intent=getIntent();
		// The intent must carry "rb", since equals is called on it directly; any value other than
		// "1" or "2" leaves the container empty until a tab is picked.
		String rb=intent.getStringExtra("rb");
		if(rb.equals("1")){
			// Clearing the container first keeps exactly one child screen's decor view on show at
			// a time.
			container.removeAllViews();
			container.addView(
					manager.startActivity(
							"PAGE_0", 
							new Intent(context, BrowseActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP
									)
							).getDecorView());

		}else if(rb.equals("2")){
			
			// The tab is checked before the listener below is registered, so this does not fire
			// onCheckedChanged, and the page has to be loaded by hand right after.
			main_tab_myExams.setChecked(true);
			container.removeAllViews();
			container.addView(
					manager.startActivity(
							"PAGE_1", 
							new Intent(context, ScoreActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP
									)
							).getDecorView());

		}
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Only the two tab ids are handled; any other checked id leaves the container as
				// it is.
				switch(checkedId){
				
				case R.id.main_tab_addExams:
				
					container.removeAllViews();
					container.addView(
							manager.startActivity(
									"PAGE_0", 
									new Intent(context, BrowseActivity.class).addFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP
											)
									).getDecorView());
					break;
				case R.id.main_tab_myExams:
					container.removeAllViews();
					container.addView(
							manager.startActivity(
									"PAGE_1", 
									new Intent(context, ScoreActivity.class).addFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP
											)
									).getDecorView());
					break;
					
				}
						
			}
		});
		
		// finish here ends the group itself, not just the embedded child screen.
		btn_leftTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
