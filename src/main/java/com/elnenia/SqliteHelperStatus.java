/*
 * Opens a SQLite database holding table zt, with an integer key and two text columns, and creates
 * the table on first open. On a version change it drops zt and creates it again, so every stored
 * row is lost.
 */
package com.elnenia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelperStatus extends SQLiteOpenHelper {
	public static final String tablenames = "zt";

	public SqliteHelperStatus(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase dbs) {
		String sqls = "create table if not exists zt(ZTID integer primary key, CLBH varchar,CLZT varchar)";
		System.out.println(sqls);
		dbs.execSQL(sqls);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "drop table if exists zt";
		db.execSQL(sql);
		onCreate(db);
	}

}
