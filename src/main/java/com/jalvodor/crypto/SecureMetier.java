/*
 * Builds and reads encoded credentials (certs), seals, tokens, acks, appeals and signatures. Cert,
 * seal, ack and signature payloads pass through desEncrypt: it DES-encrypts UTF-8 text under a key
 * and IV drawn from the MD5 digest of a text key, then Base64-encodes the result, and desDecrypt
 * reverses those steps. Tokens are only Base64 of a JSON array, and appeals are plain JSON
 * objects. The decoders catch JSON parse and cast failures and answer null when the content or
 * field count does not fit.
 */
package com.jalvodor.crypto;

import com.jalvodor.common.Convert;
import com.jalvodor.common.DateUtility;
import com.jalvodor.common.Encoding;
import com.jalvodor.data.JsonList;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.JsonResolver;

import java.util.Date;

public class SecureMetier {
	
	public static String desEncrypt(String akey, String proclaim) {
		// Null inputs return null rather than throwing.
		if (akey == null || proclaim == null) return null;
		
		byte[] kbytes = Encoding.UTF8.getBytes(akey);
		byte[] pbytes = Encoding.UTF8.getBytes(proclaim);
		if (kbytes == null || pbytes == null) return null;
		
		// MD5 yields 16 bytes: bytes 0–7 become the DES key and bytes 8–15 the IV. The same text
		// key therefore always gives the same key and IV.
		byte[] morph = MD5Codex.compute(kbytes);
		if (morph == null) return null;
		
		byte[] deskey = new byte[8], desiv = new byte[8];
		System.arraycopy(morph, 0, deskey, 0, 8);
		System.arraycopy(morph, 8, desiv, 0, 8);
		DESCodex des = new DESCodex();
		des.setKey(deskey);
		des.setIV(desiv);
		
		byte[] cipher = des.encrypt(pbytes);
		if (cipher == null) return null;
		
		// Base64 turns the binary ciphertext into text that can be stored or sent as a string.
		String base64 = Base64Codex.encode(cipher);
		return base64;
	}
	
	public static String desDecrypt(String akey, String ciphertext) {
		if (akey == null || ciphertext == null) return null;
		
		byte[] kbytes = Encoding.UTF8.getBytes(akey);
		// The ciphertext is Base64-decoded first, undoing the last step of desEncrypt.
		byte[] cipher = Base64Codex.decode(ciphertext);
		if (kbytes == null || cipher == null) return null;
		
		byte[] morph = MD5Codex.compute(kbytes);
		if (morph == null) return null;
		
		byte[] deskey = new byte[8], desiv = new byte[8];
		System.arraycopy(morph, 0, deskey, 0, 8);
		System.arraycopy(morph, 8, desiv, 0, 8);
		DESCodex des = new DESCodex();
		des.setKey(deskey);
		des.setIV(desiv);
		
		byte[] proclaim = des.decrypt(cipher);
		if (proclaim == null) return null;
		
		// Decodes the plaintext as UTF-8, mirroring how desEncrypt encoded it.
		String text = Encoding.UTF8.getString(proclaim);
		return text;
	}
	
	public static String encodeCert(String akey, SecureIdentity identity) {
		if (akey == null || identity == null) return null;
		
		// The cert is the array [1, type, user, password], and the leading 1 is the version that
		// decodeCert requires.
		JsonList jl = new JsonList();
		jl.addNumber(1); /* VER.1 */
		jl.addNumber(identity.getType());
		jl.addString(identity.getUser());
		jl.addString(identity.getPassword());
		String json = JsonResolver.encode(jl);
		
		String cert = desEncrypt(akey, json);
		return cert;
	}
	
	public static SecureIdentity decodeCert(String akey, String cert) {
		if (akey == null || cert == null) return null;
		
		String json = desDecrypt(akey, cert);
		if (json == null) return null;
		
		JsonList jl = null;
		try {
			jl = (JsonList)JsonResolver.decode(json);
		} catch (Exception e) {
			jl = null;
		}
		// Requires exactly four entries with version 1. For example, [1, 2, "u", "p"] yields an
		// identity of type 2 with user "u".
		if (jl == null || jl.size() != 4) return null;
		if (jl.getNumber(0, 0).intValue() != 1) return null; /* VER.1 */
		
		int type = jl.getNumber(1, 0).intValue();
		String user = jl.getString(2, null);
		String password = jl.getString(3, null);
		SecureIdentity identity = new SecureIdentity(type, user, password);
		return identity;
	}
	
	public static String encodeSeal(String tkey, String user, Date expire) {
		// The seal is the array [user, expire as returned by DateUtility.getUnixTime], with no
		// version entry.
		JsonList jl = new JsonList();
		jl.addString(user);
		jl.addNumber(DateUtility.getUnixTime(expire));
		String json = JsonResolver.encode(jl);
		
		String seal = desEncrypt(tkey, json);
		return seal;
	}
	
