/*
 * The x scale follows cos(2π·progress) while y stays 1: −1 (mirrored) at half time, and 1 at the
 * end.
 */
package com.milarix.launcherframework.nodes.clickeffect;

import com.milarix.uiengine.nodes.UIView;

/**
 * The item turns once about its vertical axis.
 */
public class FlipYEffect extends ItemClickEffect {

	@Override
	protected void apply(UIView view, float progress) {
		view.setScale((float) Math.cos(2 * Math.PI * progress), 1);
	}
}
