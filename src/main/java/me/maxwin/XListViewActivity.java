/*
 * Shows the process workflows that a web service returns for the user id and user type read from
 * UserId.xml and UserType.xml, and lets the user save a row into the local users table. geneItems
 * only calls sendRequest, whose handler parses the reply into the items list shared with
 * MyAdapter, so rows appear when the reply arrives, not when geneItems returns. A tap sends the
 * row's fields to LocationDemo. A long press records the row in mSelectedRow and pk_id and opens a
 * one-item QuickAction, whose choice calls CZFT to insert or update the saved row. Refresh and
 * load more both clear the list and request it again.
 */
package me.maxwin;

import android.content.ContentValues;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melvono.baidumapsdk.LocationDemo;
import cn.com.daldenia.test.BaseActivity;
import cn.com.daldenia.test.Xml_Operate;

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
import org.json.JSONObject;

public class XListViewActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView mListView;
	private MyAdapter mAdapter;
	private ArrayList<User> items = new ArrayList<User>();
	private ArrayList<User> array = new ArrayList<User>();
	private Handler mHandler;
	private TextView list_item_cl;
	private RelativeLayout xlistview_footer_content;
	private static int refreshCnt = 0;
	private Xml_Operate xml_userid;
	private Xml_Operate xml_type;
	private SqliteHelper helper;
	private SQLiteDatabase db;
	private Cursor cursor;
	String userid;
	String type;
	String pk_id;
	private int start = 0;
	private String mydb = "users.db";
	/**
	 * Set on long press and read when the QuickAction item is chosen; it is a list position, one
	 * more than the items index.
	 */
	private int mSelectedRow = 0;
	private ImageView mMoreIv = null;
	private static final int ID_ADD = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainas);

		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true); // 设置可以加载更多
		mAdapter = new MyAdapter(this, items);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		list_item_cl = (TextView) findViewById(R.id.list_item_cl);
		xlistview_footer_content = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
		xml_userid = new Xml_Operate(this);
		xml_type = new Xml_Operate(this);
		helper = new SqliteHelper(this, mydb, null, 1);
		db = helper.getWritableDatabase();
		xml_userid.ReadXml("UserId.xml");
		xml_type.ReadXml("UserType.xml");
		userid = xml_userid.getStr1();
		type = xml_type.getStr1();
		ActionItem addItem = new ActionItem(ID_ADD, "收藏");
		final QuickAction mQuickAction = new QuickAction(this);
		mQuickAction.addActionItem(addItem);
		// Without a stored user id no request is sent at startup.
		if (userid != null) {
			geneItems();

		}
		// 注册一个单击监听器
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 单击事件
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped row's fields go to LocationDemo as extras; position minus one
						// gives its items index.
						String user_id = items.get(position - 1).getUserid();// 用户id
						String Longitudex = items.get(position - 1).getXlongitudex();
						String Latitudex = items.get(position - 1).getXlatitudex();
						String LaoRenZhuanTai = items.get(position - 1).getManagement_LaoRenZhuanTai();
						String LaoRenName = items.get(position - 1).getManagement_LaoRenName();
						String ProcessWFId = items.get(position - 1).getManagement_ProcessWFId();
						Intent i = new Intent();
						i.setClass(XListViewActivity.this, LocationDemo.class);
						i.putExtra("num", "MyExamActivity");
						i.putExtra("position", user_id);
						i.putExtra("Longitudex", Longitudex);
						i.putExtra("Latitudex", Latitudex);
						i.putExtra("LaoRenZhuanTai", LaoRenZhuanTai);
						i.putExtra("LaoRenName", LaoRenName);
						i.putExtra("ProcessWFId", ProcessWFId);
						startActivity(i);
					}
				});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSelectedRow = position;
				mQuickAction.show(view);
				pk_id = items.get(position - 1).getUserid();// 用户id
				return true;
			}

		});
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,int actionId) {
						// The workflow id is taken when the action is chosen, from the row
						// recorded on long press.
						String ProcessWFId = items.get(mSelectedRow - 1).getManagement_ProcessWFId();
						if (actionId == ID_ADD) {
							CZFT(pk_id, mSelectedRow, ProcessWFId);
						}
					}
				});

	}

	/**
	 * 生成条目数据
	 */
	private void geneItems() {
		sendRequest();// 向服务器发送请求
	}

	private void sendRequest() {// 获取webservice数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The request body is built by string concatenation, so a null userid or type becomes the
		// text null in it.
		String json = "{\"userid\":\"" + userid + "\",\"usertype\":\"" + type+ "\"}";
		map.put("json", json);
		// A Handler created here binds to the calling thread's looper. geneItems is called from
		// onCreate and from runnables posted to mHandler, both on the main thread, so the reply is
		// handled there.
		WebService.transferService("QueryProcessWorkflows", map, new Handler() {
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;// 请求数据，先判断是否网络是否通畅
				ConnectivityManager connMgr = (ConnectivityManager) XListViewActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				// No active network or no reply string shows a toast and leaves items as they are.
				if (info == null || string == null) {
					Toast.makeText(XListViewActivity.this, "网络不通畅", 3000).show();
				} else {
					try {

						JSONObject result = new JSONObject(string);
						String success = result.getString("Status");// 状态
						// Only a Status of true is read; Data holds a JSON array as a string,
						// which is parsed a second time.
						if (success.equals("true")) {
							String Datas = result.getString("Data");// 真实的值
							JSONArray jsonarray = new JSONArray(Datas);
							// 取值
							for (int i = 0; i < jsonarray.length(); i++) {
								User sysvo = new User();
								JSONObject jo = (JSONObject) jsonarray.get(i);

								String ProcessWFId = jo.getString("ProcessWFId");
								String ResponseLevel = jo.getString("ResponseLevel");
								String LaoRenId = jo.getString("LaoRenId");
								String LaoRenName = jo.getString("LaoRenName");
								String LaoRenZhuanTai = jo.getString("LaoRenZhuanTai");
								String ProcessUserId = jo.getString("ProcessUserId");
								String UserType = jo.getString("UserType");
								String ProcessUserName = jo.getString("ProcessUserName");
								String Processed = jo.getString("Processed");
								String ProcessType = jo.getString("ProcessType");
								String ProcessedTime = jo.getString("ProcessedTime");
								String ProcessedNote = jo.getString("ProcessedNote");
								// JinDu fills the longitude and Weidu the latitude.
								String Longitudex = jo.getString("JinDu");
								String Latitudex = jo.getString("Weidu");

								sysvo.setManagement_ProcessWFId(ProcessWFId);
								sysvo.setManagement_ResponseLevel(ResponseLevel);
								sysvo.setManagement_LaoRenId(LaoRenId);
								sysvo.setManagement_LaoRenName(LaoRenName);
								sysvo.setManagement_LaoRenZhuanTai(LaoRenZhuanTai);
								sysvo.setManagement_ProcessUserId(ProcessUserId);
								sysvo.setManagement_UserType(UserType);
								sysvo.setManagement_ProcessUserName(ProcessUserName);
								sysvo.setManagement_Processed(Processed);
								sysvo.setManagement_ProcessType(ProcessType);
								sysvo.setManagement_ProcessedTime(ProcessedTime);
								sysvo.setManagement_ProcessedNote(ProcessedNote);
								sysvo.setXlatitudex(Latitudex);
								sysvo.setXlongitudex(Longitudex);
								items.add(sysvo);
								// The adapter is told after each row, so rows appear one by one.
								mAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void CZFT(String pk_id, int position, String ProcessWFId) {
		// Looks for this user's saved row with the same workflow id. With none, insertSC adds one;
		// otherwise scsc sets yl1 to 1 on every row with that Jj_id.
		cursor = db.rawQuery("select * from users  where yl1= ? and yl = ? and Jj_id = ? order by SFCL,USERID desc ",
				new String[] { "1", userid, ProcessWFId });
		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			insertSC(position);
		} else {
			scsc(userid, ProcessWFId);
		}
		cursor.close();
	}

	private void scsc(String pk_id, String ProcessWFId) {// 标记为收藏
		ContentValues cv = new ContentValues();
		cv.put("yl1", "1");
		String whereClause = "Jj_id=?";
		String[] whereArgs = { ProcessWFId };
		// The update ignores yl, so it touches the rows of all users that share the workflow id.
		db.update("users", cv, whereClause, whereArgs);

	}

	private void insertSC(int position) {
		// position is the list position from the long press, so position minus one is the items
		// index.
		String Longitudex = items.get(position - 1).getXlongitudex();
		String Latitudex = items.get(position - 1).getXlatitudex();
		String LaoRenZhuanTai = items.get(position - 1).getManagement_LaoRenZhuanTai();
		String LaoRenName = items.get(position - 1).getManagement_LaoRenName();
		String ProcessWFId = items.get(position - 1).getManagement_ProcessWFId();
		String Processed = items.get(position - 1).getManagement_Processed();
		
		ContentValues values = new ContentValues();
		values.put("USERNAME", LaoRenName);
		values.put("Latitudex", Latitudex);
		values.put("Longitudex", Longitudex);
		values.put("Lr_shuaidao", LaoRenZhuanTai);
		values.put("Jj_id", ProcessWFId);
		// yl stores the logged-in user's id, which CZFT and the saved list filter on.
		values.put("yl", userid);
		values.put("sfcl", Processed);

		// yl1 of 1 marks the row as saved, which is what EnshrineActivity lists.
		values.put("yl1", "1");
		// USERID is the null column hack; it only matters when values is empty, which it never is
		// here.
		db.insert("users", "USERID", values);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database opened in onCreate is closed with the activity.
		db.close();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("");
	}

	@Override
	public void onRefresh() {// 刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// geneItems only starts the request, so the list is still empty when
				// notifyDataSetChanged and onLoad run, and it fills once the reply arrives.
				items.clear();
				geneItems();
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

		// Runs before the delayed reload, so it counts the rows currently shown.
		if (items.size() == 10) {
			xlistview_footer_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load more requests the whole list again instead of appending.
				items.clear();
				geneItems();
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
}
