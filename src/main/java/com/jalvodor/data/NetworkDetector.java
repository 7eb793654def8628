/*
 * Answers connectivity questions using the Android ConnectivityManager, fetched anew through the
 * application context on each call. Each method falls back to false, or to -1 for
 * getConnectionType, when the manager or the NetworkInfo is missing or reports isAvailable as
 * false.
 */
package com.jalvodor.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class  NetworkDetector {
	
	public static boolean isNetworkAvailable(Context context) {
		boolean state = false;

		ConnectivityManager netManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (netManager != null) {
			NetworkInfo ni = netManager.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				state = true;
			}
		}
		return state;
	}

	/**
	 * isWifiAvailable
	 * 
	 * @param context
	 * @return Wifi is availabled
	 */
	public static boolean isWifiAvailable(Context context) {
		boolean state = false;

		ConnectivityManager netManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (netManager != null) {
			// Looks up the Wi-Fi network by type rather than taking the active network, so the
			// answer is about Wi-Fi even when another network is active.
			NetworkInfo wifi = netManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isAvailable()) {
				state = true;
			}
		}
		return state;
	}

	/**
	 * isMobileAvailable
	 * 
	 * @param context
	 * @return Mobile is availabled
	 */
	public static boolean isMobileAvailable(Context context) {
		boolean state = false;

		ConnectivityManager netManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (netManager != null) {
			NetworkInfo mobilenet = netManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobilenet != null && mobilenet.isAvailable()) {
				state = true;
			}
		}
		return state;
	}

	/**
	 * 获取连接类型
	 * 
	 * @param context
	 */
	public static int getConnectionType(Context context) {

		// -1 means there is no active network that reports itself available. Otherwise the result
		// is NetworkInfo.getType(), which can be compared with ConnectivityManager type constants
		// such as TYPE_WIFI.
		int connectionType = -1;

		ConnectivityManager netManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (netManager != null) {
			NetworkInfo info = netManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				connectionType = info.getType();
			}
		}
		return connectionType;
	}
}
