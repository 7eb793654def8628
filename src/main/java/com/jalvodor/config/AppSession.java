/*
 * Keeps the access token and the current user in memory. At construction it restores them from
 * UserSqlHelper and AppLocalCache. The token is read only when a logged-in user exists, so a
 * stored token without a user is ignored. Logins are written back only when persistence is
 * requested.
 */
package com.jalvodor.config;

import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.actives.AsApp;
import com.jalvodor.data.UserSqlHelper;

/**
 * 当前会话：访问令牌和登录用户。持久化的登录保存在数据库(用户)和AppLocalCache(令牌)中，重启后仍然有效
 */
public class AppSession {

	private AsApp m_App;
	private String m_strToken;
	private User m_CurrentUser;

	public AppSession(AsApp app) {
		m_App = app;
		m_CurrentUser = UserSqlHelper.getInstance(app).getLoginedUser();
		if (m_CurrentUser != null) {
			m_strToken = AppLocalCache.getToken();
		}
	}

	public String getToken() {
		return m_strToken;
	}

	public User getCurrentUser() {
		return m_CurrentUser;
	}

	/**
	 * 保存登录结果，persistence为true时写入数据库和本地缓存
	 */
	public void cacheAuthInfo(Auth auth, boolean persistence) {
		m_strToken = auth.getAccessToken();
		m_CurrentUser = auth.getUser();
		// 与从数据库读出的用户一样，确定默认机构
		m_CurrentUser.setDefaultOrganization();
		if (persistence) {
			UserSqlHelper helper = UserSqlHelper.getInstance(m_App);
			// Existing users are cleared first, so the new login replaces any earlier stored one.
			helper.clearUser();
			helper.addUser(m_CurrentUser);
			AppLocalCache.saveToken(m_strToken);
		}
	}

	/**
	 * 登出：会话不再持有用户和令牌，本地缓存的令牌也清除
	 */
	public void clear() {
		m_strToken = null;
		m_CurrentUser = null;
		// The user in the database is not removed, so a later AppSession still finds that user but
		// reads back the cleared token.
		AppLocalCache.saveToken(null);
	}

	public void updateCacheUser(User user) {
		m_CurrentUser = user;
		// This writes to the database even when the login was not persisted.
		UserSqlHelper.getInstance(m_App).updateUser(user);
	}
}
