/*
 * Checks that HistoryMonthView lists only the requested month's rows of the current type, and that
 * deleting one row leaves the month's other rows. A row from the previous month and an expense row
 * are both kept out of the income list.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryMonthViewTest {

	@Test
	public void deletingARowLeavesThisMonthsOtherRows() {
		LocalDate today = LocalDate.now();
		Screens.save(100, "Food", today.toString(), "Cash", "income");
		Screens.save(80, "Gift", today.toString(), "Cash", "income");
		Screens.save(60, "Auto", today.minusMonths(1).toString(), "Cash", "income");
		Screens.save(30, "Travel", today.toString(), "Cash", "expense");
		// The month extra is two-digit, as HistoryByMonth sends it.
		HistoryMonthView month = Screens.open(HistoryMonthView.class,
				new Intent().putExtra("month", String.format("%02d", today.getMonthValue())));
		ListView list = (ListView) month.findViewById(R.id.listMonth);

		assertEquals(Arrays.asList("Food|100", "Gift|80"), Screens.shown(list, R.id.txtCategory, R.id.txtPrice));
		// The sum covers only this month's incomes: 100 + 80 = 180.
		assertEquals("Total Income :|Rs. 180", Screens.texts(month, R.id.footerLabel, R.id.footerLabel1));

		Screens.tap(list, 0);
		Screens.click(Screens.dialog().findViewById(R.id.delBtn));
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Gift|80"), Screens.shown(list, R.id.txtCategory, R.id.txtPrice));
		// After the delete, the list and total reload to Gift alone, 80.
		assertEquals("Total Income :|Rs. 80", Screens.texts(month, R.id.footerLabel, R.id.footerLabel1));

		Screens.click(month.findViewById(R.id.btn_expence));
		// The expense view shows only the expense from this month.
		assertEquals(Arrays.asList("Travel|30"), Screens.shown(list, R.id.txtCategory, R.id.txtPrice));
		assertEquals("Total Expense :|Rs. 30", Screens.texts(month, R.id.footerLabel, R.id.footerLabel1));
	}
}
