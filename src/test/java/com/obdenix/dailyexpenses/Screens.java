package com.obdenix.dailyexpenses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

	static DatabaseConnection db() {
		return new DatabaseConnection(RuntimeEnvironment.getApplication());
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static void save(int amount, String category, String date, String paymode, String type) {
		db().saveTransaction(amount, category, date, "10:30 AM", category + " " + amount, paymode, type);
	}

	/** Each row of a query, its columns joined by "|". */
	static List<String> rows(String sql) {
		Cursor c = db().getReadableDatabase().rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				row.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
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

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the view with this id in each child of a list, "" where there is none. */
	static List<String> column(ViewGroup list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			texts.add(view == null ? "" : ((TextView) view).getText().toString());
		}
		return texts;
	}

	/** The screen the activity started last, and its extras. */
	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
