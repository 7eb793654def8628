package com.jalvodor.active.model;

import java.io.Serializable;

/**
 * The token the control server hands back (message 54) for a later login by token (53).
 */
public class UserToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String m_strToken;

	public UserToken(String token) {
		m_strToken = token;
	}

	public String getToken() {
		return m_strToken;
	}
}
