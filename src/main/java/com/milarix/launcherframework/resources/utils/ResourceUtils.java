/*
 * Static helpers that read dimension resources as pixels through the engine's Android context,
 * looking each value up on every call. Icon width and height read one dimension, so the icon
 * bounds are square.
 */
package com.milarix.launcherframework.resources.utils;

import com.milarix.launcherframework.R;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

/**
 * State and sizes of the launcher's resources, in pixels.
 */
public class ResourceUtils {

	/** 0 while no resource pack is set */
	private static int resourceState = 0;

	public static int getResourceState() {
		return resourceState;
	}

	private static int size(int id) {
		// getDimensionPixelSize rounds to whole pixels, giving at least 1 for a nonzero size.
		return UIAndroidHelper.getContext().getResources().getDimensionPixelSize(id);
	}

	public static int getIconMaxWidth() {
		return size(R.dimen.lf_icon_max_size);
	}

	public static int getIconMaxHeight() {
		return size(R.dimen.lf_icon_max_size);
	}

	public static int getShadowWidth() {
		return size(R.dimen.lf_shadow_width);
	}

	public static int getShadowHeight() {
		return size(R.dimen.lf_shadow_height);
	}

	/** how high above an item's bottom its shadow stands */
	public static int getShadowY() {
		return size(R.dimen.lf_shadow_y);
	}

	public static int getClickEffectOffset() {
		return size(R.dimen.lf_click_effect_offset);
	}
}
