package com.sylazo.android;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a tab host with the start screen (tab 0), the stored results (tab 1) and the
 * settings (tab 2). It holds the settings the tabs read and the history of the tabs shown, which
 * the tabs' Back walks. The ad view and the hints' accept button live in its layout.
 */
@SuppressWarnings("deprecation")
public class Main extends TabActivity implements TabHost.OnTabChangeListener {
	// 0 kbps, 1 Mbps
	static int unit = 1;
	/**
	 * ord and sort go into the results query as they are (see DbAdapter.getAllEntries).
	 */
	static String ord = "date";
	static String sort = "DESC";
	static boolean showHints = true;
	static boolean showTransferWarning = true;
	static boolean sentStats = true;
	/**
	 * Tab indices in the order they were shown. Back on a tab removes entries from the end.
	 */
	static List<Integer> tabsHistory = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// These two flags come from their own preferences file, not the default one the other
		// settings use, and they are read only here.
		SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
		showHints = settings.getBoolean("wyswietlajWskazowkiCbx", true);
		showTransferWarning = settings.getBoolean("pokazujOstrzezenieCbx", true);

		TabHost tabHost = getTabHost();
		addTab(tabHost, "start", R.string.startTabTxt, MainActivity.class);
		addTab(tabHost, "wyniki", R.string.wynikiTabTxt, ResultsActivity.class);
		addTab(tabHost, "ustawienia", R.string.ustawieniaTabTxt, SettingsActivity.class);

		// Emptied before the first tab is recorded, so a recreated activity starts a new history.
		tabsHistory = new ArrayList<Integer>();
		tabHost.setOnTabChangedListener(this);
		// Called by hand so that the first tab is recorded and the settings are read before any
		// tab change.
		onTabChanged(tabHost.getCurrentTabTag());
	}

	private void addTab(TabHost tabHost, String tag, int label, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(new Intent(this, activity)));
	}

	/**
	 * Each tab shown is appended to the history, and the settings are read again so that a
	 * setting changed on the settings tab applies.
	 */
	@Override
	public void onTabChanged(String tabId) {
		tabsHistory.add(getTabHost().getCurrentTab());

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The unit is stored as a string. A value that isn't a number throws
		// NumberFormatException.
		unit = Integer.parseInt(sharedPref.getString("jednostki", "1"));
		ord = sharedPref.getString("ord", "date");
		sort = sharedPref.getString("sort", "DESC");
		sentStats = sharedPref.getBoolean("wysylajWynikiCbx", true);
	}

	public void switchTab(int tab) {
		getTabHost().setCurrentTab(tab);
	}

	// The tabs forward their options menu to this one.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.startMainMenuBtn:
			switchTab(0);
			return true;
		case R.id.wynikiMainMenuBtn:
			switchTab(1);
			return true;
		case R.id.ustawieniaMainMenuBtn:
			switchTab(2);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Called by each tab's onDestroy: its views let go of their drawables and children, so
	 * nothing they hold keeps the destroyed activity alive.
	 */
	public static void onDestroy(Activity activity) {
		unbindDrawables(activity.getWindow().getDecorView());
	}

	private static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			// Clearing the callback unlinks the drawable from the view it would redraw.
			view.getBackground().setCallback(null);
		}
		// AdapterView is not walked into, because its removeAllViews throws
		// UnsupportedOperationException.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
