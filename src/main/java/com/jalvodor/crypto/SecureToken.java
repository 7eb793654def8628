package com.jalvodor.crypto;

/**
 * What a token carries: an access code and a seal.
 */
public class SecureToken {

	private final String m_Acode;
	private final String m_Seal;

	public SecureToken(String acode, String seal) {
		m_Acode = acode;
		m_Seal = seal;
	}
}
