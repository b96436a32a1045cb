/*
 * Loads the signed-in user's profile through the QueryUserInfoByUserId web service and lets the
 * user edit it and send it back through UpdateUserInfo. onCreate shows a blocking progress dialog,
 * finds the views and sends the query with the user id and user type read from XML files. One
 * reply handler in sendRequest serves both calls and branches on the service name. It fills the
 * form and the static UserVO region fields from the query, and it closes the screen after a
 * successful update. The birth date comes from a number-picker dialog whose listeners keep the
 * date and yearnum fields current for the confirm button. The region comes back from cityActivity
 * through UserVO.
 */
package cn.com.daldenia.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldenia.test.vo.UserVO;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.HashMap;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler subclass created in sendRequest.
 */
@SuppressLint("HandlerLeak")
public class PersonmsgActivity extends Activity {
	protected TextView personmsg_date;
	protected RelativeLayout person_id;
	private RadioButton radio0;
	private RadioButton radio1;
	private EditText personmsg_name;
	private EditText personmsg_id;
	private String name;
	private String sex;
	private String age;
	/**
	 * Both readers are filled in init. The user id from xml_userid is read again on submit and
	 * sent as Contactid.
	 */
	private Xml_Operate xml_userid;
	private Xml_Operate xml_type;
	private String address;
	private String EMailAddress1;
	private String GenderCode;
	private String MobilePhone;
	private String birthday;
	private String shenfen_id;
	private String city;
	private String district;
	String[] Scities;
	private String cityName;
	private String districtName;
	/**
	 * yearnum and date are written by the picker listeners in timeSet and read by the confirm
	 * button of the date dialog. date has the form year/month/day without zero padding, for
	 * example 1980/3/7.
	 */
	private int yearnum;
	private String date;
	protected RelativeLayout rlt_city;
	protected TextView person_city;
	protected TextView person_age;
	private String cityID;
	private String districtID;
	protected TextView person_Address;
	protected RelativeLayout rlt_date;
	protected Button btn_update;
	protected RelativeLayout head;
	protected Button btn_leftTop;
	protected Button btn_rightTop;
	protected TextView tv_head;
	/**
	 * This one field holds whichever progress dialog was shown last, either from onCreate or from
	 * submit, and the reply handler dismisses it.
	 */
	protected ProgressDialog progress = null;
	protected Button btn_submit;
	protected TextView update_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.cn.valrovan.deskclock.R.layout.personmsg);
		// The dialog is not cancelable, so it stays until the response handler dismisses it.
		progress = ProgressDialog.show(PersonmsgActivity.this, null, "正在加载请稍等", true, false);
		// The views are found before init sends the query, because the reply handler writes into
		// them through personInit.
		initHead();
		initview();
		init();
		click();
	}

	/**
	 * Builds the query JSON by plain concatenation, for example {"userid": "u1","usertype": "2"},
	 * with the two values inserted unescaped. It sends the JSON under the parameter key jsonStr.
	 */
	private void init() {
		xml_userid = new Xml_Operate(PersonmsgActivity.this);
		xml_type = new Xml_Operate(PersonmsgActivity.this);
		xml_userid.ReadXml("UserId.xml");
		xml_type.ReadXml("UserType.xml");
		String userid = xml_userid.getStr1();
		String type = xml_type.getStr1();
		String jsonStr = "{\"userid\": \"" + userid + "\"" + "," + "\""
				+ "usertype\": \"" + type + "\"" + "}";
		// This local name shadows the field name, and only personInit assigns the field.
		String name = "QueryUserInfoByUserId";
		// 网络请求获取信息内容
		sendRequest(jsonStr, name, "jsonStr");
	}

	/**
	 * This class extends Activity rather than BaseActivity, so it finds the head views itself and
	 * shows the left button.
	 */
	protected void initHead() {
		btn_leftTop = (Button) findViewById(com.cn.valrovan.deskclock.R.id.btn_leftTop);
		btn_rightTop = (Button) findViewById(com.cn.valrovan.deskclock.R.id.btn_rightTop);
		tv_head = (TextView) findViewById(com.cn.valrovan.deskclock.R.id.tv_head);
		head = (RelativeLayout) findViewById(com.cn.valrovan.deskclock.R.id.rlt_head);
		tv_head.setText("个人信息完善");
		btn_leftTop.setVisibility(View.VISIBLE);
	}

	private void initview() {
		person_id = (RelativeLayout) findViewById(com.cn.valrovan.deskclock.R.id.person_id);
		personmsg_name = (EditText) findViewById(com.cn.valrovan.deskclock.R.id.personmsg_name);
		personmsg_date = (TextView) findViewById(com.cn.valrovan.deskclock.R.id.personmsg_date);
		personmsg_id = (EditText) findViewById(com.cn.valrovan.deskclock.R.id.personmsg_id);
		person_age = (TextView) findViewById(com.cn.valrovan.deskclock.R.id.person_age);
		person_Address = (TextView) findViewById(com.cn.valrovan.deskclock.R.id.person_Address);
		person_city = (TextView) findViewById(com.cn.valrovan.deskclock.R.id.person_city);
		rlt_date = (RelativeLayout) findViewById(com.cn.valrovan.deskclock.R.id.rlt_date);
		rlt_city = (RelativeLayout) findViewById(com.cn.valrovan.deskclock.R.id.rlt_city);
		update_username = (TextView) findViewById(com.cn.valrovan.deskclock.R.id.update_username);
		btn_submit = (Button) findViewById(com.cn.valrovan.deskclock.R.id.btn_submit);
		radio0 = (RadioButton)findViewById(com.cn.valrovan.deskclock.R.id.radio0);
		radio1 = (RadioButton)findViewById(com.cn.valrovan.deskclock.R.id.radio1);

	}

	private void click() {
		rlt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap inflates a fresh picker view, and timeSet resets date and yearnum to
				// the picker's starting values.
				View textEntryView = timeSet();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PersonmsgActivity.this);
				// With cancel turned off, the dialog closes only through its two buttons.
				builder.setCancelable(false);
				builder.setView(textEntryView);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@SuppressLint("ShowToast")
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Time t = new Time();
								t.setToNow();
								// Android Time counts months from 0, hence the +1 in the
								// comparisons below. For a birth date of 1980/8/15 and a current
								// date in June, the result is the current year minus 1980, minus
								// 1.
								int sys_year = t.year;
								// One year less while this year's birthday is still to come.
								String[] md = date.split("/");
								// md[0] is not read, because yearnum already holds the same year.
								int bm = Integer.parseInt(md[1]), bd = Integer.parseInt(md[2]);
								int ageText = sys_year - yearnum - (t.month + 1 < bm || t.month + 1 == bm && t.monthDay < bd ? 1 : 0);
								personmsg_date.setText(date);
								person_age.setText(ageText + "");
							}

						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Cancelling only clears the activity title, and the date and age
								// views keep their earlier text.
								setTitle("");
							}
						});
				builder.show();
			}
		});
		rlt_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonmsgActivity.this, cityActivity.class);
				// The result is read in onActivityResult, which only acts on RESULT_CANCELED.
				startActivityForResult(intent, 0);
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new blocking dialog replaces the reference in progress, and the reply handler
				// dismisses it when UpdateUserInfo answers.
				progress = ProgressDialog.show(PersonmsgActivity.this, null, "正在加载请稍等", true, false);
				String name = personmsg_name.getText().toString();
				String BirthDate = personmsg_date.getText().toString();
				String age = person_age.getText().toString();
				String id = personmsg_id.getText().toString();
				// The region values come from UserVO, which was filled either by personInit or by
				// the city screen.
				String cityid = UserVO.getCityid();
				String cityname = UserVO.getCityName();
				String districtname = UserVO.getDistrictname();
				String distriid = UserVO.getDistriid();
				String areaid = UserVO.getAreaid();
				String areaname = UserVO.getAreaname();
				String address = person_Address.getText().toString();
				String gendercode ;
				// radio0 maps to gender code "0" and anything else to "1", which mirrors how
				// personInit sets the radios.
				if (radio0.isChecked()) {
					gendercode = "0";
					}else{
						gendercode = "1";
					}
				// This is the same user id that init sent in the query, and here it becomes
				// Contactid.
				String userid = xml_userid.getStr1();
				// MobilePhone and EMailAddress1 are only filled in by personInit; if the load
				// failed they are null and left out, so the stored values stay. The typed text is
				// quoted.
				String json = "{\"Contactid\": \"" + userid + "\"," + "\""
						+ "LastName\": " + JSONObject.quote(name) + "," + "\""
						+ "FullName\": \"\","
						+ (MobilePhone == null ? "" : "\"MobilePhone\": " + JSONObject.quote(MobilePhone) + ",")
						+ (EMailAddress1 == null ? "" : "\"EMailAddress1\": " + JSONObject.quote(EMailAddress1) + ",")
						+ "\"" + "BirthDate\": \""
						+ BirthDate + "\"," + "\"" + "Xd_nianling\": \"" + age
						+ "\"," + "\"" + "Xd_shenfenzhenghao\": " + JSONObject.quote(id) + ", "
						+ "\"" + "GenderCode\":\"" + gendercode + "\"," + "\""
						+ "Xd_provinceId\": \"" + cityid + "\"," + "\""
						+ "Xd_provinceName\":\"" + cityname + "\"," + "\""
						+ "Xd_cityId\": \"" + distriid + "\"," + "\""
						+ "Xd_cityName\": \"" + districtname + "\"," + "\""
						+ "Xd_districtId\":\"" + areaid + "\"," + "\""
						+ "Xd_districtName\": \"" + areaname + "\"," + "\""
						+ "Address1_name\": " + JSONObject.quote(address) + "}";
				// BirthDate, age, gender and the six region values are put between literal quotes
				// without escaping, and FullName is always empty. The update uses the parameter
				// key jsonstr, while the query used jsonStr.
				String serviceName = "UpdateUserInfo";
				// 网络请求添加信息
					sendRequest(json, serviceName, "jsonstr");
				}
		});
	}

	// 获取时间数字滚动
	private View timeSet() {
		// Years are bounded from 1920 to the current year and start at 1980. The month starts at
		// the current month, and the day starts at today's day of the month.
		View textEntryView = LayoutInflater.from(this).inflate(
				com.cn.valrovan.deskclock.R.layout.times, null);
		Time t = new Time();
		t.setToNow();
		final int sys_year = t.year;
		final int sys_month = t.month + 1;
		final int sys_date = t.monthDay;
		// 年
		final NumberPicker year = (NumberPicker) textEntryView
				.findViewById(com.cn.valrovan.deskclock.R.id.number_years);
		year.setMaxValue(sys_year);
		year.setMinValue(1920);
		year.setValue(1980);
		year.setFocusable(true);
		year.setFocusableInTouchMode(true);

		// 月
		final NumberPicker month = (NumberPicker) textEntryView
				.findViewById(com.cn.valrovan.deskclock.R.id.number_month);
		month.setMaxValue(12);
		month.setMinValue(1);
		month.setValue(sys_month);
		month.setFocusable(true);
		month.setFocusableInTouchMode(true);
		// Update Days number when month change
		int smonth = month.getValue();
		int sday;
		if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7
				|| smonth == 8 || smonth == 10 || smonth == 12) {
			sday = 31;
		} else {
			if (smonth == 2) {
				// The Gregorian leap rule applies: a year divisible by 4 but not by 100, or
				// divisible by 400. 1900 gives 28 days and 2000 gives 29.
				sday = (year.getValue() % 4 == 0 && year.getValue() % 100 != 0 || year.getValue() % 400 == 0) ? 29 : 28;
			} else {
				sday = 30;
			}
		}
		// 天
		final NumberPicker day = (NumberPicker) textEntryView
				.findViewById(com.cn.valrovan.deskclock.R.id.number_day);
		day.setMaxValue(sday);
		day.setMinValue(1);
		day.setValue(sys_date);
		day.setFocusable(true);
		day.setFocusableInTouchMode(true);
		// These values are seeded now, so confirming without touching any picker still yields a
		// date and an age.
		yearnum = year.getValue();
		date = year.getValue() + "/" + month.getValue() + "/" + day.getValue();
		// A month change recomputes the day limit for that month and year, then rebuilds date and
		// yearnum.
		month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int smonth = month.getValue();
				int sday;
				if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7
						|| smonth == 8 || smonth == 10 || smonth == 12) {
					sday = 31;
				} else {
					if (smonth == 2) {
						sday = (year.getValue() % 4 == 0 && year.getValue() % 100 != 0 || year.getValue() % 400 == 0) ? 29 : 28;
					} else {
						sday = 30;
					}
				}
				NumberPicker day = (NumberPicker) textEntryView
						.findViewById(com.cn.valrovan.deskclock.R.id.number_day);
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
				yearnum = year.getValue();
				date = year.getValue() + "/" + month.getValue() + "/"
						+ day.getValue();
			}
		});
		// A year change reapplies the year bounds and rebuilds date and yearnum from all three
		// pickers.
		year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				NumberPicker year = (NumberPicker) textEntryView
						.findViewById(com.cn.valrovan.deskclock.R.id.number_years);
				year.setMaxValue(sys_year);
				year.setMinValue(1920);
				year.setFocusable(true);
				year.setFocusableInTouchMode(true);
				yearnum = year.getValue();
				date = year.getValue() + "/" + month.getValue() + "/"
						+ day.getValue();
			}
		});
		// A day change recomputes the day limit from the current month and year before it rebuilds
		// date and yearnum.
		day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				NumberPicker year = (NumberPicker) textEntryView
						.findViewById(com.cn.valrovan.deskclock.R.id.number_years);
				int smonth = month.getValue();
				int sday;
				if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7
						|| smonth == 8 || smonth == 10 || smonth == 12) {
					sday = 31;
				} else {
					if (smonth == 2) {
						sday = (year.getValue() % 4 == 0 && year.getValue() % 100 != 0 || year.getValue() % 400 == 0) ? 29 : 28;
					} else {
						sday = 30;
					}
				}
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
				yearnum = year.getValue();
				date = year.getValue() + "/" + month.getValue() + "/"
						+ day.getValue();
			}
		});
		return textEntryView;
	}

	/**
	 * Puts the JSON string into the parameter map under the given key. The Handler receives the
	 * reply text in msg.obj, and serviceName tells it whether this was the query or the update.
	 */
	private void sendRequest(String json, String serviceName, String jsonStr) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put(jsonStr, json);
		WebService.transferService(serviceName, hashMap, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				// Connectivity is checked only after the reply arrives; with no network, or no
				// reply, it shows a toast, closes the progress dialog and parses nothing.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				if (info == null || string == null) {
					Toast.makeText(PersonmsgActivity.this, "网络不通畅", 3000).show();
					progress.dismiss();
				} else {
					JSONObject result;
					try {
						result = new JSONObject(string);
						// A missing Status key or unparsable text throws JSONException, and the
						// catch shows 失败 and dismisses the progress dialog. Status is compared as
						// the text "true".
						if (result.getString("Status").equals("true")) {
							// A successful update ends the screen. A successful query goes to
							// personInit, which dismisses the progress dialog itself.
							if (serviceName.equals("UpdateUserInfo")) {
								Toast.makeText(PersonmsgActivity.this, "成功",
										Toast.LENGTH_SHORT).show();
								progress.dismiss();
								PersonmsgActivity.this.finish();
							} else {
								personInit(result);
							}
						} else {
							Toast.makeText(PersonmsgActivity.this, "失败", Toast.LENGTH_SHORT)
									.show();
							progress.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(PersonmsgActivity.this, "失败", Toast.LENGTH_SHORT).show();
						progress.dismiss();
					}
				}
			}

			// Data holds a JSON object encoded as a string, so it is parsed a second time. Each
			// loop pass reads the same keys and writes the same values. If Data has no keys, the
			// loop never runs, the form stays empty and only the dialog is dismissed.
			private void personInit(JSONObject result) throws JSONException {
				String Datas = result.getString("Data");
				JSONObject jo = new JSONObject(Datas);
				for (int i = 0; i < jo.length(); i++) {
					// getString throws on a missing key, and the error reaches the catch in
					// handleMessage as a failure.
					name = "" + jo.getString("LastName");
					birthday = "" + jo.getString("BirthDate");
					shenfen_id = "" + jo.getString("Xd_shenfenzhenghao");
					age = "" + jo.getString("Xd_nianling");
					city = "" + jo.getString("Xd_cityName");
					district = "" + jo.getString("Xd_districtName");
					address = "" + jo.getString("Address1_name");
					// These keys are read with get, so a JSON null turns into the text "null".
					// That text is what a later submit sends for MobilePhone and EMailAddress1.
					String denglumingcheng = "" + jo.get("Xd_denglumingcheng");
					EMailAddress1 = "" + jo.get("EMailAddress1");
					GenderCode = "" + jo.get("GenderCode");
					MobilePhone = "" + jo.get("MobilePhone");
					String Xd_cityId = "" + jo.getString("Xd_cityId");
					String Xd_districtId = "" + jo.getString("Xd_districtId");
					String Xd_provinceName = ""
							+ jo.getString("Xd_provinceName");
					String Xd_provinceId = "" + jo.getString("Xd_provinceId");
					personmsg_date.setText("" + birthday);
					person_age.setText("" + age);
					person_Address.setText("" + address);
					personmsg_name.setText("" + name);
					personmsg_id.setText("" + shenfen_id);
					// The three names are joined with no separator, in the same province, city,
					// district order that onActivityResult uses.
					person_city.setText("" + Xd_provinceName + city + district);

					// The names in UserVO sit one level off: cityid and cityName hold the
					// province, districtname and distriid hold the city, and areaid and areaname
					// hold the district.
					UserVO.setCityid(Xd_provinceId);
					UserVO.setCityName(Xd_provinceName);
					UserVO.setDistrictname(city);
					UserVO.setDistriid(Xd_cityId);
					UserVO.setAreaid(Xd_districtId);
					UserVO.setAreaname(district);
					update_username.setText("" + denglumingcheng);
					// Only the code "0" checks radio0. Any other value, including "null", checks
					// radio1.
					if (GenderCode.equals("0")) {
						radio0.setChecked(true);
					}else{
						radio1.setChecked(true);
					}
				}
				// The dismiss comes after the loop, so it also runs when Data has no keys.
				progress.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This also runs when the user backs out of the city screen, which gives RESULT_CANCELED too,
		// not just when cityActivity returns a selection. The selection itself comes from UserVO, not
		// from the intent.
		if (resultCode == RESULT_CANCELED) {
			UserVO.getCityid();
			String cityname = UserVO.getCityName();
			String districtname = UserVO.getDistrictname();
			UserVO.getDistriid();
			UserVO.getAreaid();
			String areaname = UserVO.getAreaname();
			// The text shows province, city and district names from UserVO, matching the layout
			// personInit uses.
			person_city.setText(cityname + districtname + areaname);

		}
		// The superclass call runs for every result code, after the region text has been
		// refreshed.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
