/*
 * Lists the months that have transactions, above grand income and expense totals. onCreate copies
 * the first column of every row of the month query into monthArray and hands that array to
 * MonthListAdapter. A tap passes the entry at the tapped position as the "month" extra to
 * HistoryMonthView. onResume rereads both totals, so the sums are current again on return; the
 * connection and month cursor stay open until onDestroy.
 */
package com.obdenix.dailyexpenses;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;

import java.text.DateFormatSymbols;
import java.util.HashMap;

public class HistoryByMonth extends footerActivity {

	ListView listMonth;
	MonthListAdapter adapter;
	Button back;
	
	DatabaseConnection connection;
	Cursor cursor;
	
	HashMap<String,Integer> monthNames;
	/**
	 * Stays null when the month query returns no rows; then no adapter or click listener is set.
	 */
	String[] monthArray = null;
	
	/**
	 * Abbreviated month names of the default locale, public and static so every instance shares
	 * them; each onCreate reloads them.
	 */
	public static String[] shortMonths;
	
	Typeface tf;
	
	TextView title;
	
	int credit;
	int debit;
	TextView grandIncome,grandExpense,mLbl,iLbl,eLbl,totalLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window. FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_by_month);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		
		connection = new DatabaseConnection(HistoryByMonth.this);
		cursor = connection.getMonths();
		listMonth = (ListView)findViewById(R.id.listMonth);
		
		monthNames = new HashMap<String, Integer>();
		
		DateFormatSymbols s = new DateFormatSymbols();
		shortMonths = s.getShortMonths();
		
		Log.d("Cursor","Records found by month::"+cursor.getCount());
		if(cursor.getCount()!=0) {
			
			if(cursor.moveToFirst()) {
				int i=0;
				// Sized from the row count, so index i stays in range as the loop visits each row
				// once.
				monthArray = new String[cursor.getCount()];
				do {
					String monthNo = cursor.getString(0);
					monthArray[i++] = monthNo;
				} while(cursor.moveToNext()); 
			}
			
			adapter = new MonthListAdapter(HistoryByMonth.this, monthArray);
			
			listMonth.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			listMonth.setOnItemClickListener( new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					String monthItem = ((TextView)view.findViewById(R.id.txtMonth)).getText().toString();
					
					// The position indexes monthArray because the adapter was built from that same
					// array in the same order.
					String currentMonth = monthArray[position];
					Log.d("Date", "current month is :"+currentMonth);
					
					Intent i = new Intent(HistoryByMonth.this, HistoryMonthView.class);
					i.putExtra("month", currentMonth);
					startActivity(i);
				}
			});
			
		}
		
		// Read here and again in onResume, which also runs right after onCreate.
		credit = connection.getCredit();
		debit = connection.getDebit();
		
		grandIncome = (TextView)findViewById(R.id.grandIncome);
		grandExpense = (TextView)findViewById(R.id.grandExpense);
		
		grandIncome.setTypeface(tf);
		grandExpense.setTypeface(tf);
		
		grandIncome.setText("Rs. "+String.valueOf(credit));
		grandExpense.setText("Rs. "+String.valueOf(debit));
		
		title = (TextView)findViewById(R.id.txtLabel);
		title.setTypeface(tf);
		
		totalLabel = (TextView)findViewById(R.id.grandLabel);
		totalLabel.setTypeface(tf);
		
		mLbl = (TextView)findViewById(R.id.monthLabel);
		mLbl.setTypeface(tf);
		
		iLbl = (TextView)findViewById(R.id.incomeLabel);
		iLbl.setTypeface(tf);
		
		eLbl = (TextView)findViewById(R.id.expenseLabel);
		eLbl.setTypeface(tf);
		
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
				
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null when there were no months.
		if(adapter!=null) {
			adapter.notifyDataSetChanged();
		}
		credit = connection.getCredit();
		debit = connection.getDebit();
		
		grandIncome.setText("Rs. "+String.valueOf(credit));
		grandExpense.setText("Rs. "+String.valueOf(debit));
	}
	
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
