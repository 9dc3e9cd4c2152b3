/*
 * Fills a list with one row per month string, showing a short month name with that month's income
 * and expense totals. getView queries DatabaseConnection for each row it binds, and takes the
 * typeface from the hosting HistoryByMonth activity.
 */
package com.obdenix.dailyexpenses;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;

public class MonthListAdapter extends ArrayAdapter<String> {
	
	Context mContext;
	/**
	 * Each entry is a month number as text, from "1" or "01" up to 12, because it is turned into a
	 * shortMonths index.
	 */
	String months[];
	DatabaseConnection connection;
	/**
	 * Overwritten on every getView; they only carry the row now being bound.
	 */
	int credit, debit;

	public MonthListAdapter(Context context, String[] months) {
		super(context, R.layout.history_all_month_item, months);
		mContext = context;
		this.months = months;
		// The adapter opens its own connection, separate from the activity's.
		connection = new DatabaseConnection(context);
	}
	
	@Override
	public int getCount() {
		return months.length;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A recycled row is reused when offered; only a null convertView is inflated.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.history_all_month_item, parent,
					false);
		}
		
		TextView textView = (TextView) view.findViewById(R.id.txtMonth);
		// The month number is turned into a zero-based index, so "03" gives shortMonths[2].
		textView.setText(HistoryByMonth.shortMonths[Integer.parseInt(months[position]) - 1]);
		
		TextView textView2 = (TextView) view.findViewById(R.id.txtIncome);
		Log.d("String", "Month no:"+String.format("%02d", position+1));
		// Both totals are queried again every time a row is bound, including when it scrolls back
		// into view.
		credit = connection.getCreditByColumn("month",months[position]);
		textView2.setText("Rs. " + credit);
		
		debit = connection.getDeditByColumn("month",months[position]);
		TextView textView3 = (TextView) view.findViewById(R.id.txtExpense);
		textView3.setText("Rs. " + debit);
		
		// The context must be a HistoryByMonth, or this cast throws ClassCastException.
		textView.setTypeface(((HistoryByMonth)mContext).tf);
		textView2.setTypeface(((HistoryByMonth)mContext).tf);
		textView3.setTypeface(((HistoryByMonth)mContext).tf);
		
		return view;
		
	}

}
