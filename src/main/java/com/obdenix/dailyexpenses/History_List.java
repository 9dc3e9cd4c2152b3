/*
 * Menu screen for choosing a history view: it loads a banner ad, then sends each of five buttons
 * through one onClick switch to History_All, History or HistoryByMonth. The History screens get a
 * "filter" string extra taken from historyMode. Back leaves through onBackPressed.
 */
package com.obdenix.dailyexpenses;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class History_List extends footerActivity implements OnClickListener {

	Button back;
	Button all, date, month, cat, paymode;
	Intent intent;
	Typeface tf;
	private AdView mAdView;
	TextView title;

	/**
	 * Indexes match the buttons: 0 All, 1 Date, 2 Month, 3 Category, 4 Mode; index 2 is never
	 * sent, because the month button passes no extra.
	 */
	private static String[] historyMode = { "All", "Date", "Month",
			"Category", "Mode" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history__list);

		tf = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Semibold.ttf");

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Textview
		title = (TextView) findViewById(R.id.txtLabel);
		title.setTypeface(tf);

		// buttons
		all = (Button) findViewById(R.id.btnAll);
		date = (Button) findViewById(R.id.btnDatewise);
		month = (Button) findViewById(R.id.btnMonthwise);
		cat = (Button) findViewById(R.id.btnCategorywise);
		paymode = (Button) findViewById(R.id.btnPaymodewise);

		// set click listener
		all.setOnClickListener(this);
		date.setOnClickListener(this);
		month.setOnClickListener(this);
		cat.setOnClickListener(this);
		paymode.setOnClickListener(this);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnAll:
			// History_All is started with filter "All".
			intent = new Intent(History_List.this, History_All.class);
			intent.putExtra("filter", historyMode[0]);
			startActivity(intent);
			break;

		case R.id.btnDatewise:
			// The date, category and mode buttons all open History; only the "filter" extra
			// differs.
			intent = new Intent(History_List.this, History.class);
			intent.putExtra("filter", historyMode[1]);
			startActivity(intent);
			break;

		case R.id.btnMonthwise:
			// HistoryByMonth is started without a "filter" extra.
			intent = new Intent(History_List.this, HistoryByMonth.class);
			startActivity(intent);
			break;

		case R.id.btnCategorywise:
			intent = new Intent(History_List.this, History.class);
			intent.putExtra("filter", historyMode[3]);
			startActivity(intent);
			break;

		case R.id.btnPaymodewise:
			intent = new Intent(History_List.this, History.class);
			intent.putExtra("filter", historyMode[4]);
			startActivity(intent);
			break;
		}
	}
}
