/*
 * Turns app and shortcut icons into bitmaps that are all the system's app-icon size. getIcon
 * caches one bitmap per component, and a failed lookup caches the default activity icon in that
 * component's place. getShortcutIcon reads a resource from another package and is not cached; when
 * it fails it falls back to getIcon's default entry. Both methods are synchronized on the
 * instance, so they can be called from more than one thread.
 */
package com.android.launcher.sdk10;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons of apps as bitmaps, made once per component.
 */
public class IconCache {

	private final Context context;
	/**
	 * Read once, in pixels; every bitmap this class returns is iconSize by iconSize.
	 */
	private final int iconSize;
	/**
	 * Entries are only ever added, never removed, so the cache lasts as long as the instance. Null
	 * components share one entry.
	 */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public IconCache(Context context) {
		this.context = context;
		iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	/** the icon of component, or the system's default app icon when it has none */
	public synchronized Bitmap getIcon(ComponentName component) {
		String key = component == null ? "" : component.flattenToString();
		Bitmap icon = cache.get(key);
		if (icon == null) {
			Drawable drawable;
			try {
				drawable = context.getPackageManager().getActivityIcon(component);
			} catch (PackageManager.NameNotFoundException | NullPointerException e) {
				drawable = context.getPackageManager().getDefaultActivityIcon();
			}
			icon = toBitmap(drawable);
			cache.put(key, icon);
		}
		return icon;
	}

	/** the image that a shortcut's icon resource names, or the system's default app icon */
	public synchronized Bitmap getShortcutIcon(Intent.ShortcutIconResource resource) {
		try {
			Resources res = context.getPackageManager().getResourcesForApplication(resource.packageName);
			// getIdentifier is given no type or package, so the resource name must be fully
			// qualified. An unknown name gives id 0, and getDrawable then throws
			// NotFoundException, which falls back to the default icon.
			return toBitmap(res.getDrawable(res.getIdentifier(resource.resourceName, null, null), null));
		} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
			// Goes through getIcon, so the default bitmap is made once and then shared from the
			// cache.
			return getIcon((ComponentName) null);
		}
	}

	/**
	 * A bitmap drawable is stretched to the square without keeping its shape (for example 96x48
	 * becomes iconSize×iconSize). Any other drawable is drawn into a new ARGB_8888 square.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), iconSize, iconSize, true);
		}
		Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		// Bounds must be set before draw, or the drawable would draw at whatever bounds it already
		// had.
		drawable.setBounds(0, 0, iconSize, iconSize);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