	public static SecureSeal decodeSeal(String tkey, String seal) {
		String json = desDecrypt(tkey, seal);
		
		JsonList jl = null;
		try {
			jl = (JsonList)JsonResolver.decode(json);
		} catch (Exception e) {
			jl = null;
		}
		// Accepts two or more entries and ignores any extras.
		if (jl == null || jl.size() < 2) return null;
		
		String user = jl.getString(0, null);
		// Read as a long to keep the full timestamp; expire is not compared with the clock here.
		long expire = jl.getNumber(1, 0).longValue();
		
		SecureSeal as = new SecureSeal(user, expire);
		return as;
	}
	
	public static String encodeToken(String acode, String seal) {
		// The token is Base64 of the array [acode, seal] and is not encrypted at this step.
		JsonList jl = new JsonList();
		jl.addString(acode);
		jl.addString(seal);
		String json = JsonResolver.encode(jl);
		
		byte[] bytes = Encoding.UTF8.getBytes(json);
		String base64 = Base64Codex.encode(bytes);
		return base64;
	}
	
	public static SecureToken decodeToken(String token) {
		byte[] bytes = Base64Codex.decode(token);
		if (bytes == null) return null;
		
		String json = Encoding.UTF8.getString(bytes);
		
		JsonList jl = null;
		try {
			jl = (JsonList)JsonResolver.decode(json);
		} catch (Exception e) {
			jl = null;
		}
		if (jl == null || jl.size() < 2) return null;
		
		String acode = jl.getString(0, null);
		String seal = jl.getString(1, null);
		
		SecureToken authtk = new SecureToken(acode, seal);
		return authtk;
	}
	
	public static String encodeAck(String akey, String token, int seconds) {
		JsonList jl = new JsonList();
		// The ack is the array [3, token, seconds]; its version number equals its entry count.
		jl.addNumber(3); /* VER.3 */
		jl.addString(token);
		jl.addNumber(seconds);
		String json = JsonResolver.encode(jl);
		
		String ack = desEncrypt(akey, json);
		return ack;
	}
	
	public static SecureAck decodeAck(String akey, String ack) {
		String json = desDecrypt(akey, ack);
		
		JsonList jl = null;
		try {
			jl = (JsonList)JsonResolver.decode(json);
		} catch (Exception e) {
			jl = null;
		}
		if (jl == null || jl.size() < 3) return null;
		
		// The version must equal the list size, so a version-3 ack has three entries. A missing
		// version falls back to -1, which no size of three or more matches.
		int ver = jl.getNumber(0, -1).intValue();
		if (jl.size() != ver) return null; /* VER.X */
		
		String token = jl.getString(1, null);
		int seconds = jl.getNumber(2, 0).intValue();
		
		SecureAck as = new SecureAck(token, seconds);
		return as;
	}
	
	public static String encodeAppeal(SecureAppeal appeal) {
		if (appeal == null) return null;
		
		// The appeal is a JSON object with keys "code" and "cert", returned without encryption.
		JsonMap jm = new JsonMap();
		jm.setString("code", appeal.getCode());
		jm.setString("cert", appeal.getCert());
		String json = JsonResolver.encode(jm);
		
		return json;
	}
	
	public static SecureAppeal decodeAppeal(String appeal) {
		if (appeal == null) return null;
		
		JsonMap jm = null;
		try {
			jm = (JsonMap)JsonResolver.decode(appeal);
		} catch (Exception e) {
			jm = null;
		}
		// Absent keys produce an appeal whose code or cert is null.
		if (jm == null) return null;
		
		String code = jm.getString("code", null);
		String cert = jm.getString("cert", null);
		
		SecureAppeal sp = new SecureAppeal(code, cert);
		return sp;
	}
	
	public static String signature(String akey, String data) {
		if (akey == null || data == null) return null;
		byte[] bytes = Encoding.UTF8.getBytes(data);
		// Signs the hex text of the data's MD5 digest by encrypting it under akey, so a check
		// needs the same key.
		String md5str = Convert.bytesToHexstr(MD5Codex.compute(bytes), false);
		return desEncrypt(akey, md5str);
	}
	
	//md5 值经过base64编码
	public static  String signbase64(String data){
		if(data == null){
			return null;
		}
		byte[] bytes = Encoding.UTF8.getBytes(data);
		// Unlike signature, no key is involved; the raw 16-byte digest is Base64-encoded directly.
		byte[] buf = MD5Codex.compute(bytes);
		return Base64Codex.encode(buf);
	}
	
}
