/*
 * A process-wide singleton holding one hidden panel node. attach moves the panel onto a parent
 * node at z-order 10 and records the parent's width. refresh asks LauncherSdk for the apps related
 * to a package; then, on the engine's thread, it replaces the panel's icons, places the panel
 * above the clicked icon within the recorded width, and shows it only when there are apps. Each
 * icon starts as the launcher's icon packed into the dynamic atlas and is replaced by the server's
 * icon once that loads; clicking an icon launches the app's intent.
 */
package com.milarix.relatedapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.launcher.sdk10.Launcher;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melrelix.livesdk.LiveSdk;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.RelatedAppListener;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.resources.LFResourceManager;
import com.milarix.launcherframework.resources.LFTextureManager;
import com.milarix.launcherframework.resources.utils.ResourceUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.nodes.ViewNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the apps the live server relates to the clicked app: a row of their icons beside the
 * clicked icon, on the node it is attached to. A click on one opens it.
 */
public class RelatedAppHelper {

	private static RelatedAppHelper instance;

	private final UIView panel = new UIView();
	private final List<App> shown = new ArrayList<App>();
	/**
	 * The width the row is kept inside; it is 0 until attach or resize runs.
	 */
	private float screenWidth;

	public static synchronized RelatedAppHelper getInstance() {
		if (instance == null) {
			instance = new RelatedAppHelper();
		}
		return instance;
	}

	private RelatedAppHelper() {
		panel.setName("relatedApps");
		panel.setVisible(false);
	}

	/** whether related apps can be had: the launcher has the live SDK */
	public boolean isAvailable() {
		Context context = UIAndroidHelper.getContext();
		// Returns false before the engine's activity exists, when there is no context yet.
		return context != null && LauncherPreferences.hasNqLiveSdk(context);
	}

	/** Puts the row on parent, above the clicked view. */
	public void attach(Node parent, Sprite sprite, ViewNode view, RelatedAppInfo info) {
		// The panel moves only when the parent differs, so repeated attaches to the same parent
		// leave it where it is.
		if (panel.getParentNode() != parent) {
			panel.removeFromParent();
			parent.addChild(panel, 10);
		}
		resize((int) parent.getWidth(), (int) parent.getHeight());
	}

	public void resize(int width, int height) {
		screenWidth = width;
	}

	public List<App> getShownApps() {
		return shown;
	}

	public UIView getPanel() {
		return panel;
	}

	/** Fetches the apps related to info's app and shows them beside its icon. */
	public void refresh(final RelatedAppInfo info) {
		if (info == null) {
			// A null info does nothing.
			return;
		}
		LauncherSdk.getRelatedApps(UIAndroidHelper.getContext(), info.packageName, new RelatedAppListener() {
			@Override
			public void onRelatedApps(final List<App> apps) {
				UIAndroidHelper.runOnGdxUiThread(() -> show(info, apps));
			}

			@Override
			public void onErr() {
			}
		});
	}

	/** the launcher's own icon of app: the installed app's, else the default one */
	private static TextureRegion launcherIcon(App app) {
		Launcher launcher = (Launcher) UIAndroidHelper.getActivityContext();
		Intent launch = launcher.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The icon is packed into the dynamic atlas under a name per package, then the atlas is
		// repacked so the region can be found by that name.
		String name = "relatedLauncher#" + app.getPackageName();
		LFResourceManager.pack("dynamic_packer", name,
				launcher.getIconCache().getIcon(launch == null ? null : launch.getComponent()));
		LFResourceManager.packAtlas("dynamic_packer", LFTextureManager.DYNAMIC_ATLAS);
		return LFTextureManager.findRegion(name);
	}

	private void show(RelatedAppInfo info, List<App> apps) {
		// Iterates over a copy, because removing children changes the panel's own child list.
		for (Node child : new ArrayList<Node>(panel.getChildren())) {
			child.removeFromParent();
			child.dispose();
		}
		shown.clear();
		shown.addAll(apps);
		int size = ResourceUtils.getIconMaxWidth();
		// Each icon takes 1.25 times the icon size; for example, 3 apps with size 100 give a row
		// 375 wide.
		float width = apps.size() * size * 1.25f;
		panel.setSize(width, size);
		// The row is centred on the clicked icon's x, then kept between 0 and screenWidth - width.
		// With a row 375 wide, a screen 720 wide and the icon at x 700, x becomes min(345, 512.5)
		// = 345. The y is the icon's top: its centre plus half its height.
		panel.setPosition(Math.max(0, Math.min(screenWidth - width, info.position[0] - width / 2)),
				info.position[1] + info.size[1] / 2);
		// An empty list leaves the panel cleared and hidden.
		panel.setVisible(!apps.isEmpty());
		for (int i = 0; i < apps.size(); i++) {
			final App app = apps.get(i);
			final UISprite icon = new UISprite(launcherIcon(app));
			icon.setSize(size, size);
			icon.setPosition(size * 1.25f * i + size / 2f, size / 2f);
			icon.setOnClickListener((v, e) -> com.milarix.launcherframework.utils.LFUtils
					.launchIntent(LauncherSdk.getAppIntent(UIAndroidHelper.getContext(), app)));
			panel.addChild(icon);
			if (app.getIconUrl() != null) {
				LiveSdk.getInstance(UIAndroidHelper.getContext()).loadAppIcon(app, new ImageListener() {
					@Override
					public void onLoaded(final Bitmap bitmap) {
						UIAndroidHelper.runOnGdxUiThread(() -> {
							// Packing and the texture swap run on the engine's thread; the sprite
							// keeps the size set earlier.
							String name = "related#" + app.getPackageName();
							LFResourceManager.pack("dynamic_packer", name, bitmap);
							LFResourceManager.packAtlas("dynamic_packer", LFTextureManager.DYNAMIC_ATLAS);
							TextureRegion region = LFTextureManager.findRegion(name);
							icon.setTextureRegion(region);
						});
					}

					@Override
					public void onErr() {
					}
				});
			}
		}
	}
}
