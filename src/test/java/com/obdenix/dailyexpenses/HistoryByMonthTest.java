/*
 * Checks HistoryByMonth's per-month sums and grand totals, then checks that tapping a month opens
 * HistoryMonthView for it. The dates are built from the current year so that one month falls in
 * this year and one in the previous year.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryByMonthTest {

	@Test
	public void listsEachMonthWithItsSumsAndOpensIt() {
		int year = LocalDate.now().getYear();
		Screens.save(100, "Food", year + "-03-05", "Cash", "income");
		Screens.save(40, "Food", year + "-03-09", "Cash", "expense");
		Screens.save(60, "Gift", (year - 1) + "-07-01", "Cash", "income");
		HistoryByMonth months = Screens.open(HistoryByMonth.class);
		ListView list = (ListView) months.findViewById(R.id.listMonth);

		// Each month row pairs its income and expense; July has no expense, so it shows Rs. 0.
		assertEquals(Arrays.asList("Mar|Rs. 100|Rs. 40", "Jul|Rs. 60|Rs. 0"),
				Screens.shown(list, R.id.txtMonth, R.id.txtIncome, R.id.txtExpense));
		// The grand income adds every month: 100 + 60 = 160.
		assertEquals("Rs. 160|Rs. 40", Screens.texts(months, R.id.grandIncome, R.id.grandExpense));

		Screens.tap(list, 1);
		Intent month = Screens.started(months);
		assertEquals(HistoryMonthView.class.getName(), month.getComponent().getClassName());
		// The month goes out as a two-digit String, so July is "07".
		assertEquals("07", month.getStringExtra("month"));
	}
}
