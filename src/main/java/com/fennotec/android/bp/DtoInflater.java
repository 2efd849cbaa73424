/*
 * Holds one row's display values for InflaterListAdapter, with a default text color for each of
 * the three readings.
 */
package com.fennotec.android.bp;

import android.graphics.Color;

public class DtoInflater {
	public String Ymdhi;
	public int sbp;
	public int sbpColor = Color.RED;
	public int dbp;
	public int dbpColor = Color.BLUE;
	public int pr;
	public int prColor = Color.YELLOW;
	public String memo;

}
