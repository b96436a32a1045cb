/*
 * Lists the signed-in user's system messages in a pull-to-refresh XListView and opens each one in
 * SystemDetailedActivity. onCreate reads the user id and type from the stored XML files and, when
 * an id exists, sends GetSystemMsg. The reply handler rebuilds items, the list shown through
 * SysAdapter. Pull-down and pull-up each post a job two seconds later that empties items and sends
 * the request again, through sendRequest or requestMore. These requests are started on the main
 * thread, so their handlers touch items and the adapter there too.
 */
package cn.com.daldenia.test;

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
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息ListView界面
 */

public class SystemListViewActivity extends BaseActivity implements XListView.IXListViewListener{
	private SqliteHelper helper;
	/**
	 * Writable handle opened in onCreate on users.db; CZFT writes through it and onDestroy closes
	 * it via helper.
	 */
	private SQLiteDatabase db;
    private Cursor cursor;
 	private Xml_Operate xml_userid;
	private Xml_Operate xml_type;
	private static int refreshCnt = 0;
	private XListView mListView;
	private SysAdapter mAdapter;
	/**
	 * Rows currently shown, handed to SysAdapter in onCreate; the reply handlers and the delayed
	 * jobs clear and refill it, then call notifyDataSetChanged.
	 */
	private ArrayList<User> items = new ArrayList<User>();
	private ArrayList<User> array = new ArrayList<User>();
	private Handler mHandler;
	private int start = 0;
	private String mydb = "users.db";
	private int mSelectedRow = 0;
	private static final int ID_ADD = Menu.FIRST;
	private ImageView mMoreIv = null;
	private RelativeLayout xlistview_footer_content;
	private TextView list_item_cl;
	String pk_id,isRead,type,title,usertype,userid,messageid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.mainas);
	       mListView = (XListView) findViewById(R.id.xListView);
	       mListView.setPullLoadEnable(true);
	       mAdapter = new SysAdapter(this, items);
	       mListView.setAdapter(mAdapter);
	       mListView.setXListViewListener(this);
	       mHandler = new Handler();
	       list_item_cl = (TextView) findViewById(R.id.tv_sys_title);
	       xlistview_footer_content = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
	       xml_userid = new Xml_Operate(this);
	       xml_type = new Xml_Operate(this);
	       helper = new SqliteHelper(this, mydb,null,1);
	       db = helper.getWritableDatabase();
	       xml_userid.ReadXml("UserId.xml");
	       xml_type.ReadXml("UserType.xml");
	       userid = xml_userid.getStr1();
	       usertype = xml_type.getStr1();
	       // ReadXml leaves str1 null when UserId.xml is missing or has no sex element, so no
	       // request is sent then; refresh and load-more send one without this check.
	       if (userid != null) {
	    	   geneItems();
		}
	  //处理列表项的单击事件
	  mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   @Override
	   public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		   // position-1 skips the XListView header row, so the first message arrives as position 1
		   // and maps to items.get(0).
		   title = items.get(position-1).getDescritpion();
		   type = items.get(position-1).getType();
		   messageid = items.get(position-1).getId();
		   isRead = items.get(position-1).getIsread();
	    Intent i = new Intent();
	    i.setClass(SystemListViewActivity.this, SystemDetailedActivity.class);
	    i.putExtra("title", title);
	    i.putExtra("type", type);
	    i.putExtra("messageid", messageid);
	    i.putExtra("isRead", isRead);
	    startActivity(i);

	   }
	  });
	}

	private void geneItems() {
       sendRequest();
	}

