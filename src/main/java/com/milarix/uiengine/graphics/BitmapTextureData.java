/*
 * Adapts a Bitmap to libGDX's TextureData as Pixmap data. prepare copies the bitmap's bytes into a
 * new RGBA8888 Pixmap, and the texture takes that pixmap through consumePixmap and disposes it
 * after upload. A managed instance can be prepared again from the kept bitmap when libGDX reloads
 * textures.
 */
package com.milarix.uiengine.graphics;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

import java.nio.ByteBuffer;

/**
 * Texture data over an Android Bitmap (ARGB_8888): uploaded through a Pixmap of the bitmap's
 * pixels. A managed one keeps the bitmap so the texture can be rebuilt after the context is lost.
 */
public class BitmapTextureData implements TextureData {

	private final Bitmap bitmap;
	private final boolean managed;
	private Pixmap pixmap;

	public BitmapTextureData(Bitmap bitmap, boolean managed) {
		this.bitmap = bitmap;
		this.managed = managed;
		// Prepares the data at once, so the pixmap exists before a texture asks for it.
		prepare();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return pixmap != null;
	}

	@Override
	public void prepare() {
		if (pixmap == null) {
			pixmap = new Pixmap(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
			ByteBuffer pixels = pixmap.getPixels();
			// The buffer is rewound before the copy so the copy starts at byte 0, and again after
			// it so the upload reads from the start. The bitmap must hold 4 bytes per pixel to
			// fill the buffer exactly.
			pixels.clear();
			bitmap.copyPixelsToBuffer(pixels);
			pixels.clear();
		}
	}

	@Override
	public Pixmap consumePixmap() {
		Pixmap consumed = pixmap;
		// The pixmap is handed over and forgotten, so isPrepared becomes false and the next
		// prepare rebuilds it from the bitmap.
		pixmap = null;
		return consumed;
	}

	@Override
	public boolean disposePixmap() {
		// Tells the texture to dispose the consumed pixmap after upload; this class no longer
		// holds it.
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		// Pixmap-type data never goes through custom upload.
		throw new UnsupportedOperationException("pixmap data");
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public Pixmap.Format getFormat() {
		return Pixmap.Format.RGBA8888;
	}

	@Override
	public boolean useMipMaps() {
		return false;
	}

	@Override
	public boolean isManaged() {
		return managed;
	}
}
