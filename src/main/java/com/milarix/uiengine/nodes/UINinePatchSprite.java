/*
 * Adds nothing to NinePatchSprite: the empty constructor sets nothing and the other hands the
 * region and its four border insets straight up.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A nine-patch sprite, under the name the launcher's views use: the same as NinePatchSprite.
 */
public class UINinePatchSprite extends NinePatchSprite {

	public UINinePatchSprite() {
	}

	public UINinePatchSprite(TextureRegion region, int left, int right, int top, int bottom) {
		super(region, left, right, top, bottom);
	}
}
