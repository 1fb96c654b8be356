/*
 * Adds nothing to Sprite; its constructors only forward an optional texture region.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite, under the name the launcher's views use: the same as Sprite.
 */
public class UISprite extends Sprite {

	public UISprite() {
	}

	public UISprite(TextureRegion region) {
		super(region);
	}
}
