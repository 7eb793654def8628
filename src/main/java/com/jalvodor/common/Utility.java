package com.jalvodor.common;

/**
 * Small helpers shared by the utilities.
 */
public final class Utility {

	private Utility() {
	}

	/** Whether a and b are equal; two nulls are equal, a null and a string are not. */
	public static boolean equate(String a, String b, boolean ignoreCase) {
		if (a == null || b == null) return a == b;
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}
}
