/*
 * Stand-in for the MobileAppTracker attribution SDK, which is not rebuilt: it writes each call to the
 * log (tag "MobileAppTracker").
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
	private static final String TAG = "MobileAppTracker";

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		Log.i(TAG, "init " + advertiserId);
		return new MobileAppTracker();
	}

	public void setReferralSources(Activity activity) {
		Log.i(TAG, "setReferralSources");
	}

	public void measureSession() {
		Log.i(TAG, "measureSession");
	}
}
