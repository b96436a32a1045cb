/*
 * Reads the login name and password and sends them as a JSON string to the web service's "Login"
 * method, handling the reply in a Handler. If "Status" is "true", it writes UserId, UserType and
 * UserName from "Data" into three files through Xml_Operate, starts MainActivity and closes.
 * Otherwise it toasts the server's "Message". The progress dialog is shown non-cancelable, so it
 * stays up until the reply handler dismisses it.
 */
package cn.com.daldenia.test;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * Login screen: checks the login name and password with the web service, keeps the user's id,
 * type and login name in UserId.xml, UserType.xml and UserName.xml, and opens MainActivity.
 */
@SuppressLint("HandlerLeak") public class LoginActivity extends Activity {
	private EditText login_username;
	private EditText login_password;
	private Button btn_login;
	private Xml_Operate xml_Operate;
	/**
	 * Created by login just before each request and dismissed at the start of the reply handler.
	 */
	protected ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		xml_Operate = new Xml_Operate(this);
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String name = login_username.getText().toString().trim();
		String pwd = login_password.getText().toString().trim();
		// The check runs on trimmed text, so input of only spaces counts as empty and no request
		// is sent.
		if (name.equals("") || pwd.equals("")) {
			Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
		} else {
			progress = ProgressDialog.show(LoginActivity.this, null, "正在登录请稍等", true, false);
			sendrequest(name, pwd);
		}
	}

	private void sendrequest(String name, String pwd) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// JSONObject.quote escapes quotes and backslashes, so a password such as a"b still yields
		// valid JSON: {"username": "x","password": "a\"b"}.
		String user = "{\"username\": " + JSONObject.quote(name) + ",\"password\": " + JSONObject.quote(pwd) + "}";
		params.put("json", user);
		WebService.transferService("Login", params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				progress.dismiss();
				// The network state is checked when the reply arrives, not before sending. No
				// active network and a null reply both give the same 网络不通畅 toast.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				if (info == null || string == null) {
					Toast.makeText(LoginActivity.this, "网络不通畅", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject(string);
						if (json.getString("Status").equals("true")) {
							JSONObject data = json.getJSONObject("Data");
							// Each value is wrapped by WriteXml and stored in its own file. The
							// tests seed a login by writing the same three files in the same way.
							xml_Operate.Write(xml_Operate.WriteXml(data.getString("UserId")), "UserId.xml");
							xml_Operate.Write(xml_Operate.WriteXml(data.getString("UserType")), "UserType.xml");
							xml_Operate.Write(xml_Operate.WriteXml(data.getString("UserName")), "UserName.xml");
							startActivity(new Intent(LoginActivity.this, MainActivity.class));
							finish();
						} else {
							Toast.makeText(LoginActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed reply or a missing key is only printed. The dialog is
						// already gone and the user stays on this screen to try again.
						e.printStackTrace();
					}
				}
			}
		});
	}
}
