package com.jalvodor.crypto;

/**
 * What a cert carries: account type, user and password.
 */
public class SecureIdentity {

	private final int m_Type;
	private final String m_User;
	private final String m_Password;

	public SecureIdentity(int type, String user, String password) {
		m_Type = type;
		m_User = user;
		m_Password = password;
	}

	public int getType() {
		return m_Type;
	}

	public String getUser() {
		return m_User;
	}

	public String getPassword() {
		return m_Password;
	}
}
