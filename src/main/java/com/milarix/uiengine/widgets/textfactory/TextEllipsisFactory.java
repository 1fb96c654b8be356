/*
 * Wraps the factory set in UIConfiguration. Every drawing call first passes the text through
 * prepareText, which applies TextFactory's normalisation and then turns every remaining line break
 * into a space. It then hands the result, with all other arguments unchanged, to that factory. The
 * configured factory is looked up on each call, so a later setTextFactory takes effect at once.
 */
package com.milarix.uiengine.widgets.textfactory;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Texture;
import com.milarix.uiengine.utils.UIConfiguration;

/**
 * Draws text on one line through the engine's text factory: line breaks become spaces, so text
 * wider than the width is cut with ".." instead of being broken onto a second line.
 */
public class TextEllipsisFactory extends TextFactory {

	private static TextFactory base() {
		return UIConfiguration.getInstance().getTextFactory();
	}

	@Override
	public String prepareText(String text) {
		// Example: "a\r\nb\tc" becomes "a\nb c" in the base step and "a b c" here, so the text
		// reaches the factory as a single line.
		return super.prepareText(text).replace('\n', ' ');
	}

	@Override
	public Texture generateTexture(String text, String fontName, float fontSize, int alignment, int width, int height) {
		// The configured factory receives text that is already prepared, so any preparing it does
		// itself runs on a single-line string.
		return base().generateTexture(prepareText(text), fontName, fontSize, alignment, width, height);
	}

	@Override
	public Texture generateTexture(String text, String fontName, float fontSize, float fontTintR, float fontTintG,
			float fontTintB, int alignment, int width, int height, boolean hasShadow, float shadowOffsetX,
			float shadowOffsetY, float shadowBlur, float shadowOpacity, boolean stroke, float strokeR, float strokeG,
			float strokeB, float strokeSize) {
		return base().generateTexture(prepareText(text), fontName, fontSize, fontTintR, fontTintG, fontTintB,
				alignment, width, height, hasShadow, shadowOffsetX, shadowOffsetY, shadowBlur, shadowOpacity, stroke,
				strokeR, strokeG, strokeB, strokeSize);
	}

	@Override
	public Bitmap generateBitmap(String text, String fontName, float fontSize, int alignment, int width, int height) {
		return base().generateBitmap(prepareText(text), fontName, fontSize, alignment, width, height);
	}

	@Override
	public Bitmap generateBitmap(String text, String fontName, float fontSize, float fontTintR, float fontTintG,
			float fontTintB, int alignment, int width, int height, boolean hasShadow, float shadowOffsetX,
			float shadowOffsetY, float shadowBlur, float shadowOpacity, boolean stroke, float strokeR, float strokeG,
			float strokeB, float strokeSize) {
		return base().generateBitmap(prepareText(text), fontName, fontSize, fontTintR, fontTintG, fontTintB, alignment,
				width, height, hasShadow, shadowOffsetX, shadowOffsetY, shadowBlur, shadowOpacity, stroke, strokeR,
				strokeG, strokeB, strokeSize);
	}
}
