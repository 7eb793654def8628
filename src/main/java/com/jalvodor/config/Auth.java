/*
 * Gson maps the JSON keys access_token and user onto the private fields through SerializedName,
 * regardless of the m_ field names.
 */
package com.jalvodor.config;

import com.google.gson.annotations.SerializedName;

/**
 * 登录凭证：访问令牌和登录用户
 */
public class Auth {

	@SerializedName("access_token")
	private String m_strAccessToken;

	@SerializedName("user")
	private User m_User;

	public Auth(String accessToken, User user) {
		m_strAccessToken = accessToken;
		m_User = user;
	}

	public String getAccessToken() {
		return m_strAccessToken;
	}

	public User getUser() {
		return m_User;
	}
}
