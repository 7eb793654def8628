package com.jalvodor.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A text encoding: strings to bytes and back.
 */
public final class Encoding {

	public static final Encoding UTF8 = new Encoding(StandardCharsets.UTF_8);

	private final Charset m_Charset;

	private Encoding(Charset charset) {
		m_Charset = charset;
	}

	/** Null for null. */
	public byte[] getBytes(String text) {
		return text == null ? null : text.getBytes(m_Charset);
	}

	/** Null for null. */
	public String getString(byte[] bytes) {
		return bytes == null ? null : new String(bytes, m_Charset);
	}
}
