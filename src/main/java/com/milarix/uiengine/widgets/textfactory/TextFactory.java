/*
 * Defines the text-drawing contract for labels. It has two texture and two bitmap methods, each in
 * a plain form and a form with tint, shadow and stroke, plus helpers that pack an alignment and
 * normalise text.
 */
package com.milarix.uiengine.widgets.textfactory;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Texture;

/**
 * Draws text into a bitmap or a texture for the engine's labels. An alignment packs the
 * horizontal part (1 left, 2 right, 3 centre) in its low four bits and the vertical part (1 top,
 * 2 bottom, 3 centre) in the next four; width or height 0 means the text's own size.
 */
public abstract class TextFactory {

	public static int makeAlignment(int horizontal, int vertical) {
		// Only the low four bits of each part are kept: makeAlignment(3, 3) is 3 | 48 = 51, and
		// makeAlignment(17, 2) is 1 | 32 = 33.
		return (horizontal & 0x0F) | ((vertical & 0x0F) << 4);
	}

	/** the text as it is drawn: line breaks made "\n", tabs made spaces */
	public String prepareText(String text) {
		// CRLF is replaced first so that it yields one line break, not two; a null text throws
		// NullPointerException.
		return text.replace("\r\n", "\n").replace('\r', '\n').replace('\t', ' ');
	}

	public abstract Texture generateTexture(String text, String fontName, float fontSize, int alignment, int width,
			int height);

	public abstract Texture generateTexture(String text, String fontName, float fontSize, float fontTintR,
			float fontTintG, float fontTintB, int alignment, int width, int height, boolean hasShadow,
			float shadowOffsetX, float shadowOffsetY, float shadowBlur, float shadowOpacity, boolean stroke,
			float strokeR, float strokeG, float strokeB, float strokeSize);

	public abstract Bitmap generateBitmap(String text, String fontName, float fontSize, int alignment, int width,
			int height);

	public abstract Bitmap generateBitmap(String text, String fontName, float fontSize, float fontTintR,
			float fontTintG, float fontTintB, int alignment, int width, int height, boolean hasShadow,
			float shadowOffsetX, float shadowOffsetY, float shadowBlur, float shadowOpacity, boolean stroke,
			float strokeR, float strokeG, float strokeB, float strokeSize);
}
