/*
 * Reads an integer from the application's manifest meta-data.
 */
package com.common.android.utils.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {

	/** the application's meta-data value for name; 0 when it has none */
	public static int getMetaDataInt(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data bundle, a missing key and an unknown package all give 0, so 0
			// cannot be told apart from a stored 0.
			return info.metaData == null ? 0 : info.metaData.getInt(name);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
