/*
 * Lists the rows of the local SQLite users table whose yl column equals the user id read from
 * UserId.xml, reversed so the last row read is on top. Each row shows a name and whether sfcl is
 * set. Tapping a row opens LocationDemo with that row's coordinates, status, name and process id.
 * The top-right button refreshes by clearing the shared list and running onCreate again.
 */
package cn.com.daldenia.test;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melvono.baidumapsdk.LocationDemo;

import com.cn.valrovan.deskclock.R;
import com.elnenia.SqliteHelper;
import com.elnenia.User;

import java.util.ArrayList;
import java.util.Collections;

public class MyExamActivity extends BaseActivity {
	private Xml_Operate xml_userid;
	private String mydb = "users.db"; // 数据库名称
	private EditText editText;
	private SqliteHelper helper;
	private SQLiteDatabase db;
	private Cursor cursor;
	/**
	 * Shared by the loader, the adapter and the click handler; a list position is the index into
	 * this list.
	 */
	private ArrayList<User> array = new ArrayList<User>();
	private ListView listview;
	private int POSITION;
	private Button btn_rightTop;
	private EditText userage;
	private EditText username;
	private Button query;
	private Button add;
	private Button mofiy;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsql);
		initHead();
		btn_rightTop = (Button) findViewById(R.id.btn_rightTops);
		btn_leftTop.setVisibility(View.INVISIBLE);
		tv_head.setText("动态信息");
		listview = (ListView) findViewById(R.id.listview);
		xml_userid = new Xml_Operate(MyExamActivity.this);
		// Opens users.db at schema version 1 through SqliteHelper.
		helper = new SqliteHelper(MyExamActivity.this, mydb, null, 1);
		db = helper.getWritableDatabase();
		xml_userid.ReadXml("UserId.xml");
		String userid = xml_userid.getStr1();
		// Without a stored user id no query runs and the list stays empty.
		if (userid != null) {
			cursor = db.rawQuery("select * from users where yl= ? ",
					new String[] { userid });
			cursor.moveToFirst();
			// Reading stops at the end of the cursor or at the first row whose column 1 (the name)
			// is null, so rows after such a row are not listed.
			while (cursor.isAfterLast() == false && cursor.getString(1) != null) {
				User user = new User();
				user.setUserid(cursor.getString(0));
				user.setUsername(cursor.getString(1));
				user.setUserage(cursor.getString(2));
				user.setHg_phone(cursor.getString(3));
				user.setXlatitudex(cursor.getString(4));
				user.setXlongitudex(cursor.getString(5));
				user.setManagement_LaoRenZhuanTai(cursor.getString(6));
				// Reading column 20 needs the table to have at least 21 columns.
				user.setManagement_ProcessWFId(cursor.getString(20));
				// Column 7 is skipped. Indexes 8 to 11 and 20 must match the users table's column
				// order.
				user.setPhone1(cursor.getString(8));
				user.setPhone2(cursor.getString(9));
				user.setSfcl(cursor.getString(10));
				user.setYl(cursor.getString(11));
				array.add(user);
				cursor.moveToNext();

			}
			// Reversed once, after the rows are read, so the last row read comes first.
			Collections.reverse(array);
			cursor.close();

		}
		// All rows are already copied into array, so the database is not needed after this.
		helper.close();

		// The adapter reads array directly, so list positions match array indexes.
		listview.setAdapter(new ListViewAdapter());
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String num = "MyExamActivity";
				String positions = String.valueOf(position);
				Intent i = new Intent();
				i.setClass(MyExamActivity.this, LocationDemo.class);
				i.putExtra("num", num);
				// The clicked position is passed as a string under "position", alongside the
				// source name under "num" and the row's alarm, as XListViewActivity hands them on.
				i.putExtra("position", positions);
				// array.get(position) is the same User the adapter showed at that row.
				i.putExtra("Longitudex", array.get(position).getXlongitudex());
				i.putExtra("Latitudex", array.get(position).getXlatitudex());
				i.putExtra("LaoRenZhuanTai", array.get(position).getManagement_LaoRenZhuanTai());
				i.putExtra("LaoRenName", array.get(position).getUsername());
				i.putExtra("ProcessWFId", array.get(position).getManagement_ProcessWFId());
				startActivity(i);

			}

		});

		// 刷新列表
		btn_rightTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first is required, because onCreate appends to array; without it each
				// refresh would list every row twice.
				array.clear();
				onCreate(savedInstanceState);
			}
		});

	}

	public void clearEdit() {
		username.setText("");
		userage.setText("");
	}

	public void setEditextContext(int positon) {
		username.setText(array.get(positon).getUsername());
		userage.setText(array.get(positon).getUserage());
		POSITION = positon;
	}

	/**
	 * One list row per User in array; the item id is just the position.
	 */
	class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.listview_itemsql, null);
			TextView item_username = (TextView) view
					.findViewById(R.id.item_username);
			TextView item_userage = (TextView) view
					.findViewById(R.id.item_userage);
			TextView item_cl = (TextView) view.findViewById(R.id.item_cl);
			item_username.setText(array.get(position).getUsername());
			String sfcl = array.get(position).getSfcl();
			// A null sfcl shows "未处理" (not processed); any non-null value, even empty, shows "已处理"
			// (processed).
			if (sfcl == null) {
				item_cl.setText("未处理");
			} else {
				item_cl.setText("已处理");
			}
			return view;
		}
	}

}
