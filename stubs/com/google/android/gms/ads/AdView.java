// Stand-in for the ad library's banner view: no ad service can be had here, so nothing ever
// loads and the banner's place shows as a plain strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE0E0E0);
	}

	/**
	 * The real view fetches an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
