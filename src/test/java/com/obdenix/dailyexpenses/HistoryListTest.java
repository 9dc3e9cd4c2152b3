/*
 * Checks that each History_List button starts its screen with the expected "filter" extra.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

	@Test
	public void eachButtonStartsItsScreenWithItsFilter() {
		History_List menu = Screens.open(History_List.class);
		int[] buttons = { R.id.btnAll, R.id.btnDatewise, R.id.btnMonthwise, R.id.btnCategorywise, R.id.btnPaymodewise };
		// The arrays run in parallel, with one entry per button.
		Class<?>[] screens = { History_All.class, History.class, HistoryByMonth.class, History.class, History.class };
		// The month button passes no filter, so the extra reads as null.
		String[] filters = { "All", "Date", null, "Category", "Mode" };

		for (int i = 0; i < buttons.length; i++) {
			Screens.click(menu.findViewById(buttons[i]));
			Intent started = Screens.started(menu);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(filters[i], started.getStringExtra("filter"));
		}
	}
}
