/*
 * Runs the launcher's home screen inside the UI engine. A workspace node holds one page node per
 * configured screen; icons and dash folders are engine nodes, while app widgets are Android host
 * views laid over the engine's view. Pages sit side by side relative to currentScreen, and swipes
 * and snapToScreen move between them, optionally through a page transition. Items come from the
 * favorites content provider, and each icon is packed into the dynamic atlas before its view is
 * built. Each frame, update collects the boxes of open overlays and hides the widget host views
 * they overlap. Engine nodes are changed on the engine's thread through launcherPost, Android
 * views through runOnUiThread.
 */
package com.milarix.launcherframework.scene;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher.sdk10.IconCache;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.LauncherSettings.Favorites;
import com.android.launcher.sdk10.PendingAddItemInfo;
import com.android.launcher.sdk10.ShortcutInfo;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.melrelix.livesdk.LiveListener;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.milarix.dashiconfolder.DashFolderManager;
import com.milarix.dashiconfolder.DashIconFolder;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.R;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.dashbox.DashFolderInfo;
import com.milarix.launcherframework.dashbox.DashItemInfo;
import com.milarix.launcherframework.desktopsetting.SettingChangeNotifier;
import com.milarix.launcherframework.keyevent.KeyEventManager;
import com.milarix.launcherframework.nodes.BaseItemView;
import com.milarix.launcherframework.nodes.DrawerWidgetView;
import com.milarix.launcherframework.resources.LFResourceManager;
import com.milarix.launcherframework.resources.LFTextureManager;
import com.milarix.launcherframework.resources.ResourceManager;
import com.milarix.launcherframework.utils.GridUtils;
import com.milarix.launcherframework.utils.LFUtils;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.launcherframework.views.icon.nqsdksign.IconSign;
import com.milarix.launcherframework.views.window.PopupWindowManager;
import com.milarix.lqwidget.search.SearchEditTextView;
import com.milarix.lqwidget.search.SearchUtil;
import com.milarix.lqwidget.view.WeatherHSLQWidgetView;
import com.milarix.relatedapp.RelatedAppHelper;
import com.milarix.relatedapp.RelatedAppManager;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.interval.UIMoveToAction;
import com.milarix.uiengine.barrels.ClothTransition;
import com.milarix.uiengine.barrels.FoldTransition;
import com.milarix.uiengine.barrels.NodeTransition;
import com.milarix.uiengine.barrels.SphereTransition;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's scene: the workspace, a row of screens (pages) of which one shows at a time.
 */
public class LauncherScene extends Node {

	/**
	 * The activity that owns the scene; it also serves as the Context for preferences, resources
	 * and system services.
	 */
	private final Launcher launcher;
	/** the workspace: a swipe across it shows the next or the previous screen */
	protected final UIView workspace = new UIView() {
		// X of the touch down that started the current swipe.
		private float downX;

		@Override
		public boolean onTouchDown(UIEvent event) {
			downX = event.getX();
			return true;
		}

		@Override
		public void onTouchUp(UIEvent event) {
			float dx = event.getX() - downX;
			// A swipe counts only when it covers more than a quarter of the width: on a 1080-wide
			// workspace, more than 270 pixels. Leftward (dx < 0) asks for the next screen and
			// rightward for the previous one; snapToScreen handles the bounds.
			if (Math.abs(dx) > getWidth() / 4) {
				snapToScreen(currentScreen + (dx < 0 ? 1 : -1));
			}
		}
	};
	/**
	 * One node per screen, in screen order; a favorites row's screen number indexes this list.
	 */
	protected final List<UIView> pages = new ArrayList<UIView>();
	/**
	 * Index of the shown page; setCurrentScreen clamps it to the pages' range.
	 */
	private int currentScreen;
	/**
	 * Number of dash folders added so far; addDashFolder uses it to pick the next column of the
	 * last row.
	 */
	private int dashFolders;
	/**
	 * The page transition in use, kept while the chosen effect stays the same; transitionEffect
	 * records the effect it was built for.
	 */
	private NodeTransition transition;
	private int transitionEffect;
	/**
	 * The current nature effect node, or null; showNatureEffect disposes it before building a new
	 * one.
	 */
	private UIView natureEffect;
	/** the host views of the widgets, each tagged with its screen */
	private final List<View> widgetViews = new ArrayList<View>();
	/** the open widget drawer, null when none */
	private UIView widgetDrawer;
	/** the boxes of the open overlays, which hide the widgets' host views that they overlap */
	private List<Rectangle> overlays = new ArrayList<Rectangle>();
	/** under an open dash folder: a click on it closes the folder */
	private final UIView dashFolderBackdrop = new UIView();

