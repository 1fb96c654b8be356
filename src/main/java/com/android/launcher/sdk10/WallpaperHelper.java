/*
 * Wraps the WallpaperManager of a context so callers can set the system wallpaper from either a
 * stream or a bitmap; both calls pass any IOException on to the caller.
 */
package com.android.launcher.sdk10;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the system wallpaper.
 */
public class WallpaperHelper {

	private final WallpaperManager manager;

	public WallpaperHelper(Context context) {
		manager = WallpaperManager.getInstance(context);
	}

	public void setWallpaper(InputStream image) throws IOException {
		manager.setStream(image);
	}

	public void setWallpaper(Bitmap image) throws IOException {
		manager.setBitmap(image);
	}
}
