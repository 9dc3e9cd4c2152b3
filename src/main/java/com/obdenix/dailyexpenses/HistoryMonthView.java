/*
 * Shows one month's transactions in a list, switching between income and expense rows, with that
 * type's total for the month in the footer. onCreate reads the month key from the launching intent
 * and uses it for every query and total. Tapping a row stores its id in transID and opens a
 * managed dialog. onPrepareDialog fills that dialog from the row and offers cancel, edit and a
 * confirmed delete. A delete refreshes the totals, list and footer. MyAdapter binds each cursor
 * row, putting the row id in a hidden view that the tap handler reads back.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

public class HistoryMonthView extends footerActivity {

	/**
	 * Dialog id used by showDialog(1) in the row tap handler and matched in both dialog callbacks.
	 */
	static final int SHOW_DIALOG = 1;
	Button back;
	/**
	 * Month key from the intent extra "month"; every query and total on this screen is filtered by
	 * it.
	 */
	String mm;
	/**
	 * Set from the shown transaction's date in onPrepareDialog; month comes from Calendar.MONTH,
	 * so it is zero-based and January gives 0.
	 */
	int year, month, day;
	Button btnIncome, btnExpense;
	TextView title, footerTitle,footerResult, catLbl, dateLbl, priceLbl;
	private static String INCOME = "income";
	private static String EXPENSE = "expense";
	ListView listMonth;
	SegmentedButton buttons;
	MyAdapter myAdapter;
	Cursor c;
	DatabaseConnection connection;
	Typeface tf;
	/**
	 * Id text of the last tapped row, empty until a row is tapped; onPrepareDialog parses it, so
	 * the dialog may only be shown after a tap has set it.
	 */
	String transID="";
	/**
	 * Cached month totals shown by the footer; both are set in onCreate and again after a delete,
	 * and the buttons only read them.
	 */
	private int credit = 0;
	private int debit = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_month_view);
	
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		title = (TextView) findViewById(R.id.txtLabel);
		catLbl = (TextView) findViewById(R.id.catLabel);
		dateLbl = (TextView) findViewById(R.id.dateLabel);
		priceLbl = (TextView) findViewById(R.id.priceLabel);
	
		title.setTypeface(tf);
		catLbl.setTypeface(tf);
		dateLbl.setTypeface(tf);
		priceLbl.setTypeface(tf);
		connection = new DatabaseConnection(HistoryMonthView.this);
		Intent intent = getIntent();
	    // getExtras() returns null if the caller put no extras, which would fail here, so the
	    // launching intent must carry "month".
	    mm = intent.getExtras().getString("month");
	    
	    // Both totals are read here and again after a delete.
	    credit=connection.getCreditByColumn("month", mm);
		debit=connection.getDeditByColumn("month", mm);

		footerTitle =(TextView)findViewById(R.id.footerLabel);
		footerResult =(TextView)findViewById(R.id.footerLabel1);
		footerTitle.setText("Total Income :");
		// The footer starts on income, matching the income rows loaded into the list below; a
		// credit of 1500 shows as "Rs. 1500".
		footerResult.setText("Rs. "+credit);
		footerTitle.setTypeface(tf);
		footerResult.setTypeface(tf);
		
		listMonth = (ListView) findViewById(R.id.listMonth);

		

		c = connection.getCurrentYear_MonthTransaction(mm,INCOME);

		myAdapter = new MyAdapter(HistoryMonthView.this, c);

		myAdapter.notifyDataSetChanged();
		listMonth.setAdapter(myAdapter);
		
		listMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {



				// rowID is the hidden view that bindView fills with the row's rowid, so this reads
				// the tapped transaction's id.
				transID=((TextView)view.findViewById(R.id.rowID)).getText().toString();
				// The first call builds the dialog through onCreateDialog; onPrepareDialog then
				// runs before every showing, including this first one.
				showDialog(1);
			}
		});
		btnIncome = (Button) findViewById(R.id.btn_income);
		btnExpense = (Button) findViewById(R.id.btn_expence);
		btnIncome.setOnClickListener(new View.OnClickListener() {
		
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
			// changeCursor swaps in a fresh income query and closes the cursor the adapter held
			// before.
			myAdapter.changeCursor(connection.getCurrentYear_MonthTransaction(mm,INCOME));	
			footerTitle.setText("Total Income :");
			footerResult.setText("Rs. "+credit);
		
			btnIncome.setBackgroundResource(R.drawable.hs_income_on);
			btnExpense.setBackgroundResource(R.drawable.hs_expense_off);
			}
		});

		btnExpense.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {
			myAdapter.changeCursor(connection.getCurrentYear_MonthTransaction(mm,EXPENSE));	
			footerTitle.setText("Total Expense :");
			footerResult.setText("Rs. "+debit);
		
			btnIncome.setBackgroundResource(R.drawable.hs_income_off);
			btnExpense.setBackgroundResource(R.drawable.hs_expense_on);
				
			}
		});
	
	back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});


    }

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int dialogId) {
		AlertDialog alertDialog =null;
		switch(dialogId) {
		// Only an empty dialog shell is built here; its content is set in onPrepareDialog on each
		// showing, so one dialog can show whichever row transID names.
		case SHOW_DIALOG:
			LayoutInflater li = LayoutInflater.from(this);
			li.inflate(R.layout.show_transaction_dailog, null);
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
			alertDialog = dialogbuilder.create();
			break;
		default:
			break;
		}
		return alertDialog;
	}
	@Override
	@Deprecated
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		switch(dialogId) {
		case SHOW_DIALOG:
 final AlertDialog alertDialog = (AlertDialog) dialog;
 // Setting the content view again on every showing re-inflates the layout, so the views and the
 // listeners bound below are new each time.
 alertDialog.setContentView(R.layout.show_transaction_dailog);
 final LinearLayout ll = (LinearLayout) alertDialog.findViewById(R.id.dialog_root);
 // Apply the font to the text views in the dialog, one level deep
 for (int i = 0; i < ll.getChildCount(); i++) {
	    View v = ll.getChildAt(i);
	    {
	    
	        // Button is a subclass of TextView, so buttons among these children get the font as
	        // well.
	        if(v instanceof TextView)
	        		(( TextView) v).setTypeface(tf);
			
	    }
	    if (v instanceof LinearLayout) {
	        LinearLayout innerVG = (LinearLayout) v;

	        for (int r = 0; r < innerVG.getChildCount(); r++){

	            View v2 = innerVG.getChildAt(r);
	           
		            
	            Log.d("View","----->"+ String.valueOf(v2.getClass()));
   	        if(v2 instanceof TextView)
    		(( TextView) v2).setTypeface(tf);
	        }
	    }
	    Log.d("View","----->"+ String.valueOf(v.getClass()));
		}
 


				// Throws NumberFormatException if transID is empty or not numeric; it is only set
				// from a tapped row's id.
				int myID = Integer.parseInt(transID);
		final Cursor tmp=connection.getTransactionById(myID);
		// If no row matches the id, the text views keep their layout text, but the buttons below
		// are still wired.
		if(tmp.moveToFirst()){

			TextView textCategory = (TextView) alertDialog.findViewById(R.id.txtCat);
			TextView textDesc = (TextView) alertDialog.findViewById(R.id.txtDesc);
			TextView textDate = (TextView) alertDialog.findViewById(R.id.txtDate);
			TextView textTime = (TextView) alertDialog.findViewById(R.id.txtTime);
			TextView textPrice = (TextView) alertDialog.findViewById(R.id.txtPrice);
			TextView textMode = (TextView) alertDialog.findViewById(R.id.txtMode);
			
			textCategory.setText(tmp.getString(tmp.getColumnIndex("category")));
			textDesc.setText(tmp.getString(tmp.getColumnIndex("desc")));
			textCategory.setTypeface(tf);

			textDate.setTypeface(tf);
			textTime.setTypeface(tf);
			textPrice.setTypeface(tf);
			textDesc.setTypeface(tf);
			textMode.setTypeface(tf);
			String str = tmp.getString(tmp.getColumnIndex("tdate"));
			Log.d("date","------------> " + str);
			 // Stored dates use the yyyy-MM-dd pattern and are shown as dd-MMM-yyyy; on a
			 // ParseException the date view keeps its layout text and the stack trace is printed.
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d1=sdf.parse(str);
				 Calendar calendar = Calendar.getInstance();
				    calendar.setTime(d1);
				    year = calendar.get(Calendar.YEAR);
				    month = calendar.get(Calendar.MONTH);
				    day = calendar.get(Calendar.DAY_OF_MONTH);
				    
				    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
				    textDate.setText(sdf1.format(d1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			textTime.setText(tmp.getString(tmp.getColumnIndex("ttime")));
			// The amount is read as an int here, so any fractional part would be cut off, while
			// the list shows the stored text.
			textPrice.setText(String.valueOf(tmp.getInt(tmp.getColumnIndex("amount"))));
			textMode.setText(tmp.getString(tmp.getColumnIndex("pay_mode")));
		
		}

        Button editButton = (Button)alertDialog.findViewById(R.id.editBtn);
        Button deleteButton = (Button)alertDialog.findViewById(R.id.delBtn);
        Button cancelButton = (Button)alertDialog.findViewById(R.id.cancelBtn);
        
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override 
            public void onClick(View v) {
            	alertDialog.dismiss();              
            }
        });
        
        editButton.setOnClickListener(new View.OnClickListener(){
            @Override 
            public void onClick(View v) {
            	// The id is passed as the same string held in transID, not as a number.
            	Intent i= new Intent(HistoryMonthView.this,Edit_Expense.class);
				i.putExtra("transID", transID);
            	startActivity(i);
            	alertDialog.dismiss();
            }
        });
        
        deleteButton.setOnClickListener(new View.OnClickListener(){
            @Override 
            public void onClick(View v) {
            	// A second dialog asks for confirmation before anything is deleted; Cancel closes
            	// only this confirmation and leaves the details dialog open.
            	AlertDialog.Builder adb = new  AlertDialog.Builder(HistoryMonthView.this);
    			adb.setTitle("Delete Transation");           
    			adb.setMessage("Are you sure?");
    			adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

    			public void onClick(DialogInterface dialog, int id) {
    				// The row is deleted first so that both totals read back from the database no
    				// longer include it.
    				connection.deleteTransaction(Integer.parseInt(transID));
    				credit=connection.getCreditByColumn("month", mm);
    				debit=connection.getDeditByColumn("month", mm);
    				// The list and the footer total are reloaded with this month's rows of the
    				// deleted row's type, as the two buttons load them.
    				String type = tmp.getString(tmp.getColumnIndex("type"));
    				myAdapter.changeCursor(connection.getCurrentYear_MonthTransaction(mm,type));
    				footerResult.setText("Rs. "+(type.equals(INCOME) ? credit : debit));
    				alertDialog.dismiss();
    			};

    		});
    			adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
	class MyAdapter extends ResourceCursorAdapter{



		/**
		 * The row layout given here is the same one newView inflates.
		 */
		public MyAdapter(Context context, Cursor c) {
			super(context,R.layout.history_month_item,c);

		}


		/**
		 * Inflating with attachToRoot false takes layout params from the list without adding the
		 * view, because the ListView adds it itself.
		 */
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)HistoryMonthView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.history_month_item, parent, false);

			return view;
		}


		/**
		 * Called for every row shown, including recycled views, so each view is fully overwritten
		 * from the current cursor row.
		 */
		public void bindView(View view, Context context, Cursor cursor) {



			// The rowid goes into the hidden rowID view, where the tap handler reads it back as
			// transID.
			int rowID = cursor.getInt(cursor.getColumnIndex("rowid"));
		
			TextView text1 = (TextView) view.findViewById(R.id.txtCategory);
			TextView id = (TextView) view.findViewById(R.id.rowID);
			cursor.getString(cursor.getColumnIndex("type"));
			TextView d = (TextView) view.findViewById(R.id.txtDate);
			TextView p = (TextView) view.findViewById(R.id.txtPrice);

			text1.setTypeface(tf);
			d.setTypeface(tf);
			p.setTypeface(tf);
			id.setText(String.valueOf(rowID));
			text1.setText(cursor.getString(cursor.getColumnIndex("category")));

			String str = cursor.getString(cursor.getColumnIndex("tdate"));
			Log.d("date","------------> " + str);
			 // One formatter parses the stored yyyy-MM-dd text, then applyPattern switches it to
			 // dd-MMM-yyyy for display; on a parse failure the date view keeps its old text.
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d1=sdf.parse(str);
				
				    sdf.applyPattern("dd-MMM-yyyy");
				    d.setText(sdf.format(d1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The amount is shown as stored text, with no currency prefix.
			p.setText(cursor.getString(cursor.getColumnIndex("amount")));
		}
		
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // c is the first income cursor from onCreate, and the connection is closed after the
        // cursors.
        if(c!=null)
        	c.close();
        // The list may show a cursor from a button or a delete, which c does not hold.
        if(myAdapter!=null)
        	myAdapter.getCursor().close();
        if(connection!=null)
        connection.close();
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
}
