/*
 * Null-tolerant string checks for emptiness and equality.
 */
package com.milarix.launcherframework.utils;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** whether a and b are the same text, or both null */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
