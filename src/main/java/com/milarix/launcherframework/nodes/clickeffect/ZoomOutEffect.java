/*
 * Until progress 1, the scale is 1 + 0.5·progress and the opacity 1 − progress (1.25 and 0.5 at
 * half time). At 1 both return to 1.
 */
package com.milarix.launcherframework.nodes.clickeffect;

import com.milarix.uiengine.nodes.UIView;

/**
 * The item grows and fades out, then stands as it was.
 */
public class ZoomOutEffect extends ItemClickEffect {

	@Override
	protected void apply(UIView view, float progress) {
		view.setScale(progress < 1 ? 1 + 0.5f * progress : 1);
		view.setOpacity(progress < 1 ? 1 - progress : 1);
	}
}
