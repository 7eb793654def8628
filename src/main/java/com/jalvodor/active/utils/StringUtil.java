/*
 * Two string helpers: an MD5 hex digest over the UTF-8 bytes, and a null-or-empty check.
 */
package com.jalvodor.active.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String toMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives an int from 0 to 255 (byte -1 becomes 255, printed as ff), and
				// %02x pads values below 16 with a leading zero.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these checked exceptions are only
			// rethrown as unchecked ones.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isEmpty(String str) {
		// A string of spaces only is not empty here.
		return str == null || str.length() == 0;
	}
}
