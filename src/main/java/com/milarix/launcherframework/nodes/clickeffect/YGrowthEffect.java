/*
 * The y scale is 1 + 0.2·sin(π·progress): 1.2 at half time, and 1 at both ends; x stays 1.
 */
package com.milarix.launcherframework.nodes.clickeffect;

import com.milarix.uiengine.nodes.UIView;

/**
 * The item grows upwards and comes back.
 */
public class YGrowthEffect extends ItemClickEffect {

	@Override
	protected void apply(UIView view, float progress) {
		view.setScale(1, 1 + 0.2f * (float) Math.sin(Math.PI * progress));
	}
}
