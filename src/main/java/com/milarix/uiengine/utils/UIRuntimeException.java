/*
 * Unchecked base exception for engine errors, carrying only a message.
 */
package com.milarix.uiengine.utils;

public class UIRuntimeException extends RuntimeException {

	public UIRuntimeException(String message) {
		super(message);
	}
}
