/*
 * Rewrites rows of the launcher favorites table in place. Placeholder intent strings are replaced
 * with the launch intent of the first listed package that is a system app, and cellY or spanY
 * values of -1 are replaced with values derived from the grid height. The constructor fills the
 * placeholder map and a snapshot of system package names once. fixFavoriteLayout then scans every
 * row, gathers one update per changed row, and applies them all as a single batch.
 */
package com.milarix.launcherframework.defaultlayout;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.android.launcher.sdk10.LauncherSettings;
import com.milarix.launcherframework.utils.GridUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultAppResolver {
	private Context context;
	private PackageManager packageManager;
	private Map<String, String[]> placeholderPackages;
	/**
	 * Holds only system packages and updated system packages, captured at construction. Apps
	 * installed after that are not seen.
	 */
	private Set<String> installedPackageNames;

	public DefaultAppResolver(Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		initPlaceholderMap();
		loadInstalledPackageNames();
	}

	private void initPlaceholderMap() {
		placeholderPackages = new HashMap<String, String[]>();
		placeholderPackages.put("${CALENDAR}", KnownAppPackages.CALENDAR_PACKAGES);
		placeholderPackages.put("${GALLERY}", KnownAppPackages.GALLERY_PACKAGES);
		placeholderPackages.put("${CAMERA}", KnownAppPackages.CAMERA_PACKAGES);
		placeholderPackages.put("${CLOCK}", KnownAppPackages.CLOCK_PACKAGES);
		placeholderPackages.put("${CALCULATOR}", KnownAppPackages.CALCULATOR_PACKAGES);
		placeholderPackages.put("${RECORDER}", KnownAppPackages.RECORDER_PACKAGES);
		placeholderPackages.put("${MUSIC}", KnownAppPackages.MUSIC_PACKAGES);
		placeholderPackages.put("${SETTINGS}", KnownAppPackages.SETTINGS_PACKAGES);
		// From here on the keys use parentheses instead of braces, so a row's intent must match
		// this exact spelling to be replaced.
		placeholderPackages.put("$(FLASHLIGHT)", KnownAppPackages.FLASHLIGHT_PACKAGES);
		placeholderPackages.put("$(FILEBROWSER)", KnownAppPackages.FILEBROWSER_PACKAGES);
		placeholderPackages.put("$(NOTES)", KnownAppPackages.NOTES_PACKAGES);
		placeholderPackages.put("$(RADIO)", KnownAppPackages.RADIO_PACKAGES);
	}
	
	private void loadInstalledPackageNames() {
		installedPackageNames = new HashSet<String>();
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		for (PackageInfo pi : packs) {
			// Non-system packages are skipped, so a user-installed app in a KnownAppPackages list
			// can never fill a placeholder.
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ||
				(pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
				// system app or an updated version of a system app
				installedPackageNames.add(pi.applicationInfo.packageName);
			}
		}
	}
	
	public void fixFavoriteLayout() {
        ContentResolver contentResolver = context.getContentResolver();
        final Uri contentUri = LauncherSettings.Favorites.CONTENT_URI;
        final Cursor cursor = contentResolver.query(contentUri, null, null, null, null);
        if (cursor != null) {
            try {
                final int idIndex = cursor.getColumnIndexOrThrow("_id");
                final int intentIndex = cursor.getColumnIndexOrThrow("intent");
                final int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
                final int spanYIndex = cursor.getColumnIndexOrThrow("spanY");

                final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    
                    // fix placeholder package intents
                    String intentPattern = cursor.getString(intentIndex);
                    // The whole intent column must equal a key exactly. A null intent matches no
                    // key, and HashMap accepts null lookups.
                    if (placeholderPackages.containsKey(intentPattern)) {
                    	String pkgName = findInstalledPackage(placeholderPackages.get(intentPattern));
                    	if (pkgName != null) {
                    		Intent launchIntent = packageManager.getLaunchIntentForPackage(pkgName);
                    		// A package with no launcher activity leaves the placeholder intent
                    		// unchanged rather than writing null.
                    		if (launchIntent != null) {
                    			values.put("intent", launchIntent.toUri(0));
                    		}
                    	}
                    }

                    // fix cellY/spanY=-1
                    int spanY = cursor.getInt(spanYIndex);
                    // spanY is resolved first so the cellY fallback below uses the corrected span.
                    // With a grid height of 5, spanY -1 becomes 5.
                    if (spanY == -1) {
                    	spanY = GridUtils.getCellCountY();
                    	values.put("spanY", spanY);
                    }
                    if (cursor.getInt(cellYIndex) == -1) {
                    	// Anchors the item to the bottom of the grid. With a height of 5 and spanY
                    	// 2, cellY -1 becomes 3. If both were -1, spanY becomes 5 and cellY
                    	// becomes 0.
                    	values.put("cellY", GridUtils.getCellCountY() - spanY);
                    }
                    
                    // Rows needing no change produce no operation, so an unchanged table causes no
                    // write.
                    if (values.size() > 0) {
                        long id = cursor.getLong(idIndex);
                        ContentProviderOperation.Builder b = 
                                ContentProviderOperation.newUpdate(contentUri).withSelection("_id = " + id, null);
                        b.withValues(values);
                        ops.add(b.build());
                    }
                }

                if (!ops.isEmpty()) {
                    // The batch is sent to the provider registered under this authority string,
                    // not one derived from contentUri.
                    contentResolver.applyBatch("com.milarix.online.launcher.settings", ops);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                cursor.close();
            }
        }
	}
	
	/**
	 * Returns the first entry, in array order, that is in the system package set. Returns null
	 * when the array is null or nothing matches.
	 */
	private String findInstalledPackage(String[] pkgNames) {
		if (pkgNames != null) {
			for (String pkg : pkgNames) {
				if (installedPackageNames.contains(pkg)) {
					return pkg;
				}
			}
			return null;
		}
		return null;
	}
}
