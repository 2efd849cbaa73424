/*
 * Creates the SQLite file named bp with a single table bp at schema version 1; SQLiteOpenHelper
 * calls onCreate only when the file does not exist yet, and DAO opens the database through this
 * helper.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	final private static String DATABASE_NAME = "bp";
	final private static int DATABASE_VERSION = 1;
	final private static String SQL_CREATE = "create table bp(id integer primary key autoincrement,time integer,hour integer,sbp integer,dbp integer,pr integer,memo text)";

	public DatabaseHelper(Context c) {
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(SQL_CREATE);
		} catch (Exception e) {

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
