/*
 * Stand-in for Google Analytics (not served): a hit is logged, not sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.d("Tracker", mTrackingId + " " + hit);
	}
}
