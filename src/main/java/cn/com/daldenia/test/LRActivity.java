/*
 * Shows one row per element of the JSON array in the "json" extra and returns the tapped element's
 * fields as the activity result. onCreate parses the array, then addView inflates one spinner_add
 * row per element and binds its click to that element's index. fuzhi then fills each row's name
 * and status text by the same index. views and index are shared by addView and fuzhi, so rows must
 * be added in array order before fuzhi runs. If the array fails to parse, the exception is printed
 * and no rows are added.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换老人: lists the elders of the "json" extra (the WeiZhi array of QueryLaoRenMapByUserId); a tap
 * returns that elder's name, zt, jd, wd, phone1, phone2 and sheibei and closes.
 */
public class LRActivity extends Activity {

	private JSONArray jsonarray;
	private TextView tag_name, tag_zt;
	/**
	 * Position of the next row. addView hands it to lr_clicl and then increments it, so row i
	 * answers with element i.
	 */
	int index = 0;
	/**
	 * Holds only the most recently inflated row's clickable area, so lr_clicl must run right after
	 * it is assigned.
	 */
	private RelativeLayout rlt_lrlb;
	List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_item);
		try {
			jsonarray = new JSONArray(getIntent().getStringExtra("json"));
			for (int i = 0; i < jsonarray.length(); i++) {
				addView();
			}
			fuzhi();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 添加布局的方法
	public void addView() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llt_add_sm);
		View view = LayoutInflater.from(this).inflate(R.layout.spinner_add,
				null);
		mainLayout.addView(view);
		rlt_lrlb = (RelativeLayout) view.findViewById(R.id.rlt_lrlb);
		// The current index is passed as a final argument, so each listener keeps its own element;
		// for example, the third row added returns element 2.
		lr_clicl(index);
		views.add(view);
		index++;
	}

	// 点击老人，返回其信息
	private void lr_clicl(final int index) {
		rlt_lrlb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A missing key throws JSONException, which is printed. The screen then stays
					// open and no result is set.
					JSONObject jo = (JSONObject) jsonarray.get(index);
					Intent intent = new Intent();
					intent.putExtra("name", jo.getString("xd_contact_xd_suishenbaoidname"));
					intent.putExtra("zt", jo.getString("xd_zhuangtai"));
					intent.putExtra("jd", jo.getString("xd_jingdu"));
					intent.putExtra("wd", jo.getString("xd_weidu"));
					intent.putExtra("phone1", jo.getString("hugongdianhua"));
					intent.putExtra("phone2", jo.getString("xd_shebeineizhihaoma"));
					intent.putExtra("sheibei", jo.getString("xd_laorenid"));
					setResult(RESULT_OK, intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void fuzhi() {
		for (int i = 0; i < jsonarray.length(); i++) {
			try {
				JSONObject jo = (JSONObject) jsonarray.get(i);
				// Rows are found by view tag, so the spinner_add layout must tag its name and
				// status views "tag_name" and "tag_zt".
				tag_name = ((TextView) views.get(i).findViewWithTag("tag_name"));
				tag_name.setText(jo.getString("xd_contact_xd_suishenbaoidname"));
				tag_zt = ((TextView) views.get(i).findViewWithTag("tag_zt"));
				tag_zt.setText(jo.getString("xd_zhuangtai"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