private void sendRequest() {
	String userid = xml_userid.getStr1();
	String usertype = xml_type.getStr1();
	HashMap<String, Object> params = new HashMap<String, Object>();
	// The isread field is sent as a single space; userid and usertype come from the same XML reads
	// as in onCreate.
	String json = "{\"userid\":\""+userid+"\",\"usertype\": \""+usertype+"\",\"isread\": \" \"}";
	params.put("json", json);
	WebService.transferService("GetSystemMsg", params, new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String string = (String) msg.obj;
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info == null || string == null) {
				Toast.makeText(SystemListViewActivity.this, "网络不通畅", 3000).show();
			}else {
				try {
					JSONObject json = new JSONObject(string );
					String status = json.getString("Status");
					// A status other than true leaves items untouched, which after a pull is the
					// empty list the delayed job left.
					if (status.equals("true")) {
						String Datas = json.getString("Data");
						JSONArray array = new JSONArray(Datas);
						// The rows are cleared when the reply lands, so a second refresh or
						// load-more sent before it replaces them instead of adding to them.
						items.clear();
						// Exactly indices 0 to 9 are read, and entries past ten are dropped. With
						// fewer than ten, array.get throws JSONException at the first missing
						// index; for example, seven entries leave seven rows and then jump to the
						// catch.
						for (int i = 0; i < 10; i++) {
							User sysvo = new User(); 
							JSONObject jo = (JSONObject) array.get(i);
							String id = jo.getString("Id");
							String descritpion = jo.getString("Descritpion");
							String createdOn = jo.getString("CreatedOn");
							String type = jo.getString("Type");
							String IsRead = jo.getString("IsRead");
							sysvo.setId(id);
							sysvo.setDescritpion(descritpion);
						    sysvo.setCreatedon(createdOn);
						    sysvo.setType(type);
						    sysvo.setIsread(IsRead);
						    items.add(sysvo);
						    // Notifying after each row keeps the rows added so far on screen if a
						    // later entry throws.
						    mAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	});
}
private void requestMore() {
	String userid = xml_userid.getStr1();
	String usertype = xml_type.getStr1();
	HashMap<String, Object> params = new HashMap<String, Object>();
	String json = "{\"userid\":\""+userid+"\",\"usertype\": \""+usertype+"\",\"isread\": \" \"}";
	params.put("json", json);
	WebService.transferService("GetSystemMsg", params, new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String string = (String) msg.obj;
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info == null || string == null) {
				Toast.makeText(SystemListViewActivity.this, "网络不通畅", 3000).show();
			}else {
				try {
					JSONObject json = new JSONObject(string );
					String status = json.getString("Status");
					if (status.equals("true")) {
						String Datas = json.getString("Data");
						JSONArray array = new JSONArray(Datas);
						items.clear();
						// Unlike sendRequest, every entry in Data is read, so a load-more reply of
						// any length fills the list.
						for (int i = 0; i < array.length(); i++) {
							User sysvo = new User(); 
							JSONObject jo = (JSONObject) array.get(i);
							String id = jo.getString("Id");
							String descritpion = jo.getString("Descritpion");
							String createdOn = jo.getString("CreatedOn");
							String type = jo.getString("Type");
							String IsRead = jo.getString("IsRead");
							sysvo.setId(id);
							sysvo.setDescritpion(descritpion);
						    sysvo.setCreatedon(createdOn);
						    sysvo.setType(type);
						    sysvo.setIsread(IsRead);
						    items.add(sysvo);
						    mAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	});
}
/**
 * Sets column yl1 to "sc" on each users row whose USERID equals the given userid.
 */
private void CZFT(String userid) {
	ContentValues cv = new ContentValues();
    cv.put("yl1", "sc");
    String  whereClause="USERID=?";
    String[] whereArgs={userid};
    db.update("users", cv, whereClause, whereArgs);//执行修改
}
	@Override
	protected void onDestroy() {
		helper.close();
		super.onDestroy();
	}

	/**XListView刷新时调用  */
	private void onLoad() {
		// Stops both the header and footer indicators, since one method serves pull-down and
		// pull-up.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("");
	}

   //下拉刷新请求更新
    @Override
    public void onRefresh() {
		// The job clears items, sends the request, then calls onLoad right away, so the indicator
		// stops before the reply lands and the list stays empty until the handler refills it.
		mHandler.postDelayed(new Runnable() {
		   @Override
		   public void run() {
			   items.clear();
			   geneItems();
			   mAdapter.notifyDataSetChanged();
			   onLoad();
		   }
		  }, 2000);
		// This check runs at call time, before the delayed job, so it tests the rows from the
		// previous load: exactly 10, the count a complete sendRequest reply leaves, shows the
		// footer.
		if(items.size() == 10) {
			xlistview_footer_content.setVisibility(View.VISIBLE);  //底部有更多显示“更多”按钮
		}
    }
    //上拉加载请求获取数据
    @Override
	public void onLoadMore() {
		// Works like onRefresh but uses requestMore, so the reply replaces the list with every
		// returned entry rather than appending to it.
		mHandler.postDelayed(new Runnable() {
		   @Override
		   public void run() {
		    items.clear();
		    requestMore();
			   mAdapter.notifyDataSetChanged();
		    onLoad();
		   }
		  }, 2000);
	}
}
