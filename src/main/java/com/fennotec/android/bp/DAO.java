/*
 * Stores blood-pressure readings in the SQLite table bp and reads them back. The constructor opens
 * a writable database through DatabaseHelper and then calls getNewestSdp. That call caches the
 * most recently inserted reading and also records the cursor column indexes that getData relies
 * on, so getData must not run before it. getData turns a day range into second timestamps with
 * DateConvert and fills the public parallel arrays, while writeSdp, updateData and deleteData each
 * change a single row.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DAO extends ContextWrapper {
	private SQLiteDatabase db;
	private DateConvert dateConvert = new DateConvert();
	/**
	 * Parallel result arrays filled by getData: index i in each refers to the same row, and rows
	 * are ordered by time ascending.
	 */
	public int[] timeData;
	public int[] sbpData;
	public int[] dbpData;
	public int[] prData;
	public int[] minData;
	public int[] hourData;
	public int[] idData;
	public String[] memoData;
	/**
	 * Second timestamps of midnight on the start and end days of the last getData call; the end
	 * bound is exclusive.
	 */
	public int TS_from;
	public int TS_to;
	/**
	 * Set once from the query in getNewestSdp; getColumnIndex reads the result's columns, so these
	 * are set even when the table is empty.
	 */
	private int idColumnIndex;
	private int timeColumnIndex;
	private int sbpColumnIndex;
	private int dbpColumnIndex;
	private int prColumnIndex;
	private int memoColumnIndex;
	/**
	 * Latest reading by highest id, so a record entered later with an earlier time still counts as
	 * newest.
	 */
	public int newest_sbp;
	public int newest_dbp;
	public int newest_pr;
	private AppSetting appSetting;

	public DAO(Context context) {
		super(context);
		DatabaseHelper helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();

		appSetting = new AppSetting(context);

		getNewestSdp();
	}

	public void close() {
		this.db.close();
	}

	public void writeSdp(int time, int sbp, int dbp, int pr, String memo) {
		String sql = "insert into bp(time,sbp,dbp,pr,memo)values(" + time
				+ "," + sbp + "," + dbp + "," + pr + ",?)";
		try {
			// Numbers are concatenated into the statement while the memo is bound as the ?
			// argument; exceptions stop here and nothing is returned to report them.
			db.execSQL(sql, new Object[] { memo });
		} catch (Exception e) {
		}
	}

	public void getNewestSdp() {
		try {
			Cursor c = db.rawQuery("select*from bp order by id desc limit 1",
					null);
			idColumnIndex = c.getColumnIndex("id");
			timeColumnIndex = c.getColumnIndex("time");
			sbpColumnIndex = c.getColumnIndex("sbp");
			dbpColumnIndex = c.getColumnIndex("dbp");
			prColumnIndex = c.getColumnIndex("pr");
			memoColumnIndex = c.getColumnIndex("memo");

			if (c.getCount() > 0) {
				c.moveToFirst();

				newest_sbp = c.getInt(sbpColumnIndex);
				newest_dbp = c.getInt(dbpColumnIndex);
				newest_pr = c.getInt(prColumnIndex);

			} else {
				// defaults when no record exists yet
				newest_sbp = appSetting.STANDARD_SBP;
				newest_dbp = appSetting.STANDARD_DBP;
				newest_pr = appSetting.STANDARD_PR;
			}
			c.close();
		} catch (Exception e) {
		}

	}

	public void getData(int Y_from, int M_from, int D_from, int Y_to,
			int M_to, int D_to) {

		dateConvert.setYmd(Y_from, M_from, D_from);
		TS_from = dateConvert.TS;
		dateConvert.setYmd(Y_to, M_to, D_to);
		TS_to = dateConvert.TS;

		try {
			// A reading on the end day itself is excluded, because TS_to is that day's midnight
			// and the bound is strict.
			Cursor c = db.rawQuery("select * from bp where time >= " + TS_from
					+ " and time < " + TS_to + " order by time asc", null);
			int cnt = c.getCount();
			// Arrays are sized to the row count before the loop, so i never passes cnt.
			timeData = new int[cnt];
			sbpData = new int[cnt];
			dbpData = new int[cnt];
			prData = new int[cnt];
			minData = new int[cnt];
			hourData = new int[cnt];
			idData = new int[cnt];
			memoData = new String[cnt];

			int i = 0;
			while (c.moveToNext()) {
				idData[i] = c.getInt(idColumnIndex);
				timeData[i] = c.getInt(timeColumnIndex);
				sbpData[i] = c.getInt(sbpColumnIndex);
				dbpData[i] = c.getInt(dbpColumnIndex);
				prData[i] = c.getInt(prColumnIndex);
				dateConvert.setTime(timeData[i]);
				// Minutes since midnight: a reading at 14:30 gives 14*60+30 = 870.
				minData[i] = dateConvert.H * 60 + dateConvert.I;
				hourData[i] = dateConvert.H;
				// A null memo is stored as an empty string, so memoData never holds null.
				if (c.getString(memoColumnIndex) != null) {
					memoData[i] = c.getString(memoColumnIndex);
				} else {
					memoData[i] = "";
				}

				i++;
			}
			c.close();
		} catch (Exception e) {
		}
	}

	/** Deletes the record with the given id.
	 * @param id
	 * @return true = deleted , false = failed */
	public boolean deleteData(int id) {
		boolean result = false;
		try {
			db.execSQL("delete from bp where id = " + id);
			// True as soon as the statement runs, even when no row has that id; updateData works
			// the same way.
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/** Updates the values of the record with the given id.
	 * @param id
	 * @param sbp
	 * @param dbp
	 * @param pr
	 * @param memo
	 * @return true = updated , false = failed */
	public boolean updateData(int id, int sbp, int dbp, int pr, String memo) {
		boolean result = false;
		try {
			db.execSQL("update bp set sbp = " + sbp + ", dbp = " + dbp
					+ ", pr = " + pr + ", memo = ? where id = "
					+ id, new Object[] { memo });
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/** Checks whether a record with the same time already exists.
	 * @param time
	 * @return true = exists , false = does not exist */
	public boolean hasSameTimeData(int time) {
		// This query sits outside any try block, so a database error reaches the caller; the match
		// is on the exact second.
		Cursor c = db.rawQuery("select id from bp where time = " + time, null);
		if (c.getCount() > 0) {
			c.close();
			return true;
		} else {
			c.close();
			return false;
		}
	}

}
