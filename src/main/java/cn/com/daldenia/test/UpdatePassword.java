/*
 * Lets the signed-in user change their password through the ModifyPassWord service. onCreate finds
 * the header and form views, wires the buttons, then loads the user id, type and name from stored
 * XML files. The update button validates the three fields, shows a progress dialog and sends the
 * request. The reply handler dismisses the dialog and toasts the result, closing the screen on
 * success.
 */
package cn.com.daldenia.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed for the anonymous Handler subclass created in sendrequest.
 */
@SuppressLint("HandlerLeak") public class UpdatePassword extends Activity{
    protected Button btn_leftTop;
    protected Button btn_rightTop;
    protected TextView tv_head;
    protected RelativeLayout head;
	private EditText update_oldet;
	private EditText update_psdetnew;
	private EditText update_passwordet;
	protected Button btn_update;
	protected TextView update_username;
	private Xml_Operate xml_userid;
	private Xml_Operate xml_type;
	private String userid;
	private String type;
	private Xml_Operate xml_name;
	private String username;
    protected ProgressDialog progress = null;
	
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.updatepassword);
	// The views must be found before click wires them and before init writes the user name into
	// update_username.
	initHead();
	initview();
	click();
	init();
}
	
	protected void initHead() {
		btn_leftTop = (Button) findViewById(R.id.btn_leftTop);
		btn_rightTop = (Button) findViewById(R.id.btn_rightTop);
		tv_head = (TextView) findViewById(R.id.tv_head);
		head = (RelativeLayout) findViewById(R.id.rlt_head);
		tv_head.setText("修改密码");
		btn_leftTop.setVisibility(View.VISIBLE);
		
	}
	private void initview() {
		update_oldet = (EditText) findViewById(R.id.update_oldet);
		update_psdetnew = (EditText) findViewById(R.id.update_psdetnew);
		update_passwordet = (EditText) findViewById(R.id.update_passwordet);
		btn_update = (Button) findViewById(R.id.btn_update);
		update_username = (TextView) findViewById(R.id.update_username);
	}
	private void init() {
		xml_userid = new Xml_Operate(this);
		xml_type = new Xml_Operate(this);
		xml_name = new Xml_Operate(this);
		xml_userid.ReadXml("UserId.xml");
		xml_type.ReadXml("UserType.xml");
		xml_name.ReadXml("UserName.xml");
		userid = xml_userid.getStr1();
		// userid and type are read here once and reused by every later request.
		type = xml_type.getStr1();
		username = xml_name.getStr1();
		update_username.setText(username+""); 
	}
	private void click() {
		btn_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});
		btn_leftTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void updatePassword() {
		String old_pwd = update_oldet.getText().toString().trim();
		String new_pwd = update_psdetnew.getText().toString().trim();
		String new_pwd2 = update_passwordet.getText().toString().trim();
		// Fields are trimmed first, so one holding only spaces counts as empty; for example, "  "
		// becomes "" and shows the incomplete-input toast.
		if (old_pwd.equals("") || new_pwd.equals("") || new_pwd2.equals("") ) {
			Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
		}else {
			// The comparison uses trimmed text, so "abc" and "abc " match and "abc" is what gets
			// sent.
			if (new_pwd.equals(new_pwd2)) {
				// The dialog must be shown before sendrequest, because every branch of the reply
				// handler dismisses it.
				progress = ProgressDialog.show(UpdatePassword.this, null, "正在请求请稍等", true, false);
				sendrequest(old_pwd,new_pwd);
			}else {
				Toast.makeText(UpdatePassword.this,"两次输入密码不一致", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	private void sendrequest(String OldPwd,String Newpasd) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 密码为用户输入，需转义后再拼入json
		String user = "{\"userid\": \""+userid+"\",\"usertype\": \""+type+"\",\"oldpassword\": "+JSONObject.quote(OldPwd)+",\"newpassword\": "+JSONObject.quote(Newpasd)+"}";
		// userid and type come from init; if their files were missing, string concatenation puts
		// the text null into the json.
		params.put("json", user);
		WebService.transferService("ModifyPassWord", params, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				// Connectivity is looked up only once a reply arrives, and having no active
				// network outranks a reply that did arrive.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				// With no network, or no reply, the dialog closes with a toast.
				if (info == null || string == null) {
					progress.dismiss();
					Toast.makeText(UpdatePassword.this, "网络不通畅", Toast.LENGTH_SHORT).show();
				}else {
					try {
						JSONObject json = new JSONObject(string );
						String status = json.getString("Status");
						// A reply lacking Message reads it as "" and goes by the status alone.
						String message = json.optString("Message");
						// Status is checked first, so a true status wins whatever Message says.
						// Only a failed reply with the exact wrong-original-password text gets its
						// own toast; any other failure, or unparseable JSON, gets the retry toast.
						if (status.equals("true")) {
							// The toast still uses this context after finish().
							progress.dismiss();
							finish();
							Toast.makeText(UpdatePassword.this, "密码修改成功", Toast.LENGTH_SHORT).show();
						}else if (message.equals("用户原始密码错误")) {
							progress.dismiss();
							Toast.makeText(UpdatePassword.this, "用户原始密码不正确", Toast.LENGTH_SHORT).show();
						}else {
							progress.dismiss();
							Toast.makeText(UpdatePassword.this, "密码修改失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progress.dismiss();
						Toast.makeText(UpdatePassword.this, "密码修改失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}
}
