package com.obdenix.dailyexpenses;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The Add_Expences form filled with the transaction whose rowid comes in the String extra
 * "transID"; saving writes the changes over it and closes the screen.
 */
public class Edit_Expense extends Add_Expences {

	int transID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("Edit transaction");

		// The rowid comes as a String, such as "2", and is parsed here.
		transID = Integer.parseInt(getIntent().getStringExtra("transID"));
		Cursor c = connection.getTransactionById(transID);
		// With no row, the form keeps the defaults from Add_Expences: now, income.
		if (c.moveToFirst()) {
			price.setText(String.valueOf(c.getInt(c.getColumnIndex("amount"))));
			desc.setText(c.getString(c.getColumnIndex("desc")));
			timeText.setText(c.getString(c.getColumnIndex("ttime")));
			select(cat, c.getString(c.getColumnIndex("category")));
			select(pay, c.getString(c.getColumnIndex("pay_mode")));
			setType(c.getString(c.getColumnIndex("type")));
			try {
				Calendar date = Calendar.getInstance();
				// tdate is stored as yyyy-MM-dd: "2026-04-10" gives setDate(2026, 3, 10), shown as
				// 10-Apr-2026. If parsing fails, today's date stays.
				date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(c.getString(c.getColumnIndex("tdate"))));
				setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		c.close();

		// updateTransaction keeps the type, so it is shown but can't be switched here.
		btnIncome.setEnabled(false);
		btnExpense.setEnabled(false);
	}

	/**
	 * Needs an exact equals match; with no match the selection is unchanged, and with duplicates
	 * the last match wins because the loop does not stop.
	 */
	void select(Spinner spinner, String value) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(value)) {
				spinner.setSelection(i);
			}
		}
	}

	@Override
	protected void save(int amount, String category, String date, String time,
			String description, String paymode) {
		// The type is not passed, and finish returns to the screen that opened this one, with no
		// alert.
		connection.updateTransaction(amount, category, date, time, description, paymode, transID);
		finish();
	}
}
