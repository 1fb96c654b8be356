/*
 * Looks up the app's resources by name through getIdentifier in the context's own package, so
 * callers can ask for values a build may not define. init must run before getInstance returns
 * anything but null, and each call replaces the instance. The wallpaper methods share a
 * preferences flag: hasWallpaper holds while a wallpaper resource exists and the flag is unset,
 * and onWallpaperApplied sets the flag.
 */
package com.milarix.launcherframework.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher's configuration, read from its resources by name so that a build can leave a value
 * out: a missing int is Integer.MIN_VALUE, a missing id is 0, a missing boolean is false. It also
 * holds the default wallpaper (drawable lf_default_wallpaper, or raw lf_wallpaper), applied once.
 */
public class ResourceConfig {

	private static ResourceConfig instance;

	private final Context context;

	private ResourceConfig(Context context) {
		this.context = context;
	}

	/** Called by the launcher's screens when they are created. */
	public static synchronized void init(Context context) {
		// Keeps the application context, so the instance holds no reference to the screen that
		// called init.
		instance = new ResourceConfig(context.getApplicationContext());
	}

	public static ResourceConfig getInstance() {
		return instance;
	}

	private int getId(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists; each caller below
		// maps that 0 to its own default.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getIntByName(String name) {
		int id = getId(name, "integer");
		return id == 0 ? Integer.MIN_VALUE : context.getResources().getInteger(id);
	}

	public int getInt(int id) {
		return context.getResources().getInteger(id);
	}

	public boolean getBooleanByName(String name) {
		int id = getBooleanIdByName(name);
		// The && skips getBoolean when the id is 0, since looking up id 0 throws
		// NotFoundException.
		return id != 0 && getBoolean(id);
	}

	public int getBooleanIdByName(String name) {
		return getId(name, "bool");
	}

	public boolean getBoolean(int id) {
		return context.getResources().getBoolean(id);
	}

	/** a string value by name, such as "language"; "" when there is none */
	public String getString(String name) {
		int id = getId(name, "string");
		return id == 0 ? "" : context.getString(id);
	}

	/** true while a configured wallpaper has not been applied yet */
	public boolean hasWallpaper() {
		boolean applied = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wallpaper_applied", false);
		return !applied && (getId("lf_wallpaper", "raw") != 0 || getId("lf_default_wallpaper", "drawable") != 0);
	}

	/** the configured wallpaper file, or null */
	public InputStream openWallpaperStream() throws Resources.NotFoundException {
		int id = getId("lf_wallpaper", "raw");
		return id == 0 ? null : context.getResources().openRawResource(id);
	}

	/** the default wallpaper, or null */
	public Bitmap getWallpaperBitmap() throws IOException {
		int id = getId("lf_default_wallpaper", "drawable");
		if (id == 0) {
			return null;
		}
		// decodeResource returns null when the image cannot be decoded. That case becomes an
		// IOException, because a null return means no wallpaper is configured.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		if (bitmap == null) {
			throw new IOException("cannot decode the default wallpaper");
		}
		return bitmap;
	}

	public void onWallpaperApplied() {
		// commit writes synchronously, so the flag is stored before hasWallpaper is asked again.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("wallpaper_applied", true).commit();
	}
}
