/*
 * Static facade the launcher calls for server requests, usage events and the HOME role. Every
 * server call has one shape: LiveSdk.getInstance(context) first, then LiveSdk.call with a listener
 * and a task that runs the request and returns a Runnable handing the result over; LiveSdk.call
 * decides where each part runs. Usage events all go through reportEvent to the live SDK. Local
 * state sits in the default shared preferences: the update-check flag written by checkUpdate and
 * read by hasNewVersion, and the temperature unit read by getWeather.
 */
package com.milarix.launcher.sdk;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.common.android.utils.android.ApkUtils;
import com.melrelix.livesdk.LiveListener;
import com.melrelix.livesdk.LiveSdk;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.app.RelatedAppListener;
import com.nq.interfaces.launcher.TAppResource;
import com.melrelix.livesdk.modules.search.HotwordListener;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.model.WeatherForecast;
import com.nq.interfaces.launcher.TNewVersionReq;
import com.nq.interfaces.launcher.TNewVersionResp;
import com.nq.interfaces.launcher.TSearchHotWordReq;
import com.nq.interfaces.launcher.TSearchHotWordResp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's face on the live SDK and on the system's home settings.
 */
public class LauncherSdk {

	/** the web search that search() opens, with the word appended */
	public static final String WEB_SEARCH_URL = "https://www.google.com/search?q=";

	/** Reports a usage event (such as "2005", screen on) with its values to the live server. */
	public static void reportEvent(Context context, int type, String eventId, String resourceId, int value,
			String extra) {
		// Arguments pass unchanged; the helpers below put 0 for type, "" for resource id and 0 for
		// value when they have nothing to send.
		LiveSdk.getInstance(context).reportEvent(type, eventId, resourceId, value, extra);
	}

	/** The launcher came to the front: reported, and the server's app folders are refreshed. */
	public static void onLauncherResume(Context context) {
		reportEvent(context, 0, "launcher_resume", "", 0, "");
		// The folder refresh follows the resume report on every resume, not only the first.
		LiveSdk.getInstance(context).refreshFolders();
	}

	/** The user came back to the launcher from elsewhere. */
	public static void onLauncherReturn(Context context) {
		reportEvent(context, 0, "launcher_return", "", 0, "");
	}

	/** The search box's hot words from the server, to the listener on the main thread. */
	public static void getHotwords(Context context, final HotwordListener listener) {
		// The instance is fetched before any static LiveSdk call so the SDK is set up for this
		// context first; its result is not needed.
		LiveSdk.getInstance(context);
		LiveSdk.call(listener, () -> {
			TSearchHotWordReq req = new TSearchHotWordReq();
			TSearchHotWordResp resp = LiveSdk.launcherService().getSearchHotWord(LiveSdk.getUserInfo(), req);
			// A null word list from the server gives an empty array, so the listener never
			// receives null.
			final String[] words = resp.getHotWords() == null ? new String[0]
					: resp.getHotWords().toArray(new String[0]);
			// The returned Runnable is the delivery step that LiveSdk.call runs after the request.
			return () -> listener.onGetHotwords(words);
		});
	}

	/**
	 * The week's weather of the user's city (the live SDK's setting "weather_city"), else of the
	 * device's last known location, from the server, in the unit isTemperatureFahrenheit says; onErr
	 * with neither.
	 */
	public static void getWeather(Context context, final WeatherListener listener) {
		LiveSdk.getInstance(context);
		// The unit is read before the request so the forecast converts its temperatures once, in
		// its constructor.
		final boolean fahrenheit = isTemperatureFahrenheit(context);
		final String city = LiveSdk.getWeatherCity();
		// The location is looked up only when no city is set; with a city, latitude and longitude
		// go out as 0.
		final Location location = city == null ? lastLocation(context) : null;
		if (city == null && location == null) {
			// With neither there is nothing to ask, so the listener fails at once on the calling
			// thread, without LiveSdk.call.
			listener.onErr();
			return;
		}
		LiveSdk.call(listener, () -> {
			final WeatherForecast forecast = new WeatherForecast(LiveSdk.weatherService().getWeather(
					LiveSdk.getUserInfo(), city, location == null ? 0 : location.getLatitude(),
					location == null ? 0 : location.getLongitude(), 7, 0), fahrenheit);
			return () -> listener.onWeatherLoaded(forecast);
		});
	}

	/** the device's last known location, or null without one or without the permission */
	private static Location lastLocation(Context context) {
		// Only the coarse permission is checked; without it null is returned, since
		// getLastKnownLocation throws a SecurityException when the permission is missing.
		if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Enabled providers are tried in the order the manager lists them, and the first non-null
		// fix is used, whatever its age or accuracy.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	public static void onSearchBoxClick(Context context) {
		reportEvent(context, 0, "search_box_click", "", 0, "");
	}

