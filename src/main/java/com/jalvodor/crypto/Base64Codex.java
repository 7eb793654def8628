package com.jalvodor.crypto;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line.
 */
public final class Base64Codex {

	private Base64Codex() {
	}

	/** Null for null. */
	public static String encode(byte[] data) {
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Null for null or text that is not Base64. */
	public static byte[] decode(String text) {
		if (text == null) return null;
		try {
			return Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
