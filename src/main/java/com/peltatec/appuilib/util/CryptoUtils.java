/*
 * encrypt returns the 12-byte IV, then the cipher text with the 16-byte GCM tag at its end.
 * decrypt reads the IV back from those first 12 bytes and checks the tag. Any key string works,
 * since its SHA-256 hash is always 32 bytes, the size of an AES-256 key.
 */
package com.peltatec.appuilib.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a 256-bit key made from the SHA-256 of the key string. The random IV is stored in
 * front of the cipher text.
 */
public class CryptoUtils {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	public static byte[] encrypt(byte[] data, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV on every call makes encrypting the same data twice give different
			// output; GCM must never reuse an IV with the same key.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, buildKey(key), new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(data);
			// copyOf makes the full-length array with the IV in front; the arraycopy then fills
			// the rest. For example, 5 data bytes give 21 encrypted bytes and 33 in all.
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			return result;
		} catch (GeneralSecurityException e) {
			// Checked crypto failures become an unchecked exception, so callers of encrypt need no
			// try block.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null when data was not encrypted with this key or has been altered.
	 */
	public static byte[] decrypt(byte[] data, String key) {
		// 28 bytes is the least encrypt ever returns: 12 IV bytes plus the 16-byte tag, for empty
		// data.
		if (data == null || data.length < IV_LENGTH + TAG_BITS / 8) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, buildKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			// doFinal checks the tag; a wrong key or any altered byte throws AEADBadTagException,
			// a GeneralSecurityException, which the catch below turns into null.
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static SecretKeySpec buildKey(String key) throws GeneralSecurityException {
		// UTF-8 is given explicitly so the same key string yields the same AES key whatever the
		// platform's default charset.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(Charset.forName("UTF-8")));
		return new SecretKeySpec(hash, "AES");
	}
}
