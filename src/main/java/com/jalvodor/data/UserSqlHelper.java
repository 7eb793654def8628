/*
 * Caches the signed-in user in t_user: addUser inserts a row, updateUser and updateUserGrowup
 * change the row with the same uid, getLoginedUser rebuilds a User from the first row, and
 * clearUser empties the table. Each row keeps the full user JSON next to separate columns, and the
 * rebuild combines that JSON with the org id, password and growup flag columns. Each method
 * fetches the writable database from the inherited dbHelper into the shared db field before using
 * it.
 */
package com.jalvodor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvodor.actives.AsApp;
import com.jalvodor.config.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSqlHelper extends BaseSqlHelper {

	/**
	 * Set by the first getInstance call; later calls return it and ignore their context.
	 */
	private static UserSqlHelper m_Instance;

	private UserSqlHelper(Context context) {
		super(context);
	}

	public static synchronized UserSqlHelper getInstance(Context context) {
		if (m_Instance == null)
			m_Instance = new UserSqlHelper(context);
		return m_Instance;
	}

	/**
	 * Inserts without removing earlier rows; clearUser must run first to keep a single cached
	 * user, because getLoginedUser reads only the first row.
	 */
	public synchronized void addUser(User user) {
		db = dbHelper.getWritableDatabase();
		ContentValues map = new ContentValues();
		map.put(SqlHelper.USER_ID, user.getId());
		map.put(SqlHelper.USER_NAME, user.getUserName());
		map.put(SqlHelper.USER_CODE, user.getUsercode());
		map.put(SqlHelper.ACCOUNT_CODE, user.getAccountcode());
		map.put(SqlHelper.ORG_ID, user.getDefaultOrgId());
		map.put(SqlHelper.PROVINCE, user.getProvince());
		map.put(SqlHelper.PASSWORD, user.getPassword());
		map.put(SqlHelper.CITY, user.getCity());
		map.put(SqlHelper.LOCATION, user.getLocation());
		map.put(SqlHelper.FACE, user.getFace());
		map.put(SqlHelper.SEX, user.getSex());
		map.put(SqlHelper.MOBILE, user.getPhoneNumber());
		map.put(SqlHelper.FANS_COUNT, user.getFollowerCount());
		map.put(SqlHelper.FOLLOWED_COUNT, user.getFollowingCount());
		map.put(SqlHelper.BIRTHDAY, user.getBirthday());
		map.put(SqlHelper.SIGNATURE, user.getMood());
		// The JSON copy is what getLoginedUser rebuilds the User from.
		map.put(SqlHelper.USER_JSON, user.toJsonString());
		map.put(SqlHelper.GROWUP_ISONOFF, user.getGrowup_isonoff());
		AsApp.Logger.d("create cache:user json", user.toJsonString());
		db.insert(SqlHelper.T_USER, null, map);

	}

	public User getLoginedUser() {
		db = dbHelper.getWritableDatabase();
		// There is no selection or ordering, so when several rows exist the first row the query
		// returns is used.
		Cursor c = db.query(SqlHelper.T_USER, null, null, null, null, null,
				null);

		User user = null;
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					try {
						// Malformed JSON throws JSONException, which makes the method return null,
						// just as an empty table does.
						JSONObject jo = new JSONObject(c.getString(c
								.getColumnIndex(SqlHelper.USER_JSON)));
						user = new User(jo, true);
						// The column values are applied after the User is built, so the stored
						// password and growup flag replace whatever the JSON held.
						user.loadData(c.getInt(c
								.getColumnIndex(SqlHelper.ORG_ID)));
						user.setPassword(c.getString(c
								.getColumnIndex(SqlHelper.PASSWORD)));
						user.setDefaultOrganization();
						user.setGrowup_isonoff(c.getInt(c.getColumnIndex(SqlHelper.GROWUP_ISONOFF)));
					} catch (JSONException e) {
						user = null;
					}
				}
			} finally {
				// The cursor is closed even if building the User throws.
				c.close();
			}

		}

		return user;
	}

	/**
	 * Closes the shared dbHelper itself, not only this wrapper.
	 */
	public void close() {
		dbHelper.close();
	}

	// update
	public synchronized void updateUser(User user) {
		// Province and mobile are not in this map, so those columns keep the values addUser wrote.
		// The row is chosen by uid, so a user with no cached row is not inserted.
		db = dbHelper.getWritableDatabase();
		ContentValues map = new ContentValues();
		map.put(SqlHelper.USER_NAME, user.getUserName());
		map.put(SqlHelper.USER_CODE, user.getUsercode());
		map.put(SqlHelper.ACCOUNT_CODE, user.getAccountcode());
		map.put(SqlHelper.ORG_ID, user.getDefaultOrgId());
		map.put(SqlHelper.CITY, user.getCity());
		map.put(SqlHelper.LOCATION, user.getLocation());
		map.put(SqlHelper.FACE, user.getFace());
		map.put(SqlHelper.PASSWORD, user.getPassword());
		map.put(SqlHelper.SEX, user.getSex());
		map.put(SqlHelper.FANS_COUNT, user.getFollowerCount());
		map.put(SqlHelper.FOLLOWED_COUNT, user.getFollowingCount());
		map.put(SqlHelper.BIRTHDAY, user.getBirthday());
		map.put(SqlHelper.SIGNATURE, user.getMood());
		map.put(SqlHelper.USER_JSON, user.toJsonString());
		map.put(SqlHelper.GROWUP_ISONOFF, user.getGrowup_isonoff());
		AsApp.Logger.d("update cache:user json", user.toJsonString());
		db.update(SqlHelper.T_USER, map, SqlHelper.USER_ID + "="
				+ user.getId(), null);
	}
	public synchronized void updateUserGrowup(User user) {
		db = dbHelper.getWritableDatabase();
		ContentValues map = new ContentValues();
		// Writes only growup_isonoff; the log line still prints the full JSON, which is not stored
		// by this call.
		map.put(SqlHelper.GROWUP_ISONOFF, user.getGrowup_isonoff());
		AsApp.Logger.d("update cache:user json", user.toJsonString());
		db.update(SqlHelper.T_USER, map, SqlHelper.USER_ID + "="
				+ user.getId(), null);
	}

	public synchronized void clearUser() {
		db = dbHelper.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete(SqlHelper.T_USER, null, null);
	}
}
