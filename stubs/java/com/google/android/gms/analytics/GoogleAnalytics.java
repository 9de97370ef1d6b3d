/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not on the
 * registries reached here: it hands out trackers that keep what is sent to them on this device.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * configResId is ignored here, while the library configures the tracker from that resource.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
