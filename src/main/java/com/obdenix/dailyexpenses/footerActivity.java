package com.obdenix.dailyexpenses;

import android.app.Activity;

/**
 * The base of the app's screens. No screen calls a member of its own here.
 */
public class footerActivity extends Activity {
}
