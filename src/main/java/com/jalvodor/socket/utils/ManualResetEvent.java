package com.jalvodor.socket.utils;

/**
 * A gate that stays open from Set until Reset.
 */
public class ManualResetEvent {

	private volatile boolean m_bSignaled;

	public ManualResetEvent(boolean signaled) {
		m_bSignaled = signaled;
	}

	public void Set() {
		m_bSignaled = true;
	}

	public void Reset() {
		m_bSignaled = false;
	}
}
