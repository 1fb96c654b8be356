/*
 * The scale is 1 − 0.15·sin(π·progress): 0.85 at half time, and back to 1 at both ends.
 */
package com.milarix.launcherframework.nodes.clickeffect;

import com.milarix.uiengine.nodes.UIView;

/**
 * A press: the item shrinks a little and comes back.
 */
public class ClickEffect extends ItemClickEffect {

	@Override
	protected void apply(UIView view, float progress) {
		view.setScale(1 - 0.15f * (float) Math.sin(Math.PI * progress));
	}
}
