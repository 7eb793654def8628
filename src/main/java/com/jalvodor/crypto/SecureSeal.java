package com.jalvodor.crypto;

/**
 * What a seal carries: the user and its expiry as unix time in seconds.
 */
public class SecureSeal {

	private final String m_User;
	private final long m_Expire;

	public SecureSeal(String user, long expire) {
		m_User = user;
		m_Expire = expire;
	}

	public String getUser() {
		return m_User;
	}

	public long getExpire() {
		return m_Expire;
	}
}
