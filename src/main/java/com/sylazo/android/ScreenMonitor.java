package com.sylazo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the screen state, which MainActivity.onPause reads: a test goes on while the screen is
 * off.
 */
public class ScreenMonitor extends BroadcastReceiver {
	/**
	 * True until the first screen-off broadcast. Any other action leaves it unchanged.
	 */
	static boolean screenState = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			screenState = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			screenState = true;
		}
	}
}
