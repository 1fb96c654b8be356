/*
 * Fixes the SDK's folder paths under a fontsdk folder of external storage when the class loads,
 * and creates the folders on demand.
 */
package com.torberio.fontsdk;

import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its files, and who the device is.
 */
public class AppConfig {

	public static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/fontsdk/";

	public static String imei;

	/** downloaded fonts and their .meta records */
	public static String fontFolder = ROOT + "fonts/";

	/** unpacked font thumbnails */
	public static String cacheFolder = ROOT + "cache/";

	/** cached font lists */
	public static String cacheDir = ROOT + "list/";

	/**
	 * mkdirs also creates ROOT and skips folders that already exist; its result is ignored.
	 */
	public static void prepareDirectories() {
		for (String dir : new String[] { fontFolder, cacheFolder, cacheDir }) {
			new File(dir).mkdirs();
		}
	}
}
