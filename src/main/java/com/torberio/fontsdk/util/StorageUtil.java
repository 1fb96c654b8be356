/*
 * Reports whether external storage is mounted for both reading and writing.
 */
package com.torberio.fontsdk.util;

import android.os.Environment;

public class StorageUtil {

	public static boolean isExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
