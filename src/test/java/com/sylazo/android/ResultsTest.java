/*
 * Checks the results tab over three stored rows, with the list limited to two items. It tests
 * which rows and values are listed in the default date-descending order and in Mbps. It also tests
 * a row's menu actions: details, copy results, copy IP and delete. The delete test runs under an
 * application that records which threads open the database, to show that the reload after a delete
 * stays off the main thread.
 */
package com.sylazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	private ListView list;

	/** The app, noting each thread that opens the results database. */
	public static class DatabaseThreads extends SylaZoApp {
		/**
		 * A concurrent set, since database opens can happen on background threads.
		 */
		final Set<Thread> threads = ConcurrentHashMap.newKeySet();

		@Override
		public File getDatabasePath(String name) {
			threads.add(Thread.currentThread());
			return super.getDatabasePath(name);
		}
	}

	@Before
	public void setUp() {
		AppHost.quickTests();
		DbAdapter db = new DbAdapter(AppHost.context()).open();
		// The second row has an empty test id, so its server id reads 0; the three dates are out
		// of insertion order, so the list shows the sorting.
		db.insertData("7", "2048", "1024", "15", "4", "10", "3", "2026-12-01 10:00:00", "1", "home", "127.0.0.1");
		db.insertData("", "512", "256", "5", "1", "5", "1", "2026-12-03 10:00:00", "3", "operator", "127.0.0.2");
		db.insertData("9", "4096", "2048", "10", "3", "5", "2", "2026-12-02 10:00:00", "2", "operator", "127.0.0.3");
		db.close();
		PreferenceManager.getDefaultSharedPreferences(AppHost.context()).edit().putInt("max_items", 2).commit();
		list = show();
	}

	private static ListView show() {
		ResultsActivity results = new AppHost().tab("wyniki");
		ListView list = (ListView) results.findViewById(R.id.scoresList);
		AppHost.idleUntil(() -> list.getAdapter() != null, 5000);
		return list;
	}

	private static ScoresListItem item(ListView list, int position) {
		return (ScoresListItem) list.getAdapter().getItem(position);
	}

	private void menu(int row, int action) {
		// A row click opens a dialog whose items are chosen by index: 0 details, 1 copy results, 2
		// copy IP, 3 delete, as these tests use them.
		list.performItemClick(list.getChildAt(row), row, row);
		AppHost.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		AppHost.idle();
	}

	@Test
	public void listsTheNewestWithinTheLimitInTheUnitSet() {
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026-12-03 10:00:00", item(list, 0).getTime());
		assertEquals("2026-12-02 10:00:00", item(list, 1).getTime());
		// Date descending puts the second and third rows first; the first row falls beyond the
		// limit.
		assertEquals(0, item(list, 0).getIDServer());
		assertEquals(9, item(list, 1).getIDServer());
		TextView bottom = (TextView) list.getChildAt(1).findViewById(R.id.bottomtext);
		// 4096 kbps is shown as 4 Mbps in the default unit.
		assertEquals("Download: 4 Mbps | Upload: 2 Mbps", bottom.getText().toString());
	}

	@Test
	public void detailsShowTheReportAndClose() {
		menu(1, 0);
		Dialog details = ShadowDialog.getLatestDialog();
		String report = ((TextView) details.findViewById(R.id.testResultsTxt)).getText().toString();
		assertTrue(report, report.contains("Download time: 10 [s]"));
		assertTrue(report, report.contains("Upload connections: 2"));
		details.findViewById(R.id.closeResultsDialogBtn).performClick();
		assertFalse(details.isShowing());
	}

	@Test
	public void copiesTheResultsOrTheIp() {
		ClipboardManager clipboard = (ClipboardManager) AppHost.context().getSystemService(Context.CLIPBOARD_SERVICE);
		menu(0, 1);
		// Row 0 is the second row inserted: 512 and 256 kbps give 0.5 and 0.25 Mbps.
		assertEquals("Download: 0.5 Mbps | Upload: 0.25 Mbps", clipboard.getText().toString());
		assertEquals("Results copied", AppHost.toastText());
		menu(1, 2);
		assertEquals("127.0.0.3", clipboard.getText().toString());
		assertEquals("IP copied", AppHost.toastText());
	}

	@Test
	@Config(application = DatabaseThreads.class)
	public void deleteRemovesTheRowAndReloadsOffTheMainThread() {
		Set<Thread> threads = ((DatabaseThreads) AppHost.context()).threads;
		// Drops the opens made during setUp, so only the delete and its reload are checked.
		threads.clear();
		menu(0, 3);
		// After the newest row is deleted, the two remaining rows fit within the limit, so the
		// next newest moves to the top.
		AppHost.idleUntil(() -> item(list, 0).getTime().equals("2026-12-02 10:00:00"), 5000);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026-12-01 10:00:00", item(list, 1).getTime());
		assertFalse(threads.isEmpty());
		assertFalse(threads.contains(Looper.getMainLooper().getThread()));
	}
}
