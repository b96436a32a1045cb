/*
 * Shows a read-only list of seven label and value rows inside a scroll view, with one button that
 * closes the screen. onCreate inflates browse_view, then initView looks up the scroll view and
 * button, builds the rows through addLines and wires the button through click. Each row is a
 * CFSimpleView added to one WAGroupView, which is wrapped in a WAPanelView before going into the
 * scroll view.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;
import com.example.test01.CFSimpleView;
import com.example.test01.WAGroupView;
import com.example.test01.WAPanelView;

public class BrowseActivity extends Activity {
	private TextView tv_head;
	/**
	 * Created in code rather than found in the layout; addLines fills it, so it must exist before
	 * addLines runs.
	 */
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
		groupView = new WAGroupView(BrowseActivity.this);
		btn_queren = (Button) findViewById(R.id.queren);
		// addLines needs scrollView and groupView assigned first, since it adds rows to groupView
		// and the finished panel to scrollView.
		addLines();
		click();
	}

	private void addLines() {

		CFSimpleView CFTextEditView = new CFSimpleView(this, null);
		CFTextEditView.getCfViewName().setText("护工");
		CFTextEditView.getCfViewName1().setText("小吴");

		CFSimpleView CFTextEditView1 = new CFSimpleView(this, null);
		CFTextEditView1.getCfViewName().setText("年龄");
		CFTextEditView1.getCfViewName1().setText("32");

		CFSimpleView CFTextEditView2 = new CFSimpleView(this, null);
		CFTextEditView2.getCfViewName().setText("服务星级");
		CFTextEditView2.getCfViewName1().setText("占位");

		CFSimpleView CFTextEditView3 = new CFSimpleView(this, null);
		CFTextEditView3.getCfViewName().setText("开始时间");
		CFTextEditView3.getCfViewName1().setText("占位-------");

		CFSimpleView CFTextEditView4 = new CFSimpleView(this, null);
		CFTextEditView4.getCfViewName().setText("结束时间");
		CFTextEditView4.getCfViewName1().setText("占位-------");

		CFSimpleView CFTextEditView5 = new CFSimpleView(this, null);
		CFTextEditView5.getCfViewName().setText("服务内容");
		CFTextEditView5.getCfViewName1().setText("占位-------");
		
		CFSimpleView CFTextEditView6 = new CFSimpleView(this, null);
		CFTextEditView6.getCfViewName().setText("评论内容");
		CFTextEditView6.getCfViewName1().setText("占位-------");

		// Rows appear top to bottom in the order of these addRow calls.
		groupView.addRow(CFTextEditView);
		groupView.addRow(CFTextEditView1);
		groupView.addRow(CFTextEditView2);
		groupView.addRow(CFTextEditView3);
		groupView.addRow(CFTextEditView4);
		groupView.addRow(CFTextEditView5);
		groupView.addRow(CFTextEditView6);
		// 滚动视图添加
		WAPanelView panel = new WAPanelView(this);

		panel.addGroup(groupView);
		
		// A ScrollView accepts only one direct child, so the whole panel goes in as a single view;
		// running addLines a second time would try to add a second child.
		scrollView.addView(panel);

	}

	void click() {
		btn_queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rows hold no input, so closing needs nothing saved first.
				finish();
			}
		});
	}

}
