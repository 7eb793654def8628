/*
 * Holds the token fields that Gson fills from a JSON object with access_token, expires_in and
 * refresh_token keys; the setters let code build or change a token by hand.
 */
package com.jalvodor.data;

import com.google.gson.annotations.SerializedName;

/**
 * 访问凭证
 * 
 */
public class Token {

	@SerializedName("access_token")
	private String m_strAccessToken;

	/**
	 * Gson maps expires_in into an int, so a response without that key leaves 0 here.
	 */
	@SerializedName("expires_in")
	private int m_nExpiresIn;

	@SerializedName("refresh_token")
	private String m_strRefreshToken;

	/**
	 * 获取访问令牌
	 * 
	 * @return
	 */
	public String getAccessToken() {
		return m_strAccessToken;
	}

	/**
	 * 设置访问令牌
	 * 
	 * @param accessToken
	 */
	public void setAccessToken(String accessToken) {
		m_strAccessToken = accessToken;
	}

	/**
	 * 获取过期时间
	 * 
	 * @return
	 */
	public int getExpiresIn() {
		return m_nExpiresIn;
	}

	/**
	 * 设置过期时间
	 * 
	 * @param expiresIn
	 */
	public void setExpiresIn(int expiresIn) {
		m_nExpiresIn = expiresIn;
	}

	/**
	 * 获取刷新令牌
	 * 
	 * @return
	 */
	public String getRefreshToken() {
		return m_strRefreshToken;
	}

	/**
	 * 设置刷新令牌
	 * 
	 * @param refreshToken
	 */
	public void setRefreshToken(String refreshToken) {
		m_strRefreshToken = refreshToken;
	}
}
