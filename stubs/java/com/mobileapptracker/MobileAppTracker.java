/*
 * Stand-in for MobileAppTracker (com.mobileapptracker), which is not on the registries reached
 * here: the actions measured are kept in actions, each with the event attribute set before it.
 * Nothing leaves the device.
 */
package com.mobileapptracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAppTracker {
	private static MobileAppTracker instance;
	public final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
	private String eventAttribute1;

	public static synchronized MobileAppTracker getInstance() {
		if (instance == null) {
			instance = new MobileAppTracker();
		}
		return instance;
	}

	public void setEventAttribute1(String value) {
		eventAttribute1 = value;
	}

	public void measureAction(String action) {
		actions.add(eventAttribute1 == null ? action : action + " (" + eventAttribute1 + ")");
		eventAttribute1 = null;
	}
}
