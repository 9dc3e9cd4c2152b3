package com.obdenix.dailyexpenses;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own showDialog calls onPrepareDialog only on a managed dialog's first showing, and
 * before the dialog's onCreate, which then replaces the content that onPrepareDialog set. The
 * screens rely on Android's order (onCreateDialog, the dialog's onCreate, then onPrepareDialog on
 * every showing), so robolectric.properties puts Android's own showDialog back.
 */
@Implements(Activity.class)
public class PlatformDialogs extends ShadowActivity {

	@Implementation
	protected void showDialog(int id) {
		// Sends the one-argument form through the platform path as well.
		showDialog(id, null);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		// @Direct reaches Activity's own showDialog, not this shadow, so the call does not come
		// back here.
		return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
