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
	protected void onDestroy() {
		Main.onDestroy(this);
		super.onDestroy();
	}
}
