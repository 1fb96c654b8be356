/*
 * Keeps two sprite children, each placed at the button's lower-left corner, and switches their
 * visibility as touches go down and up.
 */
package com.milarix.launcherframework.views;

import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.nodes.UISprite;
import com.milarix.uiengine.nodes.UIView;

/**
 * A button of two images: the normal one, and the pressed one while a touch is down on it.
 */
public class LFImageButton extends UIView {

	private UISprite normal;
	private UISprite pressed;

	public LFImageButton() {
		enableTouch();
	}

	/** the normal image */
	public void setNormalSprite(UISprite sprite) {
		normal = place(normal, sprite);
		show(false);
	}

	/** the pressed image */
	public void setPressedSprite(UISprite sprite) {
		pressed = place(pressed, sprite);
		show(false);
	}

	/**
	 * Takes the old sprite off the button before adding the new one, so a replaced image is no
	 * longer shown.
	 */
	private UISprite place(UISprite old, UISprite sprite) {
		if (old != null) {
			old.removeFromParent();
		}
		sprite.ignoreAnchorPointForPosition(true);
		sprite.setPosition(0, 0);
		addChild(sprite);
		return sprite;
	}

	private void show(boolean down) {
		if (normal != null) {
			// The normal image stays visible while the button is pressed if there is no pressed
			// image, so the button never goes blank.
			normal.setVisible(!down || pressed == null);
		}
		if (pressed != null) {
			pressed.setVisible(down);
		}
	}

	@Override
	public boolean onTouchDown(UIEvent event) {
		// The pressed image shows only when the parent class took the touch.
		boolean taken = super.onTouchDown(event);
		show(taken);
		return taken;
	}

	@Override
	public void onTouchUp(UIEvent event) {
		// Released before the parent handles the touch-up, so the normal image is back by then.
		show(false);
		super.onTouchUp(event);
	}
}
