/*
 * A Thread subclass holding protected status codes: 1 for success, 2 for failure.
 */
package com.jalvodor.poll;

public class PollThread extends Thread {

	protected static final int POLL_FAILED = 2;
	protected static final int POLL_SUCCEED = 1;
	
}
