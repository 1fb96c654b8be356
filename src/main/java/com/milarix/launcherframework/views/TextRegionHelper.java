/*
 * Turns a short text into a texture region through the engine's text factory.
 */
package com.milarix.launcherframework.views;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.R;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.utils.UIConfiguration;
import com.milarix.uiengine.widgets.textfactory.TextFactory;

/**
 * Small texts drawn into their own texture, such as a widget's size "2 x 2".
 */
public class TextRegionHelper {

	public static TextureRegion createRegion(String text) {
		// getDimension gives the font size already converted to pixels.
		float size = UIAndroidHelper.getContext().getResources().getDimension(R.dimen.lf_widget_fontSize);
		return new TextureRegion(UIConfiguration.getInstance().getTextFactory().generateTexture(text, "Droid Sans", size,
				TextFactory.makeAlignment(1, 3), 0, 0));
	}
}
