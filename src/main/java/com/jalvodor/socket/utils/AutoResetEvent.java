package com.jalvodor.socket.utils;

/**
 * A gate that lets one waiter through each time it is set, then closes again by itself.
 */
public class AutoResetEvent {

	private boolean m_bSignaled;

	public AutoResetEvent(boolean signaled) {
		m_bSignaled = signaled;
	}

	public synchronized void WaitOne() throws InterruptedException {
		while (!m_bSignaled)
			wait();
		m_bSignaled = false;
	}

	public synchronized void Set() {
		m_bSignaled = true;
		notify();
	}
}
