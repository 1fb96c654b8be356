/*
 * attach draws the sign on an icon and re-draws it on every sign-change notice; update removes any
 * old sign sprite and adds a new one at the image's top-right when signIntent finds that the
 * icon's shortcut and the stored intent resolve to the same package.
 */
package com.milarix.launcherframework.views.icon.nqsdksign;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.launcher.sdk10.ShortcutInfo;
import com.milarix.launcherframework.config.LauncherPreferences;
import com.milarix.launcherframework.resources.ResourceManager;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UISprite;

/**
 * The app sign: a mark on the icon of the app that the stored sign intent
 * (LauncherPreferences.getAppSignBrowserIntent) opens, shown while one is stored.
 */
public class IconSign {

	/** Shows the sign on icon while it applies, from now until the icon is disposed. */
	public static void attach(final LauncherView icon) {
		// Drawn at once from the current state, then again on each notice.
		update(icon);
		// The notice is handled on the engine thread, where the icon's nodes are changed.
		SignChangeNotifier.addObserver(icon, intent -> UIAndroidHelper.runOnGdxUiThread(() -> update(icon)),
				"icon_sign_change_notification");
	}

	private static void update(LauncherView icon) {
		// The old sign goes first so repeated updates never stack signs; the loop stops after
		// removing it since the child list has changed.
		for (Node child : icon.getChildren()) {
			if ("appSign".equals(child.getName())) {
				child.removeFromParent();
				child.dispose();
				break;
			}
		}
		if (icon.getItemInfo() != null && signIntent(icon) != null) {
			UISprite sign = new UISprite(ResourceManager.findRegion("launcher.atlas", "lq_app_sign"));
			sign.setName("appSign");
			// The sign is a quarter of the image's width.
			float size = icon.getIconView().getWidth() / 4;
			sign.setSize(size, size);
			// With icon width 144, image 96 and sign 24, x is (144 + 96 - 24) / 2 = 108, so the
			// sign's centre sits half its size inside the image's right edge at 120; y keeps it at
			// the top.
			sign.setPosition((icon.getWidth() + icon.getIconView().getWidth() - size) / 2, icon.getHeight() - size / 2);
			icon.addChild(sign);
		}
	}

	/** the stored sign intent when icon opens the app that it opens, else null */
	public static Intent signIntent(LauncherView icon) {
		Context context = UIAndroidHelper.getContext();
		Intent sign = LauncherPreferences.getAppSignBrowserIntent(context);
		// Only shortcut items carry an intent to compare.
		if (sign == null || !(icon.getItemInfo() instanceof ShortcutInfo)) {
			return null;
		}
		Intent opens = ((ShortcutInfo) icon.getItemInfo()).intent;
		// The intents are compared by the package each resolves to, not by their contents.
		String app = app(context, sign);
		return app != null && opens != null && app.equals(app(context, opens)) ? sign : null;
	}

	private static String app(Context context, Intent intent) {
		ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
		return resolved == null || resolved.activityInfo == null ? null : resolved.activityInfo.packageName;
	}
}
