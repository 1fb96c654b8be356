/*
 * Marks a shader compile or link failure as an engine runtime exception.
 */
package com.milarix.uiengine.utils;

/**
 * A shader did not compile or link.
 */
public class ShaderException extends UIRuntimeException {

	public ShaderException(String message) {
		super(message);
	}
}
