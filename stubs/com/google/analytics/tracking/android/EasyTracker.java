// Stand-in for the analytics library's tracker: no analytics service can be had here, so what it
// is given is sent nowhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * The real tracker sends hits to Analytics.
	 */
	public void send(Map<String, String> params) {
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
