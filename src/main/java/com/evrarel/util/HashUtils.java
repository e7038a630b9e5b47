package com.evrarel.util;

import java.security.MessageDigest;

/**
 * Hex digests, used as cache file names.
 */
public class HashUtils {

	/** MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. */
	public static String hash(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
