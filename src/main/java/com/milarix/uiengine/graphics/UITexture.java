/*
 * Wraps a libGDX Texture around TextureData the engine supplies, adding nothing to the base class.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

/**
 * A texture of the engine's own data, such as rendered text.
 */
public class UITexture extends Texture {

	public UITexture(TextureData data) {
		super(data);
	}
}
