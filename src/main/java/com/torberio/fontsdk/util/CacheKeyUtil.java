/*
 * Turns text into a stable file name: the MD5 digest of its UTF-8 bytes, written as 32 lowercase
 * hex digits.
 */
package com.torberio.fontsdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names for cached data: the MD5 of the text, in hex.
 */
public class CacheKeyUtil {

	public static String generateKey(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			// Sign 1 keeps the number positive, and %032x pads leading zeros, so every key is
			// exactly 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String cacheKey(String url) {
		return generateKey(url);
	}
}
