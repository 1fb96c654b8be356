/*
 * Turns a string into a textured sprite. Every setter that changes what is drawn calls render,
 * which asks the label's factory, or the configured one when none was given, for a white texture
 * of the text. It then swaps that texture in and disposes the previous one. The label owns its
 * texture and releases it in dispose; the no-argument constructor draws nothing, so there is no
 * texture until something calls render.
 */
package com.milarix.uiengine.widgets.textlabels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.uiengine.base.UIZone;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.utils.UIConfiguration;
import com.milarix.uiengine.widgets.textfactory.TextFactory;

/**
 * A sprite of text: the text factory (the engine's, unless one is given) draws it white into a
 * texture, which the label's colour tints. The label takes the texture's size; with a width or
 * height, the text is laid out in that box. Any change of text, font or look draws it again.
 */
public class TextLabel extends Sprite {

	public static final String DEFAULT_FONT = "Droid Sans";

	protected String text;
	protected String fontName;
	protected float fontSize;
	/**
	 * Box size in pixels, truncated to int when drawing (100.7 becomes 100); 0 lets the text set
	 * that side.
	 */
	protected float boxWidth, boxHeight;
	protected int alignment;
	protected TextFactory factory;
	protected boolean shadow;
	protected float shadowOffsetX, shadowOffsetY, shadowOpacity, shadowBlur;
	private Texture texture;

	public TextLabel() {
	}

	public TextLabel(String text, float fontSize) {
		this(text, DEFAULT_FONT, fontSize);
	}

	public TextLabel(String text, String fontName, float fontSize) {
		// Both alignments default to 51, which centres the text both ways.
		this(text, fontName, fontSize, 0, 0, TextFactory.makeAlignment(3, 3), TextFactory.makeAlignment(3, 3), null);
	}

	/**
	 * @param alignment how the text stands in its box (TextFactory.makeAlignment)
	 * @param layoutAlignment how the label is placed: kept for the views that lay it out
	 */
	public TextLabel(String text, String fontName, float fontSize, float width, float height, int alignment,
			int layoutAlignment, TextFactory factory) {
		this.text = text;
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.boxWidth = width;
		this.boxHeight = height;
		this.alignment = alignment;
		this.factory = factory;
		render();
	}

	protected TextFactory getFactory() {
		return factory != null ? factory : UIConfiguration.getInstance().getTextFactory();
	}

	/** Draws the text again, into a new texture. */
	protected void render() {
		Texture old = texture;
		// Null or empty text is drawn as a single space, so the factory always gets at least one
		// character.
		String drawn = text == null || text.isEmpty() ? " " : text;
		// Tint 1, 1, 1 draws the text white, and stroke is off.
		texture = getFactory().generateTexture(drawn, fontName, fontSize, 1, 1, 1, alignment, (int) boxWidth,
				(int) boxHeight, shadow, shadowOffsetX, shadowOffsetY, shadowBlur, shadowOpacity, false, 1, 1, 1, 1);
		setTextureRegion(new TextureRegion(texture));
		setSize(texture.getWidth(), texture.getHeight());
		// The old texture is disposed only after the new region is set, so the sprite never points
		// at a released texture.
		if (old != null) {
			old.dispose();
		}
	}

	public String getString() {
		return text;
	}

	public void setString(String text) {
		// Null-safe comparison: an equal string, or null over null, draws nothing new.
		if (text == null ? this.text != null : !text.equals(this.text)) {
			this.text = text;
			render();
		}
	}

	public String getFontName() {
		return fontName;
	}

	/** Draws with the named font from now on; null keeps the current one. */
	public void setFontName(String fontName) {
		if (fontName != null && !fontName.equals(this.fontName)) {
			this.fontName = fontName;
			render();
		}
	}

	/** 1 left, 2 right, 3 centre, within the label's box */
	public void setHorizontalAlignment(int horizontal) {
		// alignment >> 4 keeps the vertical part: from 51, setHorizontalAlignment(1) gives
		// makeAlignment(1, 3) = 49.
		alignment = TextFactory.makeAlignment(horizontal, alignment >> 4);
		render();
	}

	/** Draws the text with a shadow offset by (offsetX, offsetY), of the given opacity and blur. */
	public void enableShadow(float offsetX, float offsetY, float opacity, float blur) {
		shadow = true;
		shadowOffsetX = offsetX;
		shadowOffsetY = offsetY;
		shadowOpacity = opacity;
		shadowBlur = blur;
		render();
	}

	@Override
	public Object copyWithZone(UIZone zone) {
		TextLabel copy = (TextLabel) super.copyWithZone(zone);
		copy.text = text;
		copy.fontName = fontName;
		copy.fontSize = fontSize;
		copy.boxWidth = boxWidth;
		copy.boxHeight = boxHeight;
		copy.alignment = alignment;
		copy.factory = factory;
		copy.shadow = shadow;
		copy.shadowOffsetX = shadowOffsetX;
		copy.shadowOffsetY = shadowOffsetY;
		copy.shadowOpacity = shadowOpacity;
		copy.shadowBlur = shadowBlur;
		// render draws the copy's text into a new texture of its own from the copied fields.
		copy.render();
		return copy;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (texture != null) {
			texture.dispose();
			// Clearing the field makes a second dispose skip the texture.
			texture = null;
		}
	}
}
