/*
 * Defines the callbacks the launcher can receive about themes, wallpapers, lockers, apps and
 * server folders. Every method has an empty default, so an implementer overrides only the events
 * it needs. The folder calls come from LiveSdk.refreshFolders, which calls onFolderCreated before
 * onFolderUpdated for a folder id it has not seen before.
 */
package com.melrelix.livesdk;

import android.content.Intent;

import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.locker.Locker;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;

/**
 * What the live SDK tells the launcher, on the main thread; each call does nothing unless
 * overridden.
 */
public interface LiveListener {

	/**
	 * This is the only callback with a result; by default it returns false.
	 */
	default boolean onApplyTheme(Theme theme) {
		return false;
	}

	default void onDownloadTheme(Theme theme) {
		}

	default void onThemeDownloaded(Theme theme) {
		}

	default void onThemeDeleted(Theme theme) {
		}

	default void onApplyWallpaper(Wallpaper wallpaper) {
		}

	default void onDownloadWallpaper(Wallpaper wallpaper) {
		}

	default void onWallpaperDownloaded(Wallpaper wallpaper) {
		}

	default void onApplyLocker(Locker locker) {
		}

	default void onDownloadLocker(Locker locker) {
		}

	default void onAppLaunch(App app, Intent intent) {
		}

	default void onAppStatusChanged(App app, AppStatus status) {
		}

	default void onAppStatusUpdated(App app, AppStatus status) {
		}

	/** a server folder seen for the first time */
	default void onFolderCreated(AppStubFolder folder) {
		}

	/** a server folder's newest content */
	default void onFolderUpdated(AppStubFolder folder) {
		}
}
