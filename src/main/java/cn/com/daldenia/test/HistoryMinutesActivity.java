package cn.com.daldenia.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the processing history of the workflow in the "processid" extra, one location_add row per
 * step, as czProcess does.
 */
public class HistoryMinutesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_minutes);
		initHead();
		btn_leftTop.setVisibility(View.VISIBLE);
		tv_head.setText("处置历史");
		String processid = getIntent().getStringExtra("processid");
		String json = "{\"processid\":\"" + processid + "\"}";
		sendRequest(json, "QueryProcessHistory", "json");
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

				if (info == null) {
					Toast.makeText(HistoryMinutesActivity.this, "网络不通畅", 3000).show();
				} else {
					try {
						JSONObject jo = new JSONObject(string);
						String status = jo.getString("Status");
						if (status.equals("true")) {
							JSONArray jsonarray = new JSONArray(jo.getString("Data"));
							for (int i = 0; i < jsonarray.length(); i++) {
								addView((JSONObject) jsonarray.get(i));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(HistoryMinutesActivity.this, "失败", 0).show();
					}
				}
			}
		});
	}

	// 添加一条历史记录
	private void addView(JSONObject jo) throws JSONException {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llt_add_sms);
		View view = LayoutInflater.from(this).inflate(R.layout.location_add, null);
		((TextView) view.findViewWithTag("tag_processer")).setText(jo.getString("processer"));
		((TextView) view.findViewWithTag("tag_processedtime")).setText(jo.getString("processedtime"));
		((TextView) view.findViewWithTag("tag_processtype")).setText(jo.getString("processtype"));
		((TextView) view.findViewWithTag("tag_processednote")).setText(jo.getString("processednote"));
		mainLayout.addView(view);
	}
}
