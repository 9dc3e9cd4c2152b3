/*
 * Records one income or expense through DatabaseConnection. onCreate binds the views, fills the
 * category and pay mode spinners from the built-in arrays plus the stored lists, and starts the
 * form at the current date and time with income selected. The date and time pickers write back
 * through setDate and setTime, which keep the chosen numbers in fields and show them formatted;
 * the two type buttons go through setType. On Save, checkEmpty must pass before save receives the
 * amount, the date rebuilt from the fields as yyyy-MM-dd and the time as shown. Edit_Expense
 * overrides save to store the same values another way.
 */
package com.obdenix.dailyexpenses;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obdenix.connection.DatabaseConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for recording an income or an expense with its amount, description, date, time,
 * category and pay mode; saving stores it as a transaction.
 */
public class Add_Expences extends footerActivity {

	Button btnSave, btnIncome, btnExpense, back;
	ImageButton btnDate, btnTime;
	EditText dateText, timeText, price, desc;
	Spinner cat, pay;
	TextView title;
	/**
	 * Opened in onCreate and closed in onDestroy; save and the subclass use it while the screen
	 * lives.
	 */
	DatabaseConnection connection;
	Typeface tf;

	/**
	 * Ids passed to showDialog; onCreateDialog maps SHOW_DATE_DIALOG to the date picker and any
	 * other id to the time picker.
	 */
	private static final int SHOW_DATE_DIALOG = 1;
	private static final int SHOW_TIME_DIALOG = 2;
	/**
	 * Written as the transaction's type column; setType compares against INCOME only.
	 */
	static final String INCOME = "income", EXPENSE = "expense";

	/**
	 * Picker state; month is zero-based as in Calendar, so 0 means January.
	 */
	int year, month, day, hour, minute;
	/**
	 * Set only through setType, which also updates the buttons; save writes it unchanged.
	 */
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_expences);

		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		title = (TextView) findViewById(R.id.txtLabel);
		title.setTypeface(tf);

		price = (EditText) findViewById(R.id.price);
		desc = (EditText) findViewById(R.id.desc);
		dateText = (EditText) findViewById(R.id.dateText);
		timeText = (EditText) findViewById(R.id.timeText);
		btnDate = (ImageButton) findViewById(R.id.btnSelectDate);
		btnTime = (ImageButton) findViewById(R.id.btnSelectTime);
		cat = (Spinner) findViewById(R.id.category);
		pay = (Spinner) findViewById(R.id.paymode);
		btnIncome = (Button) findViewById(R.id.btn_income);
		btnExpense = (Button) findViewById(R.id.btn_expence);
		btnSave = (Button) findViewById(R.id.btnAdd);
		back = (Button) findViewById(R.id.back);

		// Built-in names first, then those added in Settings.
		connection = new DatabaseConnection(this);
		cat.setAdapter(choices(R.array.category, connection.getCategories()));
		pay.setAdapter(choices(R.array.pay_mode, connection.getPaymodes()));

		// Calendar.MONTH is zero-based like the month field, so the value passes to setDate as is.
		Calendar c = Calendar.getInstance();
		setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		// setType sets both button backgrounds, so a new form always shows income selected.
		setType(INCOME);

		btnIncome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setType(INCOME);
			}
		});
		btnExpense.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setType(EXPENSE);
			}
		});
		btnDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(SHOW_DATE_DIALOG);
			}
		});
		btnTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(SHOW_TIME_DIALOG);
			}
		});
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!checkEmpty()) {
					// The stored date comes from the fields, not from dateText. month + 1 undoes
					// the zero base, so month 2 and day 5 give -03-05, and Locale.US keeps the
					// digits ASCII. The time is stored as the shown text, such as 03:05 PM.
					save(Integer.parseInt(price.getText().toString()),
							cat.getSelectedItem().toString(),
							String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day),
							timeText.getText().toString(), desc.getText().toString(),
							pay.getSelectedItem().toString());
				}
			}
		});
	}

	/**
	 * Builds the adapter over a new list: the resource array's strings first, then the added names
	 * in their given order. A null array leaves only the built-ins, and duplicates are kept.
	 */
	ArrayAdapter<String> choices(int builtIn, String[] added) {
		List<String> items = new ArrayList<String>(Arrays.asList(getResources().getStringArray(builtIn)));
		if (added != null) {
			items.addAll(Arrays.asList(added));
		}
		return new ArrayAdapter<String>(this, R.layout.spinner_single_item, R.id.spinnerItem, items);
	}

	void setType(String type) {
		this.type = type;
		// The comparison is case-sensitive; any other value, "expense" included, highlights the
		// expense button.
		boolean income = type.equals(INCOME);
		btnIncome.setBackgroundResource(income ? R.drawable.hs_income_on : R.drawable.hs_income_off);
		btnExpense.setBackgroundResource(income ? R.drawable.hs_expense_off : R.drawable.hs_expense_on);
	}

	/**
	 * Shows the date as ReminderActivity does, e.g. 07-May-2024.
	 */
	void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		// A fresh Calendar keeps the current time of day; only year, month and day are replaced
		// before formatting.
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		// The pattern uses the default locale, so the month abbreviation follows the device
		// language. Month 2, day 5 shows as 05-Mar followed by the year.
		dateText.setText(new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime()));
	}

	/**
	 * Shows the time on the 12-hour clock, as ReminderActivity shows and stores it: 15:05 is
	 * "03:05 PM".
	 */
	void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		// hour % 12 maps 0 to 12 and 13–23 to 1–11: hour 0 shows 12 AM, 12 shows 12 PM, 15 shows
		// 03 PM.
		timeText.setText(String.format("%02d:%02d", hour % 12 == 0 ? 12 : hour % 12, minute)
				+ (hour >= 12 ? " PM" : " AM"));
	}

	/**
	 * Returns true when the amount or the description is empty; only the first empty field gets
	 * the error and the focus.
	 */
	public boolean checkEmpty() {
		// Only an empty string counts as missing; a field holding spaces passes.
		if (price.getText().toString().equals("")) {
			price.setError("please enter price here");
			price.requestFocus();
		} else if (desc.getText().toString().equals("")) {
			desc.setError("please enter item descrioption here");
			desc.requestFocus();
		} else
			return false;
		return true;
	}

	/**
	 * Records a new transaction of the chosen type, then says so and goes to Home, whose figures
	 * are read afresh.
	 */
	protected void save(int amount, String category, String date, String time,
			String description, String paymode) {
		// The row is written before the dialog appears, so it stays stored even if Ok is never
		// pressed.
		connection.saveTransaction(amount, category, date, time, description, paymode, type);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Transaction");
		alertBuilder.setMessage("Transaction saved successfully...");
		alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Home starts only from the Ok button; this screen itself is not finished here.
				startActivity(new Intent(Add_Expences.this, Home.class));
			}
		});
		alertBuilder.create().show();
	}

	/**
	 * The activity calls this once per id and reuses the dialog afterwards. The pickers therefore
	 * start from the fields as they were at the first opening, and later keep their own last
	 * state.
	 */
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == SHOW_DATE_DIALOG) {
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					setDate(year, month, day);
				}
			}, year, month, day);
		}
		// false asks for a 12-hour picker, matching the AM/PM text that setTime writes.
		return new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hour, int minute) {
				setTime(hour, minute);
			}
		}, hour, minute, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// connection is still null if onCreate failed before opening it.
		if (connection != null) {
			connection.close();
		}
	}
}
