/*
 * Loads each atlas file from the internal assets on its first request and keeps it in a static
 * map, under the class lock. Later calls reuse the loaded atlas, and a missing region gives null.
 */
package com.milarix.launcherframework.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's texture atlases from the assets, such as launcher.atlas, loaded once.
 */
public class ResourceManager {

	private static final Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();

	/** the region name of the atlas, or null when it has none */
	public static synchronized TextureRegion findRegion(String atlas, String name) {
		TextureAtlas loaded = atlases.get(atlas);
		if (loaded == null) {
			loaded = new TextureAtlas(Gdx.files.internal(atlas));
			atlases.put(atlas, loaded);
		}
		return loaded.findRegion(name);
	}
}