	public LauncherScene(Launcher launcher) {
		this.launcher = launcher;
		setName("LauncherScene");
		workspace.setName("workspace");
		workspace.enableTouch();
		addChild(workspace);
		dashFolderBackdrop.setOnClickListener((v, e) -> closeDashFolder());
		// The page count is read once and fixed for the scene's life; the pages get their size
		// later, in setSize.
		int count = LauncherPreferences.getDefaultScreenCount(launcher);
		for (int i = 0; i < count; i++) {
			UIView page = new UIView();
			page.setName("page" + i);
			pages.add(page);
			workspace.addChild(page);
		}
		// The default screen is clamped to the last page: a default of 5 with 3 pages starts on
		// page 2.
		currentScreen = Math.min(LauncherPreferences.getDefaultScreen(launcher), count - 1);
		LauncherSdk.registerListener(launcher, folderListener);
		// Both observers are owned by this scene. The nature effect is rebuilt on the engine's
		// thread through launcherPost, while updateWallpaperOffsets hands its own work to the
		// Android UI thread.
		SettingChangeNotifier.addObserver(this, o -> updateWallpaperOffsets(), "wallpaper_scroll", null);
		SettingChangeNotifier.addObserver(this, o -> launcherPost(this::showNatureEffect), "nature_effect_id", null);
	}

	/** Puts the launcher's own widgets on the default screen. */
	@Override
	public void onEnter() {
		UIView home = homePage();
		// The margin is 1/24 of the width, 45 pixels on a 1080-wide scene. The search box spans
		// the width minus both margins.
		float margin = getWidth() / 24;
		SearchEditTextView search = new SearchEditTextView(margin, getWidth() - 2 * margin);
		search.setName("search");
		// Y grows upwards here (place puts row 0 highest), so this sets the box two margins plus
		// SearchUtil's scaled 100 below the top.
		search.setPosition(0, getHeight() - margin * 2 - SearchUtil.getScaleWidth(100));
		home.addChild(search);
		if (LauncherPreferences.hasLqWidget(launcher)) {
			WeatherHSLQWidgetView weather = new WeatherHSLQWidgetView(launcher, (int) (getWidth() - 2 * margin));
			// Anchor (0, 1) makes the position the weather view's top-left corner, so the view
			// hangs one margin below the search box's y.
			weather.setAnchorPoint(0, 1);
			weather.setPosition(margin, search.getY() - margin);
			home.addChild(weather);
		}
		// place and bindWidget compute positions from the scene's current width and height, so
		// these loads rely on the size being set by now.
		loadWorkspace();
		showNatureEffect();
		updateWallpaperOffsets();
	}

	private UIView homePage() {
		// Falls back to page 0 when the default screen is past the pages, for example a default of
		// 4 with 3 pages.
		return pages.get(LauncherPreferences.getDefaultScreen(launcher) < pages.size()
				? LauncherPreferences.getDefaultScreen(launcher) : 0);
	}

	/** The weather widget fetches its weather again. */
	public void refreshWeather() {
		// Posted to the engine's thread because it walks the page's nodes; every weather view on
		// the home page reloads.
		launcherPost(() -> {
			for (Node child : homePage().getChildren()) {
				if (child instanceof WeatherHSLQWidgetView) {
					((WeatherHSLQWidgetView) child).load();
				}
			}
		});
	}

	/**
	 * Marks as taken the rows of screen that the launcher's own widgets (search box, weather) reach
	 * down to on the default screen; they span its width.
	 */
	public void markOwnWidgetCells(int screen, boolean[][] taken) {
		// Only the home page carries the search box and the weather view, so other screens are
		// left as they are.
		if (pages.indexOf(homePage()) != screen) {
			return;
		}
		// lowest ends as the smallest bottom edge (y minus anchorY times height) among the own
		// widgets. When there are none, it stays at the full height and no row is taken.
		float lowest = getHeight();
		for (Node child : homePage().getChildren()) {
			if (child instanceof SearchEditTextView || child instanceof WeatherHSLQWidgetView) {
				lowest = Math.min(lowest, child.getY() - child.getAnchorPointY() * child.getHeight());
			}
		}
		float bottom = LauncherPreferences.getCellLayoutMarginBottom(launcher);
		// Rows are marked from the top (y 0) while a row's top edge, bottom + (rows −
		// y)·cellHeight, is above lowest. With bottom margin 100, 6 rows of 300 and lowest 1500,
		// rows 0 (top 1900) and 1 (top 1600) are taken, and row 2 (top 1300) stops the loop.
		for (int y = 0; y < taken[0].length && bottom + (taken[0].length - y) * cellHeight() > lowest; y++) {
			for (int x = 0; x < taken.length; x++) {
				taken[x][y] = true;
			}
		}
	}

