/*
 * Turns a path into a fixed-length file name taken from its MD5 digest.
 */
package com.corelib.util.encode;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NameEncoder {

	/**
	 * A file name for path: the hex MD5 of the path, so the same path always gives the same name
	 * and the name holds no separator.
	 */
	public static String encode(String path) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(Charset.forName("UTF-8")));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes negative bytes print as two hex digits, so the name is
				// always 32 lowercase characters.
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
