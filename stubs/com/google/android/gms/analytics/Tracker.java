/*
 * Stand-in for a Google Analytics tracker, which is not rebuilt: each hit it is sent is written to
 * the log (tag "Tracker") with the tracking id, the screen name and the hit's parameters.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String mTrackingId;
	private String mScreenName = null;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i("Tracker", "send " + mTrackingId + " " + mScreenName + " " + params);
	}
}
