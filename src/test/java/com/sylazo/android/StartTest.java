/*
 * Checks the first launch: the three tab labels, then the start tab showing the hints page and an
 * accept button instead of the start screen, and what pressing accept changes. A second host then
 * shows the start screen at once, because accepting stored the hints preference as false.
 */
package com.sylazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsHintsThenTheStartScreenAndSkipsThemLater() {
		AppHost host = new AppHost();
		String[] labels = { "Start", "Results", "Settings" };
		String[] tags = { "start", "wyniki", "ustawienia" };
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], shadowOf(shadowOf(host.main.getTabHost()).getSpecByTag(tags[i])).getIndicatorLabel());
		}
		MainActivity start = host.tab("start");

		WebView hints = (WebView) start.findViewById(R.id.webview);
		assertTrue(shadowOf(hints).getLastLoadDataWithBaseURL().data.contains("How the speed test works"));
		assertTrue(AppHost.shown(host.main, R.id.akceptujeButton));
		// Until the hints are accepted the start screen is not built, so the Start button does not
		// exist.
		assertEquals(null, start.findViewById(R.id.startButton));

		// Accepting hides the button, builds the start screen with "-" placeholders and stores the
		// hints preference as false.
		host.main.findViewById(R.id.akceptujeButton).performClick();
		AppHost.idle();

		assertFalse(AppHost.shown(host.main, R.id.akceptujeButton));
		assertEquals("Start", AppHost.text(start, R.id.startButton));
		assertEquals("-", AppHost.text(start, R.id.downloadTxt));
		assertEquals("-", AppHost.text(start, R.id.uploadTxt));
		assertTrue(start.findViewById(R.id.progress_bar) instanceof ProgressWheel);
		assertFalse(AppHost.context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("wyswietlajWskazowkiCbx", true));

		// A new host reads that stored preference, so it builds no hints page.
		MainActivity again = new AppHost().tab("start");
		assertEquals(null, again.findViewById(R.id.webview));
		assertEquals("Start", AppHost.text(again, R.id.startButton));
	}
}
