/*
 * Converts between calendar fields and Unix timestamps in whole seconds, and formats the current
 * fields as text. Each setter moves one shared Calendar, and getYmdhiTs then copies its fields
 * into the public Y, M, D, H, I, TS and DAY_OF_WEEK. Those fields therefore reflect the last
 * setter called. Whether the Japanese or English formats are used is decided once, in the
 * constructor, from the default locale.
 */
package com.fennotec.android.bp;

import java.util.Calendar;
import java.util.Locale;

public class DateConvert {
	public int Y;
	public int M;
	public int D;
	public int H;
	public int I;
	public int TS;
	public int DAY_OF_WEEK;

	private Calendar calendar;

	private String[] Month = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec", };

	private String[] Month2 = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	private boolean isJa = false;

	public DateConvert() {
		// Only an exact match with Locale.JAPAN counts; a default locale of Japanese without a
		// country stays on the English formats.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			isJa = true;
		}
		setNow();
	}

	private void getYmdhiTs() {
		Y = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so M is shifted to run 1 to 12, which the M - 1 indexing of
		// the month name arrays expects.
		M = calendar.get(Calendar.MONTH) + 1;
		D = calendar.get(Calendar.DATE);
		H = calendar.get(Calendar.HOUR_OF_DAY);
		I = calendar.get(Calendar.MINUTE);
		// The integer division drops the milliseconds.
		TS = (int) (calendar.getTimeInMillis() / 1000);
		DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
	}

	/** Sets the current date and time. */
	public void setNow() {
		calendar = Calendar.getInstance();
		getYmdhiTs();
	}

	/** Sets the date at 00:00:00.
	 * 
	 * @param _Y
	 * @param _M
	 * @param _D */
	public void setYmd(int _Y, int _M, int _D) {
		// Takes a 1-based month; Calendar.set leaves the milliseconds as they were, and the
		// division in getYmdhiTs then discards them.
		calendar.set(_Y, _M - 1, _D, 0, 0, 0);
		getYmdhiTs();
	}

	/** Sets the date, hour and minute.
	 * 
	 * @param _Y
	 * @param _M
	 * @param _D
	 * @param _H
	 * @param _I */
	public void setYmdhi(int _Y, int _M, int _D, int _H, int _I) {
		calendar.set(_Y, _M - 1, _D, _H, _I, 0);
		getYmdhiTs();
	}

	/** Sets the time from a timestamp in seconds.
	 * 
	 * @param time */
	public void setTime(int time) {
		// The cast to long comes before the multiply, because 2,000,000,000 times 1000 would
		// overflow int arithmetic.
		calendar.setTimeInMillis(time * (long) 1000);
		getYmdhiTs();
	}

	public String getEnYmd() {
		StringBuilder sb = new StringBuilder();
		// Example: M = 3 and D = 5 give "Mar 05, " followed by the year.
		sb.append(Month[M - 1]).append(" ").append(String.format("%02d", D))
				.append(", ").append(Y);
		return sb.toString();
	}

	public String getEnYm() {

		StringBuilder sb = new StringBuilder();
		sb.append(Month[M - 1]).append(", ").append(Y);
		return sb.toString();
	}

	public String getEnMd() {
		StringBuilder sb = new StringBuilder();
		sb.append(Month[M - 1]).append(" ").append(String.format("%02d", D));
		return sb.toString();
	}

	public String getEnYmd2() {
		StringBuilder sb = new StringBuilder();
		sb.append(Month2[M - 1]).append(" ").append(String.format("%02d", D))
				.append(", ").append(Y);
		return sb.toString();
	}

	public String getEnYm2() {
		StringBuilder sb = new StringBuilder();
		sb.append(Month2[M - 1]).append(", ").append(Y);
		return sb.toString();
	}

	public String getEnMd2() {
		StringBuilder sb = new StringBuilder();
		sb.append(Month2[M - 1]).append(" ").append(String.format("%02d", D));
		return sb.toString();
	}

	public String getJaYmd() {

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%04d", Y)).append("-")
				.append(String.format("%02d", M)).append("-")
				.append(String.format("%02d", D));

		return sb.toString();

	}

	public String getJaYm() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%04d", Y)).append("\ufffdN")
				.append(String.format("%02d", M)).append("\ufffd\ufffd");

		return sb.toString();
	}

	public String getJaMd() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d", M)).append("\ufffd\ufffd")
				.append(String.format("%02d", D)).append("\ufffd\ufffd");
		return sb.toString();
	}

	public String getYmd() {
		return isJa ? getJaYmd() : getEnYmd();
	}

	public String getYm() {
		return isJa ? getJaYm() : getEnYm();
	}

	public String getMd() {
		return isJa ? getJaMd() : getEnMd();
	}

	public String getYmd2() {
		// In each 2 variant the Japanese branch reuses the short format; only the English text
		// switches to the full month name.
		return isJa ? getJaYmd() : getEnYmd2();
	}

	public String getYm2() {
		return isJa ? getJaYm() : getEnYm2();
	}

	public String getMd2() {
		return isJa ? getJaMd() : getEnMd2();
	}

	public String getHi() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d", H)).append(":")
				.append(String.format("%02d", I));
		return sb.toString();
	}

}
