/*
 * Drives Add_Expences through its views, then checks what it stored and how Home and History_All
 * show it. One test saves an income with a picked date and an expense with a picked time. The
 * other shows that an empty amount or an empty description stops the save.
 */
package com.obdenix.dailyexpenses;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AddExpencesTest {

	@Test
	public void recordsAnIncomeAndAnExpenseThatHomeAndHistoryShow() {
		// The added category comes after the built-ins, so "books" can be chosen below.
		Screens.db().addCategory("books");

		Add_Expences income = fill("500", "salary", "Gift", "Cash");
		// updateDate takes a zero-based month, so 2 is March, which the next assertion reads back
		// as Mar.
		Screens.click(income.findViewById(R.id.btnSelectDate));
		((DatePickerDialog) Screens.dialog()).updateDate(2020, 2, 5);
		// The positive button confirms the picker, which calls onDateSet and so setDate.
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("05-Mar-2020", Screens.texts(income, R.id.dateText));
		save(income);

		// This form keeps today's date, and the expense button switches its type.
		Add_Expences expense = fill("120", "notebook", "books", "Debit card");
		Screens.click(expense.findViewById(R.id.btn_expence));
		Screens.click(expense.findViewById(R.id.btnSelectTime));
		((TimePickerDialog) Screens.dialog()).updateTime(15, 5);
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		save(expense);

		// The income kept the time at which its form opened, so it is read back rather than
		// predicted.
		String time = Screens.rows("select ttime from TRANS").get(0);
		assertEquals(Arrays.asList("500|Gift|2020-03-05|" + time + "|salary|Cash|income",
				"120|books|" + Screens.today() + "|03:05 PM|notebook|Debit card|expense"),
				Screens.rows("select amount, category, tdate, ttime, desc, pay_mode, type from TRANS"));

		Home home = Screens.open(Home.class);
		// Balance is 500 − 120 = 380. The month figures only count rows dated in the current
		// month, so the older income gives 0 while today's expense gives 120.
		assertEquals(Arrays.asList("Total Balance:380", "Last Income:500", "Last Expense:120",
				"Last month income:0", "Last month expense:120"),
				Screens.shown(home.findViewById(R.id.details), 0));

		// History_All lists incomes first; its expense button switches to the expense row.
		History_All all = Screens.open(History_All.class);
		ListView list = (ListView) all.findViewById(R.id.listTrans);
		assertEquals(Arrays.asList("Gift|05-Mar-2020|500"), Screens.shown(list, R.id.category, R.id.date, R.id.price));
		Screens.click(all.findViewById(R.id.btn_expence));
		assertEquals(Arrays.asList("books|" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date()) + "|120"),
				Screens.shown(list, R.id.category, R.id.date, R.id.price));
	}

	@Test
	public void refusesAnEmptyAmountOrDescription() {
		Add_Expences noAmount = fill("", "lunch", "Food", "Cash");
		Screens.click(noAmount.findViewById(R.id.btnAdd));
		assertEquals("please enter price here", ((TextView) noAmount.findViewById(R.id.price)).getError());

		Add_Expences noDescription = fill("50", "", "Food", "Cash");
		Screens.click(noDescription.findViewById(R.id.btnAdd));
		assertEquals("please enter item descrioption here", ((TextView) noDescription.findViewById(R.id.desc)).getError());

		assertEquals(Collections.emptyList(), Screens.rows("select * from TRANS"));
	}

	/**
	 * Opens a new Add_Expences screen and fills the amount, description and both spinners, leaving
	 * date, time and type at their defaults.
	 */
	private static Add_Expences fill(String amount, String description, String category, String paymode) {
		Add_Expences screen = Screens.open(Add_Expences.class);
		Screens.type(screen, R.id.price, amount);
		Screens.type(screen, R.id.desc, description);
		Screens.choose((Spinner) screen.findViewById(R.id.category), category);
		Screens.choose((Spinner) screen.findViewById(R.id.paymode), paymode);
		return screen;
	}

	/** Saves, acknowledges the alert and checks that Home comes next. */
	private static void save(Add_Expences screen) {
		// Save shows the confirmation alert, and only its Ok button starts Home.
		Screens.click(screen.findViewById(R.id.btnAdd));
		assertEquals("Transaction saved successfully...", Screens.texts(Screens.dialog(), android.R.id.message));
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Home.class.getName(), Screens.started(screen).getComponent().getClassName());
	}
}
