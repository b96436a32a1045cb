package com.elnenia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the users table: the saved alarms and the users of AndroidTestSqlActivity. The lists read
 * the columns by position, so their order matters; yl and yl1..yl9 are reserve columns.
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// if not exists lets onCreate run again after the drop in onUpgrade without error.
		String sql = "create table if not exists users(USERID integer primary key autoincrement, USERNAME varchar, USERAGE varchar, hg_phone varchar,"
				+ " Latitudex varchar, Longitudex varchar, Lr_shuaidao varchar, yl1 varchar, phone1 varchar, phone2 varchar, sfcl varchar, yl varchar,"
				+ " yl2 varchar, yl3 varchar, yl4 varchar, yl5 varchar, yl6 varchar, yl7 varchar, yl8 varchar, yl9 varchar, Jj_id varchar)";
		System.out.println(sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with every saved alarm and user. No rows are carried
		// over.
		db.execSQL("drop table if exists users");
		onCreate(db);
	}

}
