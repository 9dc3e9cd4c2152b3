/*
 * Checks Home's summary and that each of its buttons starts the matching screen.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void showsTheFiguresOfTheStoredTransactions() {
		// The income dated on the first day of this month counts for the month figures.
		Screens.save(5000, "Food", LocalDate.now().withDayOfMonth(1).toString(), "Cash", "income");
		Screens.save(1200, "Food", "2020-01-15", "Cash", "expense");
		Screens.save(2000, "Travel", Screens.today(), "Cash", "expense");
		Screens.save(300, "Gift", "2020-01-16", "Cash", "income");

		Home home = Screens.open(Home.class);

		// Balance is 5000 + 300 − 1200 − 2000 = 2100. Last Income is 300, the row inserted last,
		// even though its date is older. The month figures take only the current month's rows, so
		// the expense of 1200 is left out.
		assertEquals(Arrays.asList("Total Balance:2100", "Last Income:300", "Last Expense:2000",
				"Last month income:5000", "Last month expense:2000"),
				Screens.shown((ViewFlipper) home.findViewById(R.id.details), 0));
	}

	@Test
	public void eachButtonStartsItsScreen() {
		Home home = Screens.open(Home.class);
		int[] buttons = { R.id.transaction, R.id.history, R.id.settings, R.id.reminder };
		Class<?>[] screens = { Add_Expences.class, History_List.class, Settings.class, ReminderActivity.class };

		// Each click starts one screen, which is checked before the next click.
		for (int i = 0; i < buttons.length; i++) {
			Screens.click(home.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), Screens.started(home).getComponent().getClassName());
		}
	}
}
