/*
 * Exercises Main as a user would: each test builds a fresh Main through Robolectric, acts with
 * Act's touch helpers, and checks pad values, text colours, dialogs, toasts, stored preferences,
 * started intents and the bp table as read back by Act.rows. Readings that a test needs are
 * written first through DAO. The export and import tests run inside SdCard, a try-with-resources
 * helper whose write and backup methods set and read the backup file that BackUp uses.
 */
package com.fennotec.android.bp;

import static com.fennotec.android.bp.Act.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

/** The jobs of the main screen, from Main as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Main start() {
		// setup takes Main through create, start and resume, so its views are laid out before the
		// test touches them.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	private static SaaSelectPad link(Main main) {
		// Its button[0] opens Settings, button[1] Log and button[5] the menu, as the first test
		// asserts.
		return main.findViewById(R.id.linkSelectPad);
	}

	@Test
	public void start_showsNowTheNewestReadingAndThePads() {
		Main main = start();
		DateConvert now = new DateConvert();
		// The date button shows the current date, three spaces and a two-digit hour and minute.
		assertTrue(text(main, R.id.dateButton).matches(now.getYmd() + "   \\d\\d:\\d\\d"));
		View bp = main.findViewById(R.id.inputBP);
		// With no stored readings the pads start at 125/75/60.
		assertEquals("125/75/60", pad(bp, R.id.sbpInputPad) + "/" + pad(bp, R.id.dbpInputPad) + "/" + pad(bp, R.id.prInputPad));
		assertEquals("Notes", ((SaaItemPad) main.findViewById(R.id.notesItemPad)).button.getText().toString());
		assertEquals("Save", text(main, R.id.saveButton));
		assertEquals("Setting|Log|Menu", link(main).button[0].getText() + "|" + link(main).button[1].getText() + "|" + link(main).button[5].getText());
		assertEquals("Pulse rate monitor", text(main, R.id.pulseRateMonitorButton));

		DAO dao = new DAO(app);
		dao.writeSdp(now.TS - 60, 140, 90, 72, "");
		dao.writeSdp(now.TS - 7200, 118, 78, 66, "");
		dao.close();
		// A second Main, started after the two writes, is expected to fill its pads with
		// 118/78/66.
		bp = start().findViewById(R.id.inputBP);
		assertEquals("118/78/66", pad(bp, R.id.sbpInputPad) + "/" + pad(bp, R.id.dbpInputPad) + "/" + pad(bp, R.id.prInputPad));
	}

	@Test
	public void enterReading_buttonsDragAndGoalColours() {
		View bp = start().findViewById(R.id.inputBP);
		// 125 + 10 - 1 = 134.
		tap(padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		tap(padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_minusButton_1));
		assertEquals("134", pad(bp, R.id.sbpInputPad));
		// Dragging 20 px to the left raises pr one step of 10, from 60 to 70.
		drag(padButton(bp, R.id.prInputPad, R.id.saa_ui_input_pad_LinearLayout), -20);
		assertEquals("70", pad(bp, R.id.prInputPad));
		tap(padButton(bp, R.id.dbpInputPad, R.id.saa_ui_input_pad_minusButton_10));
		tap(padButton(bp, R.id.dbpInputPad, R.id.saa_ui_input_pad_plusButton_1));
		// 75 - 10 + 1 = 66.
		assertEquals("66", pad(bp, R.id.dbpInputPad));
		View sbp = bp.findViewById(R.id.sbpInputPad), dbp = bp.findViewById(R.id.dbpInputPad);
		// With the default goals of 125/75, sbp 134 shows red (above goal) and dbp 66 blue
		// (below); lifting dbp back to 75 makes it black.
		assertEquals(Color.RED, color(sbp, R.id.saa_ui_input_pad_valueTextView));
		assertEquals(Color.BLUE, color(dbp, R.id.saa_ui_input_pad_valueTextView));
		tap(padButton(bp, R.id.dbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		tap(padButton(bp, R.id.dbpInputPad, R.id.saa_ui_input_pad_minusButton_1));
		assertEquals(Color.BLACK, color(dbp, R.id.saa_ui_input_pad_valueTextView));
	}

	@Test
	public void pickDateAndTime_okSetsTheDateCancelClosesNowResets() {
		Main main = start();
		tap(main.findViewById(R.id.dateButton));
		SaaDialog d = dialog();
		assertEquals("Date and time", d.titleTextView.getText().toString());
		SaaCalendarPad calendar = d.findViewById(R.id.timeDialogCalendarPad);
		// Only the month label is compared, so the day given to expected does not matter.
		down(calendar.findViewById(R.id.saa_ui_calendar_pad_prevMonthButton));
		DateConvert expected = new DateConvert();
		expected.setYmd(expected.Y, expected.M - 1, 1);
		assertEquals(expected.getYm2(), text(calendar, R.id.saa_ui_calendar_pad_monthTextView));
		// The calendar has 42 day buttons with consecutive ids; the loop taps the one labelled 15.
		for (int i = 0; i < 42; i++) {
			View day = calendar.findViewById(R.id.saa_ui_calendar_pad_dayButton_0 + i);
			if (text(day, day.getId()).equals("15")) tap(day);
		}
		SaaInputPad time = d.findViewById(R.id.timeDialogInputPad);
		// The time pad counts minutes, its 10 buttons move one hour and its 1 buttons one minute.
		// Twenty-four hours down reaches the 00:00 floor from any start; eight hours and five
		// minutes up then give 08:05.
		for (int i = 0; i < 24; i++) tap(time.findViewById(R.id.saa_ui_input_pad_minusButton_10));
		for (int i = 0; i < 8; i++) tap(time.findViewById(R.id.saa_ui_input_pad_plusButton_10));
		for (int i = 0; i < 5; i++) tap(time.findViewById(R.id.saa_ui_input_pad_plusButton_1));
		assertEquals("08:05", text(time, R.id.saa_ui_input_pad_valueTextView));
		tap(d.positiveButton);
		expected.setYmd(expected.Y, expected.M, 15);
		// The button separates date and time with three spaces, while the toast below uses two.
		assertEquals(expected.getYmd() + "   08:05", text(main, R.id.dateButton));
		assertFalse(d.isShowing());
		assertEquals("Changed to \"" + expected.getYmd() + "  08:05\"", toast());

		// Cancel leaves the chosen date and time in place.
		tap(main.findViewById(R.id.dateButton));
		tap(dialog().negativeButton);
		assertFalse(dialog().isShowing());
		assertEquals(expected.getYmd() + "   08:05", text(main, R.id.dateButton));

		// nowButton puts the current date back and reports it in a toast.
		down(main.findViewById(R.id.nowButton));
		DateConvert now = new DateConvert();
		assertTrue(text(main, R.id.dateButton).startsWith(now.getYmd() + "   "));
		assertTrue(toast().startsWith("Now : \"" + now.getYmd() + "  "));
	}

	@Test
	public void saveReading_writesTheRowsAndToasts() {
		Main main = start();
		View bp = main.findViewById(R.id.inputBP);
		// sbp becomes 135; the note is typed straight into the pad's EditText.
		tap(padButton(bp, R.id.sbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		((SaaItemPad) main.findViewById(R.id.notesItemPad)).editText.setText("after a walk");
		tap(main.findViewById(R.id.saveButton));
		SaaDialog d = dialog();
		assertEquals("Save this reading?", d.titleTextView.getText().toString());
		assertEquals("135 75 60 after a walk", text(d, R.id.saveSbpTextView) + " " + text(d, R.id.saveDbpTextView) + " "
				+ text(d, R.id.savePrTextView) + " " + text(d, R.id.saveNotesTextView));
		// In the save dialog sbp 135 above its goal takes the red resource colour, while dbp 75 at
		// its goal is white, not the pad's black.
		assertEquals(app.getResources().getColor(R.color.saa_ui_red), color(d, R.id.saveSbpTextView));
		assertEquals(Color.WHITE, color(d, R.id.saveDbpTextView));
		tap(d.positiveButton);
		assertFalse(d.isShowing());
		assertEquals("Saved", toast());

		// pr 60 - 10 = 50, below the goal of 60, shows in the blue resource colour.
		tap(padButton(bp, R.id.prInputPad, R.id.saa_ui_input_pad_minusButton_10));
		((SaaItemPad) main.findViewById(R.id.notesItemPad)).editText.setText("");
		tap(main.findViewById(R.id.saveButton));
		assertEquals(app.getResources().getColor(R.color.saa_ui_blue), color(dialog(), R.id.savePrTextView));
		tap(dialog().positiveButton);
		DateConvert now = new DateConvert();
		assertEquals(2, rows(app).size());
		assertTrue(rows(app).get(0).matches("\\d+,135,75,60,after a walk"));
		// An empty note is stored as an empty memo, so the row ends in a comma.
		assertTrue(rows(app).get(1).endsWith(",135,75,50,"));
		// The reading takes the time on the date button, which started at now, so it lies within
		// two minutes of a fresh clock.
		assertTrue(Math.abs(Integer.parseInt(rows(app).get(1).split(",")[0]) - now.TS) < 120);
		// The pads keep their values after saving.
		assertEquals("50", pad(bp, R.id.prInputPad));
	}

	@Test
	public void settings_okStoresTheGoalsAndVibrationCancelKeepsThem() throws Exception {
		Main main = start();
		down(link(main).button[0]);
		SaaDialog d = dialog();
		assertEquals("Settings", d.titleTextView.getText().toString());
		View goals = d.findViewById(R.id.settingInputBP);
		// Goals go from 125/75/60 to 115/75/70 and vibration is switched on; OK writes them under
		// GOAL_SBP, GOAL_DBP, GOAL_PR and IS_VB_OK.
		tap(padButton(goals, R.id.sbpInputPad, R.id.saa_ui_input_pad_minusButton_10));
		tap(padButton(goals, R.id.prInputPad, R.id.saa_ui_input_pad_plusButton_10));
		((CheckBox) d.findViewById(R.id.settingVibrationCheckBox)).performClick();
		tap(d.positiveButton);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("115/75/70/true", prefs.getInt("GOAL_SBP", 0) + "/" + prefs.getInt("GOAL_DBP", 0) + "/"
				+ prefs.getInt("GOAL_PR", 0) + "/" + prefs.getBoolean("IS_VB_OK", false));
		assertEquals("Settings saved", toast());
		View bp = main.findViewById(R.id.inputBP);
		// Main recolours at once against the new goals: sbp 125 is now above 115 and pr 60 below
		// 70.
		assertEquals(Color.RED, color(bp.findViewById(R.id.sbpInputPad), R.id.saa_ui_input_pad_valueTextView));
		assertEquals(Color.BLUE, color(bp.findViewById(R.id.prInputPad), R.id.saa_ui_input_pad_valueTextView));
		// The pause leaves the gap between vibrations that the vibration test below shows a second
		// vibration needs.
		Thread.sleep(250);
		down(main.findViewById(R.id.saveButton));
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		down(link(main).button[0]);
		tap(padButton(dialog().findViewById(R.id.settingInputBP), R.id.sbpInputPad, R.id.saa_ui_input_pad_plusButton_10));
		// Cancel drops the +10 made in the dialog, so the stored goal stays 115.
		tap(dialog().negativeButton);
		assertFalse(dialog().isShowing());
		assertEquals(115, prefs.getInt("GOAL_SBP", 0));
	}

	@Test
	public void vibration_onDownAndUpWithAGapOffNone() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_VB_OK", true).commit();
		Main main = start();
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		View drag = main.findViewById(R.id.sbpInputPad).findViewById(R.id.saa_ui_input_pad_LinearLayout);
		// A down vibrates for 40 ms, an up straight after leaves the vibrator stopped, and an up
		// after a 250 ms pause vibrates for 30 ms.
		down(drag);
		assertTrue(vibrator.isVibrating());
		assertEquals(40, vibrator.getMilliseconds());
		up(drag);
		assertFalse(vibrator.isVibrating());
		Thread.sleep(250);
		up(drag);
		assertTrue(vibrator.isVibrating());
		assertEquals(30, vibrator.getMilliseconds());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_VB_OK", false).commit();
		main = start();
		((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
		Thread.sleep(250);
		down(main.findViewById(R.id.saveButton));
		assertFalse(vibrator.isVibrating());
	}

	/**
	 * Checks the menu title and the labels of its five buttons plus Close.
	 */
	private static void assertMenu(SaaDialog d) {
		assertEquals("Menu", d.titleTextView.getText().toString());
		assertEquals("Export Import Tell a friend Contact Help Close", text(d, R.id.menuDialogExportButton) + " "
				+ text(d, R.id.menuDialogImportButton) + " " + text(d, R.id.menuDialogTellButton) + " "
				+ text(d, R.id.menuDialogContactButton) + " " + text(d, R.id.menuDialogHelpButton) + " "
				+ d.positiveButton.getText());
	}

	@Test
	public void menu_opensFromTheLinkAndTheMenuKey() {
		Main main = start();
		down(link(main).button[5]);
		assertMenu(dialog());
		tap(dialog().positiveButton);
		assertFalse(dialog().isShowing());
		// The menu key opens the same dialog as the Menu link.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(dialog().isShowing());
		assertMenu(dialog());
	}

	@Test
	public void export_writesEveryReadingToTheBackupFile() throws Exception {
		try (SdCard sd = new SdCard()) {
			DAO dao = new DAO(app);
			dao.writeSdp(1700000000, 130, 85, 70, "morning");
			dao.writeSdp(1700050000, 120, 70, 65, "");
			dao.close();
			Main main = start();
			openFromMenu(main, R.id.menuDialogExportButton);
			assertEquals("Export", dialog().titleTextView.getText().toString());
			tap(dialog().positiveButton);
			assertEquals("Exported", toast());
			// Each reading becomes a time,sbp,dbp,pr,memo line; lines are joined by newlines with
			// none after the last, and an empty memo leaves a trailing comma.
			assertEquals("1700000000,130,85,70,morning\n1700050000,120,70,65,", sd.backup());
		}
	}

	@Test
	public void import_addsTheBackupFilesNewValidRows() throws Exception {
		try (SdCard sd = new SdCard()) {
			new DAO(app).writeSdp(1700000000, 130, 85, 70, "morning");
			// The first line has the same time as the stored reading and is not added, so the
			// stored values and note stay; the other two are added in time order.
			sd.write("1700000000,131,86,71,again\n1700050000,120,70,65,\n1700090000,125,80,60,evening");
			Main main = start();
			openFromMenu(main, R.id.menuDialogImportButton);
			assertEquals("Add the readings in the backup file on the SD card?", dialog().messageTextView.getText().toString());
			tap(dialog().positiveButton);
			assertEquals("Imported", toast());
			assertEquals("[1700000000,130,85,70,morning, 1700050000,120,70,65,, 1700090000,125,80,60,evening]", rows(app).toString());
		}
	}

	@Test
	public void tellAFriend_smsAndMail() {
		Main main = start();
		openFromMenu(main, R.id.menuDialogTellButton);
		assertEquals("Tell a friend", dialog().titleTextView.getText().toString());
		tap(dialog().positiveButton);
		// The positive button starts an smsto SENDTO and the neutral button a text/plain SEND,
		// both with text ending in the app's store page id.
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		assertTrue(sms.getStringExtra("sms_body").endsWith("details?id=com.fennotec.android.bp"));
		openFromMenu(main, R.id.menuDialogTellButton);
		tap(dialog().neutralButton);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fennotec.android.bp"));
	}

	@Test
	public void contactAndHelp_openAndClose() {
		Main main = start();
		openFromMenu(main, R.id.menuDialogContactButton);
		assertEquals("Contact", dialog().titleTextView.getText().toString());
		tap(dialog().positiveButton);
		assertFalse(dialog().isShowing());
		openFromMenu(main, R.id.menuDialogHelpButton);
		SaaDialog help = dialog();
		assertEquals("Help", help.titleTextView.getText().toString());
		assertEquals(app.getString(R.string.help_text), help.messageTextView.getText().toString());
		assertEquals(View.VISIBLE, help.messageTextView.getVisibility());
		tap(help.positiveButton);
		assertFalse(help.isShowing());
	}

	@Test
	public void pulseRateMonitor_startsTheAppOrItsStorePage() {
		// checkActivities(true) makes startActivity fail for an intent nothing resolves. With only
		// the store intent registered, the button opens the store page; after the monitor's Main
		// activity is added, the button starts that activity instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.fennotec.android.prm"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, new android.content.pm.ResolveInfo());
		Main main = start();
		down(main.findViewById(R.id.pulseRateMonitorButton));
		assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());

		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.fennotec.android.prm", "com.fennotec.android.prm.Main"));
		down(main.findViewById(R.id.pulseRateMonitorButton));
		assertEquals("com.fennotec.android.prm.Main", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void back_finishesMain() {
		Main main = start();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void ads_aBannerInAdLLUntilDestroyed() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		LinearLayout adLL = controller.get().findViewById(R.id.adLL);
		// The banner is the first child of adLL; driving the controller to destroy checks teardown
		// completes.
		assertTrue(adLL.getChildAt(0) instanceof AdView);
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}
}
