// Stand-in for the ad library's full-screen ad: no ad service can be had here, so nothing ever
// loads, isLoaded() answers false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// The real one turns true once loaded.
		return false;
	}

	public void show() {
	}
}
