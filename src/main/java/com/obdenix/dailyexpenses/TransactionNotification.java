/*
 * Shows one stored pending transaction, found by the id in the launching intent, on a title-less
 * screen and lets the user save it as a transaction or delete it. onCreate binds the views and
 * applies one font to text views up to two layout levels deep. It then reads the record through
 * DatabaseConnection, fills the fields and wires the two buttons. The same id keys the database
 * calls and the status-bar notification, which is cancelled as soon as the screen opens. Every
 * button path ends by finishing the activity; saving can first open the edit screen.
 */
package com.obdenix.dailyexpenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TransactionNotification extends Activity {

    TextView title;
	TextView textDesc;
	TextView textCategory;
	TextView textDate;
	TextView textTime;
	TextView textPrice;
	TextView textMode;
	Button saveButton;
	Button cancelButton;
	
	/**
	 * Read from the "NotifID" extra; used for the record lookup, save, delete and the notification
	 * cancel.
	 */
	int transID;
	
	DatabaseConnection connection;
	
	Typeface tf;
	
	/**
	 * Filled from the parsed stored date; month is zero-based as Calendar returns it, so March
	 * gives 2, and all three stay 0 if parsing fails.
	 */
	int year;
	int month;
	int day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_simple_notification);
	
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        
        title = (TextView)findViewById(R.id.txtLabel);
		textCategory = (TextView)findViewById(R.id.txtCat);
		textDesc = (TextView)findViewById(R.id.txtDesc);
		textDate = (TextView)findViewById(R.id.txtDate);
		textTime = (TextView)findViewById(R.id.txtTime);
		textPrice = (TextView)findViewById(R.id.txtPrice);
		textMode = (TextView)findViewById(R.id.txtMode);
		
		saveButton =(Button)findViewById(R.id.editBtn);
		cancelButton=(Button)findViewById(R.id.delBtn);
		
		
		// Apply the custom font to the text views of the root layout and its nested layouts
		LinearLayout ll= (LinearLayout)findViewById(R.id.dialog_root);
    	// Only direct children and the children of nested LinearLayouts get the font; views nested
    	// deeper, or inside other ViewGroup types, keep their default typeface.
    	for (int i=0; i < ll.getChildCount(); i++) {
    	    View v = ll.getChildAt(i);
    	    if (v instanceof TextView) {
    	        TextView textView = (TextView) v;
    	        textView.setTypeface(tf);
    	    }
    	    if(v instanceof LinearLayout){
    	    	LinearLayout ll1 = (LinearLayout) v;
    	    	
    	    	for(int j=0;j<ll1.getChildCount();j++){
    	    		
    	    		View v1 = ll1.getChildAt(j);
    	    		
    	    		Log.d("View", "----->"+v1.getClass());
    	    		
    	    		if(v1 instanceof TextView){
    	    			TextView textView = (TextView) v1;
       	    	        textView.setTypeface(tf);
    	    		}
    	    	}
    	    }
    	    Log.d("View", "----->"+v.getClass());
    	}
		
		connection = new DatabaseConnection(this);
		
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the key is absent, which would then be used as the id below.
		transID =extras.getInt("NotifID");
		
		Cursor cursor= connection.getNotificationById(transID);
		// When no row matches, the views keep their layout text, but the buttons are still wired
		// to the same id.
		if(cursor.moveToFirst()){
			title.setText(cursor.getString(cursor.getColumnIndex("title")));
			textCategory.setText(cursor.getString(cursor.getColumnIndex("category")));
			textDesc.setText(cursor.getString(cursor.getColumnIndex("desc")));
			String dateString = cursor.getString(cursor.getColumnIndex("transDate"));
			
			Log.d("date", "------------> "+dateString);
			
			// The stored date text is expected as yyyy-MM-dd and is redisplayed as dd-MMM-yyyy
			// with a short month name; on a parse failure the date view is left as it was.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d1 = formatter.parse(dateString);
				Calendar c = Calendar.getInstance();
				c.setTime(d1);
				
				year = c.get(Calendar.YEAR);
			    month = c.get(Calendar.MONTH);
			    day = c.get(Calendar.DAY_OF_MONTH);
				
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				textDate.setText(df.format(d1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			textTime.setText(cursor.getString(cursor.getColumnIndex("transTime")));
			textPrice.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("amount"))));
			textMode.setText(cursor.getString(cursor.getColumnIndex("pay_mode")));
		}
		cursor.close();
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving happens before the dialog appears, so answering "No" still keeps the
				// saved transaction. The returned id is narrowed to int and later passed as a
				// string extra.
				final int res= (int)connection.saveToTransaction(transID);
								
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TransactionNotification.this);
				alertBuilder.setTitle("Transaction");
				
				alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
	
						Intent edit = new Intent(TransactionNotification.this,Edit_Expense.class);
						edit.putExtra("transID", String.valueOf(res));
						startActivity(edit);
						dialog.dismiss();
						// Finishing after starting the edit screen keeps Back from returning to
						// this already-handled record.
						finish();
					}
				});
				
				alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});			
				alertBuilder.setMessage("Transaction saved successfully.Do you want to edit?");
				AlertDialog dialog = alertBuilder.create();
				dialog.show();	
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AlertDialog.Builder adb=new AlertDialog.Builder(TransactionNotification.this);		   
				  adb.setTitle("Delete Transation");
				  adb.setMessage("Are you sure?");
				  adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {

				   public void onClick(DialogInterface dialog, int id) {
				       	// The record is removed only on "Ok"; "Cancel" closes the screen and
				       	// leaves it stored.
				       	connection.deleteNotification(transID);
				       	dialog.dismiss();
				       	finish();
				        }
				      });
				  
				  adb.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
				    dialog.cancel();
				    finish();
				   }
				  });
				  adb.setIcon(R.drawable.delete_transaction);
				  adb.show();	
				
			}
		});
		
		
		
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Re-reads the same extra as transID, so the notification that opened this screen is
		// dismissed even if the user leaves without choosing.
		manager.cancel(getIntent().getExtras().getInt("NotifID"));
		
	}
}
