/*
 * Builds the 服务 grid with one cell per entry of titles, all using the same icon. A tap starts the
 * activity at the same index in screens. titles and screens are parallel arrays, so they must keep
 * the same length and order. The head bar comes from BaseActivity, so initHead must run after
 * setContentView and before tv_head is used.
 */
package cn.com.daldenia.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.cn.valrovan.deskclock.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务：功能宫格，每格打开一个界面
 */
public class GridViewActivity extends BaseActivity {
	private GridView gridView;
	// 宫格标题，与各界面自己的标题相同
	private String[] titles = { "计步", "心率", "吃药提醒", "动态信息", "自助服务", "确认与评价" };
	/**
	 * Index i here is the screen for the cell titled titles[i], so adding a cell means adding to
	 * both arrays at the same position.
	 */
	private Class<?>[] screens = { stepcounterTabActivity.class, HeartRateActivity.class,
			RemindListViewActivity.class, MyExamActivity.class, MyMessageActivity.class,
			CommentaryActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);
		initHead();
		tv_head.setText("服务");
		initView();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("icon", R.drawable.grid_icon);
			item.put("title", titles[i]);
			items.add(item);
		}
		// SimpleAdapter matches the two arrays by position: the "icon" value goes into grid_icon
		// and the "title" value into grid_title.
		gridView.setAdapter(new SimpleAdapter(this, items, R.layout.gridview_item,
				new String[] { "icon", "title" }, new int[] { R.id.grid_icon, R.id.grid_title }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position is the tapped cell's index. It lines up with screens because items was
				// built in titles order.
				intent.setClass(GridViewActivity.this, screens[position]);
				// 确认与评价需要 rb："1" 先打开确认页
				if (screens[position] == CommentaryActivity.class) {
					intent.putExtra("rb", "1");
				}
				startActivity(intent);
			}
		});
	}
}
