/*
 * Shows the handling history of one process and submits a new handling record for it. onCreate
 * binds the widgets, sends the ProcessWFIds extra to QueryProcessHistory and sets the date and
 * time pickers to now. The history reply adds one row per entry, which fuzhi then fills. Pressing
 * yes reads the user id from UserId.xml and formats the picker values into a time string. It sends
 * these with the note and a type code to UpdateProcessState through chuli. A successful update, or
 * one fixed server message, closes the screen.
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
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class czProcess extends Activity implements View.OnClickListener {

	private NumberPicker hour;// 小时
	private NumberPicker min;// 分钟
	private NumberPicker day;// 日
	private NumberPicker month;// 月
	private NumberPicker year;// 年
	private Button btn_yes;
	private Button btn_no;

	private TextView tag_processer, tag_processedtime, tag_processtype,
			tag_processednote;
	private ScrollView scrolls;
	private EditText et_input;
	private RadioButton rb_jan, rb_chuzhi;
	/**
	 * Created only when yes is pressed, so it can still be null when the history reply arrives;
	 * the history handler checks for that before dismissing.
	 */
	protected ProgressDialog progress = null;
	private JSONArray jsonarray;
	private Xml_Operate xml_userid;
	int index = 0;
	List<View> views = new ArrayList<View>(); // 存储组件的集合

	private String ProcessWFIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timedate);
		initView();
		init();
		initNumberPicker();
	}

	private void init() {
		Intent in = getIntent();
		// ProcessWFIds is the key for both the history query and the update.
		ProcessWFIds = in.getStringExtra("ProcessWFIds");
		String json = "{\"processid\":\"" + ProcessWFIds + "\"}";
		sendRequest(json, "QueryProcessHistory", "json");
	}

	private void initView() {
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_no = (Button) findViewById(R.id.btn_no);
		et_input = (EditText) findViewById(R.id.et_input);
		rb_jan = (RadioButton) findViewById(R.id.rb_jan);
		rb_chuzhi = (RadioButton) findViewById(R.id.rb_chuzhi);
		scrolls = (ScrollView) findViewById(R.id.scrolls);
		xml_userid = new Xml_Operate(this);
		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
	}

	private void initNumberPicker() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间

		int sys_hour = t.hour; // 0-23
		// 当前小时
		int sys_minute = t.minute; // 当前分钟

		hour = (NumberPicker) findViewById(R.id.number_hourt);

		hour.setMaxValue(23);
		hour.setMinValue(0);
		hour.setValue(sys_hour);
		hour.setFocusable(true);
		hour.setFocusableInTouchMode(true);
		min = (NumberPicker) findViewById(R.id.number_mint);
		min.setMaxValue(59);
		min.setMinValue(0);
		min.setValue(sys_minute);
		min.setFocusable(true);
		min.setFocusableInTouchMode(true);
		t.setToNow(); // 取得系统时间
		// The expression equals t.year. t.month is zero-based in android.text.format.Time, so one
		// is added to reach the 1 to 12 range of the month picker.
		int sys_year = 2000 + t.year - 2000;
		int sys_month = t.month + 1;
		int sys_date = t.monthDay;

		year = (NumberPicker) findViewById(R.id.number_yeart);
		year.setMaxValue(2200);
		year.setMinValue(2000);
		year.setValue(sys_year);
		year.setFocusable(true);
		year.setFocusableInTouchMode(true);
		month = (NumberPicker) findViewById(R.id.number_montht);
		month.setMaxValue(12);
		month.setMinValue(1);
		month.setValue(sys_month);
		month.setFocusable(true);
		month.setFocusableInTouchMode(true);
		int smonth = month.getValue();
		int sday = 0;
		// Days are worked out once from the starting month and year; changing the month or year
		// picker later does not change the day range.
		if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7
				|| smonth == 8 || smonth == 10 || smonth == 12) {
			sday = 31;
		} else if (smonth == 2) {
			// Leap years are those divisible by 4 but not by 100, or divisible by 400; a year
			// divisible by 100 but not 400 gets 28 days.
			sday = (sys_year % 4 == 0 && sys_year % 100 != 0 || sys_year % 400 == 0) ? 29 : 28;
		} else {
			sday = 30;
		}
		day = (NumberPicker) findViewById(R.id.number_dayt);
		day.setMaxValue(sday);
		day.setMinValue(1);
		// sday comes from the current month and year, so today's day of the month always lies
		// within 1 to sday.
		day.setValue(sys_date);
		day.setFocusable(true);
		day.setFocusableInTouchMode(true);

	}

	@SuppressLint("SimpleDateFormat")
	public void chuli(String ProcessWFId, String ProcessUserId, String date,
			String input, String typecode) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Only the note goes through JSONObject.quote, which adds the quotes and escapes
		// characters such as quotes and backslashes. The ids and time are pasted between quotes as
		// given, and typecode is written unquoted, so it must be numeric text; "3" gives
		// "Processed":3.
		String json = "{\"ProcessWFId\":\"" + ProcessWFId
				+ "\",\"ProcessUserId\": \"" + ProcessUserId
				+ "\",\"Processed\":" + typecode + ",\"ProcessedTime\": \""
				+ date + "\",\"ProcessedNote\": " + JSONObject.quote(input) + "}";
		hashMap.put("json", json);
		WebService.transferService("UpdateProcessState", hashMap, new Handler() {
			@Override
			public void handleMessage(Message msg) {

				String string = (String) msg.obj;
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo info = connMgr.getActiveNetworkInfo();

				// onClick shows progress before calling chuli, and every branch below, the catch
				// included, dismisses it.
				if (info == null || string == null) {
					Toast.makeText(czProcess.this, "网络不通畅", 3000).show();
					progress.dismiss();
				} else {
					try {
						JSONObject jo = new JSONObject(string);
						// getString turns non-string values into text, so a boolean true Status
						// also matches "true"; a missing Status or Message key throws and ends in
						// the catch.
						String success = jo.getString("Status");
						String Message = jo.getString("Message");
						if (success.equals("true")) {
							Toast.makeText(czProcess.this, "成功", Toast.LENGTH_SHORT).show();
							progress.dismiss();
							finish();
						} else {
							// Only this exact server text closes the screen on a failed status, as
							// success does; any other failure keeps the screen open so the user
							// can press yes again.
							if (Message.equals("已经为处理完成状态,不能再处理")) {
								Toast.makeText(czProcess.this, Message + "", Toast.LENGTH_SHORT)
										.show();
								progress.dismiss();
								finish();
							} else {
								Toast.makeText(czProcess.this, "失败", Toast.LENGTH_SHORT).show();
								progress.dismiss();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
						progress.dismiss();
						Toast.makeText(czProcess.this, "失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			xml_userid.ReadXml("UserId.xml");
			String ProcessUserId = xml_userid.getStr1();
			// The format is year/month/day hour:minute with no zero padding, so hour 9 and minute
			// 5 end the string with "9:5".
			String time = year.getValue() + "/" + month.getValue() + "/"
					+ day.getValue() + " " + hour.getValue() + ":"
					+ min.getValue();

			// The checked radio button picks the code sent as Processed: "3" when rb_jan is
			// checked, otherwise "2"; the trimmed note is sent either way.
			if (rb_jan.isChecked() == true) {
				progress = ProgressDialog
						.show(this, null, "正在提交请稍等", true, false);
				chuli(ProcessWFIds, ProcessUserId, time, et_input.getText()
						.toString().trim()
						+ "", "3");
			} else {
				progress = ProgressDialog
						.show(this, null, "正在提交请稍等", true, false);
				chuli(ProcessWFIds, ProcessUserId, time, et_input.getText()
						.toString().trim()
						+ "", "2");
			}
			break;
		case R.id.btn_no:
			finish();
			break;
		}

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

				// This request goes out from onCreate before any dialog is shown, so this branch
				// only toasts.
				if (info == null || string == null) {
					Toast.makeText(czProcess.this, "网络不通畅", 3000).show();
				} else {
					try {
						JSONObject jo = new JSONObject(string);
						String status = jo.getString("Status");
						// A Status other than "true" leaves the list empty and shows no message.
						if (status.equals("true")) {
							scrolls.setVisibility(View.VISIBLE);
							String Data = jo.getString("Data");
							jsonarray = new JSONArray(Data);
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject object = (JSONObject) jsonarray
										.get(i);
								addView();
							}
							fuzhi();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (progress != null) {
							progress.dismiss();
						}
						Toast.makeText(czProcess.this, "失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	// 添加布局的方法
	public void addView() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llt_add_sms);
		View view = LayoutInflater.from(this).inflate(R.layout.location_add,
				null);
		mainLayout.addView(view);
		// Rows are matched by their position in views, which fuzhi reads with the same i it uses
		// for jsonarray.
		views.add(view);
		index++;
	}

	private void fuzhi() {
		for (int i = 0; i < jsonarray.length(); i++) {
			try {
				// All four values are read before any text is set, so an entry missing one key
				// keeps the layout's texts in its whole row, and the loop moves on to the next
				// entry.
				JSONObject jo = (JSONObject) jsonarray.get(i);
				String processer = jo.getString("processer") + "";
				String processedtime = jo.getString("processedtime") + "";
				String processtype = jo.getString("processtype") + "";
				String processednote = jo.getString("processednote") + "";
				tag_processer = ((TextView) views.get(i).findViewWithTag(
						"tag_processer"));
				tag_processer.setText(processer);
				tag_processedtime = ((TextView) views.get(i).findViewWithTag(
						"tag_processedtime"));
				tag_processedtime.setText(processedtime);
				tag_processtype = ((TextView) views.get(i).findViewWithTag(
						"tag_processtype"));
				tag_processtype.setText(processtype);
				tag_processednote = ((TextView) views.get(i).findViewWithTag(
						"tag_processednote"));
				tag_processednote.setText(processednote);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
