package com.jalvodor.crypto;

/**
 * What an ack carries: a token and a number of seconds.
 */
public class SecureAck {

	private final String m_Token;
	private final int m_Seconds;

	public SecureAck(String token, int seconds) {
		m_Token = token;
		m_Seconds = seconds;
	}
}