	/**
	 * Shows the nature effect that the settings chose (1 snow, 2 petals; none when 0 or switched
	 * off): a few sprites drifting down over the workspace.
	 */
	private void showNatureEffect() {
		// The earlier effect is removed and disposed first, so a settings change replaces the
		// effect instead of stacking a second one.
		if (natureEffect != null) {
			natureEffect.removeFromParent();
			natureEffect.dispose();
			natureEffect = null;
		}
		int id = LauncherPreferences.getNatureEffectId(launcher);
		// Both a positive id and the enable switch are needed.
		if (!LauncherPreferences.isNatureEffectEnabled(launcher) || id <= 0) {
			return;
		}
		final UIView effect = new UIView();
		effect.setName("natureEffect" + id);
		// Eight flakes share one atlas region chosen by the effect id; each is a square 1/30 of
		// the width on a side.
		for (int i = 0; i < 8; i++) {
			UISprite flake = new UISprite(ResourceManager.findRegion("launcher.atlas", "lq_nature_effect" + id));
			flake.setSize(getWidth() / 30, getWidth() / 30);
			effect.addChild(flake);
		}
		// Float.MAX_VALUE as the duration keeps the action running until the node goes. update
		// ignores progress and works from the action's elapsed time.
		effect.runAction(new Action(Float.MAX_VALUE) {
			@Override
			protected void update(float progress) {
				List<Node> flakes = effect.getChildren();
				for (int i = 0; i < flakes.size(); i++) {
					// Each flake falls height/8 per unit of elapsed time and starts 5·height/n
					// further down than the one before, wrapping at the bottom. X is the centre of
					// column i of n, plus a sine sway of width/40. With 1080×1920 and 8 flakes,
					// flake 1 starts 1200 down (y 720) near x 202.5 ± 27.
					float fall = (elapsed * getHeight() / 8 + i * getHeight() * 5 / flakes.size()) % getHeight();
					flakes.get(i).setPosition((2 * i + 1) * getWidth() / (2 * flakes.size())
							+ (float) Math.sin(fall / 40) * getWidth() / 40, getHeight() - fall);
				}
			}
		});
		// Order 10 puts the flakes above the workspace, which was added without an order, and
		// below the dash folder backdrop at 19 and the folder and drawer at 20.
		addChild(effect, 10);
		natureEffect = effect;
	}

	/** A dash folder a server folder, on the first screen's last row; updates go to its manager. */
	private final LiveListener folderListener = new LiveListener() {
		@Override
		public void onFolderCreated(final AppStubFolder folder) {
			// Creating an icon changes engine nodes, so it is posted to the engine's thread. The
			// manager's updateFolder returns the folder info the new icon shows.
			launcherPost(() -> addDashFolder(DashFolderManager.getInstance().updateFolder(folder)));
		}

		@Override
		public void onFolderUpdated(AppStubFolder folder) {
			// An update reaches the manager only; no icon is added or moved.
			DashFolderManager.getInstance().updateFolder(folder);
		}
	};

	private static void launcherPost(Runnable runnable) {
		// Runs runnable on the engine's UI thread, the counterpart of launcher.runOnUiThread,
		// which this class uses for Android views.
		com.milarix.uiengine.backends.android.UIAndroidHelper.runOnGdxUiThread(runnable);
	}

	private float cellWidth() {
		// Equal columns over the full width: 1080 pixels and 4 columns give 270.
		return getWidth() / GridUtils.getCellCountX();
	}

	private float cellHeight() {
		float top = LauncherPreferences.getCellLayoutMarginTop(launcher);
		float bottom = LauncherPreferences.getCellLayoutMarginBottom(launcher);
		// Rows share the height left between the top and bottom margins: (1920 − 100 − 200) / 5
		// rows = 324.
		return (getHeight() - top - bottom) / GridUtils.getCellCountY();
	}

