/*
 * Holds mutable, process-wide network settings shared by the SDK's HTTP code, and puts the system
 * proxy on a client's parameters when the current mode needs one.
 */
package com.torberio.fontsdk.util;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

/**
 * Network settings of the SDK's HTTP calls.
 */
public class ApiConfig {

	/**
	 * The network mode NetworkUtil found last: -1 none, 1 wifi, 2 mobile, 3 mobile through the
	 * system proxy, 4 wifi through the system proxy.
	 */
	public static int networkType = 1;

	/**
	 * Timeouts are in milliseconds: 10000 to connect and 30000 to read. The buffer is 8192 bytes.
	 */
	public static int connectTimeout = 10 * 1000;

	public static int readTimeout = 30 * 1000;

	public static int bufferSize = 8 * 1024;

	/**
	 * Sends a client through the system proxy (http.proxyHost / http.proxyPort) in modes 3 and 4,
	 * as HttpService does.
	 */
	public static void applyProxy(HttpParams params) {
		String proxyHost = System.getProperty("http.proxyHost");
		// Modes -1, 1 and 2 leave params untouched. The port falls back to 80 when http.proxyPort
		// is unset or not a number.
		if ((networkType == 3 || networkType == 4) && proxyHost != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
		}
	}
}
