/*
 * Shows every stored transaction of one type, income or expense, grouped into one card per
 * distinct value of the column chosen by the launching intent's "filter" extra. onCreate reads the
 * grand totals and calls addFilterViews, which rebuilds all cards. One query lists the group
 * values; for each group a second query feeds a ListView through MyAdater and a third gives that
 * card's total. Tapping a row stores its row id in transID and opens a dialog that onPrepareDialog
 * fills from that id, with edit and delete actions. The connection and group cursor fields are
 * replaced on every rebuild and closed when the activity is destroyed.
 */
package com.obdenix.dailyexpenses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;
import com.obdenix.segmented.SegmentedButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class History extends footerActivity {
	
	ListView listAll;
	Button btnIncome,btnExpense,back;
	DatabaseConnection connection;
	/**
	 * Holds only the adapter of the most recently built card; each card's ListView keeps its own.
	 */
	MyAdater adapter;
	/**
	 * Group-value cursor of the latest rebuild; addFilterViews closes it once its cards are built.
	 */
	Cursor cursor;
	Typeface tf;
	private SegmentedButton buttons; 
	
	/**
	 * Row id of the last tapped list row, as text; written by each card's click listener and read
	 * by the dialog and its edit and delete actions.
	 */
	String transID;
	TextView txtTitle;
	/**
	 * Set from the shown transaction's date when the dialog is prepared; month is zero-based, as
	 * Calendar.MONTH returns it.
	 */
	int year;
	int month;
	int day;
	/**
	 * Whole-table income and expense totals for the bottom footer, which shows one of them at a
	 * time according to the selected type.
	 */
	int credit;
	int debit;
	
	TextView bal;
	int totalBal;
	
	/**
	 * The only dialog id handled; showDialog with it creates the dialog once, then calls
	 * onPrepareDialog before each showing.
	 */
	private static final int SHOW_DIALOG = 1;
	/**
	 * Passed as the type argument of the database queries and compared with the stored "type"
	 * column on delete.
	 */
	private static String INCOME="income",EXPENSE="expense";
	/**
	 * Date, Category, Mode or Month, taken from the intent; it picks both the title and the
	 * grouping column.
	 */
	String filterBy;
	
	TextView footerTitle,footerResult;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it precedes
		// setContentView.
		requestWindowFeature(Window. FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_history);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		
		txtTitle = (TextView)findViewById(R.id.txtLabel);
		
		// Opened here so the totals can be read; the first addFilterViews call closes and replaces
		// it.
		connection = new DatabaseConnection(this);
		
		// Both totals are read here and again after a delete; the income/expense toggle only
		// redisplays them, so they go stale after an edit until the activity is recreated.
		credit = connection.getCredit();
		debit = connection.getDebit();
		
		footerTitle = (TextView)findViewById(R.id.footerLabel);
		footerResult = (TextView)findViewById(R.id.footerLabel1);
		// The screen opens on the income view, so the footer starts with the income total to match
		// the addFilterViews call below.
		footerTitle.setText("Total Income :");
		footerResult.setText("Rs. "+String.valueOf(credit));
		
		footerTitle.setTypeface(tf);
		footerResult.setTypeface(tf);
		
		
		Intent i = getIntent();
		// The intent must carry extras with a "filter" string: filterBy is dereferenced right
		// after, and a null would throw NullPointerException.
		filterBy = i.getExtras().getString("filter");
		addFilterViews(filterBy,INCOME);
		// A value outside these four cases leaves the layout's own title text.
		if(filterBy.equals("Date")) {
			txtTitle.setText("Date wise transactions");
		}
		else if(filterBy.equals("Category")) {
			txtTitle.setText("Category wise transactions");
		}
		else if(filterBy.equals("Mode")) {
			txtTitle.setText("Pay Mode wise transactions");
		}
		else if(filterBy.equals("Month")) {
			txtTitle.setText("Month wise transactions");
		}
		
		txtTitle.setTypeface(tf);
		
		
		btnIncome = (Button)findViewById(R.id.btn_income);
		btnExpense = (Button)findViewById(R.id.btn_expence);
		
		// Each toggle repaints both buttons so only one looks selected, rebuilds the cards for its
		// type, and swaps the footer label and total.
		btnIncome.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				btnIncome.setBackgroundResource(R.drawable.hs_income_on);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_off);
				
				addFilterViews(filterBy,INCOME);
				
				footerTitle.setText("Total Income :");
				
				footerResult.setText("Rs. "+String.valueOf(credit));
				
			}
		});
		
		btnExpense.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				btnIncome.setBackgroundResource(R.drawable.hs_income_off);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_on);
				
				addFilterViews(filterBy,EXPENSE);
				
				footerTitle.setText("Total Expense :");
				footerResult.setText("Rs. "+String.valueOf(debit));
				
			}
		});
		
		
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
				
			}
		});
		
	}
	
	/**
	 * Discards every card under rootView and builds one per distinct value of the filter column
	 * for the given type. Each card is a vertical LinearLayout holding a heading table with the
	 * group value, a ListView of that group's transactions and a footer row with the group's
	 * total. Because the root is emptied first, repeated calls from the toggles and the delete
	 * action replace the cards rather than adding to them.
	 */
	public void addFilterViews(String filter,String type) {
		LinearLayout.LayoutParams layoutParams;
		OnItemClickListener clickList;
		LinearLayout root = (LinearLayout) findViewById(R.id.rootView);	
		root.removeAllViews();
		root.refreshDrawableState();
		// Replaces the connection opened in onCreate or by the previous call, closing it first.
		connection.close();
		connection = new DatabaseConnection(this);
		
		// The same column name drives the group query, each group's row query, the per-group total
		// and the read of the group value from the cursor, so it must be a column the group query
		// returns.
		String filterColumn = "";
		if(filter.equals("Date")) {
			filterColumn = "tdate";
		}
		else if(filter.equals("Category")) {
			filterColumn = "category";
		}
		else if(filter.equals("Mode")) {
			filterColumn = "pay_mode";
		}
		else if(filter.equals("Month")) {
			filterColumn = "month";
		}
		
		// One row per group value; an empty result skips the loop and leaves the root empty.
		cursor = connection.getFilterList(filterColumn,type);
		Log.d("Rows","------> Total rows count::"+cursor.getCount());
		if(cursor.moveToFirst()) {
			// One params object is shared by every card, giving each a 10 px side margin and 5 px
			// vertical margin.
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 5, 10, 5);
			
			do {
			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(layoutParams);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundResource(R.drawable.form_background_full_rounded);
			
			TableLayout tbl = new TableLayout(this);
			TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
			tableParams.setMargins(0,0,1,0);
			tbl.setLayoutParams(tableParams);
		
			TableRow tr = new TableRow(this);
			// shared by the heading, list and footer rows
			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);
			tr.setLayoutParams(rowParams);
			tr.setBackgroundResource(R.drawable.table_heading);
			
			

			// Heading cell; its placeholder text is replaced with the group value further down.
			TextView txtMonth = new TextView(this);
			txtMonth.setText("Date");
			txtMonth.setPadding(8, 2, 2, 2);
			txtMonth.setTextAppearance(getApplicationContext(), R.style.headerText);
			txtMonth.setTextSize(16);
			txtMonth.setTextScaleX(1.5f);
			txtMonth.setTypeface(tf);
			tr.addView(txtMonth);
			tbl.addView(tr);
			
		
			TableRow tr1 = new TableRow(this);
			ListView list = new ListView(this);
			
			tr1.setLayoutParams(rowParams);
			
			
			// A new listener per card, but all of them write the same transID field, so the dialog
			// shows whichever row was tapped last.
			clickList = new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					
					// Reads the id from the hidden rowID view that bindView filled, not from the
					// id argument.
					transID = ((TextView)view.findViewById(R.id.rowID)).getText().toString();
					showDialog(SHOW_DIALOG);
				}
			};
			list.setOnItemClickListener(clickList);
			
			
			// The current group value, e.g. one pay_mode value when filtering by Mode; it selects
			// this card's transactions and its total.
			String columnString = cursor.getString(cursor.getColumnIndex(filterColumn));
			Log.d("Column","------ month column string:"+columnString);
			// This cursor becomes the adapter's data for this card's list.
			Cursor cur = connection.getFilteredTrasaction(filterColumn,columnString,type);
			adapter = new MyAdater(this,cur,filter);
			txtMonth.setText(columnString);
			list.setAdapter(adapter);
			list.setSelector(R.drawable.list_item_background);
			
			TableRow trFooter = new TableRow(this);
			trFooter.setPadding(5, 0, 5, 2);
			
			trFooter.setLayoutParams(rowParams);
			// span is set on the shared rowParams object, so it also applies to every view already
			// given rowParams and to the label set just below.
			rowParams.span = 2;
			
			
			TextView tr0Label = new TextView(this);
			TextView trResult = new TextView(this);
			
			tr0Label.setLayoutParams(rowParams);
			
			
			// Text appearance is applied before the colors so that the explicit colors override
			// the style's color.
			tr0Label.setTextAppearance(this, R.style.bodyText);
			trResult.setTextAppearance(this, R.style.bodyText);
			tr0Label.setTextColor(Color.parseColor("#228822"));
			trResult.setTextColor(Color.parseColor("#228822"));
			
			// Any type other than INCOME is treated as expense: its total comes from the debit
			// query and is drawn red.
			if(type.equals(INCOME)) {
 				int tmpBal = connection.getCreditByColumn(filterColumn,columnString);
				tr0Label.setText("Total Income:");
				trResult.setText("Rs."+tmpBal);

				tr0Label.setTextColor(Color.parseColor("#228822"));
				trResult.setTextColor(Color.parseColor("#228822"));
				
			} else {
				int tmpBal = connection.getDeditByColumn(filterColumn,columnString);
				tr0Label.setText("Total Expense:");
				trResult.setText("Rs."+tmpBal);

				tr0Label.setTextColor(Color.RED);
				trResult.setTextColor(Color.RED);
				
			}
			
			// The footer row goes under the list, so each card shows its own total. Outside a
			// TableLayout a row's children default to the full width, so the sum wraps its own.
			trFooter.addView(tr0Label);
			trFooter.addView(trResult, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			
			ll.addView(tbl);
			
			ll.addView(list);
			ll.addView(trFooter);
			
			
			root.addView(ll); 
			
			
		} while(cursor.moveToNext());
	}
		// Closed after the loop because only the loop reads it; each card keeps its own row
		// cursor.
		if(!cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * Creates an empty AlertDialog for SHOW_DIALOG, whose content onPrepareDialog sets on each
	 * showing; any other id returns null.
	 */
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		LayoutInflater inflater;
		AlertDialog.Builder dialogbuilder;
		View layout;

		switch (id) {
		case SHOW_DIALOG:
			
			inflater = LayoutInflater.from(this);
			layout = inflater.inflate(R.layout.show_transaction_dailog, null);
			
			dialogbuilder = new AlertDialog.Builder(this);
			dialog = dialogbuilder.create();

			break;
		}
		return dialog;
	}
	
	/**
	 * Runs before every showing of the reused dialog, so it resets the content view, reloads the
	 * transaction named by transID and rebinds the three buttons each time.
	 */
	@Override
	@Deprecated
	protected void onPrepareDialog(int id, final Dialog dialog) {
		switch (id) {
		case SHOW_DIALOG:
			final AlertDialog alertDialog = (AlertDialog)dialog;
			
			// Setting the content view again replaces the views and listeners left from the
			// previous showing.
			alertDialog.setContentView(R.layout.show_transaction_dailog);
			LinearLayout ll = (LinearLayout) alertDialog.findViewById(R.id.dialog_root);
			
			// Applies the font to direct TextView children, which include Buttons, and to
			// TextViews one level inside child LinearLayouts; deeper views keep their own font.
			for(int vs=0;vs<ll.getChildCount();vs++) {
				View v = ll.getChildAt(vs);
				
				if(v instanceof TextView){
					((TextView) v).setTypeface(tf);
				}
				if(v instanceof LinearLayout) {
					LinearLayout childViews = (LinearLayout) v;
					for(int l=0;l<childViews.getChildCount();l++) {
						View child = childViews.getChildAt(l);
						Log.d("View", "----->"+String.valueOf(child.getClass()));
						
						if(child instanceof TextView){
							((TextView) child).setTypeface(tf);
						}
					}
					
				}
				
				Log.d("View", "----->"+String.valueOf(v.getClass()));
			}
			
			
			
			final Cursor tmp;
			// transID is set by a row tap before the dialog opens and holds the decimal text
			// bindView wrote, so parseInt gets digits.
			int myID = Integer.parseInt(transID);
			tmp = connection.getTransactionById(myID);
			// If no row has that id, the fields keep the layout's text, but the buttons are still
			// wired below.
			if(tmp.moveToFirst()) {
				
				TextView textCategory = (TextView)alertDialog.findViewById(R.id.txtCat);
				TextView textDesc = (TextView)alertDialog.findViewById(R.id.txtDesc);
				TextView textDate = (TextView)alertDialog.findViewById(R.id.txtDate);
				TextView textTime = (TextView)alertDialog.findViewById(R.id.txtTime);
				TextView textPrice = (TextView)alertDialog.findViewById(R.id.txtPrice);
				TextView textMode = (TextView)alertDialog.findViewById(R.id.txtMode);
				
				textCategory.setText(tmp.getString(tmp.getColumnIndex("category")));
				textDesc.setText(tmp.getString(tmp.getColumnIndex("desc")));
				
				textCategory.setTypeface(tf);
				textDate.setTypeface(tf);
				textTime.setTypeface(tf);
				textPrice.setTypeface(tf);
				textDesc.setTypeface(tf);
				textMode.setTypeface(tf);
							
				String str = tmp.getString(tmp.getColumnIndex("tdate"));
				Log.d("date","------------> "+str);
				// Stored dates are read as yyyy-MM-dd and shown as day, short month name and year;
				// on a ParseException the date view keeps its layout text and year, month and day
				// keep their earlier values.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				try {
				    Date date = sdf.parse(str);
				    Calendar calendar = Calendar.getInstance();
				    calendar.setTime(date);
				    
				    year = calendar.get(Calendar.YEAR);
				    month = calendar.get(Calendar.MONTH);
				    day = calendar.get(Calendar.DATE);
				    
				    sdf = new SimpleDateFormat("dd-MMM-yyyy");
				    textDate.setText(sdf.format(date));
				} catch (ParseException ex) {
					ex.printStackTrace();
				}

				
				textTime.setText(tmp.getString(tmp.getColumnIndex("ttime")));
				textPrice.setText(String.valueOf(tmp.getInt(tmp.getColumnIndex("amount"))));
				textMode.setText(tmp.getString(tmp.getColumnIndex("pay_mode")));
			}
			
			Button editButton = (Button)alertDialog.findViewById(R.id.editBtn);
			Button deleteButton = (Button)alertDialog.findViewById(R.id.delBtn);
			Button cancelButton = (Button)alertDialog.findViewById(R.id.cancelBtn);
			
			cancelButton.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			
			editButton.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(History.this,Edit_Expense.class);
					// Passes the id on as a string extra named "transID".
					i.putExtra("transID", transID);
					startActivity(i);
					alertDialog.dismiss();
				}
			});
			
			deleteButton.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A confirmation dialog is built fresh on each Delete tap; only its Ok button
					// changes data.
					AlertDialog.Builder adb = new AlertDialog.Builder(History.this);
					adb.setTitle("Delete Transation");
					adb.setMessage("Are you sure?");
					
			         adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			             @Override
			             public void onClick(DialogInterface dialog, int id) {
			                 connection.deleteTransaction(Integer.parseInt(transID));
			                 // Grand totals are reread after the delete so the footer matches the
			                 // remaining rows.
			                 credit = connection.getCredit();
			                 debit = connection.getDebit();
			                 // Reloads the cards and the footer total for the deleted row's own
			                 // type, read from the cursor captured when the dialog was prepared.
			                 String type = tmp.getString(tmp.getColumnIndex("type"));
			                 addFilterViews(filterBy,type);
			                 footerResult.setText("Rs. "+String.valueOf(type.equals(INCOME) ? credit : debit));
			                 alertDialog.dismiss();
			             }
			         });
			         adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			             @Override
			             public void onClick(DialogInterface dialog, int id) {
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
	 * Cursor adapter for the transactions of one filter group
	 */
	private class MyAdater extends ResourceCursorAdapter {
		
		/**
		 * Filter name of the screen; it only decides whether the Category layout applies.
		 */
		String filter;

		public MyAdater(Context context,Cursor cursor,String filterAll) {
			super(context, R.layout.transaction_item, cursor);
			filter = filterAll;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflates against the parent with attachToRoot false, so the row gets its layout
			// params and the ListView adds it itself.
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflator.inflate(R.layout.transaction_item, parent,false);
			return view;
		}

		/**
		 * Fills a new or recycled row from the cursor's current row, looking up rowid, category,
		 * desc, tdate, type and amount by name.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			
			// Add rowid and desc info to item layout
			
			int rowID = cursor.getInt(cursor.getColumnIndex("rowid"));
			
			TextView text1 = (TextView) view.findViewById(R.id.category);
			TextView text2 = (TextView) view.findViewById(R.id.desc);
			text1.setTypeface(tf);
			
			text1.setText(cursor.getString(cursor.getColumnIndex("category")));
			text2.setText(cursor.getString(cursor.getColumnIndex("desc")));
			
			// Hidden id view that the card's click listener reads back to find the transaction.
			TextView id = (TextView) view.findViewById(R.id.rowID);
			id.setText(String.valueOf(rowID));
			
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.descRow);
			
			// Under the Category filter the card heading already shows the category, so the
			// description takes the first line and the separate description row is hidden; filter
			// is fixed per adapter, so every row of a list takes the same branch.
			if(filter.equals("Category")) {
				text1.setText(text2.getText());
				ll.setVisibility(View.GONE);
			}
			
			
			// Add date and price info to item layout
			
			TextView d = (TextView) view.findViewById(R.id.date);
			TextView p = (TextView) view.findViewById(R.id.price);
			
			d.setTypeface(tf);
			p.setTypeface(tf);
			
			
			String str = cursor.getString(cursor.getColumnIndex("tdate"));
			Log.d("date","------------> "+str);
			// A new formatter per row; applyPattern reuses it for output. On a ParseException the
			// date view keeps whatever text it already had.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
			    Date date = sdf.parse(str);
			    sdf.applyPattern("dd-MMM-yyyy");
			    d.setText(sdf.format(date));
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
			
						
			if(cursor.getString(cursor.getColumnIndex("type")).equals("income")) {
				p.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("amount"))));
			}
			else {
				p.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("amount"))));
			}
			
		}
	}
	
	/**
	 * Closes the last group cursor and the current connection; earlier connections were closed by
	 * addFilterViews as it replaced them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cursor!=null) {
			cursor.close();
		}
		if(connection!=null) {
			connection.close();
		}
	}
	
	/**
	 * Repeats the onDestroy cleanup when the object is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(cursor!=null) {
			cursor.close();
		}
		if(connection!=null) {
			connection.close();
		}
	}
	

}
