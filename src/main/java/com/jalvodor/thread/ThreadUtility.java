package com.jalvodor.thread;

/**
 * Thread helpers.
 */
public final class ThreadUtility {

	private ThreadUtility() {
	}

	/** Sleeps ms milliseconds; an interrupt only ends the sleep early. */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// ends the sleep early
		}
	}
}
