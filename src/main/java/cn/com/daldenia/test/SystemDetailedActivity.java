/*
 * Shows one system message opened from the message list and reports actions on it to the web
 * service. init reads the title, type, read flag and message id from the launching intent. An
 * unread message is marked read at once. For any type other than "1", the accept and reject
 * buttons send UpdateSystemMsg. Every request goes through sendrequest, whose reply handler
 * dismisses the progress dialog that the caller must have shown first and toasts the outcome.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailedActivity extends Activity implements View.OnClickListener{

	
	    private Button btn_no;
		private TextView systitle;
	    private Button btn_yes;
	    /**
	     * Read flag as text from the intent; only the exact string "False" triggers the mark-read
	     * request.
	     */
	    private String isRead;
		private String messageid;
	    /**
	     * Set by each caller right before sendrequest; the reply handler dismisses whichever
	     * dialog was shown last.
	     */
	    protected ProgressDialog progress = null;

	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.detailed_xml);
			// initView must run first, since init writes to the title view and the buttons it
			// looks up.
			initView();
			init();
		}

		private void init() {
			Intent intent = getIntent();
			String title = intent.getStringExtra("title");
			String type = intent.getStringExtra("type");
			isRead = intent.getStringExtra("isRead");
			messageid = intent.getStringExtra("messageid");
			systitle.setText(title+"");
			// type and isRead must be present in the intent because equals is called on them; type
			// "1" hides both answer buttons.
			if (type.equals("1")) {
				btn_no.setVisibility(View.GONE);
				btn_yes.setVisibility(View.GONE);
			}else {
				btn_no.setVisibility(View.VISIBLE);
				btn_yes.setVisibility(View.VISIBLE);
			}
			if (isRead.equals("False")) {
				// The dialog is not cancelable, so the user waits until the reply handler
				// dismisses it.
				progress = ProgressDialog.show(SystemDetailedActivity.this, null, "正在加载请稍等", true, false);
				String json = "{\"msgid\":\""+messageid+"\"}";
				sendrequest(json, "SetMessageRead");
			}
		}

		private void initView() {
		systitle = (TextView) findViewById(R.id.tv_systitle);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Any touch that no view in the layout consumes reaches here and closes the screen.
			finish();
			return super.onTouchEvent(event);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				progress = ProgressDialog.show(SystemDetailedActivity.this, null, "正在加载请稍等", true, false);
				// The accept and reject requests differ only in result, 1 or 0, and in their
				// description text.
				String json = "{\"messageid\":\""+messageid+"\",\"result\": \"1\",\"description\":\"同意他加我\"}";
				sendrequest(json,"UpdateSystemMsg");
				break;
			case R.id.btn_no:
				progress = ProgressDialog.show(SystemDetailedActivity.this, null, "正在加载请稍等", true, false);
				String jsons = "{\"messageid\":\""+messageid+"\",\"result\": \"0\",\"description\":\"拒绝他加我\"}";
				sendrequest(jsons,"UpdateSystemMsg");
				break;
			default:
				break;
			}
		}

		private void sendrequest(String json,String servicename) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// Handler() binds to the calling thread's looper; both callers run on the main thread,
			// so handleMessage may touch views and the dialog.
			WebService.transferService(servicename, params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					String string = (String) msg.obj;
					ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
					NetworkInfo info = connMgr.getActiveNetworkInfo();
					// Connectivity is checked after the reply arrives. With no active network, or a
					// reply that can't be read, the dialog is dismissed with a toast.
					if (info == null || string == null) {
						Toast.makeText(SystemDetailedActivity.this, "网络不通畅", 3000).show();
						progress.dismiss();
					}else {
						try {
							JSONObject json = new JSONObject(string );
							String status = json.getString("Status");
							// Status is compared as text, so only the exact value true counts as
							// success; any other value gets the failure toast.
							if (status.equals("true")) {
								Toast.makeText(SystemDetailedActivity.this, "成功", Toast.LENGTH_SHORT).show();
								progress.dismiss();
							}else {
								Toast.makeText(SystemDetailedActivity.this, "失败", Toast.LENGTH_SHORT).show();
								progress.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(SystemDetailedActivity.this, "失败", Toast.LENGTH_SHORT).show();
							progress.dismiss();
						}
					}
				}
			});
			
		}
}
