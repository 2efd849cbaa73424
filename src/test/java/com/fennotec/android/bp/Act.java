package com.fennotec.android.bp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screen, and what the user and the database then show. */
final class Act {
	static void touch(View v, int action, float x) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, 5, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void down(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 5);
	}

	static void up(View v) {
		touch(v, MotionEvent.ACTION_UP, 5);
	}

	static void tap(View v) {
		down(v);
		up(v);
	}

	/** Drags sideways over v by dx pixels. */
	static void drag(View v, int dx) {
		touch(v, MotionEvent.ACTION_DOWN, 100);
		touch(v, MotionEvent.ACTION_MOVE, 100 + dx);
		touch(v, MotionEvent.ACTION_UP, 100 + dx);
	}

	/** Starts Main and opens Log from its Log link. */
	static ActivityController<Log> openLog() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		down(((SaaSelectPad) main.findViewById(R.id.linkSelectPad)).button[1]);
		return Robolectric.buildActivity(Log.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Opens Main's menu from its Menu link and taps the menu button with this id. */
	static void openFromMenu(Main main, int buttonId) {
		down(((SaaSelectPad) main.findViewById(R.id.linkSelectPad)).button[5]);
		tap(dialog().findViewById(buttonId));
	}

	static SaaDialog dialog() {
		return (SaaDialog) ShadowDialog.getLatestDialog();
	}

	/** The view with this id on a screen, a dialog or in a view. */
	static View find(Object root, int id) {
		if (root instanceof Activity) return ((Activity) root).findViewById(id);
		if (root instanceof Dialog) return ((Dialog) root).findViewById(id);
		return ((View) root).findViewById(id);
	}

	static String text(Object root, int id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	static int color(Object root, int id) {
		return ((TextView) find(root, id)).getCurrentTextColor();
	}

	static String toast() {
		return text(ShadowToast.getLatestToast().getView(), R.id.toastMessageTextView);
	}

	/** The value an input pad shows. */
	static String pad(View inputBP, int padId) {
		return text(inputBP.findViewById(padId), R.id.saa_ui_input_pad_valueTextView);
	}

	static View padButton(View inputBP, int padId, int buttonId) {
		return inputBP.findViewById(padId).findViewById(buttonId);
	}

	/** The rows of table bp as time,sbp,dbp,pr,memo in time order. */
	static List<String> rows(Context c) {
		List<String> rows = new ArrayList<String>();
		try (DatabaseHelper helper = new DatabaseHelper(c);
				Cursor cursor = helper.getReadableDatabase().rawQuery("select time,sbp,dbp,pr,memo from bp order by time", null)) {
			while (cursor.moveToNext()) {
				rows.add(cursor.getInt(0) + "," + cursor.getInt(1) + "," + cursor.getInt(2) + ","
						+ cursor.getInt(3) + "," + cursor.getString(4));
			}
		}
		return rows;
	}
}
