/*
 * Static helpers around the shared "prefs" file: a launch counter under sl, a rated flag under sz,
 * and a check for an active network connection.
 */
package com.mirenor.ext.repairbattery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PreferenceUtils {
	/**
	 * Returns 1 when no count has been stored yet.
	 */
	public static int getLaunchCount(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("sl", 1);
	}

	/**
	 * Stores the count as given, so incrementing takes a read with getLaunchCount first.
	 */
	public static void setLaunchCount(Context c, int count) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("sl", count).commit();    
	}

	public static boolean isRated(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("sz", false);
	}

	/**
	 * No method here clears sz, so once marked the flag stays true.
	 */
	public static void markRated(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("sz", true).commit();
	}

	/**
	 * With no active network, for example in airplane mode, this reports not connected.
	 */
	public static boolean isNetworkConnected(Context c){
		ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if(networkInfo != null && networkInfo.isConnected()){
			return true;
		}
		return false;
	}
}
