/*
 * A text field that can draw a shortened tail while its text stays the full input. render puts the
 * tail in place for a single draw and then restores the input, and any later setString drops the
 * tail.
 */
package com.milarix.lqwidget.search;

import com.milarix.launcherframework.factory.BitmapTextFactory;
import com.milarix.uiengine.widgets.textlabels.UITextField;

/**
 * The search widgets' text field: it measures text in its own font, and can show only the end of
 * a long text while the whole text stays its input.
 */
public class MyUITextFieldTTF extends UITextField {

	private String shown;

	public MyUITextFieldTTF(String placeholder, String fontName, float fontSize) {
		super(placeholder, fontName, fontSize);
	}

	/** the width text has in the field's font */
	public float getTextLength(String text) {
		// The width is rounded up to whole pixels, so a fit test against a limit is never off by a
		// fraction.
		return (float) Math.ceil(BitmapTextFactory.createPaint(fontName, fontSize, 1).measureText(text));
	}

	/** Shows tail instead of the whole input, until the input changes. */
	public void showTail(String tail) {
		shown = tail;
		render();
	}

	@Override
	public void setString(String text) {
		// This is read before the tail is cleared, because the tail must be gone before the new
		// text is set.
		boolean tailShown = shown != null;
		shown = null;
		super.setString(text);
		if (tailShown) {
			render();
		}
	}

	@Override
	protected void render() {
		if (shown == null) {
			super.render();
			return;
		}
		String whole = text;
		// The text is swapped only for this one draw, so outside the draw the field's text is
		// always the whole input.
		text = shown;
		super.render();
		text = whole;
	}
}