	/**
	 * Opens the web search for word; fromBoard tells whether it came from the hot-word board or
	 * from the home-screen box.
	 */
	public static void search(Context context, String word, boolean fromBoard) {
		// The value is 1 from the hot-word board and 0 from the box, and the searched word goes in
		// the extra.
		reportEvent(context, 0, "search", "", fromBoard ? 1 : 0, word);
		// Uri.encode escapes spaces and reserved characters so the word stays one query value; for
		// example "a b" becomes "a%20b".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_SEARCH_URL + Uri.encode(word)));
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** the installed app of packageName, or null when it is not installed */
	public static App findApp(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			// The label is the installed app's label; the package name goes in as both the first
			// and the third argument, and the last two as null.
			return new App(packageName, String.valueOf(pm.getApplicationLabel(info)), packageName, null, null);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The apps the server relates to packageName, to the listener on the main thread. */
	public static void getRelatedApps(Context context, final String packageName, final RelatedAppListener listener) {
		LiveSdk.getInstance(context);
		LiveSdk.call(listener, () -> {
			final List<App> apps = new ArrayList<App>();
			// The server groups related apps under keys; the keys are dropped and every group is
			// flattened into one list, in the map's iteration order.
			java.util.Map<String, List<TAppResource>> related = LiveSdk.launcherService()
					.getAssociateApps(LiveSdk.getUserInfo(), packageName).getRelatedApps();
			// A null map gives an empty list, so the listener never gets null.
			if (related != null) {
				for (List<TAppResource> ofType : related.values()) {
					for (TAppResource resource : ofType) {
						apps.add(new App(resource));
					}
				}
			}
			return () -> listener.onRelatedApps(apps);
		});
	}

	/** what opens app: its launcher activity when installed, else the page where it can be had */
	public static Intent getAppIntent(Context context, App app) {
		// An installed package with a launcher activity wins; otherwise the app's own link URL is
		// viewed, or, without one, a market details URI built from the package name.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch != null) {
			return launch;
		}
		String link = app.getLinkUrl() != null ? app.getLinkUrl() : "market://details?id=" + app.getPackageName();
		return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}

	public static AppStatus getAppStatus(Context context, App app) {
		// Installed is checked first, so an installed app whose APK is also downloaded still reads
		// INSTALLED; otherwise ApkUtils decides between DOWNLOADED and NOT_DOWNLOADED.
		if (findApp(context, app.getPackageName()) != null) {
			return new AppStatus(AppStatus.INSTALLED);
		}
		return new AppStatus(ApkUtils.isApkDownloaded(context, app.getPackageName()) ? AppStatus.DOWNLOADED
				: AppStatus.NOT_DOWNLOADED);
	}

	/** Reports a click on an app stub; type tells where the stub was. */
	public static void onAppStubClick(Context context, String appId, String packageName, int type) {
		// The stub's place goes in as the event type, the app id as the resource id, and the
		// package as the extra.
		reportEvent(context, type, "app_stub_click", appId, 0, packageName);
	}

	public static void registerListener(Context context, LiveListener listener) {
		LiveSdk.getInstance(context).registerListener(listener);
	}

	public static void unregisterListener(Context context, LiveListener listener) {
		LiveSdk.getInstance(context).unregisterListener(listener);
	}

	/** whether this app is the preferred HOME activity */
	public static boolean isDefaultLauncher(Context context) {
		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		List<ComponentName> activities = new ArrayList<ComponentName>();
		// Fills both lists with the preferred entries of this package only; any filter with the
		// HOME category means the user made this app the default.
		context.getPackageManager().getPreferredActivities(filters, activities, context.getPackageName());
		for (IntentFilter filter : filters) {
			if (filter.hasCategory(Intent.CATEGORY_HOME)) {
				return true;
			}
		}
		return false;
	}

	/** Asks the system for HOME, so the user can pick this launcher as the default. */
	public static void setDefaultLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Starts a plain HOME intent; what the system shows depends on the current default, so the
		// choice is left to the user.
		context.startActivity(home);
	}

	/** Stops this app being the default HOME activity. */
	@SuppressWarnings("deprecation")
	public static void clearDefaultLauncher(Context context) {
		// Clears only this package's own preferred activities; the call is deprecated, hence the
		// warning suppression.
		context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
	}

	/**
	 * Asks the live server whether a newer version than this APK (by its MD5) exists, and keeps
	 * the answer for hasNewVersion.
	 */
	public static void checkUpdate(final Context context) {
		LiveSdk.getInstance(context);
		// An empty callback goes in as the first argument and the task returns an empty Runnable,
		// since the only result is the stored flag.
		LiveSdk.call(() -> {
		}, () -> {
			TNewVersionReq req = new TNewVersionReq();
			req.setPkgName(context.getPackageName());
			// The digest of the installed APK at getPackageCodePath tells the server which build
			// this is.
			req.setMd5(md5(new File(context.getPackageCodePath())));
			TNewVersionResp resp = LiveSdk.launcherService().checkNewVersion(LiveSdk.getUserInfo(), req);
			// commit writes synchronously, so hasNewVersion sees the flag once the task has run; a
			// server value of 1 means true and any other value false.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean("lf_has_new_version", resp.getHasNewVersion() == 1).commit();
			return () -> {
			};
		});
	}

	/**
	 * Reads the whole file through a DigestInputStream so every byte reaches the digest; each of
	 * the 16 digest bytes then becomes two lowercase hex digits, a negative byte printing as its
	 * unsigned value (for example -1 gives "ff"), so the result has 32 characters.
	 */
	private static String md5(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// A path that is not a regular file is not read, so the hex of a digest over no bytes
		// comes back.
		if (file.isFile()) {
			try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
				in.readAllBytes();
			}
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** whether the last update check found a newer version */
	public static boolean hasNewVersion(Context context) {
		// False until a check has stored a result.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lf_has_new_version", false);
	}

	public static void setTemperatureFahrenheit(Context context, boolean fahrenheit) {
		// Stored with commit, so a getWeather call right after this uses the new unit.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("temperature_fahrenheit", fahrenheit)
				.commit();
	}

	public static boolean isTemperatureFahrenheit(Context context) {
		// Celsius unless the key was stored as true.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("temperature_fahrenheit", false);
	}
}
