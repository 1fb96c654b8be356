/*
 * Is the home-screen activity on the libGDX Android backend: onCreate sets up the helpers, fixes
 * the default layout on its first load, then builds the scene and the view. Adding a shortcut or
 * widget is a two-step flow. prepareAdd records a vacant cell of the current screen in
 * pendingAddInfo and a system picker is started, then completeAdd writes the picked item into the
 * favorites provider and binds the new row into mainScene. findVacantCell and shortcutValues are
 * package-level helpers that InstallShortcutReceiver uses too.
 */
package com.android.launcher.sdk10;

import android.Manifest;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.launcher.sdk10.LauncherSettings.Favorites;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.defaultlayout.DefaultAppResolver;
import com.milarix.launcherframework.factory.BitmapTextFactory;
import com.milarix.launcherframework.keyevent.KeyEventManager;
import com.milarix.launcherframework.log.LFLogger;
import com.milarix.launcherframework.resources.ResourceConfig;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.utils.GridUtils;
import com.milarix.launcherframework.views.LFMenu;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.utils.UIConfiguration;

/**
 * The home-screen activity. It hosts the UI engine (libGDX's Android backend, drawing the
 * LauncherScene), keeps the favorites, and adds shortcuts and widgets to them: an add in progress
 * waits in pendingAddInfo (container -1 when none) for the picker's result. A subclass gives the
 * menu, the first run's wallpaper and the logger.
 */
public abstract class Launcher extends AndroidApplication {

	/**
	 * A shortcut goes PICK_SHORTCUT, then CREATE_SHORTCUT, then insert. A widget, whether picked
	 * or bound, arrives as PICK_APPWIDGET.
	 */
	public static final int REQUEST_PICK_SHORTCUT = 1;
	public static final int REQUEST_CREATE_SHORTCUT = 2;
	public static final int REQUEST_PICK_APPWIDGET = 3;

	/**
	 * Every widget id this launcher allocates belongs to the AppWidgetHost with this id.
	 */
	private static final int APPWIDGET_HOST_ID = 1024;

	/** The result of a picker, for the pending add. */
	public static class PendingAddArguments {
		public int requestCode;
		public int resultCode;
		public Intent intent;
		public long container;
		public int screen;
		public int cellX;
		public int cellY;
	}

	protected View rootView;
	protected LauncherScene mainScene;
	protected WallpaperHelper wallpaperHelper;
	/**
	 * Mutated in place and never replaced, so the object that getPendingAddInfo returns always
	 * shows the current add.
	 */
	protected final ItemInfo pendingAddInfo = new ItemInfo();
	protected LFMenu menu;
	protected LFLogger logger;
	private IconCache iconCache;
	private AppWidgetHost appWidgetHost;

	/** the launcher's menu, shown on the menu key */
	public abstract LFMenu createMenu();

	/** Sets the wallpaper of a first run. */
	public abstract void setupWallpaper();

