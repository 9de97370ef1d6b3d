/*
 * Prints what the start tab shows: the tab labels, the start tab's visible views, then the hints
 * button and ad view, which sit in Main's layout. If the hints accept button is visible, it taps
 * the button, waits for the start screen and prints again.
 */
package com.sylazo.android;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stand-in server and prints what the screen shows
 * (README: mvn -q test -Dtest=AppRun). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() {
		AppHost host = new AppHost();
		MainActivity start = host.tab("start");
		System.out.println("Stand-in server: " + AppHost.server().apiAddress());
		print(host, start);
		if (AppHost.shown(host.main, R.id.akceptujeButton)) {
			System.out.println("-- tap " + AppHost.text(host.main, R.id.akceptujeButton));
			host.main.findViewById(R.id.akceptujeButton).performClick();
			// The IP label is absent until the hints are accepted; the wait fails after 5 s.
			AppHost.idleUntil(() -> start.findViewById(R.id.ipTxt) != null, 5000);
			print(host, start);
		}
	}

	private static void print(AppHost host, MainActivity start) {
		StringBuilder tabs = new StringBuilder("== Tabs:");
		for (String tag : new String[] { "start", "wyniki", "ustawienia" }) {
			tabs.append(" [").append(shadowOf(shadowOf(host.main.getTabHost()).getSpecByTag(tag)).getIndicatorLabel()).append("]");
		}
		System.out.println(tabs + ", showing tab " + host.main.getTabHost().getCurrentTab());
		print(start.getWindow().getDecorView());
		print(host.main.findViewById(R.id.akceptujeButton));
		print(host.main.findViewById(R.id.main_ad));
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// WebView and AdView are view groups too, so they are matched before the generic group
		// case and their children are not walked.
		if (view instanceof WebView) {
			// Each tag and each run of whitespace becomes a space, which leaves the page's plain
			// text.
			System.out.println("[page] " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>|\\s+", " ").trim());
		} else if (view instanceof TextView) {
			System.out.println("[" + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + "] "
					+ ((TextView) view).getText());
		} else if (view instanceof ProgressWheel) {
			System.out.println("[progress wheel]");
		} else if (view instanceof AdView) {
			System.out.println("[ad]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
