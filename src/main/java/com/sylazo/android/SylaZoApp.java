/*
 * Lazily creates one analytics tracker per name, configured from the global tracker resource, and
 * returns that same tracker on later calls.
 */
package com.sylazo.android;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: it creates one analytics tracker per name and keeps it.
 */
public class SylaZoApp extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that concurrent first calls create only a single tracker.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker));
		}
		return mTrackers.get(trackerId);
	}
}
