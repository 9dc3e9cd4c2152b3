/*
 * Tests TransactionNotification, opened with a reminder's id in the "NotifID" extra. The first
 * test checks the reminder's shown fields. It then checks that Edit saves the reminder as a new
 * TRANS row and, after the alert is confirmed, starts Edit_Expense with that row's id and
 * finishes. The second test checks that Delete removes only the opened reminder.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransactionNotificationTest {

	@Test
	public void showsTheReminderAndSavesItAsATransactionToEdit() {
		// This transaction takes rowid 1, so the row copied from the reminder gets rowid 2, and
		// the later query with rowid > 1 returns only it.
		Screens.save(10, "Food", "2026-01-01", "Cash", "expense");
		long id = Screens.db().addReminder(900, "Rent", "flat", "2027-01-15", "09:30 AM", "Travel", "Cash", "expense");
		TransactionNotification screen = open(id);

		// The stored year-month-day date is shown as day, short month name and year.
		assertEquals("Rent|Travel|flat|15-Jan-2027|09:30 AM|900|Cash", Screens.texts(screen,
				R.id.txtLabel, R.id.txtCat, R.id.txtDesc, R.id.txtDate, R.id.txtTime, R.id.txtPrice, R.id.txtMode));

		Screens.click(screen.findViewById(R.id.editBtn));
		// The row exists before the alert is answered, so it is saved on the click itself.
		assertEquals(Arrays.asList("2|900|expense|2027-01-15|Travel"),
				Screens.rows("select rowid, amount, type, tdate, category from TRANS where rowid > 1"));

		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		Intent edit = Screens.started(screen);
		assertEquals(Edit_Expense.class.getName(), edit.getComponent().getClassName());
		assertEquals("2", edit.getStringExtra("transID"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deleteRemovesThatReminder() {
		// A second reminder, added first, shows that Delete removes only the opened id.
		Screens.db().addReminder(50, "Gift", "birthday", "2027-03-01", "10:00 AM", "Gift", "Cash", "expense");
		TransactionNotification screen = open(Screens.db().addReminder(900, "Rent", "flat", "2027-01-15",
				"09:30 AM", "Travel", "Cash", "expense"));

		Screens.click(screen.findViewById(R.id.delBtn));
		Screens.answer(AlertDialog.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("Gift"), Screens.rows("select title from REMINDERLIST"));
		assertTrue(screen.isFinishing());
	}

	private static TransactionNotification open(long id) {
		// addReminder's long id is narrowed to an int extra.
		return Screens.open(TransactionNotification.class, new Intent().putExtra("NotifID", (int) id));
	}
}
