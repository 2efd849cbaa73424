/*
 * Drives the Log screen under Robolectric: each test stores readings for today through DAO, opens
 * Log from Main's Log link with Act.openLog, then presses Log's select pads and checks the title,
 * the chart's data arrays, the list rows, the report cells, the back key and the ad banner. The
 * fields controller and log are set only by open, so every test calls twoReadings before it uses
 * them. The field today is shared: open moves it to each reading's hour and minute and then resets
 * it to now, so titles are compared with the current day.
 */
package com.fennotec.android.bp;

import static com.fennotec.android.bp.Act.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The jobs of the log screen, opened from Main's Log link. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final DateConvert today = new DateConvert();
	/**
	 * Resource colours that the list and report use to mark values, read once from the application
	 * resources and compared with text colours below.
	 */
	private final int red = app.getResources().getColor(R.color.saa_ui_red);
	private final int blue = app.getResources().getColor(R.color.saa_ui_blue);
	/**
	 * Both stay null until open runs.
	 */
	private ActivityController<Log> controller;
	private Log log;

	/** Saves readings at the given hours and minutes of today, then opens Log from Main. */
	private void open(int[][] readings) {
		// Each row r is {hour, minute, sbp, dbp, pr} with an optional sixth element; any row
		// longer than five gets the note "morning", others an empty note. For example {8, 30, 130,
		// 85, 70, 1} saves 130/85/70 at 08:30 today as "morning".
		DAO dao = new DAO(app);
		for (int[] r : readings) {
			today.setYmdhi(today.Y, today.M, today.D, r[0], r[1]);
			dao.writeSdp(today.TS, r[2], r[3], r[4], r.length > 5 ? "morning" : "");
		}
		dao.close();
		// setNow undoes the setYmdhi calls above, so getYmd later names the day Log opens on.
		today.setNow();
		controller = openLog();
		log = controller.get();
	}

	/**
	 * Several tests depend on these two: 08:30 at 130/85/70 with a note, and 20:15 at 120/70/65
	 * without one.
	 */
	private void twoReadings() {
		open(new int[][] { { 8, 30, 130, 85, 70, 1 }, { 20, 15, 120, 70, 65 } });
	}

	private SaaSelectPad selectPad(int id) {
		return log.findViewById(id);
	}

	private ChartView chart() {
		return log.findViewById(R.id.chartView);
	}

	private String title() {
		return text(log, R.id.logTitleTextView);
	}

	private Bitmap drawn() {
		// Renders the chart at its laid-out size into an off-screen ARGB bitmap so two renders can
		// be compared; the tests that call it run in NATIVE graphics mode so the canvas paints
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(chart().getWidth(), chart().getHeight(), Bitmap.Config.ARGB_8888);
		chart().draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void log_chartOfThePeriodAndItsMoves() {
		twoReadings();
		Bitmap withReadings = drawn();
		assertEquals(today.getYmd(), title());
		assertEquals("chart day 2", chart().CV_TYPE + " " + chart().CV_TERM + " " + chart().sbpData.length);
		// Index 1 holds the 20:15 reading, so sbpData is in time order.
		assertEquals(120, chart().sbpData[1]);
		// On logDaySelectPad, button[0] steps back one day, button[1] returns to today and
		// button[5] steps forward; a day with no readings leaves sbpData empty.
		down(selectPad(R.id.logDaySelectPad).button[0]);
		DateConvert day = new DateConvert();
		day.setYmd(today.Y, today.M, today.D - 1);
		assertEquals(day.getYmd(), title());
		assertEquals(0, chart().sbpData.length);
		assertFalse(withReadings.sameAs(drawn()));
		down(selectPad(R.id.logDaySelectPad).button[1]);
		assertEquals(2, chart().sbpData.length);
		down(selectPad(R.id.logDaySelectPad).button[5]);
		day.setYmd(today.Y, today.M, today.D + 1);
		assertEquals(day.getYmd(), title());
		down(selectPad(R.id.logDaySelectPad).button[1]);
		// On logYmwdSelectPad, button[2] picks a week ending today, so it starts six days back;
		// button[1] a month and button[0] a year, each still holding both readings.
		down(selectPad(R.id.logYmwdSelectPad).button[2]);
		day.setYmd(today.Y, today.M, today.D - 6);
		assertEquals(day.getYmd() + " 〜 " + today.getYmd(), title());
		down(selectPad(R.id.logYmwdSelectPad).button[1]);
		assertEquals(today.getYm2(), title());
		assertEquals("month 2", chart().CV_TERM + " " + chart().sbpData.length);
		down(selectPad(R.id.logYmwdSelectPad).button[0]);
		assertEquals(today.Y + " year", title());
		assertEquals("year 2", chart().CV_TERM + " " + chart().sbpData.length);
	}

	@Test
	public void list_showsThePeriodsReadingsColouredWithNotes() {
		twoReadings();
		// button[1] of logTypeSelectPad swaps the chart for the list.
		down(selectPad(R.id.logTypeSelectPad).button[1]);
		ListView list = log.findViewById(android.R.id.list);
		assertEquals(View.VISIBLE, log.findViewById(R.id.listLinearLayout).getVisibility());
		assertEquals(View.GONE, chart().getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		// The date and time are separated by non-breaking spaces; they are turned into plain
		// spaces before comparing.
		assertEquals(today.getYmd() + "    08:30", text(first, R.id.inflaterTextView).replace('\u00a0', ' '));
		assertEquals("130 85 70 morning", text(first, R.id.listSbpTextView) + " " + text(first, R.id.listDbpTextView) + " "
				+ text(first, R.id.listPrTextView) + " " + text(first, R.id.listNotesTextView));
		// The first row's sbp 130 is red and the second row's dbp 70 is blue; the second row has
		// no note, so its notes view is gone.
		assertEquals(red, color(first, R.id.listSbpTextView));
		assertEquals(blue, color(second, R.id.listDbpTextView));
		assertEquals(View.GONE, second.findViewById(R.id.listNotesTextView).getVisibility());
	}

	@Test
	public void editOrDelete_fromAListRow() {
		twoReadings();
		down(selectPad(R.id.logTypeSelectPad).button[1]);
		ListView list = log.findViewById(android.R.id.list);
		list.performItemClick(null, 0, 0);
		SaaDialog d = dialog();
		assertEquals("Edit reading", d.titleTextView.getText().toString());
		assertEquals("130", pad(d.findViewById(R.id.editInputBP), R.id.sbpInputPad));
		assertEquals("morning", ((SaaItemPad) d.findViewById(R.id.editItemPad)).getText());
		// The +1 button lifts sbp from 130 to 131; OK writes it back while dbp, pr and the note
		// keep their values.
		tap(padButton(d.findViewById(R.id.editInputBP), R.id.sbpInputPad, R.id.saa_ui_input_pad_plusButton_1));
		tap(d.positiveButton);
		assertFalse(d.isShowing());
		assertEquals("Updated", toast());
		assertTrue(rows(app).get(0).endsWith(",131,85,70,morning"));

		// Cancelling the dialog on row 1 leaves the table unchanged.
		list.performItemClick(null, 1, 1);
		tap(dialog().negativeButton);
		assertFalse(dialog().isShowing());
		assertEquals(2, rows(app).size());

		list.performItemClick(null, 1, 1);
		((CheckBox) dialog().findViewById(R.id.deleteCheckBox)).performClick();
		assertEquals(Color.RED, color(dialog(), R.id.deleteTextView));
		tap(dialog().positiveButton);
		assertEquals("Deleted", toast());
		assertEquals(1, rows(app).size());
		// The adapter shrinks with the table, so the list is refreshed after the delete.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sdAndTime_chartsOfThePeriod() {
		twoReadings();
		// button[2] gives the sd-matrix chart; the pixel at x 50, 35 px above the bottom edge, is
		// expected in AppSetting's goal-area colour.
		down(selectPad(R.id.logTypeSelectPad).button[2]);
		assertEquals("sd-matrix 2", chart().CV_TYPE + " " + chart().sbpData.length);
		Bitmap sd = drawn();
		assertEquals(new AppSetting(app).COLOR_SD_GOAL_AREA, sd.getPixel(50, sd.getHeight() - 35));
		assertEquals(View.VISIBLE, chart().getVisibility());
		down(selectPad(R.id.logTypeSelectPad).button[3]);
		assertEquals("time-matrix", chart().CV_TYPE);
		// minData holds minutes from midnight: 8*60+30 = 510 and 20*60+15 = 1215.
		assertEquals(8 * 60 + 30, chart().minData[0]);
		assertEquals(20 * 60 + 15, chart().minData[1]);
	}

	@Test
	public void report_averagesForThePeriodAndEachSlot() {
		twoReadings();
		// button[5] shows the report. The _00 cells average the period: sbp (130+120)/2 = 125, dbp
		// (85+70)/2 = 77.5 shown as 77, pr (70+65)/2 = 67.5 shown as 67, so halves are dropped.
		// Each other cell covers three hours ending before its named hour: 08:30 falls in _09 and
		// 20:15 in _21, while _12 has no reading and shows a gray "---".
		down(selectPad(R.id.logTypeSelectPad).button[5]);
		assertEquals(View.VISIBLE, log.findViewById(R.id.reportLinearLayout).getVisibility());
		assertEquals("125 77 67", text(log, R.id.reportSbp_00) + " " + text(log, R.id.reportDbp_00) + " " + text(log, R.id.reportPr_00));
		assertEquals(Color.WHITE, color(log, R.id.reportSbp_00));
		assertEquals(red, color(log, R.id.reportDbp_00));
		assertEquals("130 120", text(log, R.id.reportSbp_09) + " " + text(log, R.id.reportSbp_21));
		assertEquals(blue, color(log, R.id.reportDbp_21));
		assertEquals("---", text(log, R.id.reportSbp_12));
		assertEquals(Color.GRAY, color(log, R.id.reportSbp_12));
	}

	@Test
	public void back_finishesLog() {
		twoReadings();
		log.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(log.isFinishing());
	}

	@Test
	public void ads_aBannerInLogAdLLUntilDestroyed() {
		twoReadings();
		assertTrue(((LinearLayout) log.findViewById(R.id.logAdLL)).getChildAt(0) instanceof AdView);
		// Taking the controller through pause, stop and destroy checks that Log with its banner
		// can be torn down.
		controller.pause().stop().destroy();
		assertTrue(log.isDestroyed());
	}
}
