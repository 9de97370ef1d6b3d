/*
 * Checks start-tab jobs other than the speed test: the remove-ads purchase, the feedback dialog,
 * switching tabs from the menu with back history, and sharing a result. Purchases and analytics go
 * to the stubbed IabHelper, MobileAppTracker and tracker, whose static state the tests read. Owned
 * SKUs are cleared after each test. Feedback and share are driven through MainActivity methods
 * directly, and started activities are read from Robolectric's application shadow.
 */
package com.sylazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.mobileapptracker.MobileAppTracker;
import com.sylazo.android.inappbilling.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTabJobsTest {
	private AppHost host;
	private MainActivity start;

	@Before
	public void setUp() {
		AppHost.quickTests();
		host = new AppHost();
		start = host.tab("start");
	}

	@After
	public void tearDown() {
		// owned is static, so an SKU added by one test would hide the ad in every later test.
		IabHelper.owned.clear();
	}

	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	@Test
	public void unpaidPurchaseKeepsTheAdAndAnOwnedOneHidesIt() {
		View ad = host.main.findViewById(R.id.main_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Puts the screen in the finished-run state without running a test, as the "Test again"
		// label below shows, so the remove-ads button appears.
		start.setVisibility("removeAdsButton", "0");
		AppHost.idle();
		assertEquals("Test again", AppHost.text(start, R.id.startButton));

		// The stubbed purchase flow always answers not bought, so the ad stays visible while the
		// click is still recorded.
		start.findViewById(R.id.removeAdsButton).performClick();
		AppHost.idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The tracker stub appends the attribute set before the action, in parentheses.
		assertTrue(MobileAppTracker.getInstance().actions.contains("remove_ads (remove ads button)"));
		assertTrue(AppHost.tracker().hits.stream().anyMatch(hit -> "REMOVE ADS".equals(hit.get("label"))));

		// A new host queries the inventory again, now holding the SKU, and hides its own ad.
		IabHelper.owned.add(MainActivity.ITEM_SKU);
		AppHost other = new AppHost();
		other.tab("start");
		assertEquals(View.GONE, other.main.findViewById(R.id.main_ad).getVisibility());
	}

	/**
	 * Calls up the feedback dialog directly and returns it, so each button can be tried without
	 * three finished runs.
	 */
	private AlertDialog feedback() {
		start.setAdditionalProperties("feedbackDialog", "");
		AppHost.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static int testsCounter() {
		return AppHost.context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("testsCounter", 0);
	}

	@Test
	public void feedbackYesOpensTheStoreLaterAsksAgainNeverStops() {
		// Neutral resets the counter to 0 so the dialog can return later; negative sets it to -1;
		// neither button opens anything.
		feedback().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppHost.idle();
		assertEquals(0, testsCounter());
		assertEquals(null, app().getNextStartedActivity());

		feedback().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertEquals(-1, testsCounter());
		assertEquals(null, app().getNextStartedActivity());

		// From here Robolectric requires that a started activity can be resolved, so the store
		// link needs the browser registered below.
		app().checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.sylazo.android"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, app("com.android.browser"));
		feedback().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		// Positive leaves the counter at -1 and opens the store page link.
		assertEquals(-1, testsCounter());
		assertEquals(web.getData(), app().getNextStartedActivity().getData());
	}

	/**
	 * Builds just enough package info for the package manager to resolve an intent to the named
	 * package.
	 */
	private static ResolveInfo app(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		return info;
	}

	@Test
	public void menuSwitchesTabsAndBackWalksTheHistory() {
		// The tabs are 0 start, 1 wyniki and 2 ustawienia, and the menu on any tab switches
		// between them.
		shadowOf(start).clickMenuItem(R.id.wynikiMainMenuBtn);
		assertEquals(1, host.main.getTabHost().getCurrentTab());
		ResultsActivity results = host.tab("wyniki");
		shadowOf(results).clickMenuItem(R.id.ustawieniaMainMenuBtn);
		assertEquals(2, host.main.getTabHost().getCurrentTab());
		shadowOf(results).clickMenuItem(R.id.startMainMenuBtn);
		assertEquals(0, host.main.getTabHost().getCurrentTab());

		// Back walks the tab history in reverse: after start, results, settings, start it goes to
		// 2, then 1, then 0, and only back on the first tab finishes the activity.
		start.onBackPressed();
		assertEquals(2, host.main.getTabHost().getCurrentTab());
		SettingsActivity settings = host.tab("ustawienia");
		settings.onBackPressed();
		assertEquals(1, host.main.getTabHost().getCurrentTab());
		assertFalse(settings.isFinishing());
		results.onBackPressed();
		assertEquals(0, host.main.getTabHost().getCurrentTab());
		assertFalse(start.isFinishing());
		start.onBackPressed();
		assertTrue(start.isFinishing());
	}

	@Test
	public void shareGivesTheResultLinkToTheMatchingAppElseTheWebSharer() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// The registered package answers plain-text sends, so the share goes to a chooser that
		// wraps an intent fixed to that package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app("com.facebook.katana"));

		start.startShareIntent("facebook", "42");
		Intent chooser = app().getNextStartedActivity();
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://www.results-share.example/fbmobile/42", shared.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("com.facebook.katana", shared.getPackage());

		// No app is registered for this target, so the link opens in the web sharer as a view
		// intent instead.
		start.startShareIntent("twitter", "42");
		assertEquals("https://m.facebook.com/sharer.php?u=https://www.results-share.example/fbmobile/42",
				app().getNextStartedActivity().getDataString());
	}
}
