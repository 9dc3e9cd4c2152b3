/*
 * Collects a reminder's title, amount, description, date, time, category, payment mode and
 * income/expense type, stores it through DatabaseConnection, and schedules an alarm that opens
 * TransactionNotification at the chosen moment. onCreate fills the date and time fields with the
 * current moment and loads the category and payment spinners from string-array resources followed
 * by database entries. The year, month, day, hour and minute fields are shared state: the picker
 * listeners update them, and addReminder and setAlarm both read them. Saving runs checkEmpty, then
 * addReminder, then setAlarm with the returned row id only when that id is positive.
 */
package com.obdenix.dailyexpenses;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obdenix.connection.DatabaseConnection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReminderActivity extends footerActivity {

	Button btnSave, btnCancel, back;
	ImageButton btnDate, btnTime;
	EditText dateText, timeText, heading, price, desc;
	Spinner cat, pay,addto;
	DatabaseConnection connection;
	TextView title;
	NotificationManager manager;
	Typeface tf,tf1;

	private static final int NOTIFY_ME_ID = 1987;
	private static final int SHOW_DATE_DIALOG = 1;
	private static final int SHOW_TIME_DIALOG = 2;

	/**
	 * month keeps Calendar's zero-based numbering, so 0 is January; every place that builds a date
	 * string adds one before parsing.
	 */
	int year, month, day, hour, minute;

	/**
	 * Backs the income/expense spinner; onCreate adds its two entries.
	 */
	List<String> addTo = new ArrayList<String>();
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder);
		
		tf = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf"); 		
		tf1 = Typeface.createFromAsset(this.getAssets(),"fonts/OpenSans-Semibold.ttf");
		
		mAdView = (AdView) findViewById(R.id.adView);
		  AdRequest adRequest = new AdRequest.Builder().build();
		  mAdView.loadAd(adRequest);
		
		title = (TextView)findViewById(R.id.txtLabel);
		title.setTypeface(tf1);
		
		// Applies the regular font to each direct child of the form and to the children of any
		// direct RelativeLayout child; views nested any deeper keep their default font.
		LinearLayout ll = (LinearLayout) findViewById(R.id.reminderform);
		int i = 0;
		while(i<ll.getChildCount()){
			View view = ll.getChildAt(i);
			if(view instanceof TextView)
				((TextView)view).setTypeface(tf);
			else if(view instanceof EditText)
				((EditText)view).setTypeface(tf);	
			else if(view instanceof RelativeLayout){
				RelativeLayout rl = (RelativeLayout) view;
				for(int k=0;k<rl.getChildCount();k++){
					View v = rl.getChildAt(k);
					if(v instanceof TextView)
						((TextView)v).setTypeface(tf);
					else if(v instanceof EditText)
						((TextView)v).setTypeface(tf);	
				}
			}
			i++;		
		}

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		btnDate = (ImageButton) findViewById(R.id.btnSelectDate);
		btnTime = (ImageButton) findViewById(R.id.btnSelectTime);
		dateText = (EditText) findViewById(R.id.dateText);
		timeText = (EditText) findViewById(R.id.timeText);
		heading = (EditText) findViewById(R.id.title);
		heading.requestFocus();
		price = (EditText) findViewById(R.id.price);
		desc = (EditText) findViewById(R.id.desc);
		cat = (Spinner) findViewById(R.id.category);
		pay = (Spinner) findViewById(R.id.paymode);
		addto = (Spinner) findViewById(R.id.addto);
		btnSave = (Button) findViewById(R.id.btnAdd);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			onBackPressed();
		}	
		});

		btnSave.setOnClickListener(onSaveClick);
		btnCancel.setOnClickListener(onCancelClick);

		// The current moment is the default for both the displayed fields and the values saved and
		// used for the alarm if the user never opens a picker.
		java.util.Calendar c = java.util.Calendar.getInstance();
		year = c.get(java.util.Calendar.YEAR);
		month = c.get(java.util.Calendar.MONTH);
		day = c.get(java.util.Calendar.DAY_OF_MONTH);
		hour = c.get(java.util.Calendar.HOUR_OF_DAY);
		minute = c.get(java.util.Calendar.MINUTE);
		
		// Builds an unpadded string such as "3-5-" plus the year for month 2, day 5; MM-dd-yyyy
		// still parses it, and the dd-MMM-yyyy re-format shows "05-Mar-" plus the year, with the
		// month name from the default locale.
		String str =((month + 1) + "-" + day + "-" + year);
		Log.d("date", "------------> " + str);
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
		 
		java.util.Date d1;
		try {
			d1 = df.parse(str);
			SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy");
			dateText.setText(df1.format(d1));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String am_pm;
		// The suffix comes from the 24-hour value, since the hh:mm format below drops the AM/PM
		// information.
		if (hour >= 12)	 
			am_pm = " PM";
		else
			am_pm = " AM";

		// Lenient parsing accepts hours above 12, so hour 14 and minute 5 give "14:5", which
		// formats as "02:05" and is shown as "02:05 PM"; hour 0 formats as "12".
		str = hour + ":" + minute;
		Log.d("date", "------------> " + str);
		SimpleDateFormat df1 = new SimpleDateFormat("hh:mm");
		java.util.Date d2;
		try {
			d2 = df1.parse(str);
			timeText.setText(df1.format(d2) + am_pm);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// showDialog builds each picker through onCreateDialog on first use and reuses it
		// afterwards, so the constructor values only seed the first showing.
		btnDate.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				showDialog(SHOW_DATE_DIALOG);
			}
		});

		btnTime.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				showDialog(SHOW_TIME_DIALOG);
			}
		});

		connection = new DatabaseConnection(this);
		// May be null; that case is handled below by adding only the resource entries.
		String[] myList = connection.getCategories();

		// Icons match categories by position. Entries past the eighth, such as categories added in
		// Settings, get the fallback icon in getCustomView.
		int[] iconID = { R.drawable.movies, R.drawable.food,
				R.drawable.medical_icon, R.drawable.clothes, R.drawable.gift,
				R.drawable.auto, R.drawable.travel, R.drawable.stationary };

		// Creating adapter for category spinner
		List<String> choices = new ArrayList<String>();
		// Resource entries come first and database entries follow, so a spinner position maps to
		// that combined order.
		String[] arr = getResources().getStringArray(R.array.category);
		for (i = 0; i < arr.length; i++)
			choices.add(arr[i]);

		if (myList != null) {
			for (int j = 0; j < myList.length; j++)
				choices.add(myList[j]);
		}

		// Creating adapter for spinner
		MyCustomAdapter categoryAdapter = new MyCustomAdapter(this, choices,
				iconID);
		// Drop down layout style
		categoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categoryAdapter.notifyDataSetChanged();
		// attaching data adapter to spinner
		cat.setAdapter(categoryAdapter);

		myList = connection.getPaymodes();

		// Creating adapter for paymode spinner
		choices = new ArrayList<String>();
		arr = getResources().getStringArray(R.array.pay_mode);
		for (i = 0; i < arr.length; i++)
			choices.add(arr[i]);

		if (myList != null) {
			for (int j = 0; j < myList.length; j++)
				choices.add(myList[j]);
		}

		MyPaymodeAdapter paymodeAdapter = new MyPaymodeAdapter(this, choices);
		paymodeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		paymodeAdapter.notifyDataSetChanged();
		pay.setAdapter(paymodeAdapter);
		
		// The selected label is lower-cased on save, giving "income" or "expense".
		addTo.add("Income");
		addTo.add("Expense");
		
		MyPaymodeAdapter addtoAdapter = new MyPaymodeAdapter(this, addTo);
		addtoAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		addto.setAdapter(addtoAdapter);

	}
	
	/**
	 * Returns true when a field is missing, so callers proceed only on false. Heading, price and
	 * description are checked in that order, and only the first empty one gets the error and
	 * focus; text made only of spaces counts as filled.
	 */
	public boolean checkEmpty() {
		boolean result = true;
		String amt = price.getText().toString();
		String title = heading.getText().toString();
		String des = desc.getText().toString();

		if (title.equals("")) {
			heading.setError("please enter heading here");
			heading.requestFocus();
		} else if (amt.equals("")) {
			price.setError("please enter price here");
			price.requestFocus();
		} else if (des.equals("")) {
			desc.setError("please enter item descrioption here");
			desc.requestFocus();
		} else
			result = false;
		return result;
	}

	public long addReminder() {
		// Integer.parseInt throws NumberFormatException for text that is not a whole number or is
		// outside int range, such as "12.50"; checkEmpty only guarantees the field is non-empty.
		int rAmount = Integer.parseInt(price.getText().toString());
		String rTitle = heading.getText().toString();
		String rDesc = desc.getText().toString();
		
		String rDate = "";
		
		// The parse/format round trip zero-pads the fields, so month 2 and day 5 become "-03-05"
		// after the year. If parsing fails, rDate stays empty.
		String str =(year + "-" + (month + 1) + "-" + day);
		Log.d("date", "------------> " + str);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date d1;
		try {
			d1 = df.parse(str);
			rDate = df.format(d1);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// The stored time is the displayed 12-hour text, such as "02:05 PM", while the alarm uses
		// the 24-hour hour and minute fields.
		String rTime = timeText.getText().toString();
		String rCat = cat.getSelectedItem().toString();
		String rPaymode = pay.getSelectedItem().toString();
		 String rType = addto.getSelectedItem().toString().toLowerCase(Locale.ENGLISH);

		long result = connection.addReminder(rAmount, rTitle, rDesc, rDate,
				rTime, rCat, rPaymode,rType);
		return result;
	}

	/**
	 * Draws each category row with an icon and a label, using the same layout for the closed
	 * spinner and its drop-down. A new row is inflated on every call rather than reusing
	 * convertView.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		List<String> items;
		int[] itemIcon;

		public MyCustomAdapter(Context context, List<String> objects,
				int[] itemIcon) {
			super(context, R.layout.spinner_list_item, objects);
			this.items = objects;
			this.itemIcon = itemIcon;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.spinner_list_item,
					parent, false);
			TextView label = (TextView) row.findViewById(R.id.txtCat);
			label.setText(items.get(position));
			label.setTypeface(tf);
			ImageView icon = (ImageView) row.findViewById(R.id.imgIcon);

			if (position < itemIcon.length)
				icon.setImageResource(itemIcon[position]);
			else
				icon.setImageResource(R.drawable.new_transaction);

			return row;
		}
	}

	/**
	 * Text-only counterpart of MyCustomAdapter, used for the payment mode and income/expense
	 * spinners.
	 */
	public class MyPaymodeAdapter extends ArrayAdapter<String> {
		List<String> items;

		public MyPaymodeAdapter(Context context, List<String> objects) {
			super(context, R.layout.spinner_single_item, objects);
			this.items = objects;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View row = getLayoutInflater().inflate(
					R.layout.spinner_single_item, parent, false);
			TextView label = (TextView) row.findViewById(R.id.spinnerItem);
			label.setText(items.get(position));
			label.setTypeface(tf);

			return row;
		}
	}

	/**
	 * Stores the picked 24-hour time in the shared fields and formats the display the same way
	 * onCreate does.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			hour = hourOfDay;
			// The parameter shadows the field, so the outer instance has to be named.
			ReminderActivity.this.minute = minute;

			String str = (hourOfDay + ":" + minute);
			String am_pm;
			if (hourOfDay >= 12)
				am_pm = " PM";
			else
				am_pm = " AM";
			Log.d("date", "------------> " + str);
			SimpleDateFormat df = new SimpleDateFormat("hh:mm");
			java.util.Date d1;
			try {
				d1 = df.parse(str);
				timeText.setText(df.format(d1) + am_pm);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

		}
	};

	/**
	 * Updates the shared date fields from the picker, where month is zero-based, then shows the
	 * date as dd-MMM-yyyy.
	 */
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {	
		public void onDateSet(DatePicker view, int yearSelected, int monthOfYear,
				int dayOfMonth) {
			year = view.getYear();
			month = view.getMonth();
			day = view.getDayOfMonth();
			String str = ((monthOfYear + 1) + "-" + dayOfMonth + "-" + yearSelected);
			Log.d("date", "------------> " + str);
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			Date d1;
			try {
				d1 = df.parse(str);
				SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy");
				dateText.setText(df1.format(d1));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
	};
	private OnClickListener onSaveClick = new OnClickListener() {
		public void onClick(View v) {

			// false means every required field is filled.
			boolean result = checkEmpty();
			if (!result) {

				long flag = addReminder();
				String msg = "";
				if (flag > 0)
					msg = "Reminder saved successfully...";
				else
					msg = "Error, Reminder not saved...";

				// The result dialog goes up before the alarm is set below, and the alarm is not
				// tied to the user pressing Ok; Ok only dismisses the dialog and starts Home.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
						ReminderActivity.this);
				alertBuilder.setTitle("Reminder");
				alertBuilder.setMessage(msg);
				alertBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								Intent intent = new Intent(ReminderActivity.this, Home.class);
								startActivity(intent);
							}
						});
				alertBuilder.setIcon(R.drawable.reminder1);
				AlertDialog alertDialog = alertBuilder.create();
				alertDialog.show();
				// The row id becomes the "NotifID" extra; the long is cast to int. A failed save
				// sets no alarm.
				if (flag > 0)
					setAlarm((int)flag);
			}
		}
	};
	private OnClickListener onCancelClick = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Returns null for any id other than the two dialog constants.
	 */
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case SHOW_DATE_DIALOG:
			dialog = new DatePickerDialog(this, onDateSetListener,
					year, month, day);
			break;
		case SHOW_TIME_DIALOG:
			// The picker runs in 24-hour mode, while the text field shows 12-hour time with an
			// AM/PM suffix.
			dialog = new TimePickerDialog(this, timeSetListener,
					hour, minute, true);
			break;
		}
		return dialog;
	}

	/**
	 * Schedules TransactionNotification for the stored date and time at second zero; a past time
	 * fires straight away.
	 */
	public void setAlarm(int result) {

		
			Intent myIntent = new Intent(ReminderActivity.this, TransactionNotification.class);
			myIntent.putExtra("NotifID", result);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The reminder's id is the request code, so each reminder gets its own pending intent
			// and its own alarm.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					ReminderActivity.this, result, myIntent, 0);

			// month is logged zero-based, so it reads one lower than the calendar month.
			Log.d("Date", "Date selected is------->dd - mm - yyyy:" + day
					+ "-" + month + "-" + year);

			// Starts from the current time and overwrites the date, hour, minute and second with
			// the stored fields.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DATE, day);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);

			// RTC_WAKEUP wakes the device at that wall-clock time; from API 19 on, set() may be
			// delivered late because the system batches alarms.
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), pendingIntent);		
	}
	/**
	 * Releases the database connection opened in onCreate.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (connection != null) {
			connection.close();
		}
	}

	/**
	 * Also closes the connection when the object is garbage collected.
	 */
	@Override
	protected void finalize() throws Throwable {

		super.finalize();

		if (connection != null) {
			connection.close();
		}
	}

}
