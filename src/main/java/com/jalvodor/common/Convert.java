package com.jalvodor.common;

/**
 * Conversions between text, numbers and bytes.
 */
public final class Convert {

	private Convert() {
	}

	/** The integer in text, or def when text is null or no integer. */
	public static int toInteger(String text, int def) {
		if (text == null) return def;
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Two hex digits per byte, upper-case when upper is true; null for null. */
	public static String bytesToHexstr(byte[] bytes, boolean upper) {
		if (bytes == null) return null;
		String digits = upper ? "0123456789ABCDEF" : "0123456789abcdef";
		StringBuilder text = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			text.append(digits.charAt((b >> 4) & 0xF)).append(digits.charAt(b & 0xF));
		}
		return text.toString();
	}
}
