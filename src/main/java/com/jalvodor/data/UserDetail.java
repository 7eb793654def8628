/*
 * Gson target for a detail response whose user key holds the user object; UserBiz.detail and
 * detail_new return it.
 */
package com.jalvodor.data;

import com.jalvodor.config.User;
import com.google.gson.annotations.SerializedName;

public class UserDetail {
	@SerializedName("user")
	private User m_User;

	public User getUser() {
		return m_User;
	}

	public void setUser(User user) {
		this.m_User = user;
	}
}