	/** Stands view in the cell (cellX, cellY) of page screen. */
	private void place(BaseItemView view, int screen, int cellX, int cellY) {
		float bottom = LauncherPreferences.getCellLayoutMarginBottom(launcher);
		// X centres the view in its column. Y counts up from the bottom margin with row 0 highest:
		// 5 rows of 324 and bottom margin 200 put cellY 0 at 200 + 4·324 = 1496.
		view.setPosition(cellX * cellWidth() + (cellWidth() - view.getWidth()) / 2,
				bottom + (GridUtils.getCellCountY() - 1 - cellY) * cellHeight());
		// A screen past the pages is clamped, so an item saved on screen 7 with 5 pages lands on
		// the last page.
		pages.get(Math.max(0, Math.min(screen, pages.size() - 1))).addChild(view);
	}

	/** Puts an icon on the workspace for each app and shortcut of the favorites, and each widget. */
	public void loadWorkspace() {
		bindItems(Favorites.CONTAINER + " = ?", String.valueOf(Favorites.CONTAINER_DESKTOP));
	}

	/** Shows the favorites row (one just added) on its page. */
	public void bindItem(final Uri row) {
		// The uri's last path segment is matched against _ID, so only that one row is bound. It is
		// posted because bindItems builds engine nodes.
		launcherPost(() -> bindItems(Favorites._ID + " = ?", row.getLastPathSegment()));
	}

	private void bindItems(String selection, String arg) {
		// The projection's order fixes the indices read below: 0 title, 1 intent, 2 screen, 3
		// cellX, 4 cellY, 5 item type, 6 widget id, 7 spanX, 8 spanY, 9 icon package, 10 icon
		// resource. A null cursor is allowed: try-with-resources skips closing null, and the loop
		// test checks for it.
		try (Cursor c = launcher.getContentResolver().query(Favorites.CONTENT_URI,
				new String[] { Favorites.TITLE, Favorites.INTENT, Favorites.SCREEN, Favorites.CELLX, Favorites.CELLY,
						Favorites.ITEM_TYPE, Favorites.APPWIDGET_ID, Favorites.SPANX, Favorites.SPANY,
						Favorites.ICON_PACKAGE, Favorites.ICON_RESOURCE },
				selection, new String[] { arg }, null)) {
			while (c != null && c.moveToNext()) {
				// Widget rows go to bindWidget and never reach the icon path below.
				if (c.getInt(5) == Favorites.ITEM_TYPE_APPWIDGET) {
					bindWidget(c.getInt(6), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(7), c.getInt(8));
					continue;
				}
				// a placeholder such as ${CAMERA} found no app
				if (c.getString(1) == null || c.getString(1).startsWith("$")) {
					continue;
				}
				ShortcutInfo info = new ShortcutInfo();
				try {
					// A row whose intent does not parse is skipped rather than ending the whole
					// load.
					info.intent = Intent.parseUri(c.getString(1), 0);
				} catch (URISyntaxException notResolved) {
					continue;
				}
				// A stored icon package marks a shortcut with its own icon resource, which
				// packIcon tries before the app's icon.
				if (c.getString(9) != null) {
					info.iconResource = new Intent.ShortcutIconResource();
					info.iconResource.packageName = c.getString(9);
					info.iconResource.resourceName = c.getString(10);
				}
				info.title = c.getString(0);
				info.screen = c.getInt(2);
				info.cellX = c.getInt(3);
				info.cellY = c.getInt(4);
				// Each row packs its icon and brings the dynamic atlas up to date before the next
				// row is read.
				place(createIcon(info), info.screen, info.cellX, info.cellY);
			}
		}
	}

