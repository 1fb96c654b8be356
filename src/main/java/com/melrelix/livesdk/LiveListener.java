package com.melrelix.livesdk;

import android.content.Intent;

import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.locker.Locker;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;

/**
 * What the live SDK tells the launcher, on the main thread.
 */
public interface LiveListener {

	boolean onApplyTheme(Theme theme);

	void onDownloadTheme(Theme theme);

	void onThemeDownloaded(Theme theme);

	void onThemeDeleted(Theme theme);

	void onApplyWallpaper(Wallpaper wallpaper);

	void onDownloadWallpaper(Wallpaper wallpaper);

	void onWallpaperDownloaded(Wallpaper wallpaper);

	void onApplyLocker(Locker locker);

	void onDownloadLocker(Locker locker);

	void onAppLaunch(App app, Intent intent);

	void onAppStatusChanged(App app, AppStatus status);

	void onAppStatusUpdated(App app, AppStatus status);

	/** a server folder seen for the first time */
	void onFolderCreated(AppStubFolder folder);

	/** a server folder's newest content */
	void onFolderUpdated(AppStubFolder folder);
}
