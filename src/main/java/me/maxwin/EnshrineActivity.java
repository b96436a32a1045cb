/*
 * Lists the rows of the local users table that the current user has saved (yl1 equal to 1 and yl
 * equal to the id read from UserId.xml), and lets each one be opened or removed. onCreate builds
 * the list, reads the user id and calls geneItems. geneItems fills the items list that MyAdapter
 * also holds, so each reload is clear, then geneItems, then notifyDataSetChanged. A tap sends the
 * row's fields to LocationDemo, and a long press records the row in mSelectedRow and opens a
 * one-item QuickAction whose choice calls scsc and rebuilds the list. Pull to refresh and load
 * more both reload the whole list after a two-second delay.
 */
package me.maxwin;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melvono.baidumapsdk.LocationDemo;
import cn.com.daldenia.test.BaseActivity;
import cn.com.daldenia.test.Xml_Operate;

import com.cn.valrovan.deskclock.R;
import com.elnenia.SqliteHelper;
import com.elnenia.User;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class EnshrineActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView mListView;
	private MyAdapter mAdapter;
	private ArrayList<User> items = new ArrayList<User>();
	private ArrayList<User> array = new ArrayList<User>();
	private Handler mHandler;
	private TextView list_item_cl;
	private RelativeLayout xlistview_footer_content;
	private static int refreshCnt = 0;
	private Xml_Operate xml_userid;
	private SqliteHelper helper;
	private SQLiteDatabase db;
	private Cursor cursor;
	String userid;
	private int start = 0;
	private String mydb = "users.db";
    private int mSelectedRow=0;
    private ImageView mMoreIv = null;
    
    private static final int ID_ADD     = 1;
    /**
     * Value matched against yl1 in geneItems: rows with yl1 of 1 are the saved ones, and scsc sets
     * it to 0 to drop a row.
     */
    String SC ="1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainas);
		

		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);		// 设置可以加载更多
		// The adapter keeps this same items list, so every change to items shows after
		// notifyDataSetChanged.
		mAdapter = new MyAdapter(this, items);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		list_item_cl = (TextView) findViewById(R.id.list_item_cl);
		xlistview_footer_content = (RelativeLayout)findViewById(R.id.xlistview_footer_content);
		xml_userid= new Xml_Operate(this);
		helper = new SqliteHelper(this, mydb, null, 
				1);
		db =	helper.getWritableDatabase();
		xml_userid.ReadXml("UserId.xml");
		userid = xml_userid.getStr1();
		ActionItem addItem   = new ActionItem(ID_ADD, "删除");
		final QuickAction mQuickAction 	= new QuickAction(this);
		mQuickAction.addActionItem(addItem);
		// Without a stored user id no query runs at startup and the list stays empty.
		if (userid!= null){
			geneItems();
		}
		// 注册一个单击监听器
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//单击事件
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of items indices, so position 1 reads items.get(0).
				String user_id = items.get(position - 1).getUserid();//用户id
				String Longitudex = items.get(position - 1).getXlongitudex();
				String Latitudex = items.get(position - 1).getXlatitudex();
				String LaoRenZhuanTai = items.get(position - 1).getManagement_LaoRenZhuanTai();
				String LaoRenName = items.get(position - 1).getManagement_LaoRenName();
				String ProcessWFId = items.get(position - 1).getManagement_ProcessWFId();
				Intent i = new Intent();
          	  i.setClass(EnshrineActivity.this, LocationDemo.class);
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
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){//长按事件
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept for the QuickAction listener, which runs later and reads the row from this
				// field.
				mSelectedRow = position;
				mQuickAction.show(view);
				// Returning true consumes the long click, so no item click follows it.
				return true;
			}
			
		});
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos,
                    int actionId) {
            	String pk_id = items.get(mSelectedRow - 1).getUserid();//用户id
            	String ProcessWFId = items.get(mSelectedRow - 1).getManagement_ProcessWFId();
                 if (actionId == ID_ADD) {
                	 // yl1 in the database changes, then the list is read again without the row.
                	 scsc(ProcessWFId);
                	 items.clear();
                	 geneItems();
                	 mAdapter.notifyDataSetChanged();
                 }
            }
        });
		
	}

	/**
	 * 生成条目数据
	 */
	private void geneItems() {
		// Returns the user's saved rows ordered by SFCL, then by USERID descending. Columns are
		// read by index below: column 1 fills both the user name and the elder name, and column 10
		// fills both sfcl and the processed state that MyAdapter shows.
		cursor = db.rawQuery("select * from users  where yl1= ? and yl = ? order by SFCL,USERID desc ", new String[] {SC,userid});
		cursor.moveToFirst();
		// Reading stops at the first row whose column 1 is null, so later matching rows are not
		// shown; an empty result ends the loop at once.
		while (!cursor.isAfterLast() && (cursor.getString(1)!=null)) {
			User user = new User();
			user.setUserid(cursor.getString(0));
			user.setUsername((cursor.getString(1)));
			user.setManagement_LaoRenName(cursor.getString(1));
			user.setUserage((cursor.getString(2)));
			user.setHg_phone((cursor.getString(3)));
			user.setPhone1(cursor.getString(8));
			
			user.setPhone2(cursor.getString(9));
			user.setSfcl(cursor.getString(10));
			user.setYl(cursor.getString(11));
			user.setManagement_LaoRenZhuanTai((cursor.getString(6)));
			user.setManagement_Processed((cursor.getString(10)));
			user.setXlongitudex((cursor.getString(5)));
			user.setXlatitudex((cursor.getString(4)));
			user.setManagement_ProcessWFId(cursor.getString(20));
			items.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		
	}
	private  void scsc(String ProcessWFId) {//取消收藏
		// Sets yl1 to 0 on every row with this Jj_id, whatever its yl, so the row no longer passes
		// the yl1 filter in geneItems.
		ContentValues cv = new ContentValues();
		cv.put( "yl1", "0");
		String whereClause = "Jj_id=?";
		String[] whereArgs= {ProcessWFId};
		db.update("users", cv, whereClause, whereArgs);
	}

	private void onLoad() {
		// Stops both the refresh and the load-more indicators, since either gesture ends here.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("");
	}

	@Override
	public void onRefresh() {//刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				items.clear();
				geneItems();
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
		
		// This check runs right away, before the delayed reload, so it sees the list as it was
		// when the pull began.
		if (items.size() == 10) {
			xlistview_footer_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		// Load more reloads the full query instead of appending, so the list does not grow.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				items.clear();
				geneItems();
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
}
