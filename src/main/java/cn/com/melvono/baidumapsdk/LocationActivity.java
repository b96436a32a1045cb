/*
 * Shows a tracked person's position on a Baidu map and lets the user call their contacts. onCreate
 * takes the person from the shared LRVO values when a name is set there; otherwise it asks the web
 * service QueryLaoRenMapByUserId. Either path fills Latitudes and Longitudes and then starts the
 * location client. Each location callback plots those stored coordinates rather than the device
 * fix, and the first callback centers the map and starts a reverse geocode whose address fills
 * tv_address. A side panel, toggled by the click button and partly closed by map taps, holds the
 * phone buttons; picking another person in LRActivity writes LRVO and opens MainActivity.
 */
package cn.com.melvono.baidumapsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldenia.test.LRActivity;
import cn.com.daldenia.test.MainActivity;
import cn.com.daldenia.test.Xml_Operate;
import cn.com.daldenia.test.phoneActivity;
import cn.com.daldenia.test.vo.LRVO;
import cn.com.daldenia.test.vo.UserVO;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives geocoder results directly, because onCreate registers this activity as mSearch's
 * listener.
 */
public class LocationActivity extends Activity implements OnGetGeoCoderResultListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tv_head, tv_name, tv_address, tv_clzt, tv_nr, tag_name, tag_zt, tag_phone1, tag_phone2,
            tag_wd, tag_jd, tv_nr1;
    private Button click;
    private Button btn_left, btn_djcl, btn_huan;
    private Button btn_phone;
    private Button phone1;
    private Button phone2;
    private RelativeLayout relativeLayout1;
    private RelativeLayout rlt_phone;
    private ScrollView slv_lr;
    private BitmapDescriptor mCurrentMarker;

    /**
     * Coordinates plotted by MyLocationListenner. They keep Java's default 0.0 until onCreate or
     * the web-service reply parses a non-empty latitude and longitude string.
     */
    private double Latitudes;
    private double Longitudes;
    /**
     * Static, so the side-panel state, 0 hidden or 1 shown, is shared by all instances of this
     * activity and outlives any one of them.
     */
    public static int flag = 0;

    private Button requestLocButton;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreate; it reads Latitudes, Longitudes and isFirstLoc from
     * this activity.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private NotificationManager nm;
    int notification_id = 19172439;

    /**
     * 当前地址信息
     */
    private String weidu, jingdu;
    /**
     * Cleared by the first location callback, so only that callback recenters the map and starts a
     * reverse geocode.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Created in onCreate before the location client starts, so it exists by the time the first
     * location callback uses it.
     */
    private GeoCoder mSearch = null; // 搜索模块

    /**
     * Running counter for addView; each inflated row is tagged with the value it had at that
     * moment, as a string.
     */
    int index = 0;
    List<View> views = new ArrayList<View>();
    private RelativeLayout rlt_lrlb;
    String phone1s, phone2s;
    private JSONArray jsonarray;
    private List<String> list;
    /**
     * Each instance reads or writes one named file: UserId.xml, UserType.xml, xml_lrphone.xml or
     * xml_laorenid.xml.
     */
    private Xml_Operate xml_userid, xml_type, xml_lrphone, xml_laorenid;
    /**
     * Numbers used by the phone buttons. phone1 dials phone_2, phone2 dials phone_1, and
     * phoneActivity receives both.
     */
    String phone_1, phone_2;

    private RadioGroup.OnCheckedChangeListener radioButtonListener;
    private Button bt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locations);

        tv_head = (TextView) findViewById(R.id.tv_head);
        btn_left = (Button) findViewById(R.id.btn_leftTop);
        tv_head.setText("当前位置");

        btn_phone = (Button) findViewById(R.id.btn_phone);
        click = (Button) findViewById(R.id.click);
        btn_left.setVisibility(View.VISIBLE);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_nr1 = (TextView) findViewById(R.id.tv_nr1);
        tv_clzt = (TextView) findViewById(R.id.tv_clzt);
        btn_djcl = (Button) findViewById(R.id.btn_djcl);
        tv_nr = (TextView) findViewById(R.id.tv_nr);
        btn_huan = (Button) findViewById(R.id.btn_qh);
        tv_name = (TextView) findViewById(R.id.tv_name);
        requestLocButton = (Button) findViewById(R.id.button1);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        rlt_phone = (RelativeLayout) findViewById(R.id.rlt_phone);
        phone1 = (Button) findViewById(R.id.btn_lr);
        phone2 = (Button) findViewById(R.id.btn_hg);
        slv_lr = (ScrollView) findViewById(R.id.slv_lr);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes any notification shown under notification_id whenever this screen is created.
        nm.cancel(notification_id);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Starts at zoom level 17; the later status updates in this activity change only the map
        // center.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置坐标类型
        mLocClient.setLocOption(option);

        // 地址反编译
        mSearch = GeoCoder.newInstance();
        // Results arrive in onGetReverseGeoCodeResult and onGetGeoCodeResult of this activity.
        mSearch.setOnGetGeoCodeResultListener(this);

        xml_userid = new Xml_Operate(LocationActivity.this);
        xml_type = new Xml_Operate(LocationActivity.this);
        xml_lrphone = new Xml_Operate(LocationActivity.this);
        xml_laorenid = new Xml_Operate(LocationActivity.this);
        // A non-null name in LRVO means a person was already chosen, so the stored values are used
        // instead of a web-service call.
        final String name = LRVO.getName();
        LRVO.getZt();
        // These locals hide the jingdu and weidu fields, so the fields stay null on this path.
        String jingdu = LRVO.getJingdu();
        String weidu = LRVO.getWeidu();

        final String json = UserVO.getJson();
        phone_1 = LRVO.getPhone1();
        phone_2 = LRVO.getPhone2();
        if (name != null) {

            tv_name.setText(name);
            tv_head.setText((name + "的当前信息"));
            if (jingdu != null && weidu != null) {

                // Both strings must be non-empty before parsing; otherwise Latitudes and
                // Longitudes keep 0.0. For example, weidu "39.9" gives Latitudes 39.9.
                if (!jingdu.equals("") && !weidu.equals("")) {
                    Latitudes = Double.valueOf(weidu.toString());
                    Longitudes = Double.valueOf(jingdu.toString());

                }
            }
            // Started after parsing, so the location callbacks plot the coordinates just read from
            // LRVO.
            mLocClient.start();
            click_name(json, name);
        } else {
            // With no chosen person, the coordinates come from the web-service reply, and the
            // reply handler starts the location client itself.
            sendRequest();

        }

        tv_clzt.setVisibility(View.GONE);
        btn_djcl.setVisibility(View.GONE);
        tv_nr.setVisibility(View.GONE);
        tv_nr1.setVisibility(View.GONE);
        btn_left.setVisibility(View.GONE);

        // Installs the map-tap and phone-button handlers. The phone handlers read phone_1 and
        // phone_2 at click time, so later changes made by sendRequest are picked up.
        check_Phone();
        // 设置电话按钮
        // 侧滑

        click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With flag 0, the panel slides in and the arrow turns right. Otherwise, whichever
                // inner view is open is closed first, checking the scroll list before the phone
                // layout, and then the panel slides out and flag resets.
                if (flag == 0) {
                    click.setBackgroundResource(R.drawable.right);
                    Animation alphaAnimation = AnimationUtils.loadAnimation(
                            LocationActivity.this, R.anim.translate);
                    relativeLayout1.startAnimation(alphaAnimation);
                    relativeLayout1.setVisibility(View.VISIBLE);
                    flag = 1;
                } else {
                    int slv_lrview = slv_lr.getVisibility();
                    int rlt_phoneview = rlt_phone.getVisibility();
                    if (slv_lrview == View.VISIBLE) {
                        Animation alphaA = AnimationUtils.loadAnimation(
                                LocationActivity.this, R.anim.right_translate);
                        slv_lr.startAnimation(alphaA);
                        slv_lr.setVisibility(View.GONE);
                    } else if (rlt_phoneview == View.VISIBLE) {
                        Animation alphas = AnimationUtils.loadAnimation(
                                LocationActivity.this, R.anim.right_translate);
                        rlt_phone.startAnimation(alphas);
                        rlt_phone.setVisibility(View.GONE);
                    }
                    click.setBackgroundResource(R.drawable.left);
                    Animation alphaAnimation = AnimationUtils.loadAnimation(
                            LocationActivity.this, R.anim.right_translate);
                    relativeLayout1.startAnimation(alphaAnimation);
                    relativeLayout1.setVisibility(View.INVISIBLE);
                    flag = 0;

                }

            }
        });

    }

    // 点击名字
    public void click_name(final String json, final String name) {

        // Each call replaces the previous listener. When sendRequest calls this once per array
        // element, the last element's json and name are the ones sent to LRActivity.
        btn_huan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LocationActivity.this, LRActivity.class);
                intent.putExtra("json", json);
                intent.putExtra("name", name);
                // Uses request code 0. The reply is handled in onActivityResult, which ignores the
                // code and acts on any non-null data.
                startActivityForResult(intent, 0);
            }
        });

    }

    // 动态添加布局
    public void addView() {
        // Each call inflates one spinner_add row into llt_add_sm, keeps it in views and tags it
        // with the current index: the first row gets tag "0", the second "1". rlt_lrlb always
        // points at the newest row.
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llt_add_sm);
        View view = LayoutInflater.from(this).inflate(R.layout.spinner_add,
                null);
        mainLayout.addView(view);
        rlt_lrlb = (RelativeLayout) view.findViewById(R.id.rlt_lrlb);

        view.setTag("" + index);
        views.add(view);

        index++;

    }

    // 地图点击及电话按钮
    private void check_Phone() {

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // A map tap closes only one inner view: the scroll list if it is visible,
                // otherwise the phone layout. The side panel itself and flag are left as they are.
                int slv_lrview = slv_lr.getVisibility();
                int rlt_phoneview = rlt_phone.getVisibility();
                if (slv_lrview == View.VISIBLE) {
                    Animation alphaAnimations = AnimationUtils.loadAnimation(
                            LocationActivity.this, R.anim.right_translate);
                    slv_lr.startAnimation(alphaAnimations);
                    slv_lr.setVisibility(View.GONE);
                } else if (rlt_phoneview == View.VISIBLE) {
                    Animation alphaAnimation = AnimationUtils.loadAnimation(
                            LocationActivity.this, R.anim.right_translate);
                    rlt_phone.startAnimation(alphaAnimation);
                    rlt_phone.setVisibility(View.GONE);
                }
            }
        });

        btn_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(LocationActivity.this,
                        phoneActivity.class);
                // phoneActivity gets both numbers under the keys phone1 and phone2.
                i.putExtra("phone1", phone_1);
                i.putExtra("phone2", phone_2);

                startActivity(i);
            }
        });

        phone1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with phone_2 filled in; it does not place the
                // call. For user types 1 and 2, sendRequest fills phone_2 from
                // xd_shebeineizhihaoma.
                Uri uri = Uri.parse("tel:" + phone_2);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            }
        });

        phone2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials phone_1, which sendRequest fills from hugongdianhua for user types 1 and
                // 2.
                Uri uri = Uri.parse("tel:" + phone_1);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            }
        });

    }

    // 查询老人位置信息
    private void sendRequest() {
        // The user id and type come from stored files. If either read yields null, the user is
        // asked to log in again and no request is sent.
        xml_userid.ReadXml("UserId.xml");
        xml_type.ReadXml("UserType.xml");
        String userid = xml_userid.getStr1();
        final String type = xml_type.getStr1();
        if (userid == null || type == null) {
            Toast.makeText(LocationActivity.this, "信息有误，请重新登录", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();

        // The JSON body is built by string concatenation; quotes inside the values are not
        // escaped.
        String user = "{\"userid\": \"" + userid + "\","
                + "\"usertype\": \"" + type + "\"}";
        // For userid 12 and type 2, the json value sent is {"userid": "12","usertype": "2"}.
        hashMap.put("json", user);
        // The reply comes back on this Handler as msg.obj. A null string or no active network
        // shows the network message instead of parsing.
        WebService.transferService("QueryLaoRenMapByUserId", hashMap,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String string = (String) msg.obj;
                        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo info = connMgr.getActiveNetworkInfo();


                        if (info == null || string == null) {

                            Toast.makeText(LocationActivity.this, "网络不通畅",
                                    3000).show();
                        } else {
                            try {

                                JSONObject result = new JSONObject(string);
                                // Only a Status equal to the string "true" is handled; any other
                                // status does nothing visible.
                                if (result.getString("Status").equals("true")) {

                                    String Datas = result.getString("WeiZhi");
                                    JSONArray jsonarray = new JSONArray(Datas);


                                    // Every element overwrites the same fields, labels and files,
                                    // so with several elements the last one decides what is shown.
                                    // With no elements, weidu and jingdu keep their earlier
                                    // values.
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jo = (JSONObject) jsonarray
                                                .get(i);

                                        weidu = (String) jo.get("xd_weidu") + "";
                                        jingdu = (String) jo.get("xd_jingdu")
                                                + "";
                                        String num = (String) jo
                                                .get("xd_contact_xd_suishenbaoidname")
                                                + "";


                                        String shebei = (String) jo
                                                .get("xd_laorenid");
                                        String xd_laorenid = (String) jo
                                                .get("xd_laorenid") + "";

                                        // shebei and xd_laorenid read the same key. The first goes
                                        // to LRVO; the second, with "" appended, is written to
                                        // xml_laorenid.xml.
                                        LRVO.setShebeiid(shebei);
                                        // Type "2" sets both numbers but keeps the default labels.
                                        // Type "1" sets the labels and the numbers. Type "3" only
                                        // relabels phone1, leaving phone_1 and phone_2 as onCreate
                                        // read them from LRVO.
                                        if (type.equals("2")) {
                                            phone_2 = (String) jo.get("xd_shebeineizhihaoma")
                                                    + "";
                                            phone_1 = (String) jo.get("hugongdianhua")
                                                    + "";
                                        } else if (type.equals("3")) {
                                            phone1.setText("家属电话");
                                        } else if (type.equals("1")) {
                                            phone1.setText("家属电话");
                                            phone2.setText("护工电话");
                                            phone_2 = (String) jo
                                                    .get("xd_shebeineizhihaoma")
                                                    + "";
                                            phone_1 = (String) jo
                                                    .get("hugongdianhua") + "";

                                        }
                                        // Appending "" turns a null phone_2 into the text "null"
                                        // before it is written.
                                        xml_lrphone.Write(xml_lrphone
                                                .WriteXml(phone_2 + ""), "xml_lrphone.xml");
                                        xml_laorenid.Write(xml_laorenid
                                                        .WriteXml(xd_laorenid),
                                                "xml_laorenid.xml");
                                        tv_head.setText((num + "的当前信息"));

                                        tv_name.setText(num);

                                        click_name(Datas, num);
                                    }
                                    // Both strings must be non-empty to replace Latitudes and
                                    // Longitudes.
                                    if (weidu != null && !weidu.equals("")) {

                                        if (jingdu != null && !jingdu.equals("")) {
                                            Latitudes = Double.valueOf(weidu
                                                    .toString());
                                            Longitudes = Double.valueOf(jingdu
                                                    .toString());
                                        }

                                    }

                                    // Started even when no coordinates were parsed; on a fresh
                                    // instance the map then plots 0.0, 0.0.
                                    mLocClient.start();
                                    // Storing the array in UserVO lets a later onCreate pass it to
                                    // LRActivity through click_name.
                                    UserVO.setJson(Datas);
                                }

                            } catch (JSONException e) {
                                // A malformed reply or a missing key stops parsing at that point;
                                // fields and files already set stay as they are.
                                e.printStackTrace();
                            }

                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data means LRActivity returned nothing, so this screen stays as it is.
        if (data != null) {
            String name = data.getExtras().getString("name");
            String zt = data.getExtras().getString("zt");
            String jd = data.getExtras().getString("jd");
            String wd = data.getExtras().getString("wd");
            String phone1 = data.getExtras().getString("phone1");
            String phone2 = data.getExtras().getString("phone2");
            // The device id is read under the key sheibei.
            String shebei = data.getExtras().getString("sheibei");
            xml_lrphone.Write(xml_lrphone.WriteXml(phone2),
                    "xml_lrphone.xml");
            xml_laorenid.Write(xml_laorenid.WriteXml(shebei),
                    "xml_laorenid.xml");
            // LRVO holds the chosen person for later reads, such as the name check in this
            // activity's onCreate.
            LRVO.setName(name);
            LRVO.setZt(zt);
            LRVO.setJingdu(jd);
            LRVO.setWeidu(wd);
            LRVO.setPhone1(phone1);
            LRVO.setPhone2(phone2);
            LRVO.setShebeiid(shebei);

            refresh();
        }
    }

    /**
     * Closes this screen and starts MainActivity in its place.
     */
    private void refresh() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back is consumed and answered with a confirmation dialog; every other key keeps its
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出操作
            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
            builder.setMessage("确认退出？")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    LocationActivity.this.finish();

                                    // Confirming finishes this activity and then ends the whole
                                    // process with System.exit(0).
                                    System.exit(0);

                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    dialog.cancel();

                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
            // Returning true tells the system the key was handled.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 对应onPause()和onResume()方法的添加
    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // MyLocationListenner checks this field for null, which is how it stops after destruction.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Uses each fix only for its accuracy radius. The position comes from Latitudes and
     * Longitudes, and the heading is fixed at 100 degrees.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;


            MyLocationData locData = new MyLocationData.Builder()
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(Latitudes).longitude(Longitudes).build();

            mBaiduMap.setMyLocationData(locData);
            // Only the first callback centers on the stored point and reverse-geocodes it; later
            // callbacks just refresh the location data.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(Latitudes, Longitudes);

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                // 反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            }

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code shows a not-found message and leaves the map and the
        // address text unchanged.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {

            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing removes overlays before the map is centered on the geocoded location.
        mBaiduMap.clear();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        Toast.makeText(this, result.getAddress(),
                Toast.LENGTH_LONG).show();

        // The address is both shown briefly in a toast and kept in tv_address.
        tv_address.setText(result.getAddress());

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

        // A null result or any error code shows the not-found message and changes nothing on the
        // map.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        // %f prints six decimals, so a latitude of 39.9 shows as 39.900000.
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();

    }
}
