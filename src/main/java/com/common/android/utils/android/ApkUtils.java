/*
 * Locates, checks and installs APK files kept under a LiveStore/apk folder, preferring the SD card
 * path over internal storage; all three calls derive the same path through getApkFile.
 */
package com.common.android.utils.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melrelix.livesdk.utils.StorageUtils;

import java.io.File;

/**
 * The APKs the live SDK downloads into its folder, LiveStore/apk/PACKAGE.apk.
 */
public class ApkUtils {

	public static File getApkFile(Context context, String packageName) {
		String root = StorageUtils.getSdCardPath(context);
		// With no SD card path the internal path is used instead; for example, package a.b gives
		// ROOT/LiveStore/apk/a.b.apk.
		if (root == null) {
			root = StorageUtils.getInternalPath(context);
		}
		return new File(root + "/LiveStore/apk/" + packageName + ".apk");
	}

	public static boolean isApkDownloaded(Context context, String packageName) {
		return getApkFile(context, packageName).isFile();
	}

	/** Opens the system installer on the downloaded APK. */
	public static void installApk(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getApkFile(context, packageName)), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
