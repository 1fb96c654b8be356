/*
 * Makes an app appear installed to Robolectric's PackageManager. installApp("a.b", "B", false)
 * registers package a.b labelled B with no flags, then activity a.b.Main with a MAIN/LAUNCHER
 * intent filter. Queries for launcher activities then return that activity.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/** Apps on the device the launcher runs on. */
public final class Device {

	/** Installs an app with a launcher activity PACKAGE.Main, labelled label. */
	public static void installApp(String packageName, String label, boolean system) {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel makes the label a plain string rather than a resource id.
		info.applicationInfo.nonLocalizedLabel = label;
		// Either exactly FLAG_SYSTEM or no flags at all; no other flag is ever set.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// This filter is what makes a query for ACTION_MAIN with CATEGORY_LAUNCHER match the
		// activity.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
