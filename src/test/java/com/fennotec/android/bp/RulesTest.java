/*
 * Pins down the lower-level rules the screen tests rely on: DAO's date range, BackUp's import
 * filters, how the sbp and dbp pads limit each other, pad clamping with step and drag sizes,
 * calendar movement, pads built in code, Log's period arithmetic across month and year ends, and
 * the report's three-hour slots. Most tests act through Main or Log with Act's helpers, while DAO,
 * BackUp and the pads are also called directly.
 */
package com.fennotec.android.bp;

import static com.fennotec.android.bp.Act.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Main main() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void daoGetData_isHalfOpenOverDays() {
		DAO dao = new DAO(app);
		DateConvert d = new DateConvert();
		d.setYmdhi(2024, 2, 29, 0, 0);
		dao.writeSdp(d.TS, 120, 80, 60, "");
		d.setYmdhi(2024, 2, 29, 23, 59);
		dao.writeSdp(d.TS, 121, 80, 60, "");
		d.setYmdhi(2024, 3, 1, 0, 0);
		dao.writeSdp(d.TS, 122, 80, 60, "");
		// The start day counts and the end day does not: the end 2024-2-30 acts as the day after
		// the 29th, so 00:00 and 23:59 of Feb 29 are read but 00:00 of Mar 1 is not.
		dao.getData(2024, 2, 29, 2024, 2, 30);
		assertArrayEquals(new int[] { 120, 121 }, dao.sbpData);
		// minData holds minutes from midnight: 23*60+59 = 1439.
		assertArrayEquals(new int[] { 0, 23 * 60 + 59 }, dao.minData);
		// Equal start and end days form an empty range.
		dao.getData(2024, 2, 29, 2024, 2, 29);
		assertEquals(0, dao.sbpData.length);
		dao.close();
	}

	@Test
	public void importDataBase_skipsBadRowsAndStopsAtAShortLine() throws Exception {
		try (SdCard sd = new SdCard()) {
			new DAO(app).writeSdp(1700000000, 130, 85, 70, "");
			// Each line tests one limit: sbp 221, dbp equal to sbp, a time already in the table,
			// times the notes mark as too early or in the future, dbp 29 and pr 221 are all
			// skipped, while 50/30/30 is accepted.
			sd.write("1700000100,221,80,60,too high\n1700000200,120,120,60,not above\n"
					+ "1700000000,125,80,60,same time\n946684700,120,80,60,before 2000\n2000000000,120,80,60,future\n"
					+ "1700000300,120,29,60,dbp low\n1700000400,120,80,221,pr high\n1700000500,50,30,30,lowest\n"
					+ "1700000600,120,80\n1700000700,120,80,60,after the short line");
			BackUp backUp = new BackUp(app);
			assertTrue(backUp.exists());
			// The line with only three fields ends the import with false, so the valid line after
			// it is never added.
			assertFalse(backUp.importDataBase());
			assertEquals("[1700000000,130,85,70,, 1700000500,50,30,30,lowest]", rows(app).toString());
		}
	}

	@Test
	public void importDialog_withoutABackupFileSaysSoAndCloses() {
		try (SdCard sd = new SdCard()) {
			Main main = main();
			openFromMenu(main, R.id.menuDialogImportButton);
			SaaDialog d = dialog();
			// Without a backup file the dialog only offers Close and adds nothing.
			assertEquals("There is no backup file.", d.messageTextView.getText().toString());
			assertEquals("Close", d.positiveButton.getText().toString());
			assertEquals(View.GONE, d.negativeButton.getVisibility());
			tap(d.positiveButton);
			assertFalse(d.isShowing());
			assertEquals(0, rows(app).size());
		}
	}

	@Test
	public void inputBP_keepsDbpBelowSbp() {
		View bp = main().findViewById(R.id.inputBP);
		// Five steps of -10 would reach 75, but sbp stops at 76, one above dbp 75; dbp +10
		// likewise stops at 75, one below sbp.
		for (int i = 0; i < 5; i++) tap(padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_minusButton_10));
		assertEquals("76", pad(bp, R.id.sbpInputPad));
		tap(padButton(bp, R.id.dbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		assertEquals("75", pad(bp, R.id.dbpInputPad));
		// dbp 75 - 10 = 65 lets sbp fall to 66.
		tap(padButton(bp, R.id.dbpInputPad, R.id.saa_ui_input_pad_minusButton_10));
		tap(padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_minusButton_10));
		assertEquals("66", pad(bp, R.id.sbpInputPad));
		for (int i = 0; i < 3; i++) tap(padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		// sbp 66 + 30 = 96, so twenty dbp steps up stop at 95.
		for (int i = 0; i < 20; i++) tap(padButton(bp, R.id.dbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		assertEquals("95", pad(bp, R.id.dbpInputPad));
	}

	@Test
	public void inputPad_clampsStepsDragsAndShowsTime() {
		Main main = main();
		View bp = main.findViewById(R.id.inputBP);
		View sbpDrag = padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_LinearLayout);
		// 125 + 120 = 245 is clamped to 220.
		for (int i = 0; i < 12; i++) tap(padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		assertEquals("220", pad(bp, R.id.sbpInputPad));
		// A 41 px drag to the right lowers the value two steps of 10: 220 to 200.
		drag(sbpDrag, 41);
		assertEquals("200", pad(bp, R.id.sbpInputPad));
		// The moves total 21 px to the left, one step of 10 up: 200 to 210.
		touch(sbpDrag, MotionEvent.ACTION_DOWN, 100);
		touch(sbpDrag, MotionEvent.ACTION_MOVE, 99);
		touch(sbpDrag, MotionEvent.ACTION_MOVE, 79);
		touch(sbpDrag, MotionEvent.ACTION_UP, 79);
		assertEquals("210", pad(bp, R.id.sbpInputPad));
		// A 200 px drag to the right would take pr far below its floor, so it stops at 30.
		drag(padButton(bp, R.id.prInputPad, R.id.saa_ui_input_pad_LinearLayout), 200);
		assertEquals("30", pad(bp, R.id.prInputPad));

		tap(main.findViewById(R.id.dateButton));
		SaaInputPad time = dialog().findViewById(R.id.timeDialogInputPad);
		// Twenty-five hour steps from any start pass the top, so the time stops at 23:59.
		for (int i = 0; i < 25; i++) tap(time.findViewById(R.id.saa_ui_input_pad_plusButton_10));
		assertEquals("23:59", text(time, R.id.saa_ui_input_pad_valueTextView));
		tap(time.findViewById(R.id.saa_ui_input_pad_minusButton_10));
		tap(time.findViewById(R.id.saa_ui_input_pad_minusButton_1));
		// getValue is minutes from midnight: 22*60+58 = 1378.
		assertEquals(22 * 60 + 58, time.getValue());
		assertEquals("22:58", text(time, R.id.saa_ui_input_pad_valueTextView));
	}

	@Test
	public void calendarPad_dragOverTheDaysSelectsTheOneUnderTheFinger() {
		Main main = main();
		tap(main.findViewById(R.id.dateButton));
		SaaCalendarPad calendar = dialog().findViewById(R.id.timeDialogCalendarPad);
		calendar.setYmd(2024, 2, 10);
		// Cell 8 shows the 5th, so the grid is seven cells wide with Feb 1 2024 in cell 4.
		View day5 = calendar.findViewById(R.id.saa_ui_calendar_pad_dayButton_0 + 8);
		assertEquals("5", text(day5, day5.getId()));
		touch(day5, MotionEvent.ACTION_DOWN, 5);
		assertEquals(5, calendar.getD());
		// The finger moves two cell widths to the right of the 5th, onto the 7th.
		touch(day5, MotionEvent.ACTION_MOVE, day5.getWidth() * 2 + 5);
		assertEquals("2024-2-7", calendar.gety() + "-" + calendar.getM() + "-" + calendar.getD());
		// One cell height down from the 5th lands on the 12th, a week later.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, day5.getHeight() + 5, 0);
		day5.dispatchTouchEvent(e);
		assertEquals(12, calendar.getD());
		// The next month keeps day 12.
		down(calendar.findViewById(R.id.saa_ui_calendar_pad_nextMonthButton));
		assertEquals("2024-3-12", calendar.gety() + "-" + calendar.getM() + "-" + calendar.getD());
		calendar.setYmd(2024, 1, 31);
		// Jan 31 moved to February clamps to the 29th, its last day in 2024.
		down(calendar.findViewById(R.id.saa_ui_calendar_pad_nextMonthButton));
		assertEquals("2024-2-29", calendar.gety() + "-" + calendar.getM() + "-" + calendar.getD());
		assertEquals("February, 2024", text(calendar, R.id.saa_ui_calendar_pad_monthTextView));
	}

	@Test
	public void padsMadeInCode_showTheirLayoutAndRelabel() {
		Main main = main();
		SaaInputPad input = new SaaInputPad(main);
		input.setUnit("mmHg");
		// With one decimal place the value 125 shows as 12.5.
		input.setDecimal(1);
		input.setValue(125);
		assertEquals("12.5", text(input, R.id.saa_ui_input_pad_valueTextView));
		assertEquals("mmHg", text(input, R.id.saa_ui_input_pad_unitTextView));
		SaaCalendarPad calendar = new SaaCalendarPad(main);
		calendar.setYmd(2024, 2, 10);
		assertEquals("February, 2024", text(calendar, R.id.saa_ui_calendar_pad_monthTextView));
		SaaSelectPad select = new SaaSelectPad(main);
		// Relabelling with six labels after two leaves all six buttons visible.
		select.setText("Day", "Week");
		select.setText("1", "2", "3", "4", "5", "6");
		for (int i = 0; i < 6; i++) assertEquals(View.VISIBLE, select.button[i].getVisibility());
	}

	@Test
	public void log_periodMovesAcrossMonthAndYearEnds() {
		Log log = openLog().get();
		SaaSelectPad day = log.findViewById(R.id.logDaySelectPad), term = log.findViewById(R.id.logYmwdSelectPad);
		DateConvert today = new DateConvert(), expected = new DateConvert();
		// Stepping back D days from today lands on day 0 of this month; expected is built the same
		// way, with day 0.
		for (int i = 0; i < today.D; i++) down(day.button[0]);
		expected.setYmd(today.Y, today.M, 0);
		assertEquals(expected.getYmd(), text(log, R.id.logTitleTextView));
		down(day.button[5]);
		expected.setYmd(today.Y, today.M, 1);
		assertEquals(expected.getYmd(), text(log, R.id.logTitleTextView));
		// In month mode the day pad moves by months: twelve back reach this month last year, and
		// thirteen forward reach next month.
		down(term.button[1]);
		for (int i = 0; i < 12; i++) down(day.button[0]);
		expected.setYmd(today.Y - 1, today.M, 1);
		assertEquals(expected.getYm2(), text(log, R.id.logTitleTextView));
		for (int i = 0; i < 13; i++) down(day.button[5]);
		expected.setYmd(today.Y, today.M + 1, 1);
		assertEquals(expected.getYm2(), text(log, R.id.logTitleTextView));
	}

	@Test
	public void report_slotsAreThreeHoursEach() {
		DAO dao = new DAO(app);
		DateConvert d = new DateConvert();
		// Readings sit on either side of the slot borders at 03:00 and 21:00.
		int[][] times = { { 2, 59, 100 }, { 3, 0, 110 }, { 20, 59, 120 }, { 21, 0, 130 }, { 23, 59, 140 } };
		for (int[] t : times) {
			d.setYmdhi(d.Y, d.M, d.D, t[0], t[1]);
			dao.writeSdp(d.TS, t[2], 60, 60, "");
		}
		dao.close();
		Log log = openLog().get();
		down(((SaaSelectPad) log.findViewById(R.id.logTypeSelectPad)).button[5]);
		int[] ids = { R.id.reportSbp_00, R.id.reportSbp_03, R.id.reportSbp_06, R.id.reportSbp_21, R.id.reportSbp_24 };
		StringBuilder shown = new StringBuilder();
		for (int id : ids) shown.append(text(log, id)).append(' ');
		// _00 averages all five: (100+110+120+130+140)/5 = 120. 02:59 falls in _03 and 03:00 in
		// _06, _06 through _21 end just before their named hour, and _24 averages 21:00 and 23:59:
		// (130+140)/2 = 135.
		assertEquals("120 100 110 120 135 ", shown.toString());
	}
}
