/*
 * Static helpers for the search widgets. searchApps asks the package manager for every launchable
 * activity on each call and keeps those whose label contains the word; createAppIconView turns a
 * result into an icon made by the running launcher scene. Asset images are loaded once into a
 * cache keyed by name and then shared. getScaleWidth scales design sizes by the screen width, and
 * substring trims a field's shown text from the front until it fits a width.
 */
package com.milarix.lqwidget.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher.sdk10.ShortcutInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the search widgets: the installed apps that match a word, their icon views, the
 * widgets' images (assets lqwidget/search/NAME), and sizes scaled to the screen (720 wide is 1:1).
 */
public class SearchUtil {

	/**
	 * Only the synchronized loader touches this map; once a region is loaded, every later caller
	 * asking for the same name gets that same region.
	 */
	private static final Map<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	/** the installed apps whose title contains word, ignoring case, in title order */
	public static List<ShortcutInfo> searchApps(String word) {
		List<ShortcutInfo> apps = new ArrayList<ShortcutInfo>();
		// A null, empty or blank word gives an empty list without querying the package manager.
		if (word == null || word.trim().isEmpty()) {
			return apps;
		}
		// The word and each title are both lowercased in the device locale, so "MAP" matches
		// "Maps".
		String wanted = word.trim().toLowerCase(Locale.getDefault());
		PackageManager pm = UIAndroidHelper.getContext().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo resolve : pm.queryIntentActivities(main, 0)) {
			String title = String.valueOf(resolve.loadLabel(pm));
			if (title.toLowerCase(Locale.getDefault()).contains(wanted)) {
				ShortcutInfo app = new ShortcutInfo();
				app.title = title;
				// The launch intent names the exact activity found, so a package with two launcher
				// activities gives two results.
				app.intent = new Intent(main).setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
				apps.add(app);
			}
		}
		apps.sort((a, b) -> a.title.compareToIgnoreCase(b.title));
		return apps;
	}

	/** the icon of a found app, as the workspace shows it */
	public static UIView createAppIconView(ShortcutInfo app) {
		// The running scene must be a LauncherScene, or this cast throws.
		return ((LauncherScene) Director.getInstance().getRunningScene()).createIcon(app);
	}

	public static synchronized TextureRegion getTextureRegionFromAsset(String name) {
		TextureRegion region = regions.get(name);
		if (region == null) {
			region = new TextureRegion(new Texture(Gdx.files.internal("lqwidget/search/" + name)));
			regions.put(name, region);
		}
		return region;
	}

	public static UISprite getSpriteFromAsset(String name) {
		return getSprite(getTextureRegionFromAsset(name));
	}

	public static UISprite getSprite(TextureRegion region) {
		return new UISprite(region);
	}

	/** size, given for a screen 720 wide, on this screen */
	public static float getScaleWidth(float size) {
		// Example: on a 1080-wide screen, 60 becomes 60 * 1080 / 720 = 90.
		return size * Gdx.graphics.getWidth() / 720f;
	}

	/**
	 * Shows in field only the end of text that fits maxWidth, after "..", while the whole text
	 * stays its input.
	 */
	public static void substring(MyUITextFieldTTF field, String text, float maxWidth) {
		if (field.getTextLength(text) <= maxWidth) {
			return;
		}
		String tail = text;
		// Drops one leading character at a time until ".." plus the rest fits. For example, with a
		// limit of 100, characters 10 wide and each dot 5 wide, the last 9 characters are kept. At
		// least one character always stays, even if the result still overflows.
		while (tail.length() > 1 && field.getTextLength(".." + tail) > maxWidth) {
			tail = tail.substring(1);
		}
		field.showTail(".." + tail);
	}
}
