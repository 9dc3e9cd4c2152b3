/*
 * Checks History's grouped cards for the Category, Date and Mode filters. Each card holds a
 * heading, a ListView of its rows and a footer with the card's own total, while the screen footer
 * keeps the total for the current type. Tapping a row opens the detail dialog, whose edit starts
 * Edit_Expense with the rowid and whose delete rebuilds the cards and the total.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Test
	public void categoryCardsShowTheirRowsAndTheirOwnTotal() {
		Screens.save(100, "Food", "2026-03-05", "Cash", "income");
		Screens.save(50, "Food", "2026-03-06", "Cash", "income");
		Screens.save(70, "Gift", "2026-03-07", "Cash", "income");
		Screens.save(30, "Auto", "2026-03-08", "Cash", "expense");
		History history = Screens.open(History.class, filter("Category"));

		// Category cards list each row's description and add only their own rows: Food is 100 + 50
		// = 150. Card footers have no space before the colon or after Rs.
		assertEquals(Arrays.asList("Food: [Food 100|05-Mar-2026|100, Food 50|06-Mar-2026|50] Total Income:|Rs.150",
				"Gift: [Gift 70|07-Mar-2026|70] Total Income:|Rs.70"), cards(history));

		Screens.click(history.findViewById(R.id.btn_expence));
		// The expense button rebuilds the cards for expense rows only.
		assertEquals(Arrays.asList("Auto: [Auto 30|08-Mar-2026|30] Total Expense:|Rs.30"), cards(history));
	}

	@Test
	public void dateCardsOpenTheDetailDialogAndItsEditScreen() {
		Screens.save(100, "Food", "2026-03-05", "Cash", "income");
		Screens.save(70, "Gift", "2026-03-07", "Card", "income");
		History history = Screens.open(History.class, filter("Date"));

		// Date cards head with the stored yyyy-MM-dd, newest first, and their rows show the
		// category.
		assertEquals(Arrays.asList("2026-03-07: [Gift|07-Mar-2026|70] Total Income:|Rs.70",
				"2026-03-05: [Food|05-Mar-2026|100] Total Income:|Rs.100"), cards(history));

		// Card 1 is the older date; its only row is Food, the first row inserted, so the edit
		// carries rowid "1".
		Screens.tap(list(history, 1), 0);
		assertEquals("Food|Food 100|100", Screens.texts(Screens.dialog(), R.id.txtCat, R.id.txtDesc, R.id.txtPrice));
		Screens.click(Screens.dialog().findViewById(R.id.editBtn));
		Intent edit = Screens.started(history);
		assertEquals(Edit_Expense.class.getName(), edit.getComponent().getClassName());
		assertEquals("1", edit.getStringExtra("transID"));
	}

	@Test
	public void deletingFromTheDetailDialogReloadsTheCardsAndTheTotal() {
		Screens.save(100, "Food", "2026-03-05", "Cash", "income");
		Screens.save(70, "Gift", "2026-03-07", "Card", "income");
		History history = Screens.open(History.class, filter("Mode"));
		// The screen footer adds every income regardless of the grouping: 100 + 70 = 170.
		assertEquals("Total Income :|Rs. 170", Screens.texts(history, R.id.footerLabel, R.id.footerLabel1));

		// With the Mode filter, card 1 is Cash, so deleting its row leaves only the Card card.
		Screens.tap(list(history, 1), 0);
		Screens.click(Screens.dialog().findViewById(R.id.delBtn));
		Screens.answer(AlertDialog.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("Card: [Gift|07-Mar-2026|70] Total Income:|Rs.70"), cards(history));
		assertEquals("Total Income :|Rs. 70", Screens.texts(history, R.id.footerLabel, R.id.footerLabel1));
	}

	/**
	 * Builds the intent that selects the grouping History uses.
	 */
	static Intent filter(String filter) {
		return new Intent(RuntimeEnvironment.getApplication(), History.class).putExtra("filter", filter);
	}

	private static ListView list(History history, int card) {
		// Child 1 of a card is its ListView, between the heading table (child 0) and the footer
		// row (child 2).
		return (ListView) ((LinearLayout) ((LinearLayout) history.findViewById(R.id.rootView)).getChildAt(card)).getChildAt(1);
	}

	/** Each card as "heading: [its rows as laid out on screen] its footer". */
	private static List<String> cards(History history) {
		LinearLayout root = (LinearLayout) history.findViewById(R.id.rootView);
		List<String> cards = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			LinearLayout card = (LinearLayout) root.getChildAt(i);
			// Reads each card's heading, rows and footer by position in the card.
			TableRow heading = (TableRow) ((TableLayout) card.getChildAt(0)).getChildAt(0);
			TableRow footer = (TableRow) card.getChildAt(2);
			cards.add(Screens.texts(heading.getChildAt(0), 0) + ": "
					+ Screens.shown(list(history, i), R.id.category, R.id.date, R.id.price) + " "
					+ Screens.texts(footer.getChildAt(0), 0) + "|" + Screens.texts(footer.getChildAt(1), 0));
		}
		return cards;
	}
}
