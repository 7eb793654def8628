/*
 * An immutable wrapper around a millisecond count; fromMilliseconds is the only way to create one,
 * and negative values are kept unchanged.
 */
package com.jalvodor.common;

/**
 * A length of time in milliseconds.
 */
public final class TimeSpan {

	private final long m_Milliseconds;

	private TimeSpan(long milliseconds) {
		m_Milliseconds = milliseconds;
	}

	public static TimeSpan fromMilliseconds(long milliseconds) {
		return new TimeSpan(milliseconds);
	}

	public long totalMilliseconds() {
		return m_Milliseconds;
	}
}
