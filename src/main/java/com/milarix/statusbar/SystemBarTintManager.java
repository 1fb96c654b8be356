/*
 * Adds one initially hidden view to the activity's decor, pinned to the top and as tall as the
 * system status bar; callers then show or hide it and set its background.
 */
package com.milarix.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints the status bar's area of a translucent-status window: a view of the status bar's height
 * at the top of the window's decor.
 */
public class SystemBarTintManager {

	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Reads the platform's status_bar_height dimension; if that resource is not found, the
		// view is 0 high and paints nothing.
		int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		statusBarTintView = new View(activity);
		// Gravity TOP takes effect when the decor lays out its children the way a FrameLayout
		// does.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		// The view stays hidden until setStatusBarTintEnabled(true) is called.
		statusBarTintView.setVisibility(View.GONE);
		decor.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int resource) {
		statusBarTintView.setBackgroundResource(resource);
	}
}
