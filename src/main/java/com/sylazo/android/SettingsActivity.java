package com.sylazo.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings tab: the preference screen whose values SettingsUtils and Main read.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onBackPressed() {
		// Back returns to the tab shown before, as on the other tabs.
		if (Main.tabsHistory != null && Main.tabsHistory.size() > 1) {
			// The last entry is this tab itself. It and the entry before it are both removed,
			// because switching to that tab appends it again. With one entry or none, Back does
			// nothing.
			Main.tabsHistory.remove(Main.tabsHistory.size() - 1);
			int screen = Main.tabsHistory.get(Main.tabsHistory.size() - 1);
			Main.tabsHistory.remove(Main.tabsHistory.size() - 1);
			((Main) getParent()).switchTab(screen);
		}
	}

	@Override
	protected void onDestroy() {
		Main.onDestroy(this);
		super.onDestroy();
	}
}
