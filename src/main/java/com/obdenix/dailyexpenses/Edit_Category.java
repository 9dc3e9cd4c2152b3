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
import android.support.v4.widget.CursorAdapter;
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

/**
 * Screen that lists every category and lets the user rename or delete one; the category being
 * acted on is held in str between the click and the dialog.
 */
public class Edit_Category extends footerActivity {


	SimpleCursorAdapter simpleCursor;

	MyAdater cursorAdapter;
	Cursor c;
	String str;
	protected static final int CATEGORY_DIALOG = 1;
	Button back;
	String[] cats;
	ArrayAdapter<String> adapter;
	ListView listAllCat;
	TextView txtLabel;
	Typeface tf;

	DatabaseConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before setContentView, or the platform throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit__category);

		// set title font
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

		// getting title label
		txtLabel = (TextView) findViewById(R.id.txtLabel);
		txtLabel.setTypeface(tf);

		// setting title linear layout
		LinearLayout ll = (LinearLayout) findViewById(R.id.editform_title);
		// Only direct TextView children get the font; TextViews nested deeper in the title layout
		// keep their default typeface.
		for (int i = 0; i < ll.getChildCount(); i++) {
			View v = ll.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTypeface(tf);
			}
		}

		// get list view from layout
		listAllCat = (ListView) findViewById(R.id.listCategory);

		// making instance of DatabaseConnection
		connection = new DatabaseConnection(this);
		// get all category from database
		c = connection.getAllCategories();

		// create simple cursor adapter over the category cursor
		simpleCursor = new SimpleCursorAdapter(this, R.layout.edit_category_item, c, new String[] { "category" },
				new int[] { R.id.txtCat });

		// bind custom cursor adapter
		cursorAdapter = new MyAdater(Edit_Category.this, c);

		// set list view adapter
		listAllCat.setAdapter(cursorAdapter);

		// notifying adapter for any changes
		simpleCursor.notifyDataSetChanged();
		// The list is backed by cursorAdapter only; simpleCursor is built over the same cursor but
		// never attached to a view.
		cursorAdapter.notifyDataSetChanged();

		// set onitem click listener
		listAllCat.setOnItemClickListener(onItemClick);

		// getting button and set onclick listener
		back = (Button) findViewById(R.id.back);

		back.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Goes through onBackPressed so the back button behaves like the system back key.
				Edit_Category.this.onBackPressed();
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than CATEGORY_DIALOG.
		AlertDialog dialog = null ;
		switch (id) {
		case CATEGORY_DIALOG:

			View customDialog = LayoutInflater.from(Edit_Category.this).inflate(R.layout.category_dialog, null);

			AlertDialog.Builder dialogBuilder = new Builder(Edit_Category.this);
			dialogBuilder.setView(customDialog);
			dialog = dialogBuilder.create();

			break;

		}

		return dialog;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {

		// to set custom font to dialog

		switch (id) {
		case CATEGORY_DIALOG:

			final AlertDialog alertDialog = (AlertDialog) dialog;
			// setContentView replaces the view given to the builder, so the views below are looked
			// up again on every showing and get fresh listeners.
			alertDialog.setContentView(R.layout.category_dialog);

			TextView txtLabel = (TextView) alertDialog.findViewById(R.id.txtLabel);
			txtLabel.setTypeface(tf);

			// getting edittext and set custom font

			final EditText cate = (EditText) alertDialog.findViewById(R.id.txtCategory);
			cate.setTypeface(tf);

			// getting add button and change back ground
			final Button add = (Button) alertDialog.findViewById(R.id.btnAdd);
			add.setBackgroundResource(R.drawable.save);

			// setting text on edittext
			cate.setText(str);

			// getting cancel button
			Button cancel = (Button) alertDialog.findViewById(R.id.btnCancel);

			// set on click listener on save button
			add.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {

					// getting text of edittext and convert it's case of
					// lowercase
					String newText = cate.getText().toString().toLowerCase().trim();

					// getting category from database
					c = connection.getReadableDatabase().rawQuery(
							"select rowid as id from category where category=?", new String[] { str });
					// The select must run before the update, because str still holds the old name
					// that identifies the row; if no row matches, moveToFirst returns false and
					// getInt throws.
					c.moveToFirst();

					int rowID = c.getInt(c.getColumnIndex("id"));

					// and update it
					String sql = "update category set category=? where rowid=?";
					// The new name is lower-cased and trimmed, so "Food " and "food" are stored
					// the same; an empty string is stored as is.
					connection.getWritableDatabase().execSQL(sql, new Object[] { newText, rowID });

					// notifying adapter for changes
					cursorAdapter.changeCursor(connection.getAllCategories());

					// finalize all
					c.close();
					// changeCursor closes the adapter's previous cursor, so the cursor from
					// onCreate is closed at this point while c now holds the lookup cursor.
					alertDialog.dismiss();
				}
			});

			// set onclick listener on cancel button
			cancel.setOnClickListener(new OnClickListener() {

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

		// c may already be closed by a save; this close and the one in finalize can run on a
		// closed cursor.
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

	// on item click listener
	private OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		// Reads the name from the row view rather than the cursor, so str is exactly the text
		// shown.
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			// getting categories from selected list item
			str = ((TextView) view.findViewById(R.id.txtCat)).getText().toString();

			// showing edit category dialog
			showDialog(CATEGORY_DIALOG);

		}
	};

	// custom cursor adapter
	class MyAdater extends CursorAdapter {

		final LayoutInflater inflater;

		public MyAdater(Context context, Cursor c) {
			super(context, c);

			inflater = LayoutInflater.from(context);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			// Rows use a separate edit and delete button; their listeners are set in bindView.
			return inflater.inflate(R.layout.edit_category_item, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// Views are recycled, so the listeners are reset on each bind to capture this row's
			// TextView.
			final TextView cat = (TextView) view.findViewById(R.id.txtCat);
			cat.setTypeface(tf);

			final ImageButton edit = (ImageButton) view.findViewById(R.id.btnEdit);
			final ImageButton del = (ImageButton) view.findViewById(R.id.btnDel);

			cat.setText(cursor.getString(cursor.getColumnIndex("category")));

			// edit button
			edit.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					str = cat.getText().toString();
					showDialog(CATEGORY_DIALOG);
				}
			});

			// delete button
			del.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					str = cat.getText().toString();
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Edit_Category.this);
					dialogBuilder.setTitle("Delete");
					dialogBuilder.setMessage("Are you sure?");
					dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						// Deletes every row whose category equals str, so duplicate names are all
						// removed at once.
						public void onClick(DialogInterface dialog, int which) {
							try {

								// Sleeps on the UI thread for half a second before deleting; the
								// screen is frozen for that time.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// The delete is matched by name, not rowid; str is read when Yes is
							// clicked, so it is the name last chosen on the screen.
							String sql = "delete from category where category=?";
							connection.getWritableDatabase().execSQL(sql, new Object[] { str });
							dialog.dismiss();
							cursorAdapter.changeCursor(connection.getAllCategories());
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
