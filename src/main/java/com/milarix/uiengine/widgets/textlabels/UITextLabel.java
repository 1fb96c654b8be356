/*
 * Adds nothing to TextLabel: each constructor forwards its arguments, so defaults such as the font
 * and the centred alignment come from TextLabel.
 */
package com.milarix.uiengine.widgets.textlabels;

import com.milarix.uiengine.widgets.textfactory.TextFactory;

/**
 * A text label, under the name the launcher's views use: the same as TextLabel.
 */
public class UITextLabel extends TextLabel {

	public UITextLabel() {
	}

	public UITextLabel(String text, float fontSize) {
		super(text, fontSize);
	}

	public UITextLabel(String text, String fontName, float fontSize) {
		super(text, fontName, fontSize);
	}

	public UITextLabel(String text, String fontName, float fontSize, float width, float height, int alignment,
			int layoutAlignment, TextFactory factory) {
		super(text, fontName, fontSize, width, height, alignment, layoutAlignment, factory);
	}
}
