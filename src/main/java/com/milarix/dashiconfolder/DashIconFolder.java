/*
 * Shows the app stubs of one folder whose packages are not installed, as an adapter view of icons.
 * loadFolder filters the folder's stubs, attaches each launch intent and hands the list to
 * setList, and the adapter then builds each icon through getView. Each icon first shows a texture
 * packed from the icon cache, then is redecorated once the SDK delivers its remote icon. The
 * constructor registers an SDK listener and a package-added receiver that drops newly installed
 * packages from mItemList, and unregister releases both.
 */
package com.milarix.dashiconfolder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.launcher.sdk10.IconCache;
import com.android.launcher.sdk10.Launcher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.dashbox.DashItemInfo;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.utils.LFUtils;
import com.milarix.launcherframework.views.LFAdapterView;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.melrelix.livesdk.commons.image.ImageListener;

import java.util.ArrayList;

/**
 * Of the SDK listener callbacks, only onFolderUpdated acts; the theme, wallpaper, locker and app
 * callbacks are empty, and onApplyTheme returns false.
 */
public class DashIconFolder extends LFAdapterView implements com.melrelix.livesdk.LiveListener {

	private static final String TAG = DashIconFolder.class.getSimpleName();

	/**
	 * Null until loadFolder runs; getFolderInfo returns it as stored.
	 */
	private com.milarix.launcherframework.dashbox.DashFolderInfo folderInfo;
	/**
	 * Supplies the launcher for SDK calls, the icon cache and the texture packing used by every
	 * icon.
	 */
	private LauncherScene scene;

