/*
 * Shared helpers for the Robolectric tests: they make data through a DatabaseConnection on the
 * test application, read it back with SQL, and act on screens as a user would. After each open,
 * click, alert answer or list tap, the main looper runs until idle. Work the screen posted, such
 * as a started dialog or activity, is then done before the test reads views. Texts from several
 * views or columns are joined with "|", so one assertEquals checks a whole row or screen.
 */
package com.obdenix.dailyexpenses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: data made through DatabaseConnection, and a user's taps and reads. */
final class Screens {

	/**
	 * Each call builds a new connection on the test application's context; no instance is kept
	 * between calls.
	 */
	static DatabaseConnection db() {
		return new DatabaseConnection(RuntimeEnvironment.getApplication());
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static void save(int amount, String category, String date, String paymode, String type) {
		// Time is fixed and the description is made from category and amount, so save(10, "Food",
		// ...) stores the description "Food 10".
		db().saveTransaction(amount, category, date, "10:30 AM", category + " " + amount, paymode, type);
	}

	/** Each row of a query, its columns joined by "|". */
	static List<String> rows(String sql) {
		// The cursor is read to its end and then closed; a NULL column reads as null and is
		// appended as the text "null".
		Cursor c = db().getReadableDatabase().rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// The separator goes before every column but the first, so the columns 2 and 900
				// give "2|900".
				row.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible; idle()
		// then runs what those steps posted.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the alert shown last: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	static void answer(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		// Runs the button listener's posted work, such as a started activity or a finish().
		idle();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Items are matched by exact toString(); if several match, the last one stays selected, and if
	 * none match, the selection is unchanged.
	 */
	static void choose(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(item)) {
				spinner.setSelection(i);
			}
		}
	}

	/** The texts of these views (0: root itself), joined by "|". */
	static String texts(View root, int... ids) {
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			// Id 0 picks the root view itself; each picked view must be a TextView, or the cast
			// throws.
			texts.append(texts.length() == 0 ? "" : "|").append(((TextView) (id == 0 ? root : root.findViewById(id))).getText());
		}
		return texts.toString();
	}

	static String texts(Activity screen, int... ids) {
		return texts(screen.getWindow().getDecorView(), ids);
	}

	static String texts(Dialog dialog, int... ids) {
		return texts(dialog.getWindow().getDecorView(), ids);
	}

	/** The texts of these views in each child of a list, joined by "|". */
	static List<String> shown(ViewGroup list, int... ids) {
		List<String> rows = new ArrayList<String>();
		// ListView children are only the rows laid out on screen, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(texts(list.getChildAt(i), ids));
		}
		return rows;
	}

	static void tap(ListView list, int row) {
		// The row serves as both child index and adapter position, which agree only while the
		// first visible position is 0.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		idle();
	}

	/** The screen the activity started last, and its extras. */
	static Intent started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// started activity, or null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
