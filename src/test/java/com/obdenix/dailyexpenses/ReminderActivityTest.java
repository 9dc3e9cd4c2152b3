/*
 * Checks that ReminderActivity stores each reminder and schedules one alarm per stored row, and
 * that an empty heading stores and schedules nothing. The remind helper fills the form, picks the
 * date and time through their dialogs, chooses category and type, and presses add. Stored rows
 * keep the date as yyyy-MM-dd, the time in 12-hour form and the type in lower case.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

	@Test
	public void savesTwoRemindersEachWithItsOwnAlarm() {
		// Month 0 is January, which the stored date reads back as -01-.
		remind("Rent", "900", 2027, 0, 15, 9, 30, "Expense");
		// Dismisses the confirmation shown after the first save.
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		remind("Pay", "5000", 2027, 1, 1, 18, 0, "Income");

		assertEquals(Arrays.asList("1|Rent|900|2027-01-15|09:30 AM|Travel|Cash|expense",
				"2|Pay|5000|2027-02-01|06:00 PM|Travel|Cash|income"),
				Screens.rows("select rowid, title, amount, transDate, transTime, category, pay_mode, type from REMINDERLIST"));
		// Each alarm fires at the picked moment, with 18:00 for the evening one, and opens
		// TransactionNotification with NotifID equal to that row's rowid.
		assertEquals(Arrays.asList("2027-01-15 09:30:00 TransactionNotification 1",
				"2027-02-01 18:00:00 TransactionNotification 2"), alarms());
	}

	@Test
	public void refusesAnEmptyHeading() {
		// The heading is checked before anything is stored or scheduled.
		ReminderActivity screen = remind("", "900", 2027, 0, 15, 9, 30, "Expense");

		assertEquals("please enter heading here", ((TextView) screen.findViewById(R.id.title)).getError());
		assertEquals(Collections.emptyList(), Screens.rows("select * from REMINDERLIST"));
		assertEquals(Collections.emptyList(), alarms());
	}

	/**
	 * month uses Calendar's zero-based count, hour the 24-hour clock; addTo picks the type
	 * spinner's entry.
	 */
	private static ReminderActivity remind(String heading, String amount, int year, int month, int day,
			int hour, int minute, String addTo) {
		ReminderActivity screen = Screens.open(ReminderActivity.class);
		Screens.type(screen, R.id.title, heading);
		Screens.type(screen, R.id.price, amount);
		Screens.type(screen, R.id.desc, "due");
		Screens.click(screen.findViewById(R.id.btnSelectDate));
		((DatePickerDialog) Screens.dialog()).updateDate(year, month, day);
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		Screens.click(screen.findViewById(R.id.btnSelectTime));
		((TimePickerDialog) Screens.dialog()).updateTime(hour, minute);
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		Screens.choose((Spinner) screen.findViewById(R.id.category), "Travel");
		Screens.choose((Spinner) screen.findViewById(R.id.addto), addTo);
		Screens.click(screen.findViewById(R.id.btnAdd));
		return screen;
	}

	/** Each scheduled alarm as "when, the screen it opens, its NotifID". */
	private static List<String> alarms() {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<String> alarms = new ArrayList<String>();
		// Reads the alarms the shadow AlarmManager holds and the intent each PendingIntent would
		// send.
		for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			Intent opens = shadowOf(alarm.operation).getSavedIntent();
			alarms.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(alarm.triggerAtTime) + " "
					+ opens.getComponent().getShortClassName().substring(1) + " " + opens.getIntExtra("NotifID", -1));
		}
		// Sorting makes the result independent of the order in which the alarms were scheduled.
		Collections.sort(alarms);
		return alarms;
	}
}
