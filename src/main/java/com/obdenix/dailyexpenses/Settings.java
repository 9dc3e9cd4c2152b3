/*
 * Lets the user add custom categories and payment modes through two managed dialogs, and opens
 * separate screens for editing them. onCreateDialog only builds a bare AlertDialog per id.
 * onPrepareDialog runs before every showing: it replaces that dialog's content and wires new
 * listeners that capture the dialog's EditText. A new entry is lower-cased and trimmed, checked
 * against the built-in string-array entries, then passed to DatabaseConnection, and a false result
 * from the database is reported as a duplicate too. The connection is opened in onCreate and
 * closed in onDestroy.
 */
package com.obdenix.dailyexpenses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdenix.connection.DatabaseConnection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends footerActivity {
	
	Button addCat, editCat,addPM, editPM, back;
	TextView catLbl,paymodeLbl,titleLbl;
	/**
	 * These ids are passed to showDialog and selected on in both dialog callbacks.
	 */
	static final int DIALOG_CATEGORY = 1;
	static final int DIALOG_PAYMODE = 2;
	DatabaseConnection connection;
	/**
	 * Built-in entries used for the case-insensitive duplicate check; entries already stored in
	 * the database are not in these arrays.
	 */
	String[] catArr;
	String[] payArr;
	Typeface tf;
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Has to come before setContentView, which is why it precedes super.onCreate and the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		catArr = getResources().getStringArray(R.array.category);
		payArr = getResources().getStringArray(R.array.pay_mode);
		
		tf = Typeface.createFromAsset(this.getAssets(),"fonts/OpenSans-Semibold.ttf");
		
		mAdView = (AdView) findViewById(R.id.adView);
		  AdRequest adRequest = new AdRequest.Builder().build();
		  mAdView.loadAd(adRequest);
		
			
		catLbl = (TextView)findViewById(R.id.catLabel);
		paymodeLbl = (TextView)findViewById(R.id.paymodeLabel);
		titleLbl = (TextView)findViewById(R.id.txtLabel);
		catLbl.setTypeface(tf);
		paymodeLbl.setTypeface(tf);
		titleLbl.setTypeface(tf);
		
		addCat = (Button)findViewById(R.id.addCat);
		editCat = (Button)findViewById(R.id.editCat);
		addPM = (Button)findViewById(R.id.addPM);
		editPM = (Button)findViewById(R.id.editPM);
		
		addCat.setOnClickListener(onAddCategory);
		addPM.setOnClickListener(onAddPaymode);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			onBackPressed();
		}	
		});
		editCat.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Intent intent = new Intent(Settings.this, Edit_Category.class);
				startActivity(intent);
				
			}
		});
		editPM.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Intent intent = new Intent(Settings.this,Edit_Paymode.class);
				startActivity(intent);
			}
		});		
		connection = new DatabaseConnection(this);
	}
	private OnClickListener onAddCategory = new OnClickListener() {	
		public void onClick(View v) {
			showDialog(DIALOG_CATEGORY);
		}
	};
	private OnClickListener onAddPaymode = new OnClickListener() {	
		public void onClick(View v) {
			showDialog(DIALOG_PAYMODE);
		}
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		// The view set here is replaced in onPrepareDialog, so this method only supplies the
		// dialog object that showDialog caches.
		AlertDialog dialog = null;
		View dialogView;
		AlertDialog.Builder dialogBuilder;

		switch(id){
		case DIALOG_CATEGORY:
			dialogView = LayoutInflater.from(this).inflate(R.layout.category_dialog, null);
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setView(dialogView);
			dialog = dialogBuilder.create();
			break;
		case DIALOG_PAYMODE:
			dialogView = LayoutInflater.from(this).inflate(R.layout.paymode_dialog, null);
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setView(dialogView);
			dialog = dialogBuilder.create();
			break;	
		}		
		return dialog;
	}
	//onPrepareDialog() --> called before showing the dialog
	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		// Runs before each showing, so setContentView and the listeners are reapplied every time.
		// Views are looked up only after setContentView, because it swaps in new view instances.
		final AlertDialog alertDialog;
		final EditText cate,paymode;

		switch(id) {
		case DIALOG_CATEGORY:			
			alertDialog = (AlertDialog) dialog;
			alertDialog.setContentView(R.layout.category_dialog);
			
			Window window = alertDialog.getWindow();
			// Keeps the soft keyboard open so the category can be typed straight away.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						
			TextView lbl = (TextView)alertDialog.findViewById(R.id.txtLabel);
			lbl.setTypeface(tf);
			
			cate = (EditText) alertDialog.findViewById(R.id.txtCategory);
			cate.setFocusable(true);
			cate.requestFocus();
			cate.setTypeface(tf);
			Button add = (Button) alertDialog.findViewById(R.id.btnAdd);
			Button cancel = (Button) alertDialog.findViewById(R.id.btnCancel);			
			
			add.setOnClickListener(new OnClickListener() {				
				public void onClick(View arg0) {
					// " Food " becomes "food" both here and in the comparison, so case and outer
					// spaces cannot slip past the check; an empty entry is not rejected here and
					// goes on to addCategory.
					String str = cate.getText().toString().toLowerCase().trim();
					boolean res = false;
					for(String s : catArr){
						String tmp = s.toLowerCase().trim();
						if(tmp.equals(str)){
							res = true;
							break;
						}
					}
					
					if(res){
						alertDialog.dismiss();
						cate.setText("");
						showAlert("Category","Duplicate category item not allowed.");
					}
					else{
						// The lower-cased text is what gets stored. A false return is shown with
						// the same duplicate message as a built-in match.
						boolean flag = connection.addCategory(str);
						if(!flag){
							alertDialog.dismiss();
							cate.setText("");
							showAlert("Category","Duplicate category item not allowed.");
						}
						else{
						alertDialog.dismiss();
						cate.setText("");
						}
					}
				}
			});
			cancel.setOnClickListener(new OnClickListener() {	
				public void onClick(View v) {
					alertDialog.dismiss();					
				}
			});
			break;
		case DIALOG_PAYMODE:
			alertDialog = (AlertDialog) dialog;
			alertDialog.setContentView(R.layout.paymode_dialog);
			TextView lblPM = (TextView)alertDialog.findViewById(R.id.txtLabel);
			lblPM.setTypeface(tf);
			paymode = (EditText) alertDialog.findViewById(R.id.txtPaymode);
			paymode.setTypeface(tf);
			Button addPM = (Button) alertDialog.findViewById(R.id.btnAdd);
			Button cancelPM = (Button) alertDialog.findViewById(R.id.btnCancel);				
						
			addPM.setOnClickListener(new OnClickListener() {				
				public void onClick(View arg0) {
					// Same normalisation and duplicate check as the category branch, against the
					// built-in payment modes.
					String str = paymode.getText().toString().toLowerCase().trim();
					boolean res = false;
					for(String s : payArr){
						String tmp = s.toLowerCase().trim();
						if(tmp.equals(str)){
							res = true;
							break;
						}
					}
					
					if(res){
						alertDialog.dismiss();
						paymode.setText("");
						showAlert("Payment mode","Duplicate payment mode item not allowed.");
					}
					else{
						boolean flag = connection.addPaymode(str);
						if(!flag){
							alertDialog.dismiss();
							paymode.setText("");
							showAlert("Payment mode","Duplicate payment mode item not allowed.");
						}
						else{
						alertDialog.dismiss();
						paymode.setText("");
						}
					}
				}
			});
			cancelPM.setOnClickListener(new OnClickListener() {	
				public void onClick(View v) {
					alertDialog.dismiss();				
				}
			});
			break;
		}		
	}
	/**
	 * Shows a one-button message dialog over this screen.
	 */
	public void showAlert(String title,String message){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton("Ok", 
		new DialogInterface.OnClickListener() {				
			public void onClick(DialogInterface d, int pos) {
				d.dismiss();				
			}
		});
		AlertDialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}
	/**
	 * Closes the connection opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if(connection != null){
			connection.close();
		}
	}
	/**
	 * Closes the connection again if the object is garbage collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		
		if(connection != null){
			connection.close();
		}
	}

}
