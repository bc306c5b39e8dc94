/*
 * Stand-in for Google Analytics (not served): activity starts and stops are logged.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		// This only logs, unlike the library's EasyTracker, which can send an app view hit when an
		// activity starts.
		Log.d("EasyTracker", "start " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity) {
		Log.d("EasyTracker", "stop " + activity.getLocalClassName());
	}
}
