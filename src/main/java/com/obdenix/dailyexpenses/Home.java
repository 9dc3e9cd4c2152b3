/*
 * Home dashboard: it sends an analytics event, loads a banner and an interstitial ad, and reads
 * summary figures from DatabaseConnection. The label in items[i] is paired with the value in
 * data[i], and each pair becomes a TextView in a ViewFlipper that moves to the next one every 3
 * seconds. Four buttons open the transaction, history, settings and reminder screens. The
 * interstitial, once loaded, is shown when the back key is pressed, and onStart and onStop report
 * activity start and stop to EasyTracker.
 */
package com.obdenix.dailyexpenses;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdenix.connection.DatabaseConnection;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Home extends footerActivity {

	Button transaction, history, settings, reminder;
	ViewFlipper flipper;
	Typeface tf, tf1;
	DatabaseConnection connection;
	TextView title;
	/**
	 * The five labels line up by index with the five values in data.
	 */
	String items[] = { "Total Balance", "Last Income", "Last Expense",
			"Last month income", "Last month expense" };

	private long totalBal, lastIncome, lastExpense, monthIncome, monthExepense;
	/**
	 * This initializer copies the fields while they are still 0; the real values are stored into
	 * data in onCreate after the database reads.
	 */
	private long data[] = { totalBal, lastIncome, lastExpense, monthIncome,
			monthExepense };
	int cr, dr;
	private InterstitialAd mInterstitial;
	private AdView mAdView;
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// ----------------------------------------------------------------------------------------------------------------
		// Google analytics
		// ----------------------------------------------------------------------------------------------------------------

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("your_action", "envet_name",
				"button_name/id", null).build());

		// ----------------------------------------------------------------------------------------------------------------
		// Admob
		// ----------------------------------------------------------------------------------------------------------------
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		//Interstrial
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.intrestrial_id));
		AdRequest objAdReq = new AdRequest.Builder().build();
		mInterstitial.loadAd(objAdReq);

		// typefaces
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		tf1 = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Semibold.ttf");

		// connection
		connection = new DatabaseConnection(Home.this);

		// others
		title = (TextView) findViewById(R.id.txtLabel);

		// Animation
		Animation anim = AnimationUtils.loadAnimation(Home.this,
				R.anim.scale_anim);
		anim.reset();
		title.setTypeface(tf1);

		lastIncome = connection.getLastIncome();
		lastExpense = connection.getLastExpense();
		monthIncome = connection.getLastMonthIncome();
		monthExepense = connection.getLastMonthExpense();

		// calculate credit and debit
		cr = connection.getCredit();
		dr = connection.getDebit();

		// The balance is credit minus debit, computed in int and then widened; for example, cr
		// 5000 and dr 7000 give -2000.
		totalBal = cr - dr;

		data[0] = totalBal;
		data[1] = lastIncome;
		data[2] = lastExpense;
		data[3] = monthIncome;
		data[4] = monthExepense;

		flipper = (ViewFlipper) findViewById(R.id.details);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));

		// i moves in step with the loop over items, so each label is paired with its own value in
		// data.
		int i = 0;
		for (String item : items) {

			TextView textView = new TextView(this);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setTextSize(26f);
			textView.setPadding(10, 10, 10, 10);
			// With the figures above, the first view reads "Total Balance:-2000".
			textView.setText(item + ":" + data[i]);
			textView.setTypeface(tf);
			i++;
			flipper.addView(textView, new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// 3000 ms between flips; flipping starts on the next line, after all five views have been
		// added.
		flipper.setFlipInterval(3000);

		flipper.startFlipping();

		transaction = (Button) findViewById(R.id.transaction);
		history = (Button) findViewById(R.id.history);
		settings = (Button) findViewById(R.id.settings);
		reminder = (Button) findViewById(R.id.reminder);

		transaction.setOnClickListener(onTransactionClick);
		history.setOnClickListener(onHistoryClick);
		settings.setOnClickListener(onSettingsClick);
		reminder.setOnClickListener(onReminderClick);

	}

	private OnClickListener onReminderClick = new OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent(Home.this, ReminderActivity.class);
			// With CLEAR_TOP, if the target activity is already in the task, the activities above
			// it are closed and that instance is brought to the front, so no second copy is
			// stacked. The other three buttons use the same flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	private OnClickListener onSettingsClick = new OnClickListener() {

		public void onClick(View arg0) {
			Intent intent = new Intent(Home.this, Settings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	private OnClickListener onHistoryClick = new OnClickListener() {

		public void onClick(View arg0) {
			Intent intent = new Intent(Home.this, History_List.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	private OnClickListener onTransactionClick = new OnClickListener() {

		public void onClick(View arg0) {
			Intent intent = new Intent(Home.this, Add_Expences.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();

		// Pairs with activityStart in onStart so that EasyTracker sees each visible period of this
		// screen.
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}

	// ----------------------------------------------------------------------------------------------------------------
	// Admob
	// ----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// show interstital adview when back button press
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
