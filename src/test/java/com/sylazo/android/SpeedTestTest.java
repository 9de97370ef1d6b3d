/*
 * Runs the whole speed test in Robolectric against the loopback SpeedServer from AppHost.server(),
 * then checks the screen, the local database row and the result posted to the server. Each test
 * sets the network type it needs and presses Start through start(). It then waits with awaitEnd,
 * which waits for MainActivity.globalTestStatus to rise and then to fall with the IP panel shown.
 * That status and the stop flag are static and shared with the app, so a test must let its run end
 * before the next run starts.
 */
package com.sylazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
	/**
	 * Its results list may already hold results posted before this test, so tests index it from
	 * the size read before their own run.
	 */
	private SpeedServer server;
	/**
	 * Kept so a test can reach a tab's activity controller, for example to pause the start tab.
	 */
	private AppHost host;

	@Before
	public void setUp() {
		server = AppHost.server();
		AppHost.quickTests();
	}

	/**
	 * Builds a fresh host, opens the start tab and presses Start, so every caller begins a run at
	 * once.
	 */
	private MainActivity start() {
		host = new AppHost();
		MainActivity start = host.tab("start");
		start.findViewById(R.id.startButton).performClick();
		return start;
	}

	private static void awaitEnd(MainActivity start) {
		// Waiting for the rise first keeps the next wait from passing on the idle state before the
		// run has begun.
		AppHost.idleUntil(() -> MainActivity.globalTestStatus, 5000);
		// This limit is longer because it spans the whole download and upload; the shown IP panel
		// marks the finished screen.
		AppHost.idleUntil(() -> !MainActivity.globalTestStatus && AppHost.shown(start, R.id.ipContent), 20000);
		AppHost.idle();
	}

	/**
	 * Rows come newest date first, so position 0 is the last stored run; the cursor and database
	 * are closed before the item is returned.
	 */
	private static ScoresListItem stored(int position) {
		DbAdapter db = new DbAdapter(AppHost.context()).open();
		Cursor cursor = db.getAllEntries("date", "DESC");
		ScoresListItem item = db.getEntryByPosition(cursor, position);
		cursor.close();
		db.close();
		return item;
	}

	@Test
	public void wholeTestOnWifiShowsStoresAndPostsTheResult() {
		AppHost.network(ConnectivityManager.TYPE_WIFI, 0);
		// This run's result will be at this index, and its server id is one more, because
		// SpeedServer numbers results from 1.
		int posted = server.results.size();
		MainActivity start = start();
		awaitEnd(start);
		AppHost.awaitStored(1, 5000);

		String download = AppHost.text(start, R.id.downloadTxt);
		String upload = AppHost.text(start, R.id.uploadTxt);
		assertTrue(download, download.matches("\\d+\\.\\d\\d"));
		assertTrue(upload, upload.matches("\\d+\\.\\d\\d"));
		assertEquals("127.0.0.1", AppHost.text(start, R.id.ipTxt));
		assertTrue(start.findViewById(R.id.startButton).isEnabled());
		assertTrue(AppHost.shown(start, R.id.removeAdsButton));
		assertEquals("Test again", AppHost.text(start, R.id.startButton));

		Map<String, String> result = server.results.get(posted);
		ScoresListItem row = stored(0);
		// Example: with 3 results posted before, this run's result is at index 3 and the stored
		// row carries id 4.
		assertEquals(posted + 1, row.getIDServer());
		// The posted download is the stored speed cut to a whole number, so a stored 2048.7 is
		// posted as "2048".
		assertEquals(result.get("download"), Integer.toString((int) row.getDownloadSpeed()));
		// Shown speeds are the stored ones divided by 1024 with two decimals: a stored 2048 shows
		// as "2.00", allowed 0.01 for rounding.
		assertEquals(Double.parseDouble(download), row.getDownloadSpeed() / 1024, 0.01);
		assertEquals(Double.parseDouble(upload), row.getUploadSpeed() / 1024, 0.01);
		assertEquals("1", result.get("type"));
		assertEquals("1", result.get("dt"));
		assertEquals("4", result.get("dc"));
		assertEquals("3", result.get("uc"));
		assertEquals(1, row.getTestType());
		assertEquals("127.0.0.1", row.getIp());
	}

	@Test
	public void mobileNetworkAsksFirstAndOkStoresTheChoice() {
		// On a mobile connection the run waits on a warning dialog instead of starting at once.
		AppHost.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		MainActivity start = start();
		// The dialog may not exist yet at the first check, so this waits until the latest dialog
		// holds the OK button.
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.okTransferDialogBtn) != null, 5000);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals("Waiting…", AppHost.text(start, R.id.startButton));

		warning.findViewById(R.id.okTransferDialogBtn).performClick();
		awaitEnd(start);
		AppHost.awaitStored(1, 5000);

		// Pressing OK stores the choice in preferences and clears the static flag.
		assertFalse(AppHost.context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("pokazujOstrzezenieCbx", true));
		assertFalse(Main.showTransferWarning);
		// The EDGE run is stored with test type 3 and a single download connection, where the wifi
		// run stores type 1.
		assertEquals(3, stored(0).getTestType());
		assertEquals(1, stored(0).getDownloadConnections());
	}

	@Test
	public void noNetworkOrNoServerShowsWhyAndRunsNothing() throws Exception {
		// Type -1 means no connection: the app only shows a toast and starts nothing.
		AppHost.network(-1, 0);
		MainActivity start = start();
		AppHost.idle();
		assertEquals("No network connection", AppHost.toastText());

		AppHost.network(ConnectivityManager.TYPE_WIFI, 0);
		// Port 0 takes any free port, and stopping the server at once leaves an address that
		// refuses connections.
		SpeedServer gone = new SpeedServer(0, 1024);
		gone.stop();
		// Both API addresses point at the stopped server, so neither can answer.
		SpeedtestApi.PRIMARY_API_ADDRESS = gone.apiAddress();
		SpeedtestApi.SECONDARY_API_ADDRESS = gone.apiAddress();
		start.findViewById(R.id.startButton).performClick();
		// The long limit gives both addresses time to fail before the toast appears.
		AppHost.idleUntil(() -> "The server cannot be reached".equals(AppHost.toastText()), 15000);
		assertFalse(MainActivity.globalTestStatus);
		// Download keeps its "-" placeholder because no transfer ran.
		assertEquals("-", AppHost.text(start, R.id.downloadTxt));
	}

	@Test
	public void thirdFinishedTestAsksForFeedback() {
		AppHost.network(ConnectivityManager.TYPE_WIFI, 0);
		// The counter is preset to 1: the first run here raises it to 2 with no dialog, and the
		// second run brings the feedback dialog.
		AppHost.context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putInt("testsCounter", 1).commit();
		MainActivity start = start();
		awaitEnd(start);
		// The counter is written after the run ends, so the test waits for it rather than for the
		// screen.
		AppHost.idleUntil(() -> AppHost.context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("testsCounter", 0) == 2, 5000);
		AppHost.idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		start.findViewById(R.id.startButton).performClick();
		awaitEnd(start);
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		assertEquals("Do you like the app?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void screenOffKeepsTheTestRunningWhilePaused() {
		AppHost.network(ConnectivityManager.TYPE_WIFI, 0);
		MainActivity start = start();
		// Waits for the download phase so that the screen goes off in the middle of a test.
		AppHost.idleUntil(() -> "Download test…".equals(AppHost.text(start, R.id.startButton)), 5000);
		AppHost.context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppHost.idle();
		// The start tab is paused as well, and the run must still finish with an upload value.
		host.controller("start").pause();
		awaitEnd(start);
		assertTrue(AppHost.text(start, R.id.uploadTxt).matches("\\d+\\.\\d\\d"));
	}

	@Test
	public void backDuringATestAsksNoGoesOnYesLeaves() throws InterruptedException {
		AppHost.network(ConnectivityManager.TYPE_WIFI, 0);
		MainActivity start = start();
		// Back is pressed only once the run is under way, so the leave dialog is the path taken.
		AppHost.idleUntil(() -> MainActivity.globalTestStatus, 5000);

		start.onBackPressed();
		Dialog back = ShadowDialog.getLatestDialog();
		// No closes the dialog and leaves both the activity and the run going.
		back.findViewById(R.id.noBackDialogBtn).performClick();
		assertFalse(back.isShowing());
		assertFalse(start.isFinishing());
		assertTrue(MainActivity.globalTestStatus);

		start.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesBackDialogBtn).performClick();
		// Yes finishes the activity; after the pause the run is marked stopped and
		// DownloadTest.globalStopFlag is set for its open connections.
		assertTrue(start.isFinishing());
		host.controller("start").pause();
		assertFalse(MainActivity.globalTestStatus);
		assertTrue(DownloadTest.globalStopFlag);
		// the stopped connections see the flag at their next read: let them end before the next test
		Thread.sleep(1000);
	}
}
