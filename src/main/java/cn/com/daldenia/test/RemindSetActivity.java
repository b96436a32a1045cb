/*
 * Fills a reminder form from the starting intent and checks that all five fields are filled. It
 * then sends them, with the reminder and elder ids, as one JSON string to the web service's
 * "SaveRemind" method. The reply handler dismisses the progress dialog and then does one of three
 * things: finishes with RESULT_FIRST_USER and the "request" extra, toasts the server's Message, or
 * toasts 网络不通畅 when there is no reply or no active network. onCreate sets up the head bar first,
 * then the views, the save listener and the intent values; init needs initview to have run because
 * it writes into the EditTexts.
 */
package cn.com.daldenia.test;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a medicine reminder for the elder in the "xd_laorenid" extra, or edits the one in the
 * "remind_ID" extra, via "SaveRemind"; on success returns RESULT_FIRST_USER with "request"="request".
 */
@SuppressLint("HandlerLeak") public class RemindSetActivity extends BaseActivity {
	private EditText set_time;
	private EditText set_description;
	private EditText set_begindate;
	private EditText set_enddate;
	private EditText set_jizhu;
	private Button btn_save;
	/**
	 * Null when the intent has no "remind_ID" extra; it is still sent as the Id field.
	 */
	private String remind_ID;
	/**
	 * Null when the intent has no "xd_laorenid" extra; it is still sent as the LaoRenId field.
	 */
	private String xd_laorenid;
	protected ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_set);
		initHead();
		tv_head.setText("吃药提醒");
		// The back button is made visible here. BaseActivity's initHead has already wired it to
		// finish this screen.
		btn_leftTop.setVisibility(View.VISIBLE);
		initview();
		click();
		init();
	}

	private void initview() {
		set_time = (EditText) findViewById(R.id.set_time);
		set_description = (EditText) findViewById(R.id.set_description);
		set_begindate = (EditText) findViewById(R.id.set_begindate);
		set_enddate = (EditText) findViewById(R.id.set_enddate);
		set_jizhu = (EditText) findViewById(R.id.set_jizhu);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	// 修改时由列表传入各项，添加时只传入老人id
	private void init() {
		Intent intent = getIntent();
		remind_ID = intent.getStringExtra("remind_ID");
		xd_laorenid = intent.getStringExtra("xd_laorenid");
		// An absent extra gives null, which setText shows as an empty field, so the add case
		// starts with a blank form.
		set_time.setText(intent.getStringExtra("remind_time"));
		set_description.setText(intent.getStringExtra("remind_description"));
		set_begindate.setText(intent.getStringExtra("remind_begindate"));
		// The end date is read from the key "remind_edndate", so the sender must use that exact
		// key.
		set_enddate.setText(intent.getStringExtra("remind_edndate"));
		set_jizhu.setText(intent.getStringExtra("remind_jizhu"));
	}

	private void click() {
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String time = set_time.getText().toString().trim();
		String description = set_description.getText().toString().trim();
		String begindate = set_begindate.getText().toString().trim();
		String enddate = set_enddate.getText().toString().trim();
		String jizhu = set_jizhu.getText().toString().trim();
		// All five trimmed fields must be non-empty. One blank field stops the request before the
		// dialog is shown.
		if (time.equals("") || description.equals("") || begindate.equals("")
				|| enddate.equals("") || jizhu.equals("")) {
			Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
		} else {
			progress = ProgressDialog.show(RemindSetActivity.this, null, "正在请求请稍等", true, false);
			// Id 为空时新增；修改时没有老人id，新增时没有提醒id（quote(null) 为 ""）
			String json = "{\"Id\": " + JSONObject.quote(remind_ID) + ",\"LaoRenId\": " + JSONObject.quote(xd_laorenid)
					+ ",\"RemindTime\": " + JSONObject.quote(time) + ",\"Description\": " + JSONObject.quote(description)
					+ ",\"BeginDate\": " + JSONObject.quote(begindate) + ",\"EndDate\": " + JSONObject.quote(enddate)
					+ ",\"JiZhu\": " + JSONObject.quote(jizhu) + "}";
			sendrequest(json);
		}
	}

	private void sendrequest(String json) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("json", json);
		WebService.transferService("SaveRemind", params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				// The dialog is dismissed before any branch, so every reply path, including a JSON
				// error, clears the non-cancelable dialog.
				progress.dismiss();
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				if (info == null || string == null) {
					Toast.makeText(RemindSetActivity.this, "网络不通畅", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject result = new JSONObject(string);
						if (result.getString("Status").equals("true")) {
							Intent intent = new Intent();
							intent.putExtra("request", "request");
							// The result code is RESULT_FIRST_USER, not RESULT_OK, so the caller
							// must check for that code and the "request" extra.
							setResult(RESULT_FIRST_USER, intent);
							finish();
						} else {
							Toast.makeText(RemindSetActivity.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A parse error is only printed, which leaves the form open for another
						// save.
						e.printStackTrace();
					}
				}
			}
		});
	}
}
