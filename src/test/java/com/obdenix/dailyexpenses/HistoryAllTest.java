/*
 * Covers History_All. The income and expense buttons switch both the list and the footer total.
 * Tapping a row opens a detail dialog for that transaction, whose delete removes the row from the
 * table, the list and the total.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryAllTest {

	@Test
	public void togglesBetweenIncomeAndExpenseWithTheirTotals() {
		Screens.save(100, "Food", "2026-03-05", "Cash", "income");
		Screens.save(250, "Gift", "2026-04-10", "Cash", "income");
		Screens.save(40, "Auto", "2026-04-11", "Cash", "expense");
		History_All all = Screens.open(History_All.class);
		ListView list = (ListView) all.findViewById(R.id.listTrans);

		// Rows run newest date first, so Gift comes before Food.
		assertEquals(Arrays.asList("Gift", "Food"), Screens.shown(list, R.id.category));
		assertEquals(Arrays.asList("10-Apr-2026", "05-Mar-2026"), Screens.shown(list, R.id.date));
		assertEquals(Arrays.asList("250", "100"), Screens.shown(list, R.id.price));
		// The footer adds the listed amounts: 250 + 100 = 350.
		assertEquals("Total Income :|Rs. 350", Screens.texts(all, R.id.footerLabel, R.id.footerLabel1));

		Screens.click(all.findViewById(R.id.btn_expence));
		assertEquals(Arrays.asList("Auto"), Screens.shown(list, R.id.category));
		assertEquals("Total Expense :|Rs. 40", Screens.texts(all, R.id.footerLabel, R.id.footerLabel1));

		// Switching back reloads the incomes in the same order.
		Screens.click(all.findViewById(R.id.btn_income));
		assertEquals(Arrays.asList("250", "100"), Screens.shown(list, R.id.price));
	}

	@Test
	public void detailDialogShowsTheTappedRowAndDeletesIt() {
		Screens.save(100, "Food", "2026-03-05", "Cash", "income");
		Screens.save(250, "Gift", "2026-04-10", "Card", "income");
		History_All all = Screens.open(History_All.class);
		ListView list = (ListView) all.findViewById(R.id.listTrans);

		// Position 1 is the older row, Food; cancel closes its dialog without changes.
		Screens.tap(list, 1);
		assertEquals("Food", Screens.texts(Screens.dialog(), R.id.txtCat));
		Screens.click(Screens.dialog().findViewById(R.id.cancelBtn));

		Screens.tap(list, 0);
		Dialog detail = Screens.dialog();
		// The dialog shows the date as dd-MMM-yyyy and the stored description and time.
		assertEquals("Gift|Gift 250|10-Apr-2026|10:30 AM|250|Card", Screens.texts(detail,
				R.id.txtCat, R.id.txtDesc, R.id.txtDate, R.id.txtTime, R.id.txtPrice, R.id.txtMode));

		Screens.click(detail.findViewById(R.id.delBtn));
		Screens.answer(AlertDialog.BUTTON_POSITIVE);

		// Only the tapped row goes; the total drops from 350 to 100.
		assertEquals(Arrays.asList("100|Food"), Screens.rows("select amount, category from TRANS"));
		assertEquals(Arrays.asList("Food"), Screens.shown(list, R.id.category));
		assertEquals("Total Income :|Rs. 100", Screens.texts(all, R.id.footerLabel, R.id.footerLabel1));
	}
}