	/**
	 * Lays the launcher's host view of the widget appWidgetId over the engine's view, at its cell
	 * with its span, shown while its page is the current one.
	 */
	private void bindWidget(final int appWidgetId, final int screen, int cellX, int cellY, int spanX, int spanY) {
		// Size and margins are computed on the calling thread from the scene's size. topMargin
		// converts the engine's bottom-up rows to top-down pixels: height 1920, bottom margin 200
		// and 5 rows of 324 give cellY 1 a top margin of 1920 − 200 − 4·324 = 424.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (spanX * cellWidth()),
				(int) (spanY * cellHeight()));
		params.leftMargin = (int) (cellX * cellWidth());
		params.topMargin = (int) (getHeight() - LauncherPreferences.getCellLayoutMarginBottom(launcher)
				- (GridUtils.getCellCountY() - cellY) * cellHeight());
		// Host views are Android views, so they are created and added on the activity's UI thread.
		// The tag holds the screen that showWidgets compares with the current one.
		launcher.runOnUiThread(() -> {
			AppWidgetHostView view = launcher.getAppWidgetHost().createView(launcher, appWidgetId,
					AppWidgetManager.getInstance(launcher).getAppWidgetInfo(appWidgetId));
			view.setTag(screen);
			widgetViews.add(view);
			((ViewGroup) launcher.findViewById(android.R.id.content)).addView(view, params);
			// Runs after the view is added, so the new widget starts shown or hidden to match the
			// current screen and the overlays.
			showWidgets();
		});
	}

	/** the cells {x, y} that a widget of provider takes: its minimum size in cells */
	public int[] spanOf(AppWidgetProviderInfo provider) {
		// Rounds up and never goes below 1: a minWidth of 300 with 270-pixel cells takes 2
		// columns, and a minWidth of 0 still takes 1.
		return new int[] { Math.max(1, (int) Math.ceil(provider.minWidth / cellWidth())),
				Math.max(1, (int) Math.ceil(provider.minHeight / cellHeight())) };
	}

	/** An icon for info: a click plays the workspace's click effect, then opens it. */
	public LauncherView createIcon(final ShortcutInfo info) {
		// With no component, the title names the region, so shortcuts that lack a component but
		// share a title share one packed icon. pack skips a name it already holds, so a name keeps
		// its first image.
		String name = info.getComponentName() != null ? info.getComponentName().flattenToString()
				: LFUtils.getTitleString(info.title);
		packIcon("dynamic_packer", launcher, name, launcher.getIconCache(), info);
		LFResourceManager.packAtlas("dynamic_packer", LFTextureManager.DYNAMIC_ATLAS);
		final LauncherView icon = new LauncherView(info,
				LFTextureManager.findRegion(LFUtils.getIconRegionName(name, "0")), LFUtils.getTitleString(info.title));
		IconSign.attach(icon);
		// The launch waits for the click effect's callback, so the intent starts once the
		// animation has stopped. IconSign's intent, when it returns one, replaces the shortcut's
		// own.
		icon.setOnClickListener((view, event) -> icon.playClickEffect(
				LauncherPreferences.getWorkspaceIconClickEffectType(launcher), () -> {
					Intent sign = IconSign.signIntent(icon);
					LFUtils.launchIntent(sign != null ? sign : info.intent);
					// After a launch, related apps are bound to the icon, and the shared manager
					// is attached to this scene and refreshed with no delay.
					RelatedAppManager.bindRelatedApp(icon);
					RelatedAppManager manager = RelatedAppManager.getInstance();
					manager.attachTo(this);
					manager.refreshDelayed(0);
				}));
		return icon;
	}

	private void addDashFolder(final DashFolderInfo folder) {
		final LauncherView icon = new LauncherView(folder,
				ResourceManager.findRegion("launcher.atlas", "lq_widget_title_bg"), folder.title);
		icon.setName("dashFolder " + folder.getFolder().getId());
		icon.setOnClickListener((view, event) -> openDashFolder(folder));
		// Folders fill the last row of screen 0 from left to right and wrap: with 4 columns, the
		// fifth folder goes to column 0 again.
		place(icon, 0, dashFolders++ % GridUtils.getCellCountX(), GridUtils.getCellCountY() - 1);
	}

	/**
	 * Opens folder over the workspace, in place of a folder that is open; a click outside its
	 * icons (its empty part or outside it) or the back key closes it.
	 */
	public DashIconFolder openDashFolder(DashFolderInfo folder) {
		// Closing first keeps at most one folder, and one back-key registration for it, at a time.
		closeDashFolder();
		// Full width and half the height, positioned at a quarter of the height.
		final DashIconFolder view = new DashIconFolder(this, getWidth(), getHeight() / 2);
		view.setName("dashIconFolder");
		view.setPosition(0, getHeight() / 4);
		view.loadFolder(folder);
		DashFolderManager.getInstance().setOpenFolder(view);
		addChild(view, 20);
		dashFolderBackdrop.setSize(getWidth(), getHeight());
		// The backdrop fills the scene at order 19, just under the folder at 20, so a click
		// outside the folder lands on it and closes the folder.
		addChild(dashFolderBackdrop, 19);
		// Clicks on the folder's scroll view close it as well.
		view.getScrollView().setOnClickListener((v, e) -> closeDashFolder());
		// The folder view is the owner, so closeDashFolder can unregister by the folder it finds
		// open.
		KeyEventManager.register(view, o -> closeDashFolder(), null);
		return view;
	}

	private void closeDashFolder() {
		DashIconFolder open = DashFolderManager.getInstance().getOpenFolder();
		if (open != null) {
			// Every close path (backdrop, scroll view, back key, opening another folder) ends
			// here. The manager's open folder is cleared before the view is torn down.
			DashFolderManager.getInstance().setOpenFolder(null);
			KeyEventManager.unregister(open);
			open.unregister();
			open.removeFromParent();
			open.dispose();
			// With no folder open, nothing happens, so a second close does nothing.
			dashFolderBackdrop.removeFromParent();
		}
	}

	/**
	 * Packs the icon of info (the live SDK's icon of an app stub, else the app's icon) into the
	 * dynamic packer under name and the icon's tag.
	 */
	public void packIcon(String packerName, Launcher launcher, String name, IconCache iconCache, ItemInfo info) {
		Bitmap icon = null;
		String tag = "0";
		if (info instanceof DashItemInfo) {
			icon = ((DashItemInfo) info).getIcon();
			tag = ((DashItemInfo) info).iconTag.toString();
		}
		// The fallbacks run in order: the dash item's own bitmap, then a shortcut's icon resource,
		// then the icon cache's icon for the component (null for other item types).
		if (icon == null && info instanceof ShortcutInfo && ((ShortcutInfo) info).iconResource != null) {
			icon = iconCache.getShortcutIcon(((ShortcutInfo) info).iconResource);
		}
		if (icon == null) {
			icon = iconCache.getIcon(info instanceof ShortcutInfo ? ((ShortcutInfo) info).getComponentName() : null);
		}
		// The tag is part of the region name, so a dash item whose iconTag changes gets a new
		// region instead of the old image.
		LFResourceManager.pack(packerName, LFUtils.getIconRegionName(name, tag), icon);
	}

	/**
	 * Opens the widget drawer over the workspace, in place of one that is open: "all widgets" (the
	 * system's picker) and an entry a widget provider; a pick is added through the launcher's
	 * pending add. The back key closes it.
	 */
	public UIView openWidgetDrawer() {
		// Only one drawer exists at a time; closing the old one also drops its back-key entry.
		closeWidgetDrawer();
		// Full screen and touch-enabled at order 20, so it covers the workspace while open.
		final UIView drawer = widgetDrawer = new UIView();
		drawer.setName("widgetDrawer");
		drawer.setSize(getWidth(), getHeight());
		drawer.enableTouch();
		addChild(drawer, 20);
		enterDrawer(drawer);
		KeyEventManager.register(drawer, o -> closeWidgetDrawer(), null);
		List<PendingAddItemInfo> entries = new ArrayList<PendingAddItemInfo>();
		// The first entry has no component; a click on it calls launcher.addWidget for the
		// system's picker instead of adding a provider.
		PendingAddItemInfo all = new PendingAddItemInfo();
		all.title = launcher.getString(R.string.drawer_all_widget);
		entries.add(all);
		for (AppWidgetProviderInfo provider : AppWidgetManager.getInstance(launcher).getInstalledProviders()) {
			PendingAddItemInfo entry = new PendingAddItemInfo();
			entry.componentName = provider.provider;
			entry.title = provider.loadLabel(launcher.getPackageManager());
			// The spans come from the provider's minimum size, so the pending add knows how many
			// cells it needs.
			entry.spanX = spanOf(provider)[0];
			entry.spanY = spanOf(provider)[1];
			entries.add(entry);
		}
		// Two columns of square cells, each half the width, filled row by row from the top. On a
		// 1080-wide scene, entry 3 sits at x 540, y height − 2·540.
		int columns = 2;
		float cell = getWidth() / columns;
		TextureRegion titleBg = ResourceManager.findRegion("launcher.atlas", "lq_widget_title_bg");
		for (int i = 0; i < entries.size(); i++) {
			final PendingAddItemInfo entry = entries.get(i);
			// The widget# prefix keeps previews apart from icon regions in the same packer.
			// Because pack skips known names, a preview packed once is reused by later drawers.
			String name = "widget#" + (entry.componentName == null ? "all" : entry.componentName.flattenToString());
			LFResourceManager.pack("dynamic_packer", name, widgetPreview(entry));
			// The atlas is updated after each pack, so the preview's region exists when findRegion
			// runs next.
			LFResourceManager.packAtlas("dynamic_packer", LFTextureManager.DYNAMIC_ATLAS);
			DrawerWidgetView view = new DrawerWidgetView(this, name, LFTextureManager.findRegion(name), titleBg);
			view.setItemInfo(entry);
			view.layoutContent((int) cell, titleBg);
			view.layoutInCell((int) cell, (int) cell, 0, 0, true, 0);
			view.ignoreAnchorPointForPosition(true);
			view.setPosition((i % columns) * cell, getHeight() - (i / columns + 1) * cell);
			// The drawer, and its back-key entry, are closed before the add starts.
			view.setOnClickListener((v, e) -> {
				closeWidgetDrawer();
				if (entry.componentName == null) {
					launcher.addWidget();
				} else {
					launcher.addAppWidget(entry);
				}
			});
			drawer.addChild(view);
		}
		return drawer;
	}

	private void closeWidgetDrawer() {
		// widgetDrawer is set to null, so update stops counting it as an overlay and a second
		// close does nothing.
		if (widgetDrawer != null) {
			KeyEventManager.unregister(widgetDrawer);
			widgetDrawer.removeFromParent();
			widgetDrawer.dispose();
			widgetDrawer = null;
		}
	}

	/** Opens drawer with the transition that the settings chose: 0 fade, 1 zoom, 2 slide up. */
	private void enterDrawer(final UIView drawer) {
		final int transition = LauncherPreferences.getEnterDrawerTransitionAnimation(launcher);
		if (transition == 2) {
			// Slide up: the drawer starts one full height below the screen and moves to (0, 0) in
			// 0.3.
			drawer.setPosition(0, -getHeight());
			drawer.runAction(UIMoveToAction.obtain(0.3f, 0, 0));
			return;
		}
		drawer.runAction(new Action(0.3f) {
			@Override
			protected void update(float progress) {
				if (transition == 1) {
					// Zoom grows from half size: 0.75 at half time, full size at the end. Any
					// setting other than 1 or 2 fades in.
					drawer.setScale(0.5f + progress / 2);
				} else {
					drawer.setOpacity(progress);
				}
			}
		});
	}

	private Bitmap widgetPreview(PendingAddItemInfo entry) {
		Drawable drawable = null;
		if (entry.componentName != null) {
			AppWidgetProviderInfo provider = null;
			// The provider is found again by its component; if two entries match, the last one
			// wins.
			for (AppWidgetProviderInfo p : AppWidgetManager.getInstance(launcher).getInstalledProviders()) {
				if (p.provider.equals(entry.componentName)) {
					provider = p;
				}
			}
			drawable = provider == null ? null : provider.loadIcon(launcher, 0);
		}
		if (drawable == null) {
			// With no component or no icon, the icon cache's icon for a null component is used,
			// the same last fallback packIcon has.
			return launcher.getIconCache().getIcon(null);
		}
		// The bitmap is square, with the drawable's intrinsic width on both sides; a width of −1
		// (no intrinsic size) becomes 1 pixel.
		int size = Math.max(1, drawable.getIntrinsicWidth());
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public Context getLauncherContext() {
		return launcher;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		workspace.setSize(width, height);
		for (UIView page : pages) {
			page.setSize(width, height);
		}
		// Every page takes the full scene size, then setCurrentScreen lays the pages out again
		// with the new width.
		setCurrentScreen(currentScreen);
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public List<UIView> getPages() {
		return pages;
	}

	/** Shows screen: the pages stand side by side, the workspace scrolled to it. */
	public void setCurrentScreen(int screen) {
		currentScreen = Math.max(0, Math.min(screen, pages.size() - 1));
		for (int i = 0; i < pages.size(); i++) {
			// Page i stands at x = (i − current)·width: with a width of 1080 and screen 1, page 0
			// is at −1080, page 1 at 0 and page 2 at 1080.
			pages.get(i).setPosition((i - currentScreen) * getWidth(), 0);
		}
		// The wallpaper and the widgets' visibility follow the new screen.
		updateWallpaperOffsets();
		showWidgets();
	}

	/** Shows the host views of the current page's widgets that no open overlay overlaps. */
	private void showWidgets() {
		final int shown = currentScreen;
		// The screen and the overlay list are captured now, because the loop runs later on the
		// Android UI thread. update replaces overlays with a new list rather than changing it, so
		// the captured list stays fixed.
		final List<Rectangle> covering = overlays;
		launcher.runOnUiThread(() -> {
			for (View widget : widgetViews) {
				FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) widget.getLayoutParams();
				// The layout params are top-down pixels; the box turns them into the engine's
				// bottom-up coordinates. A topMargin of 424 and a height of 648 on a 1920-high
				// screen give y 848.
				Rectangle box = new Rectangle(p.leftMargin, getHeight() - p.topMargin - p.height, p.width, p.height);
				boolean covered = covering.stream().anyMatch(box::overlaps);
				// A widget shows only on the screen held in its tag, and only while no overlay box
				// overlaps it.
				widget.setVisibility((Integer) widget.getTag() == shown && !covered ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** Each frame: the host views follow the overlays that open, move and close. */
	@Override
	public void update(float delta) {
		super.update(delta);
		List<Rectangle> open = new ArrayList<Rectangle>();
		for (Node overlay : new Node[] { widgetDrawer, DashFolderManager.getInstance().getOpenFolder(),
				PopupWindowManager.getPopup(), RelatedAppHelper.getInstance().getPanel() }) {
			// An overlay counts only while it exists, is visible and has a parent.
			if (overlay != null && overlay.isVisible() && overlay.getParentNode() != null) {
				open.add(overlay.getBoundingBoxInWorld());
			}
		}
		// libGDX Rectangle compares position and size, so showWidgets runs only when an overlay
		// opens, closes, moves or resizes, not on every frame.
		if (!open.equals(overlays)) {
			overlays = open;
			showWidgets();
		}
	}

	/** The wallpaper follows the current screen while wallpaper scroll is on; else it stays centred. */
	private void updateWallpaperOffsets() {
		// step is each screen's share of the wallpaper's scroll. With 5 pages it is 0.25, so
		// screen 2 gets offset 0.5; a single page gets step 0 and offset 0.
		final float step = pages.size() > 1 ? 1f / (pages.size() - 1) : 0;
		final float x = LauncherPreferences.isWallpaperScroll(launcher) ? currentScreen * step : 0.5f;
		launcher.runOnUiThread(() -> {
			// The offsets need the window's token; before the window is attached there is none and
			// the call is skipped.
			android.os.IBinder token = launcher.getWindow().getDecorView().getWindowToken();
			if (token != null) {
				WallpaperManager wallpaper = WallpaperManager.getInstance(launcher);
				wallpaper.setWallpaperOffsetSteps(step, 0);
				wallpaper.setWallpaperOffsets(token, x, 0.5f);
			}
		});
	}

	/**
	 * Moves to screen next through the page transition LauncherPreferences' workspace effect names
	 * (1 cloth, 2 fold, 3 sphere; 0 none); with scroll loop on, past the last screen is the first
	 * and before the first the last.
	 */
	public void snapToScreen(int next) {
		// The direction comes from the requested index before wrapping, so wrapping from the last
		// screen to the first still plays forward.
		boolean forward = next > currentScreen;
		// With loop on and 5 pages, next 5 becomes 0 and −1 becomes 4. With loop off, an index
		// outside the pages is ignored below.
		final int screen = LauncherPreferences.isScrollLoop(launcher) ? (next + pages.size()) % pages.size() : next;
		// Also ignored: the screen already shown, and any request while a transition is still
		// running.
		if (screen < 0 || screen >= pages.size() || screen == currentScreen
				|| (transition != null && transition.isRunning())) {
			return;
		}
		int effect = LauncherPreferences.getWorkspaceEffectsPosition(launcher, 0);
		// Effect 0, or any value outside 1 to 3, switches screens at once without animation.
		if (effect < 1 || effect > 3) {
			setCurrentScreen(screen);
			return;
		}
		// A transition is built only when none exists or the effect has changed; the old one is
		// disposed first.
		if (transition == null || transitionEffect != effect) {
			if (transition != null) {
				transition.dispose();
			}
			transition = effect == 1 ? new ClothTransition() : effect == 2 ? new FoldTransition() : new SphereTransition();
			transitionEffect = effect;
		}
		// The transition animates from the current page to the target, and only its end callback
		// changes currentScreen.
		transition.run(pages.get(currentScreen), pages.get(screen), forward,
				() -> setCurrentScreen(screen));
	}

	public void openSystemSettings() {
		Intent settings = new Intent(Settings.ACTION_SETTINGS);
		// NEW_TASK starts the system settings in a task of their own.
		settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.startActivity(settings);
	}

	/**
	 * A picker of a pending add was left without a result: a widget id it was given is released,
	 * and the workspace shows the screen the add was meant for.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, long container, int screen, int cellX,
			int cellY) {
		if (requestCode == Launcher.REQUEST_PICK_APPWIDGET && data != null) {
			// A widget id in the result is deleted from the launcher's widget host, so the id is
			// not left allocated; −1 means the result carried none.
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (appWidgetId != -1) {
				launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
			}
		}
		// A negative screen leaves the current screen as it is.
		if (screen >= 0) {
			setCurrentScreen(screen);
		}
	}
}
