/*
 * Reads per-network test settings from the app's default shared preferences; each getter returns a
 * stored int or its built-in fallback. Network types 1, 2 and 3 each have their own key and
 * default, and any other type gets a fixed value that ignores storage. The millisecond getters
 * read the same keys as the seconds getters and multiply by 1000, so both views of a setting
 * agree.
 */
package com.sylazo.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsUtils {
	
	public static int getDownloadTime(int networkType, Context context) {
		
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		int value = 0;
		
		switch (networkType) {
		
		case 1: // Wifi
			// Stored values are seconds: an unset Wifi entry gives 15 * 1000 = 15000 ms, and a
			// networkType outside 1 to 3 gives 10000 ms.
			value = (sharedPref.getInt("download_time_value_wifi", 15)) * 1000;
			break;
		case 2: // Fast
			value = (sharedPref.getInt("download_time_value_fast", 10)) * 1000;
			break;
		case 3: // Slow
			value = (sharedPref.getInt("download_time_value_slow", 5)) * 1000;
			break;
		default: // Unknown
			value = 10000;			
		}

		return value;

	}
	
	/**
	 * Uses the same keys and defaults as getDownloadTime without the conversion; an unknown type
	 * gives 10, matching that method's 10000 ms.
	 */
	public static int getDownloadTimeInSeconds(int networkType, Context context) {
		
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		int value = 0;		
		
		switch (networkType) {
		
		case 1: // Wifi
			value = sharedPref.getInt("download_time_value_wifi", 15);
			break;
		case 2: // Fast
			value = sharedPref.getInt("download_time_value_fast", 10);
			break;
		case 3: // Slow
			value = sharedPref.getInt("download_time_value_slow", 5);
			break;
		default: // Unknown
			value = 10;			
		}

		return value;

	}
	
	/**
	 * Counts are returned as stored; an unknown type gets 6, more than the Wifi default of 4.
	 */
	public static int getDownloadConnections(int networkType, Context context) {
		
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		int value = 0;
		
		switch (networkType) {
		
		case 1: // Wifi
			value = sharedPref.getInt("download_connections_value_wifi", 4);
			break;
		case 2: // Fast
			value = sharedPref.getInt("download_connections_value_fast", 3);
			break;
		case 3: // Slow
			value = sharedPref.getInt("download_connections_value_slow", 1);
			break;
		default: // Unknown
			value = 6;			
		}			
		
		return value;

	}	

	/**
	 * Fast and slow both default to 5 s, so an unset slow entry gives 5000 ms.
	 */
	public static int getUploadTime(int networkType, Context context) {
		
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		int value = 0;
		
		switch (networkType) {
		
		case 1: // Wifi
			value = (sharedPref.getInt("upload_time_value_wifi", 10)) * 1000;
			break;
		case 2: // Fast
			value = (sharedPref.getInt("upload_time_value_fast", 5)) * 1000;
			break;
		case 3: // Slow
			value = (sharedPref.getInt("upload_time_value_slow", 5)) * 1000;
			break;
		default: // Unknown
			value = 10000;			
		}

		return value;

	}
	
	/**
	 * Mirrors getUploadTime in seconds, so its defaults have to equal that method's results
	 * divided by 1000.
	 */
	public static int getUploadTimeInSeconds(int networkType, Context context) {
		
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		int value = 0;
		
		switch (networkType) {
		
		case 1: // Wifi
			value = sharedPref.getInt("upload_time_value_wifi", 10);
			break;
		case 2: // Fast
			value = sharedPref.getInt("upload_time_value_fast", 5);
			break;
		case 3: // Slow
			value = sharedPref.getInt("upload_time_value_slow", 5);
			break;
		default: // Unknown
			value = 10;			
		}

		return value;

	}
	
	/**
	 * An unknown type gets 4 connections, above every per-type default.
	 */
	public static int getUploadConnections(int networkType, Context context) {
	
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		int value = 0;
		
		switch (networkType) {
		
		case 1: // Wifi
			value = sharedPref.getInt("upload_connections_value_wifi", 3);
			break;
		case 2: // Fast
			value = sharedPref.getInt("upload_connections_value_fast", 2);
			break;
		case 3: // Slow
			value = sharedPref.getInt("upload_connections_value_slow", 1);
			break;
		default: // Unknown
			value = 4;			
		}				
		
		
		return value;

	}			

	public static int getMaxItems(Context context) {

		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		
		// With nothing stored, the item limit is 20.
		return sharedPref.getInt("max_items", 20);

	}
	
	/**
	 * The progress timer's period in ms: 100 when animation is enabled, which is also the default,
	 * and 500 otherwise.
	 */
	public static int getTestsMonitorFrequency(Context context) {
		
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
		
		boolean animationCbx = sharedPref.getBoolean("animationCbx", true);
		
		int milliseconds = 500;
		
		if(animationCbx)
		{
			milliseconds = 100;
		}
		
		return milliseconds;
	}	
}
