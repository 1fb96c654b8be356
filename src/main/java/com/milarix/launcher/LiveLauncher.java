/*
 * Launcher activity that adds status-bar styling, screen on and off reporting, deferred shortcut
 * installation, a lottery prompt, foreground-service control and wallpaper setup on top of the
 * base launcher. Two receivers are registered in onCreate and unregistered in onDestroy. On screen
 * off, ScreenReceiver broadcasts any shortcut install requests saved in preferences. onStart and
 * onStop both start LiveForegroundEmptyService, with and without the service_operate extra, and
 * onActivityResult routes menu results and pending item adds.
 */
package com.milarix.launcher;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Window;
import android.view.WindowManager;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.milarix.launcherframework.resources.ResourceConfig;
import com.milarix.launcherframework.views.LFSupportEditTextLauncher;
import com.milarix.launcherframework.views.icon.nqsdksign.LFIconSignReceiver;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.melrelix.livesdk.modules.newyear.LotteryActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

public class LiveLauncher extends LFSupportEditTextLauncher {

	/**
	 * Per instance, so a recreated activity also skips onLauncherReturn on its first resume.
	 */
	private boolean firstResume = true;

	// 定制屏幕监听，用于采集数据
	private class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// Screen on and screen off are reported with distinct event codes.
				com.milarix.launcher.sdk.LauncherSdk.reportEvent(UIAndroidHelper.getContext(),
						0,
						"2005",
						"",
						0,
						"");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				com.milarix.launcher.sdk.LauncherSdk.reportEvent(UIAndroidHelper.getContext(),
						0,
						"2006",
						"",
						0,
						"");
				// Stops a second screen-off event from starting another batch while one is being
				// sent; the flag is reset after the loop or on a parse error.
				if (shortcutsInstalling) {
					return;
				}
				String shortcutsIntent = com.milarix.launcherframework.config.LauncherPreferences.getInstallShortcutIntent(context);
				if (TextUtils.isEmpty(shortcutsIntent)) {
					return;
				}
				shortcutsInstalling = true;
				// Requests are stored as intent URIs joined by "@": a value "uriA@uriB" sends two
				// INSTALL_SHORTCUT broadcasts.
				String[] shortcutsIntents = shortcutsIntent.split("@");
				Intent intentin = null;
				try {
					for (String shortCutString : shortcutsIntents) {
						intentin = new Intent();
						intentin.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
						Intent intent2 = Intent.parseUri(shortCutString, 0);
						intentin.putExtra(
								Intent.EXTRA_SHORTCUT_NAME,
								intent2.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
						intentin.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
						// Tells the receiving launcher not to add a shortcut that already exists.
						intentin.putExtra("duplicate", false);
						// A missing "shortcutIcon" extra gives resource id 0: the shortcut goes
						// without an icon resource.
						int resId = intent2.getIntExtra("shortcutIcon", 0);
						if (resId != 0) {
							Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
									context,
									resId);
							intentin.putExtra(
									Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
									iconResource);
						}
						context.sendBroadcast(intentin);
					}
					// The saved string is cleared only after every entry is sent; on a
					// URISyntaxException it stays, so the next screen off sends the whole list
					// again, including entries already sent.
					shortcutsInstalling = false;
					com.milarix.launcherframework.config.LauncherPreferences.clearInstallShortcutIntent(context);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					shortcutsInstalling = false;
				}
				
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (rootView != null) {
				rootView.setSystemUiVisibility(0x10000000);
			}
		}
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		com.milarix.launcher.changefont.FontManager.init();
		com.milarix.statusbar.SystemBarTintManager tintManager = new com.milarix.statusbar.SystemBarTintManager(LiveLauncher.this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(android.R.color.transparent);

		screenReceiver = new ScreenReceiver();
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Both receivers registered here are released in onDestroy.
		registerReceiver(screenReceiver, screenFilter);

		iconSignReceiver = new LFIconSignReceiver();
		IntentFilter iconSignFilter = new IntentFilter();
		iconSignFilter.addAction("com.milarix.launcher.action.BANDGE_LAUNCHER");
		registerReceiver(iconSignReceiver, iconSignFilter);
	}

	@Override
	public void onResume() {
		super.onResume();

		com.milarix.launcher.sdk.LauncherSdk.onLauncherResume(this);
		Time time = new Time();
		time.set(6, 2, 2015);
		long dateTime = time.toMillis(true);
		// The prompt shows only while the preference flag is set and the current time is not past
		// a fixed cutoff; it opens after 3000 ms and clears the flag, so it appears once.
		if (com.milarix.launcherframework.config.LauncherPreferences.isShowSpringLottery(LiveLauncher.this)
				&& System.currentTimeMillis() <= dateTime) {
			// onResume runs on the main thread, so this Handler posts to the main looper.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent lotteryIntent = new Intent(LiveLauncher.this,
							LotteryActivity.class);
					LiveLauncher.this.startActivity(lotteryIntent);
					com.milarix.launcherframework.config.LauncherPreferences.setShowSpringLottery(LiveLauncher.this,
							false);
				}
			}, 3000);

		}

		// The SDK resume call and the lottery check run on every resume; only later resumes also
		// report a return to the launcher.
		if (firstResume) {
			firstResume = false;
			return;
		}

		com.milarix.launcher.sdk.LauncherSdk.onLauncherReturn(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Without the service_operate extra the service reads 0, which in
		// LiveForegroundEmptyService makes it enter the foreground.
		startService(new Intent(this, LiveForegroundEmptyService.class));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent1 = new Intent(this, LiveForegroundEmptyService.class);
		// A value of 1 makes the service skip its own startForeground call while still forwarding
		// the value to LiveForegroundService.
		intent1.putExtra("service_operate",
				(byte) 1);
		startService(intent1);
	}

	// 定制
	private boolean shortcutsInstalling = false;
	private ScreenReceiver screenReceiver;
	private LFIconSignReceiver iconSignReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenReceiver);
		unregisterReceiver(iconSignReceiver);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 工具箱相关操作
		if (requestCode == LiveMenu.REQUEST_ADD) {
			if (resultCode == RESULT_OK && data != null) {
				int type = data.getIntExtra("lf_menu_add_type",
						-1);
				if (type == 2) {
					addWidget();
				} else if (type == 1) {
					addTool();
				} else if (type == 3) {
					mainScene.openSystemSettings();
				}
			}

			return;
		}

		// A successful result with a pending container completes the add at the saved screen and
		// cell; a failed result goes to mainScene and clears the pending info; a success without a
		// container does nothing.
		if (resultCode == RESULT_OK && pendingAddInfo.container != ItemInfo.NO_ID) {

			Launcher.PendingAddArguments args = new PendingAddArguments();
			args.requestCode = requestCode;
			args.resultCode = resultCode;
			args.intent = data;
			args.container = pendingAddInfo.container;
			args.screen = pendingAddInfo.screen;
			args.cellX = pendingAddInfo.cellX;
			args.cellY = pendingAddInfo.cellY;
			completeAdd(args);

		} else if (resultCode != RESULT_OK) {
			mainScene.onActivityResult(requestCode, resultCode, data, pendingAddInfo.container, pendingAddInfo.screen,
					pendingAddInfo.cellX, pendingAddInfo.cellY);

			resetAddInfo();
		}

	}

	@Override
	public com.milarix.launcherframework.views.LFMenu createMenu() {
		return new LiveMenu(this);
	}

	@Override
	public void setupWallpaper() {
		// A wallpaper stream takes priority and returns early once applied, with finally closing
		// it; with no stream or on an exception, the bitmap path runs.
		final ResourceConfig config = ResourceConfig.getInstance();
		if (!config.hasWallpaper()) {
			return;
		}
		InputStream imageStream = null;
		try {
			imageStream = config.openWallpaperStream();
			if (imageStream != null) {
				wallpaperHelper.setWallpaper(imageStream);
				config.onWallpaperApplied();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		// default wallpaper
		try {
			Bitmap wallpaper = config.getWallpaperBitmap();
			if (wallpaper != null) {
				wallpaperHelper.setWallpaper(wallpaper);
			}

			// Called even when no bitmap is available, so the config is marked applied either way.
			config.onWallpaperApplied();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

	}

	@Override
	protected com.milarix.launcherframework.log.LFLogger createLogger() {
		return new com.milarix.launcher.log.LiveLogger();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR sets the flag bit and AND with its complement clears it, leaving the other window
		// flags unchanged.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
