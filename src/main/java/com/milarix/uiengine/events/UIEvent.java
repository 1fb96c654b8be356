/*
 * An immutable touch record of type, position and pointer; the type is one of the three constants
 * below.
 */
package com.milarix.uiengine.events;

/**
 * A touch: in the scene's coordinates (y up) as the Director makes it; a view's listeners get it
 * in the coordinates of the view's parent.
 */
public class UIEvent {

	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_DRAGGED = 2;

	private final int type;
	private final float x;
	private final float y;
	/**
	 * The pointer index, which tells apart the fingers of a multi-touch gesture.
	 */
	private final int pointer;

	public UIEvent(int type, float x, float y, int pointer) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.pointer = pointer;
	}

	public int getType() {
		return type;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getPointer() {
		return pointer;
	}
}
