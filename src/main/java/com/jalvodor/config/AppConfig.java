/*
 * Holds global settings as public static fields. The home-study phone number, the password and the
 * debug flag are kept in one private SharedPreferences file reached through the application
 * context, so callers need no Context of their own. The static fields are not final, so any code
 * can reassign them at run time. CodeMsg maps server response codes to string resource ids.
 */
package com.jalvodor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.jalvodor.active.classes.R;
import com.jalvodor.actives.AsApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置：存储路径、服务器地址、在家学习的账号
 */
public class AppConfig {

	/**
	 * 外部存储根目录
	 */
	public static String EXT_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 官方专区的机构id，用户的机构列表中排在第一项
	 */
	public static int OFFICIAL_ORG_ID = 1;

	/**
	 * 学校平台网页（帮助与反馈、空间、登出页）的地址
	 */
	public static String WEB_URL = "http://load.school-portal.example";

	/**
	 * 空间网页的路径，后接用户id
	 */
	public static String ROOT_WEBVIEW_FUNCTION = "/mobile/index.php?s=/Space/index/uid/";

	/**
	 * 全脑课程（思维导图）服务器的地址，后接接口名
	 */
	public static String UPDATE_CURRICULUM = "http://mind.school.example/api/";

	private static final String PREFS_NAME = "app_config";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_DEBUG = "debug";

	/**
	 * Looked up again on every call rather than cached, so each getter and setter needs AsApp's
	 * context to be available.
	 */
	private static SharedPreferences getPreferences() {
		return AsApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 在家学习的登录账号（手机号），未保存时为""
	 */
	public static String getPhoneNumber() {
		return getPreferences().getString(KEY_PHONE, "");
	}

	public static void savePhoneNumber(String phone) {
		// commit writes synchronously and blocks the calling thread until the file is saved.
		getPreferences().edit().putString(KEY_PHONE, phone).commit();
	}

	public static void savePassword(String password) {
		// This class has no getter for this key.
		getPreferences().edit().putString(KEY_PASSWORD, password).commit();
	}

	public static boolean getIsDebug() {
		// This is false until setIsDebug stores a value.
		return getPreferences().getBoolean(KEY_DEBUG, false);
	}

	public static void setIsDebug(boolean isDebug) {
		getPreferences().edit().putBoolean(KEY_DEBUG, isDebug).commit();
	}

	/**
	 * 接口返回码对应的提示文字
	 */
	public static class CodeMsg {
		/**
		 * Keys are codes held as strings; a code with no entry gives null from get.
		 */
		public static Map<String, Integer> codeMsgMap = new HashMap<String, Integer>();

		static {
			codeMsgMap.put("10004", R.string.auth_expire);	// access_token 已过期
			codeMsgMap.put("10005", R.string.auth_failure);	// access_token 无效
		}
	}
}
