/*
 * Looks regions up in the atlas that LFResourceManager keeps under DYNAMIC_ATLAS. Until packAtlas
 * has made that atlas, there is none, and findRegion returns null.
 */
package com.milarix.launcherframework.resources;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The regions of the launcher's dynamic atlas (dynamic_textureatlas).
 */
public class LFTextureManager {

	public static final String DYNAMIC_ATLAS = "dynamic_textureatlas";

	/** the packed region name, or null */
	public static TextureRegion findRegion(String name) {
		TextureAtlas atlas = LFResourceManager.getAtlas(DYNAMIC_ATLAS);
		return atlas == null ? null : atlas.findRegion(name);
	}
}
