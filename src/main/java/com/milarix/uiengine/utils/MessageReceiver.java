/*
 * Declares the single callback a registered message receiver gets.
 */
package com.milarix.uiengine.utils;

/**
 * Receives a message it was registered for, with the object given at registration.
 */
public interface MessageReceiver {
	void onReceive(Object userObject);
}
