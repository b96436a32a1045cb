/*
 * Shows the rows of a users table in a ListView and lets the user add, edit, search and delete
 * them. onCreate opens users.db through SqliteHelper, loads every row into a list of User objects,
 * and wires the buttons. The adapter draws straight from that list. Each action changes the
 * database and the list together, then sets a new adapter so the ListView redraws. The state they
 * share is the open database, the current cursor, the list, and POSITION, which links a clicked
 * row to a later modify.
 */
package com.elnenia;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;

import java.util.ArrayList;

public class AndroidTestSqlActivity extends Activity {
	private SqliteHelper helper;
	private SQLiteDatabase db;
	/**
	 * Kept across calls: the query handler closes it before replacing it, and onDestroy closes the
	 * last one.
	 */
	private Cursor cursor;

	private EditText username, userage,hgPhone;
	private Button add, query, mofiy;
	private ListView listview;
	/**
	 * Index in array of the row last clicked; modify updates that row, and -1 means none is
	 * selected.
	 */
	private int POSITION;// 点击listview获得的position
	private String mydb = "users.db";
	/**
	 * Mirrors the rows on screen; the adapter and every handler index into it, so it must stay in
	 * step with the ListView.
	 */
	private ArrayList<User> array = new ArrayList<User>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsql);

		add = (Button) findViewById(R.id.add);
		query = (Button) findViewById(R.id.query);
		mofiy = (Button) findViewById(R.id.mofiy);
		username = (EditText) findViewById(R.id.username);
		userage = (EditText) findViewById(R.id.userage);
		hgPhone = (EditText) findViewById(R.id.hgPhone);
		listview = (ListView) findViewById(R.id.listview);

		helper = new SqliteHelper(this, mydb, null, 1);
		db = helper.getWritableDatabase();

		// Columns are read by position 0 to 3 as id, name, age and phone, so the table's column
		// order must match; the loop also stops at the first row whose name column is null.
		cursor = db.query("users", null, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			User user = new User();
			user.setUserid(cursor.getString(0));
			user.setUsername(cursor.getString(1));
			user.setUserage(cursor.getString(2));
			user.setHg_phone(cursor.getString(3));
			array.add(user);
			cursor.moveToNext();
		}
		listview.setAdapter(new ListViewAdapter());

		// 点击listview获得的值显示在EditText上
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setEditextContext(position);
			}
		});

		// 添加数据
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String namest = username.getText().toString().trim();
				String agest = userage.getText().toString().trim();
				String phonest=hgPhone.getText().toString().trim();
				ContentValues values = new ContentValues();
				values.put("USERNAME", namest);
				values.put("USERAGE", agest);
				values.put("hg_phone", phonest);
				// insert returns the new row id, or -1 if it fails; the id is shown and kept as a
				// string so delete and modify can build their where clauses from it.
				Long userid = db.insert("users", "USERID", values);

				Toast.makeText(AndroidTestSqlActivity.this, userid + "", 500)
						.show();
				User user = new User();
				user.setUserid(userid + "");
				user.setUsername(namest);
				user.setUserage(agest);
				user.setHg_phone(phonest);
				array.add(user);
				// A fresh adapter makes the ListView redraw from the updated list.
				listview.setAdapter(new ListViewAdapter());
				clearEdit();
			}
		});
		// 修改数据
		mofiy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String namest = username.getText().toString().trim();
				String agest = userage.getText().toString().trim();
				String phonest=hgPhone.getText().toString().trim();
				ContentValues values = new ContentValues();
				values.put("USERNAME", namest);
				values.put("USERAGE", agest);
				values.put("hg_phone", phonest);
				// Uses the row id of the last clicked item; POSITION defaults to 0 if nothing was
				// clicked, and is -1 once that item is deleted or the list is searched again.
				if (POSITION < 0 || POSITION >= array.size()) {
					return;
				}
				// The row id goes into the where clause as the bare number read from the database.
				db.update("users", values, "USERID="
						+ array.get(POSITION).getUserid(), null);
				// 修改后进行arraylist数组进行修改
				array.get(POSITION).setUsername(namest);
				array.get(POSITION).setUserage(agest);
				array.get(POSITION).setHg_phone(phonest);
				listview.setAdapter(new ListViewAdapter());
				
			}
		});
		// 多条件查询
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the list in place before it is refilled with the matches.
				array.removeAll(array);
				POSITION = -1;
				String namest = username.getText().toString().trim();
				String agest = userage.getText().toString().trim();
				String phonest=hgPhone.getText().toString().trim();
				String sql = "";
				String sql1 = "";
				String sql2 = "";
				if (namest.length() > 0) {
					// sqlEscapeString quotes the pattern and doubles any single quote, so typed
					// text stays a literal; name li gives USERNAME like '%li%'.
					sql = "USERNAME like " + DatabaseUtils.sqlEscapeString("%" + namest + "%");
				}
				if (agest.length() > 0) {
					sql1 = "USERAGE like " + DatabaseUtils.sqlEscapeString("%" + agest + "%");
				}
				if (phonest.length() > 0) {
					sql2 = "hg_phone like " + DatabaseUtils.sqlEscapeString("%" + phonest + "%");
				}
				// Every filled field adds its condition, joined with and; an empty string means no
				// filter, so all rows match.
				if (namest.length() > 0 && agest.length() > 0) {
					sql = sql + " and " + sql1;
				}
				// With no name, the age condition stands alone, or the selection is empty if age
				// is empty too.
				if (namest.length() == 0) {
					sql = sql1;
				}
				// Example: name li, age empty, phone 13 gives USERNAME like '%li%' and hg_phone
				// like '%13%'.
				if (phonest.length() > 0) {
					sql = sql.length() > 0 ? sql + " and " + sql2 : sql2;
				}
				if (agest.length() == 0) {
					
				}
				
				cursor.close();
				// distinct is true and only id, name and age are fetched, so the rebuilt users
				// carry no phone; an empty selection returns every row.
				cursor = db.query(true, "users", new String[] { "USERID",
						"USERNAME", "USERAGE" }, sql, null, null, null, null,
						null);      
				cursor.moveToFirst();
				while (!cursor.isAfterLast() && cursor.getString(1) != null) {
					User user = new User();
					user.setUserid(cursor.getString(0));
					user.setUsername(cursor.getString(1));
					user.setUserage(cursor.getString(2));
					array.add(user);
					cursor.moveToNext();
				}
				listview.setAdapter(new ListViewAdapter());
			}
		});
	}

	/**
	 * Draws each User in array as a row with name, age and a delete label; getItemId returns the
	 * position, not the database id.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = getLayoutInflater()
					.inflate(R.layout.listview_itemsql, null);
			TextView item_username = (TextView) view
					.findViewById(R.id.item_username);
			TextView item_userage = (TextView) view
					.findViewById(R.id.item_userage);
			TextView delete = (TextView) view.findViewById(R.id.delete);

			item_username.setText(array.get(position).getUsername());
			item_userage.setText(array.get(position).getUserage());
			// The label's view id carries the database row id to its click handler; parseInt needs
			// the id string to be an integer.
			delete.setId(Integer.parseInt(array.get(position).getUserid()));
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					db.delete("users", "USERID=" + v.getId(), null);
					// Example: with POSITION at 3, deleting row 1 moves the selection to index 2,
					// and deleting row 3 clears it to -1.
					array.remove(position);
					// The clicked item moves up with the list, or is gone.
					if (position < POSITION) {
						POSITION--;
					} else if (position == POSITION) {
						POSITION = -1;
					}
					listview.setAdapter(new ListViewAdapter());
				}
			});
			return view;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it came from.
		cursor.close();
		db.close();
	}

	/**
	 * Empties the name and age fields; the phone field keeps its text.
	 */
	public void clearEdit() {
		username.setText("");
		userage.setText("");
	}

	// 点击listview获得的值显示在EditText上
	public void setEditextContext(int positon) {
		username.setText(array.get(positon).getUsername());
		userage.setText(array.get(positon).getUserage());
		// Recording the index lets the modify button update this row later.
		POSITION = positon;

	}

}
