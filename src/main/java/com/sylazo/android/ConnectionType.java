/*
 * Classifies the active network through ConnectivityManager, and uses that class to choose where
 * the network's name comes from: the Wi-Fi connection info or the telephony operator.
 */
package com.sylazo.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The active network: 1 Wi-Fi, 2 fast mobile (3G and newer), 3 slow mobile (2G), 0 anything else.
 */
@SuppressWarnings("deprecation")
public class ConnectionType {

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static int getConnectionType(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// Having no active network at all counts as 0, the same as an unknown type.
		if (info == null) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Only the five 2G subtypes listed count as slow; every other mobile subtype,
			// including an unknown one, counts as fast.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 3;
			default:
				return 2;
			}
		}
		return 0;
	}

	/**
	 * The Wi-Fi network's name, the mobile operator's name, or "-" on another network.
	 */
	public static String getNetworkName(Context context) {
		switch (getConnectionType(context)) {
		case 1:
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// The SSID comes wrapped in double quotes, which are stripped here.
			return wm.getConnectionInfo().getSSID().replace("\"", "");
		case 2:
		case 3:
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getNetworkOperatorName();
		default:
			return "-";
		}
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// An active network that is still connecting gives false.
		return info != null && info.isConnected();
	}
}
