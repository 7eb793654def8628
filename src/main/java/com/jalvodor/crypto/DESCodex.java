package com.jalvodor.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES in CBC mode with PKCS5 padding, over an 8-byte key and an 8-byte IV.
 */
public class DESCodex {

	private byte[] m_Key;
	private byte[] m_IV;

	public void setKey(byte[] key) {
		m_Key = key;
	}

	public void setIV(byte[] iv) {
		m_IV = iv;
	}

	/** Null on failure. */
	public byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	/** Null on failure, such as a wrong key. */
	public byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(m_Key, "DES"), new IvParameterSpec(m_IV));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
