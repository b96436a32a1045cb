/*
 * Shows the regions whose parentid is empty and opens districtActivity for the one the user taps.
 * onCreate shows a progress dialog and asks the GetRegion service for that list. The reply handler
 * inflates one row per entry, then fuzhi fills each row's name and id. Tapping a row passes that
 * name and id to districtActivity and closes this screen.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cityActivity extends Activity implements View.OnClickListener {

	private JSONArray jsonarray;
	private TextView tag_name, tag_zt;
	protected ProgressDialog progress = null;
	private Xml_Operate xml_type;
	String dqname, phone1, phone2;
	int index = 0;
	private RelativeLayout rlt_lrlb;
	List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_item);
		progress = ProgressDialog.show(this, null, "正在加载请稍等", true, false);
		xml_type = new Xml_Operate(this);
		// The parent id is the empty string, so the body sent is {"parentid":""}.
		String json = "{\"parentid\":\"" + "" + "\"}";
		sendRequest(json, "GetRegion", "json");
	}

	// 添加布局的方法
	public void addView() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llt_add_sm);
		View view = LayoutInflater.from(this).inflate(R.layout.spinner_add,
				null);
		mainLayout.addView(view);
		rlt_lrlb = (RelativeLayout) view.findViewById(R.id.rlt_lrlb);
		rlt_lrlb.setOnClickListener(this);
		// Both the tag and the position in views come from index, which starts at 0 and rises once
		// per row, so row i is always views.get(i).
		view.setTag(index + "");
		lr_clicl(Integer.parseInt(view.getTag().toString()));
		views.add(view);
		index++;
	}

	private void lr_clicl(final int index) {
		rlt_lrlb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tag_name = (TextView) views.get(index).findViewWithTag(
						"tag_name");
				tag_zt = (TextView) views.get(index).findViewWithTag("tag_zt");
				String name = tag_name.getText().toString();
				String id = tag_zt.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("id", id);
				// The picked values travel as the extras "name" and "id"; finish right after
				// starting the next screen closes this list.
				intent.setClass(cityActivity.this, districtActivity.class);
				startActivityForResult(intent, 0);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	private void sendRequest(String json, String serviceName, String jsonStr) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put(jsonStr, json);
		WebService.transferService(serviceName, hashMap, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;

				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo info = connMgr.getActiveNetworkInfo();

				// With no network, or no reply, the dialog closes with a toast.
				if (info == null || string == null) {

					Toast.makeText(cityActivity.this, "网络不通畅", 3000).show();
					progress.dismiss();

				} else {
					try {
						JSONObject jsonObject = new JSONObject(string);
						String Datas = jsonObject.getString("Data");
						// Unlike areaActivity, an empty Data list gets no special case: the loop
						// runs zero times and the screen stays open with no rows.
						jsonarray = new JSONArray(Datas);
						// Unlike areaActivity, the dialog is dismissed only after Data parses; a
						// JSON error dismisses it in the catch.
						progress.dismiss();
						// Only the number of entries matters here; their contents are written
						// afterwards by fuzhi.
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject object = (JSONObject) jsonarray.get(i);
							addView();
						}
						fuzhi();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(cityActivity.this, "失败", Toast.LENGTH_SHORT).show();
						progress.dismiss();
					}
				}
			}
		});
	};

	private void fuzhi() {
		for (int i = 0; i < jsonarray.length(); i++) {
			try {
				// Name and ID are both read before any text is set, so an entry missing either key
				// leaves its row untouched and the loop continues.
				JSONObject jo = (JSONObject) jsonarray.get(i);
				String name = jo.getString("Name") + "";
				String ID = jo.getString("ID") + "";
				tag_name = ((TextView) views.get(i).findViewWithTag("tag_name"));
				tag_name.setText(name);
				tag_zt = ((TextView) views.get(i).findViewWithTag("tag_zt"));
				tag_zt.setText(ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 点击空白区域退出
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes on the first touch event that no row consumes, without waiting for the gesture to
		// end.
		finish();
		return super.onTouchEvent(event);
	}

}
