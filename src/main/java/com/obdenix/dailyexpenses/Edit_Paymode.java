/*
 * Lists the payment modes stored in the database and lets each one be renamed or deleted. onCreate
 * takes a cursor from DatabaseConnection.getAllPaymodes and hands it to MyAdater, which builds
 * each row and wires its edit and delete buttons. Tapping a row or its edit button stores the
 * row's text in str and opens PAYMODE_DIALOG; onPrepareDialog fills the dialog from str and, on
 * save, finds the row by that text and updates it. Each rename or delete swaps a fresh cursor into
 * the adapter, and onDestroy closes the cursors and the connection.
 */
package com.obdenix.dailyexpenses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.ResourceCursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;

public class Edit_Paymode extends footerActivity {

	/**
	 * Holds the list cursor from onCreate until the first save, when it is replaced by the rowid
	 * lookup cursor; the adapter tracks its own cursor separately.
	 */
	Cursor c;

	SimpleCursorAdapter simpleCursor;
	DatabaseConnection connection;
	MyAdater cursorAdapter;
	TextView txtLabel;

	Typeface tf;
	ListView listAllPaymodes;
	String[] cats;
	/**
	 * The id passed to showDialog; onCreateDialog and onPrepareDialog act only on this value.
	 */
	protected static final int PAYMODE_DIALOG = 1;
	/**
	 * Text of the row last chosen, set by the row click and the row buttons and read by the save
	 * and delete handlers to find that row by its pay_mode value.
	 */
	String str;

	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit__paymode);

		// getting tile text view and setting font to it
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

		txtLabel = (TextView) findViewById(R.id.txtLabel);
		txtLabel.setTypeface(tf);

		// setting font to linear layout
		LinearLayout ll = (LinearLayout) findViewById(R.id.editform_title);
		// Only direct TextView children get the font; views nested deeper keep their own.
		for (int i = 0; i < ll.getChildCount(); i++) {
			View v = ll.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTypeface(tf);
			}
		}

		// making instance of list view
		listAllPaymodes = (ListView) findViewById(R.id.listPaymodes);

		// making instance of database connection
		connection = new DatabaseConnection(this);

		// getting payments from database
		c = connection.getAllPaymodes();

		// binding the cursor to listview using custom cursor adapter
		cursorAdapter = new MyAdater(Edit_Paymode.this, c);

		// set apapter to list view
		listAllPaymodes.setAdapter(cursorAdapter);

		// notifying for change
		cursorAdapter.notifyDataSetChanged();

		// set on items click listener
		listAllPaymodes.setOnItemClickListener(onItemClick);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id but PAYMODE_DIALOG.
		AlertDialog dialog = null;
		switch (id) {

		case PAYMODE_DIALOG:
			View customDialog = LayoutInflater.from(Edit_Paymode.this).inflate(R.layout.paymode_dialog, null);
			AlertDialog.Builder dialogBuilder = new Builder(Edit_Paymode.this);
			dialogBuilder.setView(customDialog);
			dialog = dialogBuilder.create();

			break;

		}

		return dialog;
	}

	/**
	 * The managed-dialog API calls this before every showing, while onCreateDialog runs once per
	 * id, so the content and listeners are rebuilt each time to reflect the current str.
	 */
	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		// setting title font in dialog
		switch (id) {
		case PAYMODE_DIALOG:
			final AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setContentView(R.layout.paymode_dialog);

			TextView txtLabel = (TextView) alertDialog.findViewById(R.id.txtLabel);
			txtLabel.setTypeface(tf);

			// getting edit text and set its font
			final EditText paymode = (EditText) alertDialog.findViewById(R.id.txtPaymode);

			// getting add button and change backgroung
			final Button add = (Button) alertDialog.findViewById(R.id.btnAdd);
			add.setBackgroundResource(R.drawable.save);

			// set str to edittext
			paymode.setText(str);
			paymode.setTypeface(tf);

			// getting cancel button
			Button cancel = (Button) alertDialog.findViewById(R.id.btnCancel);

			// on add button click
			add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// getting text from edittext and convert it to lower case

					// get all pay from database where selected pay modes
					String newText = paymode.getText().toString().toLowerCase().trim();
					// The row is found by its old name in str, so the rename relies on str
					// matching an existing row; if several match, moveToFirst picks the first.
					c = connection.getReadableDatabase().rawQuery(
							"select rowid as id from paymode where pay_mode=?", new String[] { str });
					c.moveToFirst();

					// The update then writes the trimmed, lower-cased text, so an entry of "
					// Credit Card " is saved as "credit card".
					int rowID = c.getInt(c.getColumnIndex("id"));

					// and update it
					String sql = "update paymode set pay_mode=? where rowid=?";

					// notifying for changes
					connection.getWritableDatabase().execSQL(sql, new Object[] { newText, rowID });
					// changeCursor closes the adapter's previous cursor and shows the new one,
					// refreshing the list.
					cursorAdapter.changeCursor(connection.getAllPaymodes());

					// Here c is the lookup cursor, no longer needed once the update has run.
					c.close();

					alertDialog.dismiss();
				}
			});

			// set click listener on cancel button
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					alertDialog.dismiss();
				}
			});

			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// By now c is either the cursor from onCreate or an already used lookup cursor.
		if (c != null) {
			c.close();
		}
		// After a rename or delete the list shows a cursor that c does not hold.
		if (cursorAdapter != null) {
			cursorAdapter.getCursor().close();
		}
		if (connection != null) {

			connection.close();
		}

	}

	/**
	 * Closes c and the connection if the object is collected, but leaves the adapter's cursor
	 * alone.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (c != null) {
			c.close();
		}
		if (connection != null) {

			connection.close();
		}

	}

	private OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// Rows use the edit_category_item layout, so the mode's text sits in R.id.txtCat.
			str = ((TextView) view.findViewById(R.id.txtCat)).getText().toString();
			showDialog(PAYMODE_DIALOG);

		}
	};

	/**
	 * Builds each row from edit_category_item and binds a pay_mode value plus edit and delete
	 * handlers to it.
	 */
	class MyAdater extends ResourceCursorAdapter {

		public MyAdater(Context context, Cursor c) {
			super(context, R.layout.edit_category_item, c);

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			// Inflating with the parent and attachToRoot false lets the row take the list's layout
			// parameters without adding it twice.
			LayoutInflater inflater = (LayoutInflater) Edit_Paymode.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.edit_category_item, parent, false);

			return rowView;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final TextView paymode = (TextView) view.findViewById(R.id.txtCat);
			paymode.setTypeface(tf);

			final ImageButton edit = (ImageButton) view.findViewById(R.id.btnEdit);
			final ImageButton del = (ImageButton) view.findViewById(R.id.btnDel);

			// set pay mode to text view by cursor
			paymode.setText(cursor.getString(cursor.getColumnIndex("pay_mode")));

			// Listeners are set again on every bind because row views are reused, so each one
			// captures the TextView of the row it currently shows.
			edit.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					str = paymode.getText().toString();
					showDialog(PAYMODE_DIALOG);
				}
			});

			del.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					str = paymode.getText().toString();
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Edit_Paymode.this);
					dialogBuilder.setTitle("Delete");
					dialogBuilder.setMessage("Are you sure?");
					dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							try {

								// Waits 500 ms on the thread running the dialog callback before
								// deleting.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Removes every row whose pay_mode equals str, not just one.
							String sql = "delete from paymode where pay_mode=?";
							connection.getWritableDatabase().execSQL(sql, new Object[] { str });
							dialog.dismiss();
							cursorAdapter.changeCursor(connection.getAllPaymodes());
						}
					});
					dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
					AlertDialog dialog = dialogBuilder.create();
					dialog.show();

				}
			});

		}

	}

}
