package com.jalvodor.common;

/**
 * Integers to bytes.
 */
public final class BitConvert {

	private BitConvert() {
	}

	/**
	 * Writes value as 4 bytes at dst[offset]: low byte first when little is true, else high byte
	 * first.
	 */
	public static void int32ToBytes(int value, boolean little, byte[] dst, int offset) {
		for (int i = 0; i < 4; i++) {
			int shift = little ? 8 * i : 8 * (3 - i);
			dst[offset + i] = (byte) (value >>> shift);
		}
	}
}
