/*
 * Fetches a user's contacts from a web service into a pull-to-refresh list shown through
 * ConnnectionsAdapter. onCreate reads the elder id, user type and user id from three XML files
 * through Xml_Operate, then sends one request whose service name and parameter depend on the type.
 * The reply comes back on a Handler, is parsed into User objects appended to the items list the
 * adapter shares, and the adapter is then notified. Parsing also stores the type in UserVO, which
 * the adapter reads to pick its row shape. A SQLite helper opens users.db on create and is closed
 * on destroy.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldenia.test.vo.UserVO;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;
import com.elnenia.SqliteHelper;
import com.elnenia.User;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnnectionsListViewActivity extends Activity implements
		XListView.IXListViewListener {
	private static final int ID_ADD = Menu.FIRST + 0;
	private XListView mListView;
	private ConnnectionsAdapter cAdapter;;
	/**
	 * Shared by reference with the adapter; the reply handler appends to it and never clears it,
	 * so each reply adds to what is already there.
	 */
	private ArrayList<User> items = new ArrayList<User>();
	private ArrayList<User> array = new ArrayList<User>();
	private int start = 0;
	private Handler mHandler;
	private RelativeLayout mHeaderViewContent, xlistview_footer_content;
	private TextView list_item_cl;
	protected Button btn_leftTop;
	protected Button btn_rightTop;
	protected TextView tv_head;
	protected TextView tv_text1, tv_text2, tv_text3, tv_text4, tv_text5,
			tv_text6, tv_text7;
	private Xml_Operate xml_laorenid, xml_type, xml_userid;
	private String mydb = "users.db";
	private int mSelectedRow = 0; // The index of the selected row
	private ImageView mMoreIv = null;
	private static int refreshCnt = 0;
	private SQLiteDatabase db;
	private Cursor cursor;
	private SqliteHelper helper;
	String xd_laorenid, usertype;
	String pk_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connnections_list);
		mListView = (XListView) findViewById(R.id.connnections_ListView);
		mListView.setPullLoadEnable(true);
		cAdapter = new ConnnectionsAdapter(this, items);
		mListView.setAdapter(cAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		initHead();
		xlistview_footer_content = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
		mHeaderViewContent = (RelativeLayout) findViewById(R.id.xlistview_header_content);
		// Hides this layout's list header content view.
		mHeaderViewContent.setVisibility(View.GONE);
		xml_laorenid = new Xml_Operate(this);
		xml_type = new Xml_Operate(this);
		xml_userid = new Xml_Operate(this);
		// users.db is opened at version 1 for writing here; onDestroy closes the helper.
		helper = new SqliteHelper(this, mydb, null, 1);
		db = helper.getWritableDatabase();
		// Each file has its own Xml_Operate instance, and each value is read right after its own
		// file is loaded.
		xml_laorenid.ReadXml("xml_laorenid.xml");
		// 获取老人ID
		xd_laorenid = xml_laorenid.getStr1();
		xml_type.ReadXml("UserType.xml");
		// 获取用户类型
		usertype = xml_type.getStr1();
		xml_userid.ReadXml("UserId.xml");
		// 获取用户ID
		String userid = xml_userid.getStr1();
		// Types "1" and "2" query by contact id under parameter jsonStr, and every other type
		// queries by nurse id under parameter json; for example, user id 42 of type "1" sends
		// {"contactid":"42"} to QueryConnnections.
		if (usertype.equals("2") || usertype.equals("1")) {
			String jsonLogin = "{\"contactid\":\"" + userid + "\"}";
			sendRequest(jsonLogin, "QueryConnnections", "jsonStr");

		} else {
			String jsonLogin = "{\"nurseid\":\"" + userid + "\"}";
			sendRequest(jsonLogin, "QueryContactByNurser", "json");
		}

	}

	protected void initHead() {
		btn_leftTop = (Button) findViewById(R.id.btn_leftTop);
		btn_rightTop = (Button) findViewById(R.id.btn_rightTop);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("关爱圈");
		btn_leftTop.setVisibility(View.VISIBLE);
		btn_leftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Puts the JSON text in a one-entry map under the given parameter name for
	 * WebService.transferService; the reply arrives as msg.obj on a Handler created here, which
	 * runs on the main thread because onCreate creates it.
	 */
	private void sendRequest(String jsonStr, String ServiceName,
			String ServiceParameter) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(ServiceParameter, jsonStr);
		WebService.transferService(ServiceName, params, new Handler() {
			// 接收webservice数据
			public void handleMessage(Message msg) {
				String obj = (String) msg.obj;
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				// Network state is checked when the reply arrives, not before sending; no active
				// network or a null reply only shows a toast.
				if (networkInfo == null || obj == null) {
					Toast.makeText(ConnnectionsListViewActivity.this,
							"网络不通畅", 3000).show();
				} else {
					try {
						JSONObject result = new JSONObject(obj);
						String status = result.getString("Status");
						// A Status other than "true" is dropped without notice; a missing key or
						// malformed JSON goes to the catch and is only logged.
						if (status.equals("true")) {
							if (usertype.equals("3")) {
								// getString returns the array's text whether it came as a string
								// or an embedded array, and that text is parsed again into a
								// JSONArray.
								String Datas = result.getString("Data");
								JSONArray jsonarray = new JSONArray(Datas);

								// If an element lacks a key, getString throws, the loop stops and
								// the notify is skipped, so items added before it stay in the list
								// unseen until a later notify.
								for (int j = 0; j < jsonarray.length(); j++) {
									User sysvo = Orderly(jsonarray, j);
									items.add(sysvo);
								}
							} else {
								String Datas = result.getString("Connections");
								JSONArray jsonarray = new JSONArray(Datas);

								for (int j = 0; j < jsonarray.length(); j++) {
									User sysvo = new User();
									family(jsonarray, j, sysvo);
									items.add(sysvo);
								}
							}
							// One notify per reply, after all items are appended, so the list
							// redraws once.
							cAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}

			// Town is built by joining province, city and district with no separator, so "A", "B"
			// and "C" give "ABC"; the street address is stored on its own in Address1_name.
			private User Orderly(JSONArray jsonarray, int j)
					throws JSONException {
				User sysvo = new User();
				JSONObject order = (JSONObject) jsonarray.get(j);
				String LastName = order.getString("LastName");
				String MobilePhone = order.getString("MobilePhone");
				String GenderCode = order.getString("GenderCode");
				String Xd_provinceName = order.getString("Xd_provinceName");
				String Xd_cityName = order.getString("Xd_cityName");
				String Xd_districtName = order.getString("Xd_districtName");
				String Address1_name = order.getString("Address1_name");
				String town = Xd_provinceName + Xd_cityName + Xd_districtName;
				sysvo.setLastName(LastName);
				sysvo.setMphone(MobilePhone);
				sysvo.setGenderCode(GenderCode);
				sysvo.setAddress1_name(Address1_name);
				sysvo.setTown(town);
				// 根据传过来的json派发vo给实体类赋值
				UserVO.setUsertype(usertype);
				return sysvo;
			}

			private void family(JSONArray jsonarray, int j, User sysvo)
					throws JSONException {
				JSONObject order = (JSONObject) jsonarray.get(j);
				String ContactName = order.getString("ContactName");
				String ConnectorName = order.getString("ConnectorName");
				String RoleType = order.getString("RoleType");
				String MobilePhone = order.getString("MobilePhone");
				String RoleName = order.getString("RoleName");
				String IsApp = order.getString("IsApp");
				String IsSMS = order.getString("IsSMS");
				String IsShowMap = order.getString("IsShowMap");
				// Verifystate is read for every type, so a reply must include it even though only
				// type "2" stores it.
				String Verify = order.getString("Verifystate");
				sysvo.setConnectorName(ConnectorName);
				sysvo.setRoleType(RoleType);
				sysvo.setMobilePhone(MobilePhone);
				sysvo.setRoleName(RoleName);
				sysvo.setContactName(ContactName);
				sysvo.setIsApp(IsApp);
				sysvo.setIsSMS(IsSMS);
				sysvo.setIsShowMap(IsShowMap);
				// 根据传过来的json派发vo给实体类赋值
				UserVO.setUsertype(usertype);
				// Verify is stored only for type "2", the only type whose rows show it.
				if (usertype.equals("2")) {
					sysvo.setVerify(Verify);
				}

			}

		});

	}

	@Override
	protected void onDestroy() {
		// Closing the helper also closes the database it opened in onCreate.
		helper.close();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {

	}
}
