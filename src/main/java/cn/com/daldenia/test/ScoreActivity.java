/*
 * Builds the 评价 page in code. A rating row and a text-entry row are stacked in a WAGroupView,
 * which is wrapped in a WAPanelView and placed in the browse_view ScrollView. The 确认 button only
 * closes the activity. initView must run after setContentView so the scroll view and button can be
 * found.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.cn.valrovan.deskclock.R;
import com.example.test01.CFEditSimpleView;
import com.example.test01.CFRatingBarView;
import com.example.test01.WAGroupView;
import com.example.test01.WAPanelView;

/**
 * 评价：服务星级与评论内容两行，确认按钮关闭本页，同 BrowseActivity
 */
public class ScoreActivity extends Activity {
	private WAGroupView groupView;
	private ScrollView scrollView;
	private Button btn_queren;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_view);

		initView();
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.activity_campaigndetail_scrollViews);
		groupView = new WAGroupView(ScoreActivity.this);
		btn_queren = (Button) findViewById(R.id.queren);
		addLines();
		click();
	}

	private void addLines() {
		// A null attribute set builds the row as if created in code, with no XML attributes.
		CFRatingBarView ratingBarView = new CFRatingBarView(this, null);
		ratingBarView.getCfViewName().setText("服务星级");

		CFEditSimpleView editSimpleView = new CFEditSimpleView(this, null);
		editSimpleView.getCfViewName().setText("评论内容");

		groupView.addRow(ratingBarView);
		groupView.addRow(editSimpleView);
		// 滚动视图添加
		WAPanelView panel = new WAPanelView(this);
		panel.addGroup(groupView);
		// A ScrollView takes a single direct child, so the rows go in through the panel instead of
		// being added one by one.
		scrollView.addView(panel);
	}

	void click() {
		btn_queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
