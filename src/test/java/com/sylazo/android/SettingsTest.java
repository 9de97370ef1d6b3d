/*
 * Drives the settings tab through its preference list and slider dialogs, then checks that the
 * choices reach the code that reads them. That covers the test durations, the results tab's unit
 * and order, and whether a finished test is posted to the server. Each test starts Main afresh
 * with 1 s test phases and the hints already accepted.
 */
package com.sylazo.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private AppHost host;
	private SettingsActivity settings;

	@Before
	public void setUp() {
		AppHost.quickTests();
		host = new AppHost();
		settings = host.tab("ustawienia");
	}

	private Preference tap(String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		// Searches the adapter's items for the key; an unknown key fails with the key as its
		// message.
		for (int i = 0; i < adapter.getCount(); i++) {
			Preference preference = (Preference) adapter.getItem(i);
			if (key.equals(preference.getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				AppHost.idle();
				return preference;
			}
		}
		throw new AssertionError(key);
	}

	private Preference slide(String key, int progress, int button) {
		Preference preference = tap(key);
		Dialog slider = ShadowDialog.getLatestDialog();
		((SeekBar) slider.findViewById(R.id.seek_bar)).setProgress(progress);
		slider.findViewById(button).performClick();
		AppHost.idle();
		return preference;
	}

	@Test
	public void aSavedSliderIsWhatTheTestUsesACancelledOneIsNot() {
		// Slider progress 29 is stored as 30 s, which reads back as 30,000 ms.
		Preference time = slide("download_time_value_wifi", 29, R.id.saveDialogSliderBtn);
		assertEquals(30000, SettingsUtils.getDownloadTime(1, AppHost.context()));
		assertEquals("Current value: 30 s", time.getSummary().toString());

		// Cancelling leaves the 30 s saved just before.
		slide("download_time_value_wifi", 4, R.id.cancelDialogSliderBtn);
		assertEquals(30000, SettingsUtils.getDownloadTime(1, AppHost.context()));

		tap("upload_connections_value_fast");
		Dialog slider = ShadowDialog.getLatestDialog();
		assertEquals("2", ((TextView) slider.findViewById(R.id.current_value)).getText().toString());
		assertEquals("8", ((TextView) slider.findViewById(R.id.max_value)).getText().toString());
	}

	@Test
	public void theUnitAndOrderChosenApplyOnTheResultsTab() {
		DbAdapter db = new DbAdapter(AppHost.context()).open();
		db.insertData("1", "2048", "1024", "15", "4", "10", "3", "2026-12-01 10:00:00", "1", "home", "127.0.0.1");
		db.insertData("2", "512", "256", "15", "4", "10", "3", "2026-12-02 10:00:00", "1", "home", "127.0.0.1");
		db.close();
		tap("jednostki");
		// Option 0 of the unit list is kbps.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		tap("ord");
		// The second order option puts the 2048 kbps row first, where the default date order would
		// put the later 512 kbps row first.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.idle();

		// Switching tabs makes Main reread the settings into the fields the results tab reads.
		host.main.switchTab(1);
		ResultsActivity results = host.tab("wyniki");
		ListView list = (ListView) results.findViewById(R.id.scoresList);
		AppHost.idleUntil(() -> list.getAdapter() != null, 5000);
		TextView bottom = (TextView) list.getChildAt(0).findViewById(R.id.bottomtext);
		assertEquals("Download: 2048 kbps | Upload: 1024 kbps", bottom.getText().toString());
	}

	@Test
	public void secondsReportedAreTheSecondsTheTestRuns() {
		// Covers type 0 as well as the three network types, so the seconds match the milliseconds
		// on any network.
		for (int type = 0; type <= 3; type++) {
			assertEquals(SettingsUtils.getDownloadTime(type, AppHost.context()), SettingsUtils.getDownloadTimeInSeconds(type, AppHost.context()) * 1000);
			assertEquals(SettingsUtils.getUploadTime(type, AppHost.context()), SettingsUtils.getUploadTimeInSeconds(type, AppHost.context()) * 1000);
		}
	}

	@Test
	public void withSendingOffTheResultIsStoredNotPosted() {
		// The checkbox starts checked, so one tap turns sending off.
		tap("wysylajWynikiCbx");
		host.main.switchTab(0);
		int posted = AppHost.server().results.size();
		AppHost.network(ConnectivityManager.TYPE_WIFI, 0);
		MainActivity start = host.tab("start");
		start.findViewById(R.id.startButton).performClick();
		// Waits up to 20 s for the analytics hit that follows storing the result, which marks the
		// end of the test.
		AppHost.awaitStored(1, 20000);

		// No new result reached the server.
		assertEquals(posted, AppHost.server().results.size());
		DbAdapter db = new DbAdapter(AppHost.context()).open();
		assertEquals(1, db.count());
		db.close();
	}
}
