/*
 * Declares the single callback a registered notification observer gets.
 */
package com.milarix.uiengine.utils;

/**
 * Receives a notification it was registered for, with the object given at registration.
 */
public interface UINotificationObserver {
	void onReceive(Object userObject);
}
