/*
 * Shows a monitored person's reported position and alert status on a Baidu map, and sends handling
 * updates for that alert to the UpdateProcessState web service. onCreate wires the views, map,
 * location client, local database and geocoder, then starts location updates. Each location
 * callback first reloads the alert from the launching Intent: either plain extras or a
 * push-message JSON payload. It then plots the alert's own coordinates rather than the device's.
 * The four request methods build a JSON string with Processed set to 1, 9, 2 or 3 and handle the
 * reply on a Handler that updates status text and button states.
 */
package cn.com.melvono.baidumapsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.com.daldenia.test.HistoryMinutesActivity;
import cn.com.daldenia.test.Xml_Operate;
import cn.com.daldenia.test.czProcess;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;
import com.elnenia.SqliteHelper;
import com.elnenia.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位页面，在地图上标注位置并显示状态及处置操作。
 */
public class LocationDemo extends Activity implements
		OnGetGeoCoderResultListener {

	/**
	 * Started in onCreate and stopped first in onDestroy; it delivers each fix to myListener,
	 * which drives all data loading in this screen.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	private Button requestLocButton;

	private NotificationManager mNotificationManager;
	/**
	 * Filled only by cal() from the message's "hgnumber" field; the Intent-extras path leaves it
	 * "", so the button then dials a bare "tel:".
	 */
	private String phone_1;// 护工

	/**
	 * Filled only by cal() from "bdnumber"; stays "" on the query() path, like phone_1.
	 */
	private String phone_2;// 拨打
	private String hg_phone;
	private String lr_phone;
	private String pk_id;
	private String lr_id;
	private String lr_shuaidao;
	private String position;
	/**
	 * Id passed to NotificationManager.cancel in onCreate, so any notification posted under this
	 * id is cleared when the screen opens.
	 */
	int notification_id = 19172439;
	/**
	 * Cleared on the first fix so the map is centred and reverse-geocoded once, while later fixes
	 * only refresh the location data.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	String userid;
	private ArrayList<User> array = new ArrayList<User>();
	private SqliteHelper helper;
	private SQLiteDatabase db;
	private Cursor cursor;
	private String mydb = "users.db";
	private Xml_Operate xml_userid;

	private TextView tv_head, my_tv1;
	private Button btn_left, btn_lr, btn_hg, btn_djcl, btn_huan;
	private TextView tv_nr, tv_name, tv_address, tv_nr1, tv_clzt;

	private RelativeLayout rlt_lrlb;

	private AlertDialog.Builder builder2;
	private JSONArray jsonarray;

	private String name;
	private TextView processer;// 处置人
	private TextView processedtime;// 处置时间
	private TextView processednote;// 处置记录
	private TextView processtype;

	/**
	 * jj_id is always assigned together with ProcessWFIds in query() and cal(), so both hold the
	 * same workflow id sent in every update request.
	 */
	private String jj_id, Longitudex, Latitudex, sfcl;
	/**
	 * Both coordinates stay 0.0 until query() or cal() parses them, so a fix that arrives without
	 * a usable Intent plots the point (0, 0).
	 */
	private double Longitudes;//经度
	private double Latitudes;//纬度
	private String ProcessWFIds;
	private EditText et_input_cz;
	private Button btn_leftTop;
	// 地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// UI相关
	private RadioGroup.OnCheckedChangeListener radioButtonListener;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	// 地图搜索
	private GeoCoder mSearch = null;
	List<View> views = new ArrayList<View>();

	/**
	 * 描述:Activity被创建.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_location);
		
		my_tv1 = (TextView) findViewById(R.id.my_tv1);
		tv_head = (TextView) findViewById(R.id.tv_head);
		btn_left = (Button) findViewById(R.id.btn_leftTop);
		btn_left.setVisibility(View.VISIBLE);

		btn_lr = (Button) findViewById(R.id.btn_lr);
		btn_hg = (Button) findViewById(R.id.btn_hg);
		tv_nr = (TextView) findViewById(R.id.tv_nr);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_nr1 = (TextView) findViewById(R.id.tv_nr1);
		tv_clzt = (TextView) findViewById(R.id.tv_clzt);
		btn_djcl = (Button) findViewById(R.id.btn_djcl);
		btn_huan = (Button) findViewById(R.id.btn_huan);
		btn_huan.setVisibility(View.GONE);
		tv_head.setText("当前位置");
		
		et_input_cz = (EditText) findViewById(R.id.et_input_cz);

		requestLocButton = (Button) findViewById(R.id.button1);
		// NORMAL mode shows the location icon without following or rotating; query() and cal()
		// reuse this mode when swapping in the fall icon.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notification_id);

		// xml解析文件
		xml_userid = new Xml_Operate(LocationDemo.this);

		// 定位初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 缩放到17级
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.zoomTo(17.0f);
		// Zoom is set before the location client starts, so the first fix is animated into an
		// already zoomed view.
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll returns Baidu latitude/longitude, the same system the map and the parsed alert
		// coordinates are drawn in.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 打开本地数据库
		helper = new SqliteHelper(LocationDemo.this, mydb, null, 1);
		// The helper opens or creates the database file named by mydb at schema version 1; db and
		// cursor are closed in onDestroy.
		db = helper.getWritableDatabase();
		// The cursor is opened and left positioned on the first row; it is never read in this
		// class, and onDestroy closes it.
		cursor = db.query("users", null, null, null, null, null, null);
		cursor.moveToFirst();
		// 初始化地图搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Geocoder replies arrive on this Activity's onGetGeoCodeResult and
		// onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);

		// Both numbers start empty and only cal() overwrites them, so dialing works with real
		// numbers only for push-message launches.
		phone_1 = "";
		phone_2 = "";

		// 返回
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationDemo.this.finish();
				return;
			}
		});

		// 拨打录入人
		btn_lr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Uri uri = Uri.parse("tel:" + phone_2);// 录入人电话
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				LocationDemo.this.startActivity(it);

				// The handling user's id comes from UserId.xml through Xml_Operate; getStr1
				// returns the value that ReadXml loaded.
				xml_userid.ReadXml("UserId.xml");
				String ProcessUserId = xml_userid.getStr1();
				// Both call buttons are disabled so a second tap cannot send a duplicate report
				// before the reply to this one arrives.
				btn_lr.setEnabled(false);
				btn_hg.setEnabled(false);

				Toast.makeText(LocationDemo.this, "拨打电话请求中", Toast.LENGTH_SHORT)
						.show();
				// The request marks workflow jj_id with Processed 1 and the note for a phone call;
				// the last argument is the same here and for the care-worker button.
				chuzhizhong(jj_id, ProcessUserId, 2);
			}
		});

		// 拨打护工
		btn_hg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the other call button, but it dials the care-worker number from
				// phone_1.
				Uri uri = Uri.parse("tel:" + phone_1);// 护工电话
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				LocationDemo.this.startActivity(it);

				xml_userid.ReadXml("UserId.xml");
				String ProcessUserId = xml_userid.getStr1();
				btn_lr.setEnabled(false);
				btn_hg.setEnabled(false);
				Toast.makeText(LocationDemo.this, "拨打电话请求中", Toast.LENGTH_SHORT)
						.show();
				chuzhizhong(jj_id, ProcessUserId, 2);
			}
		});

	}

	/** 处置中请求 **/
	@SuppressLint("SimpleDateFormat")
	public void chuzhizhong(String ProcessWFId, String ProcessUserId,
			int Processed) {
		// The pattern has two spaces between date and time, and the server receives it exactly so;
		// it uses the device's local time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		String sDateFormat2 = sDateFormat.format(new java.util.Date());
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The JSON is built by string concatenation, so ProcessWFId and ProcessUserId are inserted
		// unescaped; a quote in either would break the payload.
		String jsons = "{\"ProcessWFId\":\"" + ProcessWFId + "\","
				+ "\"ProcessUserId\": \"" + ProcessUserId + "\","
				+ "\"Processed\":1," + "\"ProcessedTime\": \"" + sDateFormat2
				+ "\"," + "\"ProcessedNote\": \"拨打电话\"}";
		map.put("json", jsons);

		// The reply is checked only after it arrives; both call buttons are re-enabled on either
		// status or an unreadable reply, but stay disabled if the network is down.
		WebService.transferService("UpdateProcessState", map, new Handler() {
			// The Handler is created on the UI thread, so this callback can touch the buttons and
			// show toasts directly.
			public void handleMessage(Message msg) {
				String str = (String) msg.obj;
				// 测试网络状态
				ConnectivityManager connMgr = (ConnectivityManager) LocationDemo.this
						.getSystemService(LocationDemo.this.CONNECTIVITY_SERVICE);
				NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();

				// Network state is tested after the response; no reply is taken as no network.
				if (networkinfo == null || str == null) {
					Toast.makeText(LocationDemo.this, "网络不通畅", 3000).show();
				} else {
					try {
						JSONObject j = new JSONObject(str);
						String data = j.getString("Status");
						// Only the literal string "true" counts as success; any other Status, even
						// with a different case, takes the failure branch.
						if (data.equals("true")) {
							Toast.makeText(LocationDemo.this, "拨打电话处置中",
									Toast.LENGTH_SHORT).show();
							btn_lr.setEnabled(true);
							btn_hg.setEnabled(true);
						} else {
							Toast.makeText(LocationDemo.this, "拨打电话处置失败",
									Toast.LENGTH_SHORT).show();
							btn_lr.setEnabled(true);
							btn_hg.setEnabled(true);

						}

					} catch (JSONException e) {
						e.printStackTrace();
						btn_lr.setEnabled(true);
						btn_hg.setEnabled(true);
					}

				}

			}
		});

	}

	@Override
	protected void onPause() {
		// The MapView's own pause and resume must be forwarded from the Activity's lifecycle for
		// the map to stop and restart rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before mMapView is nulled; onReceiveLocation returns early once
		// mMapView is null.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		cursor.close();
		db.close();
		super.onDestroy();
	}

	/**
	 * 描述:逆编码（坐标转地址）时候的回调方法。
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code other than NO_ERROR only shows a toast, leaving the map
		// and tv_address as they were.
		if (null == result || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// clear() removes overlays already drawn, then the map is re-centred on the geocoded
		// point.
		mBaiduMap.clear();
		mBaiduMap
				.setMapStatus(MapStatusUpdateFactory.newLatLng(result
						.getLocation()));
		// The resolved address is shown both as a toast and in tv_address under the map.
		Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
		tv_address.setText(result.getAddress());
	}

	/**
	 * 描述:编码（地址转坐标）时候的回调方法。
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		mBaiduMap.clear();
		// Centres the map on the geocoded coordinate, and the toast shows latitude and longitude
		// with %f, six decimals each, for example 39.915000.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		if (strInfo.equals("")) {
			Toast.makeText(this, "获取位置失败", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 描述:定位结果监听。
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * 描述:提供定位数据。
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// loading() runs on every fix, before the null check, so the Intent data is parsed
			// again and status views are reset each time a location arrives.
			loading();
			// 获取定位结果
			if (location == null || mMapView == null) {
				return;
			}
			// 用传入的经纬度设置定位的信息
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(Latitudes).longitude(Longitudes).build();
			// Only the accuracy radius comes from the device fix; the direction is fixed at 100
			// and the position is the alert's parsed coordinates.
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				// Uses the alert coordinates, so the map centres on the reported person and the
				// reverse geocode gives their address, not the phone's.
				LatLng ll = new LatLng(Latitudes, Longitudes);
				// 将指定的经纬度的地址显示在屏幕中央
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// 通过地理位置获得地址详细信息
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@SuppressLint("SimpleDateFormat")
		public void bool(String ProcessWFId, String ProcessUserId, int Processed) {
			// Builds the same request as chuzhizhong but with Processed 9 and an
			// emergency-handling note.
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd  HH:mm:ss");
			String sDateFormat2 = sDateFormat.format(new java.util.Date());
			HashMap<String, Object> map = new HashMap<String, Object>();
			String jsons = "{\"ProcessWFId\":\"" + ProcessWFId + "\","
					+ "\"ProcessUserId\": \"" + ProcessUserId + "\","
					+ "\"Processed\":9," + "\"ProcessedTime\": \""
					+ sDateFormat2 + "\"," + "\"ProcessedNote\": \"已经做了紧急处理\"}";
			map.put("json", jsons);

			WebService.transferService("UpdateProcessState", map,
					new Handler() {
						public void handleMessage(Message msg) {
							String str = (String) msg.obj;
							// 测试网络状态
							ConnectivityManager connMgr = (ConnectivityManager) LocationDemo.this
									.getSystemService(LocationDemo.this.CONNECTIVITY_SERVICE);
							NetworkInfo networkinfo = connMgr
									.getActiveNetworkInfo();
							if (networkinfo == null || str == null) {
								Toast.makeText(LocationDemo.this, "网络不通畅", 3000)
										.show();
							} else {
								try {
									JSONObject j = new JSONObject(str);
									j.getString("Status");// 是否处置成功
									String messages = j.getString("Message");
									// The outcome is taken only from Message: an exact match on
									// the server's "already completed" text marks the alert as
									// handled and hides the handling button; otherwise nothing
									// changes on screen.
									if (messages
											.equals("已经为处理完成状态,不能再处理")) {
										tv_clzt.setText("已被处置");
										btn_djcl.setVisibility(View.GONE);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}
					});

		}

		/** 录入 */
		private void loading() {
			// The "num" extra chooses the data source: "MyExamActivity" reads plain extras, and
			// any other non-null value reads a push-message payload; with no "num" nothing is
			// loaded.
			String num = getIntent().getStringExtra("num");
			if (num != null) {
				if (num.equals("MyExamActivity")) {
					query();
				} else {
					cal();
				}
			}
		}

		private void query() {
			Intent intent = getIntent();
			// The extras "Longitudex", "Latitudex", "LaoRenZhuanTai" and "LaoRenName" must all be
			// present; a null coordinate or status string makes Double.valueOf or equals throw.
			String LdeJ = intent.getStringExtra("Longitudex");
			String LdeW = intent.getStringExtra("Latitudex");
			String LaoRenZhuanTai = intent.getStringExtra("LaoRenZhuanTai");
			String LaoRenName = intent.getStringExtra("LaoRenName");
			ProcessWFIds = intent.getStringExtra("ProcessWFId");
			jj_id = ProcessWFIds;
			Longitudex = LdeJ;
			Latitudex = LdeW;
			// The map point built in onReceiveLocation uses these two fields.
			Longitudes = Double.valueOf(Longitudex).doubleValue();
			Latitudes = Double.valueOf(Latitudex).doubleValue();

			// Status codes: "0" normal, "1" fallen, "2" lost contact, "4" lost heart rate, and any
			// other value, "3" included, shows out of the geofence. Only "1" keeps the status text
			// and handling button and wires click().
			if (LaoRenZhuanTai.equals("0")) {
				tv_nr1.setText("正常");
				tv_clzt.setVisibility(View.GONE);
				btn_djcl.setVisibility(View.GONE);
			} else if (LaoRenZhuanTai.equals("1")) {// 摔倒
				// The fall icon replaces the default location marker; the true flag turns the
				// direction arrow on.
				mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_geo);
				// 覆盖原有的位置图片
				mBaiduMap
						.setMyLocationConfigeration(new MyLocationConfiguration(
								mCurrentMode, true, mCurrentMarker));
				tv_nr1.setText("已摔倒");
				click();
			} else if (LaoRenZhuanTai.equals("2")) {
				tv_nr1.setText("失联");
				tv_clzt.setVisibility(View.GONE);
				btn_djcl.setVisibility(View.GONE);
			} else if (LaoRenZhuanTai.equals("4")) {
				tv_nr1.setText("失去心率");
				tv_clzt.setVisibility(View.GONE);
				btn_djcl.setVisibility(View.GONE);
			} else {
				tv_nr1.setText("超出电子围栏");
				tv_clzt.setVisibility(View.GONE);
				btn_djcl.setVisibility(View.GONE);
			}

			// Loads UserId.xml here as well, although the returned user id is not kept.
			xml_userid.ReadXml("UserId.xml");
			xml_userid.getStr1();
			tv_nr.setVisibility(View.GONE);
			tv_name.setText(LaoRenName);
		}

		/** 消息 */
		private void cal() {
			// Expects the push SDK's extra field to hold a JSON string; a launch without extras or
			// without that field has a null message and would throw.
			Bundle bundle = getIntent().getExtras();
			bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);

			// 去掉所有反斜杠
			String reason = "\\", result = "";
			int n;
			// Deletes every backslash, one per pass, until indexOf returns -1. Example: the text
			// {\"pid\":\"7\"} becomes {"pid":"7"}, which JSONObject can parse.
			do {
				n = message.indexOf(reason);
				if (n != -1) {// 截取为两段
					String str = message.substring(0, n);
					str += result;
					String nStr = message.substring(n + reason.length());
					str += nStr;
					message = str;
				}
			} while (n != -1);

			try {
				JSONObject j = new JSONObject(message);

				// getString throws JSONException on the first missing key; fields assigned before
				// it, such as ProcessWFIds, keep their new values while later ones keep their old
				// ones.
				ProcessWFIds = j.getString("pid");
				String lid = j.getString("lid");
				String lname = j.getString("lname");
				String jingdu = j.getString("jingdu");
				String weidu = j.getString("weidu");
				String state = j.getString("state");
				String statename = j.getString("statename");

				phone_1 = j.getString("hgnumber");
				phone_2 = j.getString("bdnumber");
				name = lname;
				lr_phone = "";
				hg_phone = statename;
				String Latitude = weidu;
				String Longitude = jingdu;

				// lr_shuaidao holds the status code and lr_id the person id; both are checked for
				// emptiness below together with the two coordinates.
				lr_shuaidao = state;
				lr_id = lid;
				jj_id = ProcessWFIds;

				// 判断消息字段是否完整
				if (!Latitude.equals("") && !Longitude.equals("")
						&& !lr_shuaidao.equals("") && !lr_id.equals("")) {

					// Longitudes takes the "jingdu" value and Latitudes the "weidu" value, as in
					// query().
					Longitudes = Double.valueOf(Longitude).doubleValue(); // 把字符串强制转换为数字
					Latitudes = Double.valueOf(Latitude).doubleValue();

					tv_nr.setVisibility(View.GONE);
					tv_name.setText(name);
					// Uses the same status mapping as query(): only "1" installs the fall icon and
					// keeps the handling button active.
					if (lr_shuaidao.equals("0")) {
						tv_nr1.setText("正常");
						tv_clzt.setVisibility(View.GONE);
						btn_djcl.setVisibility(View.GONE);
					} else if (lr_shuaidao.equals("1")) {// 摔倒
						mCurrentMarker = BitmapDescriptorFactory
								.fromResource(R.drawable.icon_geo);
						// 覆盖原有的位置图片
						mBaiduMap
								.setMyLocationConfigeration(new MyLocationConfiguration(
										mCurrentMode, true, mCurrentMarker));
						tv_nr1.setText("已摔倒");
						click();
					} else if (lr_shuaidao.equals("2")) {
						tv_nr1.setText("失联");
						tv_clzt.setVisibility(View.GONE);
						btn_djcl.setVisibility(View.GONE);
					} else if (lr_shuaidao.equals("4")) {
						tv_nr1.setText("失去心率");
						tv_clzt.setVisibility(View.GONE);
						btn_djcl.setVisibility(View.GONE);
					} else {
						tv_nr1.setText("超出电子围栏");
						tv_clzt.setVisibility(View.GONE);
						btn_djcl.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(LocationDemo.this, "消息信息不正确", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		private void click() {
			// 处置
			btn_djcl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens czProcess, passing the workflow id under two keys, "ProcessWFIds" and
					// "processid", with the same value in each.
					Intent i = new Intent();
					i.setClass(LocationDemo.this, czProcess.class);
					i.putExtra("ProcessWFIds", ProcessWFIds);
					i.putExtra("processid", jj_id);
					startActivity(i);
				}

				/** 弹出处置页面 */
				private void dialog() {
					// Inflates my_editview into a dialog holding a note field, date and time
					// pickers and a history button; the dialog is built and shown only when this
					// method runs.
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.my_editview,
							(ViewGroup) findViewById(R.id.layout_id));// 获取自定义布局文件的视图

					builder2 = new AlertDialog.Builder(LocationDemo.this);

					final EditText ed_time = (EditText) layout // 编辑:处置记录
							.findViewById(R.id.editText1);
					final TimePicker timePicker = (TimePicker) layout // 选时间
							.findViewById(R.id.timePicker1);
					final DatePicker datePicker = (DatePicker) layout // 选日期
							.findViewById(R.id.datePicker1);
					Button btn_lishi = (Button) layout// 点击历史按钮
							.findViewById(R.id.btn_lishi);
					btn_lishi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.setClass(LocationDemo.this,
									HistoryMinutesActivity.class);
							// 把历史获得的值传到另一个activity中去
							i.putExtra("processid", jj_id);
							startActivity(i);
						}
					});
					timePicker.setIs24HourView(true);

					// The date and time are captured once, when the dialog opens; the picker
					// listeners below only hide the keyboard, so the submitted time is always this
					// captured moment.
					Calendar calendar = Calendar.getInstance();
					final int year = calendar.get(Calendar.YEAR);
					final int monthOfYear = calendar.get(Calendar.MONTH);
					final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
					final int hour = calendar.get(Calendar.HOUR_OF_DAY);
					final int minute = calendar.get(Calendar.MINUTE);

					// 历史纪录连接后台
					String jsons = "{\"processid\":\"5E0F2EB8-17AC-E411-80D4-9C26B0A55265\"}";
					// Requests QueryProcessHistory with a fixed processid literal, not jj_id; the
					// reply only fills jsonarray.
					sendRequest(jsons, "QueryProcessHistory", "json");

					datePicker.init(year, monthOfYear, dayOfMonth,
							new DatePicker.OnDateChangedListener() {

								@Override
								public void onDateChanged(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									// 通知键盘要收回
									InputMethodManager imm = (InputMethodManager) getSystemService(LocationDemo.this.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(0,
											InputMethodManager.HIDE_NOT_ALWAYS);

								}
							});

					timePicker
							.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

								@Override
								public void onTimeChanged(TimePicker view,
										int hourOfDay, int minute) {
									// 通知键盘要收起
									InputMethodManager imm = (InputMethodManager) getSystemService(LocationDemo.this.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(0,
											InputMethodManager.HIDE_NOT_ALWAYS);

								}
							});

					builder2.setTitle("时间-日期");
					// 这句点击提交时间
					builder2.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// 点击“确定”传过来的值显示到文本中
									et_input_cz.setFocusable(true);
									et_input_cz.setFocusableInTouchMode(true);
									et_input_cz.setText(ed_time.getText()
											.toString());

									xml_userid.ReadXml("UserId.xml");
									// Fields are not zero-padded and MONTH is zero-based, hence
									// the + 1. Example: month 0, day 5, hour 9, minute 7 gives
									// "-1-5 9:7:00" after the year.
									String now_time = ""
											+ year
											+ "-"
											+ (monthOfYear + 1)
											+ "-"
											+ dayOfMonth
											+ " " + hour + ":" + minute + ":00";
									String ProcessUserId = xml_userid.getStr1();
									// 提交处置记录
									chuli(jj_id, ProcessUserId, now_time,
											ed_time.getText().toString());
									// The button stays disabled until chuli's reply; only its
									// failure branch re-enables it, so a network error or
									// unreadable reply leaves it off.
									btn_djcl.setEnabled(false);
								}
							});

					// 结案
					builder2.setNegativeButton("结案",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Closing the case needs a second confirmation; only its "确定"
									// button sends jiean, with Processed 3.
									AlertDialog.Builder builder = new AlertDialog.Builder(
											LocationDemo.this);
									builder.setMessage("确认结案？")
											.setCancelable(false)
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															SimpleDateFormat sDateFormat = new SimpleDateFormat(
																	"yyyy-MM-dd  HH:mm:ss");
															String now_time = sDateFormat
																	.format(new java.util.Date());
															// No ReadXml call precedes getStr1 on this path,
															// unlike the "确定" handler, so the id is whatever
															// xml_userid last loaded.
															String ProcessUserId = xml_userid
																	.getStr1();
															jiean(jj_id,
																	ProcessUserId,
																	now_time,
																	"已结案");
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
														}
													});
									AlertDialog alert = builder.create();
									alert.show();

								}
							});
					// 这句就是设置取消按钮
					builder2.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					// 设置对话框的布局
					builder2.setView(layout).create().show();

				}

			});
		}

		/** 请求接口 **/
		private void sendRequest(String jsons, String serviceName, String json) {
			// The caller picks the form-field name, so map holds one entry: json mapped to the
			// request body jsons.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(json, jsons);
			WebService.transferService(serviceName, map, new Handler() {
				public void handleMessage(Message msg) {
					String str = (String) msg.obj;
					// 测试网络状态
					ConnectivityManager connMgr = (ConnectivityManager) LocationDemo.this
							.getSystemService(LocationDemo.this.CONNECTIVITY_SERVICE);
					NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();
					if (networkinfo == null || str == null) {
						Toast.makeText(LocationDemo.this, "网络不通畅", 3000).show();
					} else {
						try {
							// The reply's "Data" field must itself be a JSON array in string form;
							// any parse failure shows the "失败" toast.
							JSONObject j = new JSONObject(str);
							String jsonstr = j.getString("Data");
							jsonarray = new JSONArray(jsonstr);

							for (int i = 0; i < jsonarray.length(); i++) {

								JSONObject object = (JSONObject) jsonarray
										.get(i);

							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(LocationDemo.this, "失败",
									Toast.LENGTH_SHORT).show();

						}

					}
				}
			});

		}

		/** 处理 **/
		public void chuli(String ProcessWFId, String ProcessUserId,
				String time, String str) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Unlike the other requests, the free-text note goes through JSONObject.quote, which
			// adds the quotes and escapes them. Example: the note say "hi" is sent as "say
			// \"hi\"".
			String jsons = "{\"ProcessWFId\":\"" + ProcessWFId + "\","
					+ "\"ProcessUserId\": \"" + ProcessUserId + "\","
					+ "\"Processed\":2," + "\"ProcessedTime\": \"" + time
					+ "\"," + "\"ProcessedNote\": " + JSONObject.quote(str) + "}";
			map.put("json", jsons);
			WebService.transferService("UpdateProcessState", map,
					new Handler() {
						public void handleMessage(Message msg) {
							String str = (String) msg.obj;
							// 测试网络状态
							ConnectivityManager connMgr = (ConnectivityManager) LocationDemo.this
									.getSystemService(LocationDemo.this.CONNECTIVITY_SERVICE);
							NetworkInfo networkinfo = connMgr
									.getActiveNetworkInfo();

							// As in chuzhizhong, a missing reply is reported as a network problem,
							// and in that case the controls are left as they are.
							if (networkinfo == null || str == null) {
								Toast.makeText(LocationDemo.this, "网络不通畅",
										3000).show();
							} else {
								try {
									JSONObject j = new JSONObject(str);
									// 接收“Message”的值
									String status = j.getString("Status");
									String Message = j.getString("Message");
									// Success, or the server saying the case is already completed,
									// both hide the handling controls; any other reply shows
									// "处置失败" and lets the user retry.
									if (status.equals("true")) {
										tv_clzt.setText("已处置");
										btn_djcl.setVisibility(View.GONE);
										et_input_cz.setVisibility(View.GONE);
									} else if (Message
											.equals("已经为处理完成状态,不能再处理")) {
										tv_clzt.setText("已处置");
										btn_djcl.setVisibility(View.GONE);
										et_input_cz.setVisibility(View.GONE);
										Toast.makeText(LocationDemo.this,
												Message, Toast.LENGTH_SHORT)
												.show();
									} else {
										tv_clzt.setText("处置失败");
										btn_djcl.setEnabled(true);
										et_input_cz.setVisibility(View.VISIBLE);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}
					});

		}

		/** 结案 **/
		public void jiean(String ProcessWFId, String ProcessUserId,
				String time, String str) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The note str is concatenated without escaping; this screen only passes the fixed
			// text "已结案".
			String jsons = "{\"ProcessWFId\":\"" + ProcessWFId + "\","
					+ "\"ProcessUserId\": \"" + ProcessUserId + "\","
					+ "\"Processed\":3," + "\"ProcessedTime\": \"" + time
					+ "\"," + "\"ProcessedNote\": \"" + str + "\"}";
			map.put("json", jsons);
			WebService.transferService("UpdateProcessState", map,
					new Handler() {
						public void handleMessage(Message msg) {
							String str = (String) msg.obj;
							// 测试网络状态
							ConnectivityManager connMgr = (ConnectivityManager) LocationDemo.this
									.getSystemService(LocationDemo.this.CONNECTIVITY_SERVICE);
							NetworkInfo networkinfo = connMgr
									.getActiveNetworkInfo();

							if (networkinfo == null || str == null) {
								Toast.makeText(LocationDemo.this, "网络不通畅",
										3000).show();
							} else {
								try {
									JSONObject j = new JSONObject(str);
									// 接收“Message”的值
									String status = j.getString("Status");
									String Message = j.getString("Message");
									// Uses the same three-way reply handling as chuli, so a closed
									// or already-completed case hides the controls in the same
									// way.
									if (status.equals("true")) {
										tv_clzt.setText("已处置");
										btn_djcl.setVisibility(View.GONE);
										et_input_cz.setVisibility(View.GONE);
									} else if (Message
											.equals("已经为处理完成状态,不能再处理")) {
										tv_clzt.setText("已处置");
										btn_djcl.setVisibility(View.GONE);
										et_input_cz.setVisibility(View.GONE);
										Toast.makeText(LocationDemo.this,
												Message, Toast.LENGTH_SHORT)
												.show();
									} else {
										tv_clzt.setText("处置失败");
										// Re-enables the handling button and shows the input again
										// so a failed close can be retried.
										btn_djcl.setEnabled(true);
										et_input_cz.setVisibility(View.VISIBLE);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					});
		}

	}

}
