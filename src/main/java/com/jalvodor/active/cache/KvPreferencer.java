/*
 * Implements IKvRepertory on one private SharedPreferences file chosen by name. Reads return the
 * given default when a key is absent, and each write is committed right away.
 */
package com.jalvodor.active.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvodor.data.IKvRepertory;

/**
 * 以SharedPreferences保存的键值存储，每个名字一个存储（"muser"、"mserver"）
 */
public class KvPreferencer implements IKvRepertory {

	private SharedPreferences m_Preferences;

	public KvPreferencer(Context context, String name) {
		m_Preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Override
	public String readString(String key, String defValue) {
		return m_Preferences.getString(key, defValue);
	}

	@Override
	public void writeString(String key, String value) {
		// commit blocks until the write finishes, and its boolean result is not checked.
		m_Preferences.edit().putString(key, value).commit();
	}

	@Override
	public int readInt(String key, int defValue) {
		return m_Preferences.getInt(key, defValue);
	}

	@Override
	public void writeInt(String key, int value) {
		m_Preferences.edit().putInt(key, value).commit();
	}
}
