/*
 * Packs a long into 8 big-endian bytes and back; 1 becomes seven zero bytes, then 1.
 */
package com.torberio.fontsdk.util;

import java.nio.ByteBuffer;

/**
 * A long as 8 big-endian bytes and back.
 */
public class ByteConverter {

	public static byte[] longToBytes(long value) {
		return ByteBuffer.allocate(8).putLong(value).array();
	}

	/**
	 * Only the first 8 bytes are read; a shorter array throws.
	 */
	public static long bytesToLong(byte[] bytes) {
		return ByteBuffer.wrap(bytes, 0, 8).getLong();
	}
}