	protected abstract LFLogger createLogger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first, because later steps, such as findVacantCell, find the running launcher
		// through UIAndroidHelper.
		UIAndroidHelper.init(this);
		UIConfiguration.getInstance().setTextFactory(new BitmapTextFactory());
		ResourceConfig.init(this);
		logger = createLogger();
		iconCache = new IconCache(this);
		wallpaperHelper = new WallpaperHelper(this);
		appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
		// The layout is fixed before LauncherScene is built, so the scene reads the fixed rows.
		// The flag is cleared only after fixFavoriteLayout returns, so if it throws, the fix runs
		// again on the next start.
		if (LauncherPreferences.isFirstLoadXml(this)) {
			new DefaultAppResolver(this).fixFavoriteLayout();
			LauncherPreferences.setFirstLoadXml(this, false);
		}
		if (LauncherPreferences.isFirstRun(this)) {
			setupWallpaper();
			LauncherPreferences.setFirstRun(this, false);
		}
		mainScene = new LauncherScene(this);
		// The scene is set on the Director before initializeForView makes the engine's view.
		Director.getInstance().runWithScene(mainScene);
		rootView = initializeForView(Director.getInstance(), new AndroidApplicationConfiguration());
		setContentView(rootView);
		menu = createMenu();
		resetAddInfo();
		// the weather widget's weather is of the device's location while no city is set
		if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		}
	}

	/** The location may be read now: the weather widget asks for its weather again. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, and requestCode is ignored, so any granted request
		// refreshes the weather.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mainScene.refreshWeather();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Widgets receive updates only between onStart and onStop.
		appWidgetHost.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		appWidgetHost.stopListening();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && menu != null) {
			menu.show();
			return true;
		}
		// Back is always consumed, so it never finishes the home activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// the home screen stays; what shows over it (such as the search board) hears the key
			KeyEventManager.dispatch(keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public IconCache getIconCache() {
		return iconCache;
	}

	public AppWidgetHost getAppWidgetHost() {
		return appWidgetHost;
	}

	public LFLogger getLogger() {
		return logger;
	}

	public LauncherScene getMainScene() {
		return mainScene;
	}

	public ItemInfo getPendingAddInfo() {
		return pendingAddInfo;
	}

	/** Opens the system's widget picker for a new widget id, to add it to the current screen. */
	public void addWidget() {
		// prepareAdd runs before the picker opens, so the target cell is the one that was vacant
		// when the add began.
		prepareAdd();
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivityForResult(pick, REQUEST_PICK_APPWIDGET);
	}

	/**
	 * Adds the widget of info's provider to the current screen: bound at once where the system
	 * allows it, else after the user's consent.
	 */
	public void addAppWidget(PendingAddItemInfo info) {
		prepareAdd();
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent result = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.componentName)) {
			// bound at once: the same result the consent screen would give
			onActivityResult(REQUEST_PICK_APPWIDGET, RESULT_OK, result);
		} else {
			Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
			bind.putExtras(result);
			bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
			startActivityForResult(bind, REQUEST_PICK_APPWIDGET);
		}
	}

	/** Opens the system's shortcut picker, to add a shortcut to the current screen. */
	public void addTool() {
		prepareAdd();
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		startActivityForResult(pick, REQUEST_PICK_SHORTCUT);
	}

	/** Makes the first vacant cell of the current screen the pending add's place. */
	private void prepareAdd() {
		// resetAddInfo runs first, so a full screen leaves container at NO_ID instead of the place
		// of an earlier add.
		int screen = mainScene.getCurrentScreen();
		int[] cell = findVacantCell(this, screen, 1, 1);
		resetAddInfo();
		if (cell != null) {
			pendingAddInfo.container = Favorites.CONTAINER_DESKTOP;
			pendingAddInfo.screen = screen;
			pendingAddInfo.cellX = cell[0];
			pendingAddInfo.cellY = cell[1];
		}
	}

	/**
	 * the first cell {x, y} of screen, row by row from the top, from which spanX by spanY vacant
	 * cells lie inside the grid; the launcher's own widgets take their cells too. null when none
	 */
	static int[] findVacantCell(Context context, int screen, int spanX, int spanY) {
		// taken is indexed [x][y]. Rows are clipped to the grid, a negative cellY starts at row 0,
		// and a negative cellX is clamped so it marks column 0.
		int countX = GridUtils.getCellCountX(), countY = GridUtils.getCellCountY();
		boolean[][] taken = new boolean[countX][countY];
		try (Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI,
				new String[] { Favorites.CELLX, Favorites.CELLY, Favorites.SPANX, Favorites.SPANY },
				Favorites.CONTAINER + " = ? AND " + Favorites.SCREEN + " = ?",
				new String[] { String.valueOf(Favorites.CONTAINER_DESKTOP), String.valueOf(screen) }, null)) {
			// A null cursor skips the loop, and try-with-resources does not close a null resource.
			while (c != null && c.moveToNext()) {
				for (int x = c.getInt(0); x < Math.min(countX, c.getInt(0) + c.getInt(2)); x++) {
					for (int y = Math.max(0, c.getInt(1)); y < Math.min(countY, c.getInt(1) + c.getInt(3)); y++) {
						taken[Math.max(0, x)][y] = true;
					}
				}
			}
		}
		if (UIAndroidHelper.getActivityContext() instanceof Launcher) {
			((Launcher) UIAndroidHelper.getActivityContext()).getMainScene().markOwnWidgetCells(screen, taken);
		}
		// Scans left to right, row by row. For example, on a 4x4 grid with one row at (1,0)
		// spanning 2x1, a 1x1 search returns {0,0}. A 2x1 search meets taken cells at x 0, 1 and 2
		// of row 0 and returns {0,1}. A span larger than the grid never enters the loop and gives
		// null.
		for (int y = 0; y + spanY <= countY; y++) {
			cells: for (int x = 0; x + spanX <= countX; x++) {
				for (int i = x; i < x + spanX; i++) {
					for (int j = y; j < y + spanY; j++) {
						if (taken[i][j]) {
							continue cells;
						}
					}
				}
				return new int[] { x, y };
			}
		}
		return null;
	}

	/** the favorites values of the shortcut that data describes: its name, intent and icon */
	static ContentValues shortcutValues(Intent data) {
		ContentValues values = new ContentValues();
		Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		Intent.ShortcutIconResource icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		values.put(Favorites.TITLE, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// A shortcut without an intent is stored with a null intent, which the duplicate check in
		// InstallShortcutReceiver can never match.
		values.put(Favorites.INTENT, shortcut == null ? null : shortcut.toUri(0));
		values.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_SHORTCUT);
		values.put(Favorites.SPANX, 1);
		values.put(Favorites.SPANY, 1);
		if (icon != null) {
			values.put(Favorites.ICON_PACKAGE, icon.packageName);
			values.put(Favorites.ICON_RESOURCE, icon.resourceName);
		}
		return values;
	}

	/**
	 * Completes the pending add with a picker's result: a picked shortcut maker is started, a made
	 * shortcut or a picked widget is written into the favorites at the pending cell.
	 */
	protected void completeAdd(PendingAddArguments args) {
		// The pending add is not reset here, because the shortcut maker's result comes back as
		// CREATE_SHORTCUT and still needs the pending place.
		if (args.requestCode == REQUEST_PICK_SHORTCUT) {
			startActivityForResult(args.intent, REQUEST_CREATE_SHORTCUT);
			return;
		}
		ContentValues values = args.requestCode == REQUEST_CREATE_SHORTCUT ? shortcutValues(args.intent)
				: new ContentValues();
		values.put(Favorites.CONTAINER, args.container);
		values.put(Favorites.SCREEN, args.screen);
		values.put(Favorites.CELLX, args.cellX);
		values.put(Favorites.CELLY, args.cellY);
		// A widget may span more than one cell, so its cell is searched again on the pending
		// screen and replaces the pending cell. For example, a span of {2,1} needs two free cells
		// side by side.
		if (args.requestCode == REQUEST_PICK_APPWIDGET) {
			int appWidgetId = args.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
			values.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPWIDGET);
			values.put(Favorites.APPWIDGET_ID, appWidgetId);
			values.put(Favorites.TITLE, info == null ? null : info.loadLabel(getPackageManager()));
			// the span the widget drawer gives it, where the whole span is vacant
			int[] span = info == null ? new int[] { 1, 1 } : mainScene.spanOf(info);
			int[] cell = findVacantCell(this, args.screen, span[0], span[1]);
			// No room for the whole span: the add is dropped and nothing is inserted.
			if (cell == null) {
				resetAddInfo();
				return;
			}
			values.put(Favorites.CELLX, cell[0]);
			values.put(Favorites.CELLY, cell[1]);
			values.put(Favorites.SPANX, span[0]);
			values.put(Favorites.SPANY, span[1]);
		} else if (args.requestCode != REQUEST_CREATE_SHORTCUT) {
			return;
		}
		// bindItem gets the new row's URI from insert, so the scene shows the item without
		// reloading.
		mainScene.bindItem(getContentResolver().insert(Favorites.CONTENT_URI, values));
		resetAddInfo();
	}

	/** No add is pending any more. */
	protected void resetAddInfo() {
		// The spans and id are left as they are; only the place marks that no add is pending.
		pendingAddInfo.container = ItemInfo.NO_ID;
		pendingAddInfo.screen = -1;
		pendingAddInfo.cellX = -1;
		pendingAddInfo.cellY = -1;
	}

	/** Starts intent as the user's launch of an app, and logs it. */
	public void startActivitySafely(Intent intent) {
		// NEW_TASK is added to the caller's intent itself. Launching from the home screen starts
		// the app in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			if (logger != null) {
				// Logged only after startActivity returns; a failed launch is written to the log
				// and not thrown.
				logger.onAppLaunched(this, intent);
			}
		} catch (android.content.ActivityNotFoundException | SecurityException e) {
			android.util.Log.w("Launcher", "cannot launch " + intent, e);
		}
	}
}
