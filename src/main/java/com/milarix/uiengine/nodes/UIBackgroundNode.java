/*
 * Gives views a nine-patch background node; both constructors only pass their arguments through to
 * NinePatchSprite, the empty one setting nothing.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The background a view puts under its content: a nine-patch sprite.
 */
public class UIBackgroundNode extends NinePatchSprite {

	public UIBackgroundNode() {
	}

	public UIBackgroundNode(TextureRegion region, int left, int right, int top, int bottom) {
		super(region, left, right, top, bottom);
	}
}
