/*
 * Holds named libGDX PixmapPackers and the TextureAtlases made from them in two static maps,
 * guarded by the class lock. pack copies an Android Bitmap into a Pixmap and packs it under a
 * region name. packAtlas makes an atlas from a packer the first time, then updates that same atlas
 * with what was packed since. Packers and atlases are looked up under separate names.
 */
package com.milarix.launcherframework.resources;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The dynamic packers the launcher packs its icons into at run time, and the atlases made from
 * them: pack the images, then packAtlas, then find the regions through LFTextureManager.
 */
public class LFResourceManager {

	private static final Map<String, PixmapPacker> packers = new HashMap<String, PixmapPacker>();
	private static final Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();

	private static PixmapPacker packer(String packerName) {
		PixmapPacker packer = packers.get(packerName);
		if (packer == null) {
			// Created on first use with 1024×1024 RGBA8888 pages, 2 pixels of padding and no
			// duplicated border. It is reached only from the synchronized methods.
			packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 2, false);
			packers.put(packerName, packer);
		}
		return packer;
	}

	/** Packs bitmap under name, unless the packer holds that name already. */
	public static synchronized void pack(String packerName, String name, Bitmap bitmap) {
		PixmapPacker packer = packer(packerName);
		// A name that was packed already keeps its first image, even when a different bitmap is
		// passed.
		if (packer.getRect(name) != null) {
			return;
		}
		Pixmap pixmap = new Pixmap(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		// clear resets the position to 0. Before the copy this makes the bitmap fill the buffer
		// from the start; after it, the packer reads from the start again.
		pixels.clear();
		bitmap.copyPixelsToBuffer(pixels);
		pixels.clear();
		packer.pack(name, pixmap);
		// The packer has drawn the pixels onto its own page, so the temporary Pixmap is freed.
		pixmap.dispose();
	}

	/** Makes (or brings up to date) the atlas atlasName from what the packer holds. */
	public static synchronized void packAtlas(String packerName, String atlasName) {
		TextureAtlas atlas = atlases.get(atlasName);
		if (atlas == null) {
			atlases.put(atlasName, packer(packerName).generateTextureAtlas(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear, false));
		} else {
			packer(packerName).updateTextureAtlas(atlas, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
					false);
		}
	}

	public static synchronized TextureAtlas getAtlas(String atlasName) {
		return atlases.get(atlasName);
	}
}
