package com.sylazo.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.SpeedServer;

/**
 * Plays the part of the device's host: starts Main from the manifest's launcher entry, then a
 * tab's activity from the intent Main gave that tab, with Main as its parent (Robolectric's
 * TabHost shadow starts no tab). The API addresses point at the stand-in server on this machine.
 */
class AppHost {
	/**
	 * Created on first use and kept for every later test in the same JVM.
	 */
	static SpeedServer server;

	final Main main;
	private final Map<String, ActivityController<? extends Activity>> controllers = new HashMap<String, ActivityController<? extends Activity>>();

	static SpeedServer server() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port.
				server = new SpeedServer(0, 4L * 1024 * 1024);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// Set on every call, not only the first, so every test's API calls reach the local server.
		SpeedtestApi.PRIMARY_API_ADDRESS = server.apiAddress();
		SpeedtestApi.SECONDARY_API_ADDRESS = server.apiAddress();
		return server;
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static Tracker tracker() {
		return ((SylaZoApp) RuntimeEnvironment.getApplication()).getTracker(SylaZoApp.TrackerName.APP_TRACKER);
	}

	/** The app as a fresh process finds it: static state as loaded, the stand-in server up. */
	static void freshProcess() {
		server();
		MainActivity.isActive = false;
		MainActivity.globalTestStatus = false;
		ScreenMonitor.screenState = true;
		// earlier tests' connections are finalized now, not while this test counts its own
		System.gc();
		System.runFinalization();
		// Zeroed after finalization, because finalize lowers the counts only while they are above
		// 0.
		DownloadTest.classCount = 0;
		UploadTest.classCount = 0;
	}

	static void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means there is no active network.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/** Short test phases (1 s each) on every network type, and the hints page already accepted. */
	static void quickTests() {
		for (String type : new String[] { "wifi", "fast", "slow" }) {
			PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("download_time_value_" + type, 1)
					.putInt("upload_time_value_" + type, 1).commit();
		}
		// Main reads this file only when it is created, so this must be written before an AppHost
		// is built.
		context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("wyswietlajWskazowkiCbx", false).commit();
	}

	AppHost() {
		freshProcess();
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The launcher entry decides which activity starts, and the cast fails unless it is Main.
		main = (Main) Robolectric.buildActivity(activityClass(launch), launch).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates and shows the activity of the tab with this tag, as TabHost does on a device. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T tab(String tag) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
		shadowOf(controller.get()).setParent(main);
		// Both are set: the shadow's parent and the mParent field that Activity.getParent returns,
		// which the tabs cast to Main.
		ReflectionHelpers.setField(controller.get(), "mParent", main);
		// Kept so a test can drive this tab's lifecycle later through controller(tag).
		controllers.put(tag, controller);
		controller.setup();
		idle();
		return (T) controller.get();
	}

	ActivityController<? extends Activity> controller(String tag) {
		return controllers.get(tag);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the background work post to the main thread until the condition holds. */
	static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
		// fail throws, so the loop ends at the timeout. The sleep lets background threads run
		// between passes of the main looper.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** SendResultsTask is done with the results it stores when it reports them to analytics. */
	static void awaitStored(int results, long timeoutMillis) {
		// Waits for exactly this many "results" hits, so an extra hit also ends in a timeout.
		idleUntil(() -> tracker().hits.stream().filter(hit -> "results".equals(hit.get("action"))).count() == results, timeoutMillis);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toastText() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
