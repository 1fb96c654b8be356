/*
 * Small string helpers that accept null without throwing.
 */
package com.melrelix.livesdk.utils;

/**
 * Text helpers of the live SDK.
 */
public class StringUtils {

	/** the text trimmed; null becomes "" */
	public static String normalize(String text) {
		return text == null ? "" : text.trim();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The suffix of a file name or URL from its last dot, such as ".png"; "" when the last path
	 * segment has no dot.
	 */
	public static String getExtension(String name) {
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		// Example: "img/x.png" gives ".png", while "a.b/file" has its last dot before the last
		// slash and gives "".
		return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot);
	}
}
