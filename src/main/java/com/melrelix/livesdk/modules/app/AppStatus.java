/*
 * Wraps an app's status as one integer code. The constructor keeps any int as given, so getCode
 * may return values other than the named constants.
 */
package com.melrelix.livesdk.modules.app;

/**
 * Where an app stands on this device.
 */
public class AppStatus {

	public static final int NOT_DOWNLOADED = 0;
	public static final int DOWNLOADED = 3;
	public static final int INSTALLED = 4;

	private final int code;

	public AppStatus(int code) {
		this.code = code;
	}

	/** NOT_DOWNLOADED, DOWNLOADED (its APK is in the SDK's folder) or INSTALLED */
	public int getCode() {
		return code;
	}
}
