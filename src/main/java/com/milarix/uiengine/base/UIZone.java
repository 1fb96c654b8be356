/*
 * A one-field box handed along during a copy; copyObject is public, so whoever holds the zone can
 * replace it.
 */
package com.milarix.uiengine.base;

/**
 * Carries the object a copy is made into, so that a subclass's copyWithZone can fill an instance of
 * its own class.
 */
public class UIZone {

	public Object copyObject;

	public UIZone(Object copyObject) {
		this.copyObject = copyObject;
	}
}
