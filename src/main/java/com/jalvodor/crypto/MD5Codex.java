package com.jalvodor.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest.
 */
public final class MD5Codex {

	private MD5Codex() {
	}

	/** The 16-byte MD5 of data; null for null. */
	public static byte[] compute(byte[] data) {
		if (data == null) return null;
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
