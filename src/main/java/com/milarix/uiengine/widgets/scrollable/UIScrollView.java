/*
 * Scrolls one content node vertically inside a fixed-size view. Drag events feed scrollTo, which
 * clamps the offset, moves the content and sizes and places an optional thumb on the right edge.
 * The touch-down point and the last drag y are kept between calls; a move of more than 8 units on
 * either axis marks the touch as a drag, and only an undragged touch reaches UIView's click
 * handling.
 */
package com.milarix.uiengine.widgets.scrollable;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.events.UIEvent;
import com.milarix.uiengine.events.UITouchCaptureListener;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UINinePatchSprite;
import com.milarix.uiengine.nodes.UIView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scroll view: a drag moves its content (a node taller than the view, its top kept at
 * the view's top) up and down within its bounds, with a thumb at the right that shows where the
 * view stands and fades out after a drag. A touch without a drag is a click.
 */
public class UIScrollView extends UIView {

	private final List<UITouchCaptureListener> captureListeners = new ArrayList<UITouchCaptureListener>();
	private Node content;
	private UINinePatchSprite thumb;
	private float thumbFadeSeconds = 0.5f;
	private float lastY;
	private float downX;
	private float downY;
	private boolean dragged;
	private float scroll;

	public UIScrollView(float width, float height) {
		setSize(width, height);
		enableTouch();
	}

	/** Scrolls content, which stands in the view from its top. */
	public void setContent(Node content) {
		if (this.content != null) {
			this.content.removeFromParent();
		}
		this.content = content;
		content.ignoreAnchorPointForPosition(true);
		addChild(content);
		// Scrolling to 0 puts the new content's top at the view's top.
		scrollTo(0);
	}

	public void addCaptureListener(UITouchCaptureListener listener) {
		captureListeners.add(listener);
	}

	/** how long the thumb shows after a drag, in seconds */
	public void setThumbFadeSeconds(float seconds) {
		thumbFadeSeconds = seconds;
	}

	/** the thumb that shows the scroll position */
	public void setVerticalThumb(UINinePatchSprite thumb) {
		if (this.thumb != null) {
			this.thumb.removeFromParent();
		}
		this.thumb = thumb;
		thumb.ignoreAnchorPointForPosition(true);
		thumb.setVisible(false);
		addChild(thumb, 1);
	}

	/** how far the content is scrolled up from its top position */
	public float getScroll() {
		return scroll;
	}

	public void scrollTo(float offset) {
		// Example: a view 400 high with content 1000 gives max 600; scrollTo(700) clamps to 600
		// and puts the content at y 0, while 0 puts it at y -600. Shorter content gives max 0.
		float max = content == null ? 0 : Math.max(0, content.getHeight() - getHeight());
		scroll = Math.max(0, Math.min(max, offset));
		if (content != null) {
			content.setPosition(0, getHeight() - content.getHeight() + scroll);
		}
		// The height check keeps max above zero before scroll / max. In the example the thumb is
		// at least 160 high, at y 240 for scroll 0 and y 0 for scroll 600.
		if (thumb != null && content != null && content.getHeight() > getHeight()) {
			float size = Math.max(thumb.getHeight(), getHeight() * getHeight() / content.getHeight());
			thumb.setSize(thumb.getWidth(), size);
			thumb.setPosition(getWidth() - thumb.getWidth(), (getHeight() - size) * (1 - scroll / max));
		}
	}

	@Override
	public boolean onTouchDown(UIEvent event) {
		Vector2 local = convertToNodeSpace(event.getX(), event.getY());
		// Listeners run over a copy of the list, so one may add or remove listeners during the
		// call.
		for (UITouchCaptureListener listener : new ArrayList<UITouchCaptureListener>(captureListeners)) {
			listener.onTouchDown(event, local.x, local.y, event.getPointer(), 0);
		}
		lastY = event.getY();
		downX = event.getX();
		downY = lastY;
		dragged = false;
		return true;
	}

	@Override
	public void onTouchDragged(UIEvent event) {
		dragged |= Math.abs(event.getY() - downY) > 8 || Math.abs(event.getX() - downX) > 8;
		// The scroll grows by the vertical move since the last event: from y 100 to 130 it rises
		// by 30.
		scrollTo(scroll + event.getY() - lastY);
		lastY = event.getY();
		if (thumb != null && content != null && content.getHeight() > getHeight()) {
			thumb.setVisible(true);
		}
	}

	/** A touch that went up without a drag is a click. */
	@Override
	public void onTouchUp(UIEvent event) {
		if (!dragged) {
			super.onTouchUp(event);
		}
		if (thumb != null && thumb.isVisible()) {
			// Capturing the thumb in a final local makes the timer hide the thumb that was shown,
			// even if another replaces it.
			final UINinePatchSprite shown = thumb;
			com.badlogic.gdx.utils.Timer.schedule(new com.badlogic.gdx.utils.Timer.Task() {
				@Override
				public void run() {
					shown.setVisible(false);
				}
			}, thumbFadeSeconds);
		}
	}
}
