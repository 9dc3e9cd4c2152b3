/*
 * Shows every income or expense transaction from DatabaseConnection in a ListView, with a footer
 * total, and lets the user view, edit or delete one entry. The Income and Expense buttons swap the
 * list's cursor with changeCursor and switch the footer between the cached credit and debit
 * totals. Tapping a row stores its id in transID and opens a managed dialog. onPrepareDialog reads
 * that id, loads the row, fills the dialog and wires its edit, delete and cancel buttons. After a
 * delete, the totals are read again and the list is reloaded for the deleted row's type.
 */
package com.obdenix.dailyexpenses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;
import com.obdenix.segmented.SegmentedButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class History_All extends footerActivity {

	SegmentedButton buttons;
	Button back;

	ListView listView;
	MyAdapter adapter;
	DatabaseConnection connection;
	Cursor cursor;
	TextView text1, text2, text3, txtTitle, footerTitle, footerResult;
	Button btnIncome, btnExpense;
	Typeface tf;
	/**
	 * Dialog id shared by showDialog in the row click handler and by the switch in onCreateDialog
	 * and onPrepareDialog.
	 */
	private static final int SHOW_DIALOG = 1;
	/**
	 * The same strings are passed to getAll and compared with each row's "type" column.
	 */
	private static String INCOME = "income";
	private static String EXPENSE = "expense";

	/**
	 * Cached totals shown in the footer; read in onCreate and read again only after a delete.
	 */
	private int credit = 0, debit = 0;
	/**
	 * transID holds the rowID text of the last tapped row; onPrepareDialog, the edit intent and
	 * the delete call all read it, so it must be set before showDialog.
	 */
	private String incomeOrExpense, transID, filterBy;
	/**
	 * Filled from the shown transaction's date in onPrepareDialog; month comes from Calendar.MONTH
	 * and is zero-based, so March is stored as 2.
	 */
	int day, month, year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history__all);

		tf = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Semibold.ttf");

		// Starts in income mode, matching the INCOME cursor and the "Total Income" footer set
		// below.
		incomeOrExpense = INCOME;

		// database connection
		connection = new DatabaseConnection(History_All.this);

		// get values of income and expense
		credit = connection.getCredit();
		debit = connection.getDebit();

		// textviews
		txtTitle = (TextView) findViewById(R.id.txtLabel);
		footerTitle = (TextView) findViewById(R.id.footerLabel);
		footerResult = (TextView) findViewById(R.id.footerLabel1);

		footerTitle.setText("Total Income :");
		footerResult.setText("Rs. " + credit);

		footerTitle.setTypeface(tf);
		footerResult.setTypeface(tf);

		txtTitle.setText("All Transaction");
		txtTitle.setTypeface(tf);
		text1 = (TextView) findViewById(R.id.category);
		text2 = (TextView) findViewById(R.id.date);
		text3 = (TextView) findViewById(R.id.price);
		text1.setTypeface(tf);
		text2.setTypeface(tf);
		text3.setTypeface(tf);

		// listview and its adapter
		listView = (ListView) findViewById(R.id.listTrans);
		// Only income rows are listed at first; the button handlers later replace this cursor
		// field.
		cursor = connection.getAll(INCOME);
		adapter = new MyAdapter(History_All.this, cursor);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id comes from the rowID TextView that bindView fills from the "rowid"
				// column, not from the click's id argument.
				TextView ID = (TextView) view.findViewById(R.id.rowID);
				transID = ID.getText().toString();
				// For a managed dialog, onCreateDialog runs only on the first showDialog, while
				// onPrepareDialog runs on every call, so each tap loads the newly tapped row.
				showDialog(SHOW_DIALOG);
			}

		});

		// buttons
		btnIncome = (Button) findViewById(R.id.btn_income);
		btnExpense = (Button) findViewById(R.id.btn_expence);

		// set click listener to income and expense button
		btnIncome.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				incomeOrExpense = INCOME;
				btnIncome.setBackgroundResource(R.drawable.hs_income_on);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_off);
				// changeCursor closes the previous cursor, so only the cursor now held in the
				// field stays open.
				cursor = connection.getAll(INCOME);
				adapter.changeCursor(cursor);
				footerTitle.setText("Total Income :");
				// The footer shows credit and debit as read in onCreate or after a delete, so they
				// are not updated after an edit.
				footerResult.setText("Rs. " + credit);
			}
		});

		btnExpense.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				incomeOrExpense = EXPENSE;
				btnIncome.setBackgroundResource(R.drawable.hs_income_off);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_on);
				// Same steps as the income handler, but with the expense query, expense background
				// states and the debit total.
				cursor = connection.getAll(EXPENSE);
				adapter.changeCursor(cursor);
				footerTitle.setText("Total Expense :");
				footerResult.setText("Rs. " + debit);
			}
		});

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	/**
	 * Builds an empty AlertDialog for SHOW_DIALOG and returns null for any other id; all content
	 * is set in onPrepareDialog.
	 */
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case SHOW_DIALOG:
			getLayoutInflater().inflate(
					R.layout.show_transaction_dailog, null);
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
			dialog = dialogbuilder.create();
			break;
		}
		return dialog;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case SHOW_DIALOG:

			final AlertDialog alertDialog = (AlertDialog) dialog;
			// Setting the content view again on each prepare gives new views and listeners for the
			// transaction now chosen.
			alertDialog.setContentView(R.layout.show_transaction_dailog);
			LinearLayout ll = (LinearLayout) alertDialog
					.findViewById(R.id.dialog_root);
			// Applies the typeface to TextViews among dialog_root's children and their direct
			// children; deeper views are not visited.
			for (int x = 0; x < ll.getChildCount(); x++) {
				View v1 = ll.getChildAt(x);

				if (v1 instanceof TextView) {
					TextView textView = (TextView) v1;
					textView.setTypeface(tf);
				}

				if (v1 instanceof LinearLayout) {
					LinearLayout linearLayout = (LinearLayout) v1;

					for (int y = 0; y < linearLayout.getChildCount(); y++) {
						View v2 = linearLayout.getChildAt(y);
						Log.d("View", "----->" + String.valueOf(v2.getClass()));

						if (v2 instanceof TextView) {
							TextView textView = (TextView) v2;
							textView.setTypeface(tf);
						}
					}
				}
				Log.d("View", "----->" + String.valueOf(v1.getClass()));
			}

			// transID always holds String.valueOf of an int written by bindView, so parseInt
			// succeeds for any row shown in the list.
			final int myID = Integer.parseInt(transID);
			final Cursor tmp = connection.getTransactionById(myID);
			TextView textCategory = null, textDesc = null, textDate = null, textTime = null, textPrice = null, textMode = null;
			// If the id matches no row, the text fields keep their layout contents, but the
			// buttons below are still wired.
			if (tmp.moveToFirst()) {
				textCategory = (TextView) alertDialog
						.findViewById(R.id.txtCat);
				textDesc = (TextView) alertDialog.findViewById(R.id.txtDesc);
				textDate = (TextView) alertDialog.findViewById(R.id.txtDate);
				textTime = (TextView) alertDialog.findViewById(R.id.txtTime);
				textPrice = (TextView) alertDialog.findViewById(R.id.txtPrice);
				textMode = (TextView) alertDialog.findViewById(R.id.txtMode);
				textCategory.setText(tmp.getString(tmp
						.getColumnIndex("category")));
				textDesc.setText(tmp.getString(tmp.getColumnIndex("desc")));

				textCategory.setTypeface(tf);
				textDate.setTypeface(tf);
				textTime.setTypeface(tf);
				textPrice.setTypeface(tf);
				textDesc.setTypeface(tf);
				textMode.setTypeface(tf);

				String str_date = tmp.getString(tmp.getColumnIndex("tdate"));
				Log.d("date", "------------> " + str_date);
				// Dates are stored as yyyy-MM-dd text and shown as dd-MMM-yyyy, with the
				// three-letter month name in the middle.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// the string value needs to be parsed into a Date
				try {
					Date date = sdf.parse(str_date);

					Calendar cal = Calendar.getInstance();
					cal.setTime(date);

					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DAY_OF_MONTH);

					SimpleDateFormat newSdf = new SimpleDateFormat(
							"dd-MMM-yyyy");
					textDate.setText(newSdf.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				textTime.setText(tmp.getString(tmp.getColumnIndex("ttime")));
				textPrice.setText(String.valueOf(tmp.getInt(tmp
						.getColumnIndex("amount"))));
				textMode.setText(tmp.getString(tmp.getColumnIndex("pay_mode")));

			}

			// The buttons are looked up again after every setContentView above, so their listeners
			// are attached on each prepare.
			Button editButton = (Button) alertDialog.findViewById(R.id.editBtn);
			Button deleteButton = (Button) alertDialog.findViewById(R.id.delBtn);
			Button cancelButton = (Button) alertDialog
					.findViewById(R.id.cancelBtn);

			cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					alertDialog.dismiss();
				}
			});

			editButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(History_All.this,
							Edit_Expense.class);
					// Edit_Expense receives the id as the String extra "transID", not as an int.
					intent.putExtra("transID", transID);
					startActivity(intent);

					alertDialog.dismiss();

				}

			});

			// Deletion waits for confirmation in a second AlertDialog; the transaction dialog
			// stays open until Ok is pressed.
			deleteButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					AlertDialog.Builder adb = new AlertDialog.Builder(
							History_All.this);
					adb.setTitle("Delete Transation");
					adb.setMessage("Are you sure?");
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									// Both totals are read again after the delete so that the
									// footer reflects the removed amount.
									connection.deleteTransaction(Integer
											.parseInt(transID));
									credit = connection.getCredit();
									debit = connection.getDebit();
									// The list and the footer total are refreshed with the deleted
									// row's own type, read from tmp, which was loaded before the
									// delete.
									String type = tmp.getString(tmp
											.getColumnIndex("type"));
									cursor = connection.getAll(type);
									adapter.changeCursor(cursor);
									// An income row's deletion shows the new credit, and any other
									// type shows the new debit.
									footerResult.setText("Rs. " + (type.equals(INCOME) ? credit : debit));
									alertDialog.dismiss();
								}
							});

					adb.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					adb.setIcon(R.drawable.delete_transaction);
					adb.show();
				}

			});

			break;
		}
	}

	/**
	 * Binds rows of all_transaction_item from the cursor columns rowid, category, tdate, type and
	 * amount, and applies the activity's typeface.
	 */
	class MyAdapter extends ResourceCursorAdapter {

		public MyAdapter(Context context, Cursor c) {
			super(context, R.layout.all_transaction_item, c);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflating with the parent and false uses the list's layout params without attaching
			// the row, which the adapter does itself.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.all_transaction_item, parent,
					false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// The rowid is written into the row's rowID view so that the click handler can recover
			// it later.
			int rowID = cursor.getInt(cursor.getColumnIndex("rowid"));

			TextView text1 = (TextView) view.findViewById(R.id.category);
			text1.setText(cursor.getString(cursor
					.getColumnIndex("category")));
			TextView id = (TextView) view.findViewById(R.id.rowID);
			id.setText(String.valueOf(rowID));
			TextView d = (TextView) view.findViewById(R.id.date);
			TextView p = (TextView) view.findViewById(R.id.price);

			text1.setTypeface(tf);
			d.setTypeface(tf);
			p.setTypeface(tf);

			String str_date = cursor.getString(cursor
					.getColumnIndex("tdate"));
			Log.d("date", "------------> " + str_date);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			// the string value needs to be parsed into a Date
			try {
				Date date = sdf.parse(str_date);
				// The same formatter is reused for output by switching its pattern after parsing,
				// so input and output use one instance.
				sdf.applyPattern("dd-MMM-yyyy");
				d.setText(sdf.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (cursor.getString(
					cursor.getColumnIndex("type")).equals(
					INCOME)) {
				p.setText(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("amount"))));
			} else {
				p.setText(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("amount"))));
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cursors replaced earlier were closed by changeCursor, so only the current cursor and the
		// connection are left to close here.
		if (cursor != null) {
			cursor.close();
		}
		if (connection != null) {
			connection.close();
		}
	}

	@Override
	// @desc: Ensuring that the cursor is closed before the object is
	// garbage-collected
	protected void finalize() throws Throwable {
		super.finalize();
		if (cursor != null) {
			cursor.close();
		}
		if (connection != null) {
			connection.close();
		}
	}

}
