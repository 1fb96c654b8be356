/*
 * Reads the active network from ConnectivityManager and maps it to the mode numbers that
 * ApiConfig.applyProxy checks. The result is both stored in ApiConfig.networkType and returned.
 */
package com.torberio.fontsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Finds the network mode and keeps it in ApiConfig.networkType.
 */
public class NetworkUtil {

	/**
	 * @return -1 with no connected network, 1 wifi, 2 mobile; 3 and 4 the same through the
	 *         system proxy
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		int type;
		if (info == null || !info.isConnected()) {
			type = -1;
		} else {
			boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
			// Only whether http.proxyHost is set decides the proxy modes, and any connected type
			// other than wifi counts as mobile; so mobile with a proxy host set gives 3.
			if (System.getProperty("http.proxyHost") != null) {
				type = wifi ? 4 : 3;
			} else {
				type = wifi ? 1 : 2;
			}
		}
		ApiConfig.networkType = type;
		return type;
	}
}
