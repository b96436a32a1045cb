/*
 * Shows a pull-style list of medication reminders for the id read from xml_laorenid.xml, fetched
 * from the QueryRemind web service. onCreate wires the adapter to the shared items list, reads the
 * id, and calls geneItems, which leads to sendRequest, only when that id is non-null. The reply
 * handler parses the JSON into User records, appends them to items and notifies the adapter.
 * Tapping a row or the add text opens RemindSetActivity. When that activity returns
 * RESULT_FIRST_USER with request="request", items is cleared and reloaded. A database helper is
 * opened in onCreate and closed in onDestroy.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;
import com.elnenia.SqliteHelper;
import com.elnenia.User;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both listener callbacks are empty, so pull-to-refresh and load-more gestures trigger no loading.
 */
public class RemindListViewActivity extends Activity implements
		XListView.IXListViewListener {
	// 贝壳类变量
	protected Button btn_leftTop = null;// 左侧返回按钮
	protected Button btn_rightTop = null;// 右侧确认按钮
	protected TextView tv_head = null;// 中间文本
	// xml变量
	private Xml_Operate xml_laorenid = null;
	// 私有变量
	private Handler mHandler;
	private static final int ID_ADD = 1;
	private XListView mListView = null;// 自定义ListView
	private RemindAdapter rAdapter = null;// 自定义Adapter
	/**
	 * The adapter holds this exact list; every load clears or appends in place and never replaces
	 * the reference, so the adapter always sees the current data.
	 */
	private ArrayList<User> items = new ArrayList<User>();
	private ArrayList<User> array = new ArrayList<User>();
	private int start = 0;
	String usertype = null;
	private String mydb = "users.db";
	private SqliteHelper helper = null;// helper在onCreate中赋值
	private SQLiteDatabase db = null;// db在onCreate中赋值
	private int mSelectedRow = 0;
	String xd_laorenid = null;
	private Cursor cursor = null;
	private static int refreshCnt = 0;
	private ImageView mMoreIv = null;
	private TextView tv_addremind;
	private TextView list_item_cl;
	private RelativeLayout mHeaderViewContent;// xListView head布局
	private RelativeLayout xlistview_footer_content;
	String pk_id = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.remind_list);
		mListView = (XListView) findViewById(R.id.remind_ListView);
		mListView.setPullLoadEnable(true);
		rAdapter = new RemindAdapter(RemindListViewActivity.this, items);
		mListView.setAdapter(rAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();

		initHead();

		xlistview_footer_content = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
		mHeaderViewContent = (RelativeLayout) findViewById(R.id.xlistview_header_content);
		tv_addremind = (TextView) this.findViewById(R.id.tv_addremind);
		// The list's header content is hidden, although row positions still count the header.
		mHeaderViewContent.setVisibility(View.GONE);

		xml_laorenid = new Xml_Operate(this);
		// 数据库
		helper = new SqliteHelper(this, mydb, null, 1);
		db = helper.getWritableDatabase();
		// xml 读取文件，获取laorenid
		xml_laorenid.ReadXml("xml_laorenid.xml");
		xd_laorenid = xml_laorenid.getStr1();
		// 设置收藏医嘱
		ActionItem addItem = new ActionItem(ID_ADD, "收藏");
		QuickAction mQuickAction = new QuickAction(RemindListViewActivity.this);
		mQuickAction.addActionItem(addItem);

		// Without a stored id no request is sent and the list stays empty.
		if (xd_laorenid != null) {
			this.geneItems();
		}

		// 为每一个寻呼项注册一个监听器
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里传递数据（position 0 是列表头部，故减 1）
				String remind_time = items.get(position - 1).getRemindtime();
				String remind_description = items.get(position - 1)
						.getRemind_description();
				String remind_begindate = items.get(position - 1)
						.getRemind_begindate();
				String remind_edndate = items.get(position - 1)
						.getRemind_endDate();
				String remind_jizhu = items.get(position - 1).getRemind_jizhu();
				String remind_ID = items.get(position - 1).getRemind_id();

				// The edit path forwards the tapped row's fields plus a "num" extra naming this
				// screen.
				Intent i = new Intent();
				i.setClass(RemindListViewActivity.this, RemindSetActivity.class);
				i.putExtra("num", "RemindListViewActivity");
				i.putExtra("remind_time", remind_time);
				i.putExtra("remind_description", remind_description);
				i.putExtra("remind_begindate", remind_begindate);
				i.putExtra("remind_edndate", remind_edndate);
				i.putExtra("remind_jizhu", remind_jizhu);
				i.putExtra("remind_ID", remind_ID);
				// Request code 0 for both edit and add; onActivityResult reloads only on
				// RESULT_FIRST_USER.
				startActivityForResult(i, 0);
			}
		});

		// 底部添加新的提醒btn点击事件
		tv_addremind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RemindListViewActivity.this,
						RemindSetActivity.class);
				// Adding passes only the id, unlike the edit path, which passes the row's fields
				// and "num".
				intent.putExtra("xd_laorenid", xd_laorenid);
				startActivityForResult(intent, 0);
			}
		});

	}

	// 初始化头部
	protected void initHead() {
		btn_leftTop = (Button) findViewById(R.id.btn_leftTop);
		btn_rightTop = (Button) findViewById(R.id.btn_rightTop);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("吃药提醒");
		btn_leftTop.setVisibility(View.VISIBLE);
		btn_leftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemindListViewActivity.this.finish();
			}
		});
	}

	private void geneItems() {
		// 发送请求
		sendRequest();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	// 请求服务器
	private void sendRequest() {
		// The id is re-read from xml_laorenid and concatenated unescaped into a one-key JSON body;
		// for example, an id of 7 gives {"laorenid":"7"}.
		String xd_laorenid = xml_laorenid.getStr1();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// 组合json
		String json = "{\"laorenid\":\"" + xd_laorenid + "\"}";
		hashMap.put("json", json);
		// A Handler built with no arguments is bound to the current thread's looper, so
		// handleMessage runs on the UI thread and may touch items and the adapter; the reply
		// arrives as a String in msg.obj.
		WebService.transferService("QueryRemind", hashMap, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				// 判断网络
				ConnectivityManager connMgr = (ConnectivityManager) RemindListViewActivity.this
						.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				// With no active network or a null reply, only a toast is shown and the list is
				// left unchanged.
				if (info == null || string == null) {
					Toast.makeText(RemindListViewActivity.this, "网络不通畅", 3000)
							.show();
				} else {
					try {
						JSONObject result = new JSONObject(string);
						String success = result.getString("Status");
						// Status must be the string "true"; any other value leaves items untouched
						// without notice. Data holds the array as a string and is parsed a second
						// time.
						if (success.equals("true")) {
							String Datas = result.getString("Data");
							JSONArray jsonarray = new JSONArray(Datas);
							// Every element must carry all seven keys, since getString throws
							// otherwise; records added before the failing element stay in items,
							// and the catch block still notifies the adapter so they are shown.
							for (int i = 0; i < jsonarray.length(); i++) {
								User sysvo = new User();
								JSONObject jo = (JSONObject) jsonarray.get(i);
								String id = jo.getString("Id");
								String JiZhu = jo.getString("JiZhu");
								String BeginDate = jo.getString("BeginDate");
								String type = jo.getString("Type");
								String EndDate = jo.getString("EndDate");
								String RemindTime = jo.getString("RemindTime");
								String Description = jo.getString("Description");
								sysvo.setRemind_id(id);
								sysvo.setRemind_jizhu(JiZhu);
								sysvo.setRemind_begindate(BeginDate);
								sysvo.setRemind_type(type);
								sysvo.setRemind_endDate(EndDate);
								sysvo.setRemindtime(RemindTime);
								sysvo.setRemind_description(Description);
								items.add(sysvo);
							}
							rAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						rAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any other result, such as a cancel, or a missing or different "request" extra, leaves
		// the list as it is.
		if (resultCode == RESULT_FIRST_USER && data != null
				&& data.getExtras().getString("request").equals("request")) {
			// Clearing first makes the reload replace the old rows instead of appending
			// duplicates. If the reply comes later, this notify shows the empty list, and the
			// reply handler notifies again with the new rows.
			items.clear();
			geneItems();
			rAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Closes the helper opened in onCreate.
		helper.close();
		super.onDestroy();
	}
}