	// 文件夹的每一项。icon的点击事件。
	private LFAdapterView.OnItemClickListener itemClickListener = new LFAdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(Object itemInfo) {
			// Items of any other type are ignored.
			if (itemInfo instanceof DashItemInfo) {
				DashItemInfo dashInfo = (DashItemInfo) itemInfo;

				final String packageName = dashInfo.getPackageName();
				
				// When the APK has not been downloaded, the click is reported to the SDK with the
				// value 3 and the stub's intent is launched; once the APK is downloaded, a tap
				// installs it instead.
				if (!com.common.android.utils.android.ApkUtils.isApkDownloaded(UIAndroidHelper.getContext(), packageName)) {

					Intent dashIntent = dashInfo.getIntent();
					dashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					com.milarix.launcher.sdk.LauncherSdk.onAppStubClick(UIAndroidHelper.getContext(), dashInfo.getAppId(),
							dashInfo.getPackageName(), 3);

					// Tags the launch with its source so the receiving side can tell folder
					// launches apart.
					dashIntent.putExtra("from", "dashIconFolder");
					LFUtils.launchIntent(dashIntent);
				} else {
					com.common.android.utils.android.ApkUtils.installApk(UIAndroidHelper.getContext(), packageName);
				}
			}
		}
	};

	/**
	 * Every item must be a DashItemInfo; the cast throws ClassCastException for any other type.
	 */
	@Override
	protected com.milarix.uiengine.nodes.UIViewNode getView(Object itemInfo, int position) {
		return this.createItemView((DashItemInfo) itemInfo, position);
	}

	/**
	 * Each instance needs a matching unregister call, which undoes both registrations made here.
	 */
	public DashIconFolder(LauncherScene dashScene, float width, float height) {
		super(width, height);
		this.scene = dashScene;
		com.milarix.launcher.sdk.LauncherSdk.registerListener(this.scene.getLauncher(), this);
		Context context = UIAndroidHelper.getContext();
		// PACKAGE_ADDED broadcasts carry a package: URI, and a filter without a data scheme would
		// not match intents that carry data.
		IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		intentFilter.addDataScheme("package");
		context.registerReceiver(packageAddedReceiver, intentFilter);
	}

	/**
	 * Call once per constructed instance; unregistering a receiver that is not registered makes
	 * unregisterReceiver throw IllegalArgumentException.
	 */
	public void unregister() {
		com.milarix.launcher.sdk.LauncherSdk.unregisterListener(this.scene.getLauncher(), this);
		UIAndroidHelper.getContext().unregisterReceiver(packageAddedReceiver);
	}

	/**
	 * An installed package leaves the folder, because the folder lists only uninstalled apps.
	 * Matches are collected on the GDX thread first, then removed one by one there, each followed
	 * by a refresh.
	 */
	BroadcastReceiver packageAddedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// For a URI such as package:com.example.app this yields com.example.app.
				final String packageName = intent.getData().getSchemeSpecificPart();

				// The list is read on the GDX thread too, where the removals run.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Matches are gathered first so mItemList is not modified while it is
						// being iterated, which would throw ConcurrentModificationException.
						ArrayList<DashItemInfo> removes = new ArrayList<DashItemInfo>();

						for (Object item : mItemList) {
							DashItemInfo dashItem = (DashItemInfo) item;

							String dashItemName = dashItem.getPackageName();
							if (packageName.equals(dashItemName)) {
								removes.add(dashItem);
							}

						}
						for (final DashItemInfo removeInfo : removes) {
							// Each removal runs in its own later runnable and refreshes the view
							// once; two matching items give two removals and two refreshes.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									mItemList.remove(removeInfo);
									notifyStringDataChanged();
								}
							});

						}
					}
				});

			}

		}

	};

	/**
	 * Returns the placeholder icon at once; the remote icon load starts on the Android UI thread,
	 * and its result is applied back on the GDX thread. On a load error only a log line is written
	 * and the placeholder texture stays.
	 */
	protected com.milarix.uiengine.nodes.UIViewNode createItemView(final DashItemInfo dashInfo, final int position) {
		final com.milarix.launcherframework.dashbox.DashIcon icon = createItemIcon(dashInfo);
		UIAndroidHelper.runOnAndroidUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("zhangf", "创建Icon");
				com.melrelix.livesdk.LiveSdk.getInstance(scene.getLauncher()).loadAppIcon(dashInfo.getApp(), new ImageListener() {

					@Override
					public void onErr() {
						Log.e(TAG, "load dashicon error");
					}

					@Override
					public void onLoaded(final Bitmap result) {
						UIAndroidHelper.runOnGdxUiThread(new Runnable() {

							@Override
							public void run() {
								dashInfo.setIcon(result);
								Launcher launcher = scene.getLauncher();
								IconCache iconcache = launcher.getIconCache();
								String name = LFUtils.getTitleString(dashInfo.title);
								ComponentName compName = dashInfo.getComponentName();
								// The key is the ComponentName string plus "dashFolder", or the
								// title when there is no ComponentName; decorateIcon builds the
								// same key, so it finds the region packed here.
								if (compName != null) {
									name = compName.toString() + "dashFolder";
								}
								scene.packIcon("dynamic_packer", launcher, name, iconcache, dashInfo);
								// The atlas is repacked after packIcon so the new region can be
								// found by decorateIcon.
								com.milarix.launcherframework.resources.LFResourceManager.packAtlas("dynamic_packer", "dynamic_textureatlas");

								DashIconFolder.this.decorateIcon(icon, dashInfo);
							}
						});
					}
				});
			}
		});
		return icon;
	}

	/**
	 * Keeps only stubs whose package is not installed: a folder with three stubs, one of them
	 * installed, yields a list of two.
	 */
	public void loadFolder(com.milarix.launcherframework.dashbox.DashFolderInfo aFolderInfo) {
		folderInfo = aFolderInfo;
		ArrayList<DashItemInfo> list = new ArrayList<DashItemInfo>();
		for (com.melrelix.livesdk.modules.appstub.model.AppStub item : aFolderInfo.getFolder().getAppStubs()) {
			DashItemInfo dashInfo = new DashItemInfo(item.getApp());

			if (!LFUtils.isPackageInstalled(UIAndroidHelper.getContext(), dashInfo.getPackageName())) {
				Intent itemIntent = null;
				itemIntent = com.milarix.launcher.sdk.LauncherSdk.getAppIntent(scene.getLauncher(), dashInfo.getApp());
				dashInfo.setIntent(itemIntent);
				list.add(dashInfo);
			}
		}
		// The list is set before the click listener is bound.
		setList(list);
		bindItemClickListener();
	}

	public com.milarix.launcherframework.dashbox.DashFolderInfo getFolderInfo() {
		return this.folderInfo;
	}

	public void bindItemClickListener() {
		setOnItemClickListener(itemClickListener);
	}

	/**
	 * Expects the region for this item's key to be packed already; the texture from findRegion is
	 * used directly on the icon.
	 */
	public com.milarix.launcherframework.dashbox.DashIcon decorateIcon(com.milarix.launcherframework.dashbox.DashIcon appIconView,
			DashItemInfo iteminfo) {

		String name = LFUtils.getTitleString(iteminfo.title);
		ComponentName compName = iteminfo.getComponentName();
		if (compName != null) {
			name = compName.toString() + "dashFolder";
		}
		TextureRegion textureRegion = com.milarix.launcherframework.resources.LFTextureManager
				.findRegion(LFUtils.getIconRegionName(name, iteminfo.iconTag.toString()));
		appIconView.setIconTexture(textureRegion.getTexture());
		appIconView.setItemInfo(iteminfo);

		String itemPackageName = iteminfo.getPackageName();

		if (com.common.android.utils.android.ApkUtils.isApkDownloaded(UIAndroidHelper.getContext(), itemPackageName)) {
			appIconView.showDownloaded();
		}

		return appIconView;
	}

	/**
	 * Builds the icon synchronously on the calling thread, keyed by the ComponentName string plus
	 * "dash" or by the title. Either an app status code of 3 or a downloaded APK marks the icon as
	 * downloaded.
	 */
	public com.milarix.launcherframework.dashbox.DashIcon createItemIcon(DashItemInfo iteminfo) {
		
		Launcher launcher = scene.getLauncher();
		IconCache iconcache = launcher.getIconCache();
		String name = LFUtils.getTitleString(iteminfo.title);
		ComponentName compName = iteminfo.getComponentName();
		if (compName != null) {
			name = compName.toString() + "dash";
		}
		scene.packIcon("dynamic_packer", launcher, name, iconcache, iteminfo);
		com.milarix.launcherframework.resources.LFResourceManager.packAtlas("dynamic_packer", "dynamic_textureatlas");

		TextureRegion textureRegion = com.milarix.launcherframework.resources.LFTextureManager
				.findRegion(LFUtils.getIconRegionName(name, iteminfo.iconTag.toString()));

		com.milarix.launcherframework.dashbox.DashIcon appIconView = newIconView(textureRegion);

		appIconView.setItemInfo(iteminfo);

		int local = com.milarix.launcher.sdk.LauncherSdk.getAppStatus(UIAndroidHelper.getContext(), iteminfo.getApp()).getCode();
		if (local == 3) {
			appIconView.showDownloaded();
		}
		String itemPackageName = iteminfo.getPackageName();

		if (com.common.android.utils.android.ApkUtils.isApkDownloaded(UIAndroidHelper.getContext(), itemPackageName)) {
			appIconView.showDownloaded();
		}

		return appIconView;
	}

	private com.milarix.launcherframework.dashbox.DashIcon newIconView(TextureRegion textureRegion) {
		com.milarix.launcherframework.dashbox.DashIcon dashIcon = new com.milarix.launcherframework.dashbox.DashIcon(scene,
				textureRegion);
		return dashIcon;
	}

	@Override
	public boolean onApplyTheme(com.melrelix.livesdk.modules.theme.Theme arg0) {
		return false;
	}

	@Override
	public void onDownloadTheme(com.melrelix.livesdk.modules.theme.Theme arg0) {
	}

	@Override
	public void onThemeDownloaded(com.melrelix.livesdk.modules.theme.Theme arg0) {
	}

	@Override
	public void onThemeDeleted(com.melrelix.livesdk.modules.theme.Theme arg0) {
		
	}

	@Override
	public void onApplyWallpaper(com.melrelix.livesdk.modules.wallpaper.Wallpaper wallpaper) {
	}

	@Override
	public void onApplyLocker(com.melrelix.livesdk.modules.locker.Locker locker) {
	}

	@Override
	public void onDownloadLocker(com.melrelix.livesdk.modules.locker.Locker locker) {
	}

	@Override
	public void onDownloadWallpaper(com.melrelix.livesdk.modules.wallpaper.Wallpaper wallpaper) {
	}

	@Override
	public void onWallpaperDownloaded(com.melrelix.livesdk.modules.wallpaper.Wallpaper wallpaper) {
	}

	@Override
	public void onAppLaunch(com.melrelix.livesdk.modules.app.App aPackageInfo, Intent arg1) {
	}

	@Override
	public void onAppStatusChanged(com.melrelix.livesdk.modules.app.App aPackageInfo, com.melrelix.livesdk.modules.app.AppStatus arg1) {
	}

	@Override
	public void onAppStatusUpdated(com.melrelix.livesdk.modules.app.App aPackageInfo, com.melrelix.livesdk.modules.app.AppStatus arg1) {
	}

	@Override
	public void onFolderCreated(com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder arg0) {
	}

	@Override
	public void onFolderUpdated(com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder arg0) {
		// Folder changes are forwarded to the DashFolderManager singleton; this view itself is not
		// reloaded here.
		DashFolderManager.getInstance().updateFolder(arg0);

	}

}
