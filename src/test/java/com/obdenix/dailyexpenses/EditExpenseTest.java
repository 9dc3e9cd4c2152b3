/*
 * Checks that Edit_Expense, opened from History_All's detail dialog, shows the tapped transaction
 * and saves changes to that row only. The seeded rows carry the description "category amount" and
 * the time 10:30 AM, as the assertions show. After saving, the screen finishes, the other row
 * keeps its values, and the list shows the new figures.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditExpenseTest {

	@Test
	public void editFromTheDetailDialogChangesThatTransactionOnly() {
		Screens.save(100, "Food", "2026-03-05", "Cash", "income");
		Screens.save(250, "Gift", "2026-04-10", "Credit card", "income");
		History_All all = Screens.open(History_All.class);
		// Row 0 is the newer date, Gift, which is the second row inserted.
		Screens.tap((ListView) all.findViewById(R.id.listTrans), 0);
		Screens.click(Screens.dialog().findViewById(R.id.editBtn));
		Intent edit = Screens.started(all);
		// The edit intent carries the rowid as a String, which Edit_Expense parses back to an int.
		assertEquals("2", edit.getStringExtra("transID"));

		Edit_Expense screen = Screens.open(Edit_Expense.class, edit);
		Spinner category = (Spinner) screen.findViewById(R.id.category);
		Spinner paymode = (Spinner) screen.findViewById(R.id.paymode);
		assertEquals("250|Gift 250|10-Apr-2026|10:30 AM|Gift|Credit card", Screens.texts(screen, R.id.price, R.id.desc,
				R.id.dateText, R.id.timeText) + "|" + category.getSelectedItem() + "|" + paymode.getSelectedItem());

		Screens.type(screen, R.id.price, "300");
		// Travel is chosen without being added first, so it comes from the built-in list.
		Screens.choose(category, "Travel");
		Screens.click(screen.findViewById(R.id.btnAdd));

		assertTrue(screen.isFinishing());
		// The type stays income, because the update keeps the type.
		assertEquals(Arrays.asList("100|Food|2026-03-05|10:30 AM|Food 100|Cash|income",
				"300|Travel|2026-04-10|10:30 AM|Gift 250|Credit card|income"),
				Screens.rows("select amount, category, tdate, ttime, desc, pay_mode, type from TRANS"));
		ListView list = (ListView) Screens.open(History_All.class).findViewById(R.id.listTrans);
		assertEquals(Arrays.asList("Travel|300", "Food|100"), Screens.shown(list, R.id.category, R.id.price));
	}
}
