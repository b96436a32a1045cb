/*
 * Lists the areas under the district passed in by the caller and lets the user pick one. onCreate
 * shows a progress dialog and sends the district id to the GetRegion service. The reply handler
 * inflates one row per returned entry with addView, then fuzhi writes each entry's name and id
 * into its row. Tapping a row stores the city, district and chosen area in UserVO, returns them in
 * a result intent and closes the screen. An empty reply skips the list, stores the district with a
 * blank area and closes at once.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldenia.test.vo.UserVO;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class areaActivity extends Activity implements View.OnClickListener {

	private JSONArray jsonarray;
	private TextView tag_name, tag_zt;
	protected ProgressDialog progress = null;
	private Xml_Operate xml_type;
	String cityid, cityname, districtname, distriid, phone1, phone2, dqname;
	private Button sssss;
	/**
	 * Next row number; it starts at 0 and rises once per row, just as views grows, so a row's tag
	 * always equals its position in views.
	 */
	int index = 0;
	private RelativeLayout rlt_lrlb;
	List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_item);
		progress = ProgressDialog.show(this, null, "正在加载请稍等", true, false);
		xml_type = new Xml_Operate(this);
		Intent in = getIntent();
		cityid = in.getStringExtra("cityid");
		cityname = in.getStringExtra("cityName");
		districtname = in.getStringExtra("districtname");
		distriid = in.getStringExtra("distriid");
		// The request body is a one-key JSON object; for example a distriid of 12 gives
		// {"parentid":"12"}.
		String json = "{\"parentid\":\"" + distriid + "\"}";
		sendRequest(json, "GetRegion", "json");
	}

	// 添加布局的方法
	public void addView() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llt_add_sm);
		View view = LayoutInflater.from(this).inflate(R.layout.spinner_add,
				null);
		mainLayout.addView(view);
		rlt_lrlb = (RelativeLayout) view.findViewById(R.id.rlt_lrlb);
		// This listener is replaced straight away by the one lr_clicl installs, so the empty
		// onClick below never handles row taps.
		rlt_lrlb.setOnClickListener(this);
		view.setTag(index + "");
		// The tag is index as text and is parsed back, so lr_clicl gets the same number; the row
		// joins views only afterwards, which works because the click looks it up only when tapped.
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
				String areaname = tag_name.getText().toString();
				String areaid = tag_zt.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("cityid", cityid);
				intent.putExtra("cityName", cityname);
				intent.putExtra("districtname", districtname);
				intent.putExtra("distriid", distriid);
				intent.putExtra("areaname", areaname);
				intent.putExtra("areaid", areaid);
				UserVO.setCityid(cityid);
				UserVO.setCityName(cityname);
				UserVO.setDistrictname(districtname);
				UserVO.setDistriid(distriid);
				UserVO.setAreaid(areaid);
				UserVO.setAreaname(areaname);
				setResult(RESULT_FIRST_USER, intent);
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

				if (info == null || string == null) {

					Toast.makeText(areaActivity.this, "网络不通畅", 3000).show();
					progress.dismiss();

				} else {
					try {
						// The dialog is dismissed before parsing, so a JSON failure still leaves
						// the screen usable; with no network, or no reply, the branch above
						// dismisses it.
						progress.dismiss();
						JSONObject jsonObject = new JSONObject(string);
						String Datas = jsonObject.getString("Data");
						// With an empty Data list, the area is stored as blank strings and the
						// screen closes without setResult, so the caller gets no result intent;
						// only UserVO records the district.
						if (!Datas.equals("[]")) {
							jsonarray = new JSONArray(Datas);
							// All rows are inflated before fuzhi runs, so fuzhi can pair entry i
							// with views.get(i).
							for (int i = 0; i < jsonarray.length(); i++) {
								addView();
							}
							fuzhi();
						} else {
							UserVO.setCityid(cityid);
							UserVO.setCityName(cityname);
							UserVO.setDistrictname(districtname);
							UserVO.setDistriid(distriid);
							UserVO.setAreaid("");
							UserVO.setAreaname("");
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(areaActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	};

	private void fuzhi() {
		for (int i = 0; i < jsonarray.length(); i++) {
			try {
				// Both values are read before either text is set, so an entry missing Name or ID
				// leaves its row with the layout's own texts, and the loop goes on to the next
				// entry.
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
		finish();
		return super.onTouchEvent(event);
	}

}
