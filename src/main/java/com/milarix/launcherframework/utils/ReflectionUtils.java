/*
 * Invokes a method by name and parameter types through reflection, searching from the target's own
 * class up through its superclasses and turning access or invocation failures into unchecked
 * exceptions.
 */
package com.milarix.launcherframework.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

	/**
	 * Calls the method named name, public or not, of target's class or a superclass.
	 * 
	 * @throws IllegalStateException when there is no such method or it throws
	 */
	public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) {
		// The loop climbs the hierarchy because getDeclaredMethod sees only the methods a class
		// itself declares, not inherited ones.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				// setAccessible lets private and protected methods be called as well.
				method.setAccessible(true);
				return method.invoke(target, args);
			} catch (NoSuchMethodException e) {
				// try the superclass
			} catch (IllegalAccessException | InvocationTargetException e) {
				// The method was found, so the search stops; its own exception or an access
				// failure becomes the cause.
				throw new IllegalStateException(name, e);
			}
		}
		throw new IllegalStateException("no method " + name + " in " + target.getClass());
	}
}
