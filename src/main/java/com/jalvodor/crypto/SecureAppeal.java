package com.jalvodor.crypto;

/**
 * An appeal: a code and a cert.
 */
public class SecureAppeal {

	private final String m_Code;
	private final String m_Cert;

	public SecureAppeal(String code, String cert) {
		m_Code = code;
		m_Cert = cert;
	}

	public String getCode() {
		return m_Code;
	}

	public String getCert() {
		return m_Cert;
	}
}
