/*
 * Stores small app settings in one private SharedPreferences file named "user_token": the login
 * token, whether the guide was read, the school-environment flags and an image size. Each getter
 * opens the file and reads one key with its own default. Each setter writes one key and commits it
 * synchronously, so the value is on disk before the setter returns. Getters and setters share only
 * the key constants, so a setter and its getter must use the same key.
 */
package com.jalvodor.active.utils;

import android.content.SharedPreferences;

import com.jalvodor.actives.AsApp;

/**
 * 本地保存信息
 */
public class AppLocalCache {

    public static final String CACHE_KEY_TOKEN = "token";

    public static final String USER_TOKEN = "user_token";

    public static final String IS_SCHOOLGOIN = "is_schoolGoIn";

    public static final String IS_SCHOOL = "is_school";

    public static final String NEED_CHANGE_SCHOOL_STATE = "need_change_school_state";

    public static final String IS_GUIDE_READED = "is_guide_readed";

    private static final String IMAGE_SIZE = "image_size";

    /**
     * Every accessor goes through here. Mode 0 is Context.MODE_PRIVATE, so only this app can read
     * the file, and the file name reuses the USER_TOKEN constant rather than a key of its own.
     */
    private static SharedPreferences getSharedPreferences() {
        SharedPreferences sp = ((AsApp) AsApp.getAppContext()).getSharedPreferences(
                USER_TOKEN, 0);
        return sp;
    }

    public static void saveToken(String token) {

        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CACHE_KEY_TOKEN, token);
        editor.commit();
    }

    public static String getToken() {
        SharedPreferences prefs = getSharedPreferences();
        // When no token was ever saved this returns the literal string "nothing" rather than null,
        // so a missing token shows up as that string.
        String token = prefs.getString(CACHE_KEY_TOKEN, "nothing");
        return token;
    }

    public static boolean isGuideReaded() {
        SharedPreferences prefs = getSharedPreferences();
        boolean isReaded = prefs.getBoolean(IS_GUIDE_READED, false);
        return isReaded;
    }

    public static void setGuideReaded(boolean isGuideReaded) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_GUIDE_READED, isGuideReaded);
        editor.commit();
    }

    /**
     * 是否是学校环境
     */
    public static void setIsSchool(boolean isSchool){
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        // commit() writes synchronously and returns whether it succeeded; that result is not
        // checked here.
        editor.putBoolean(IS_SCHOOL, isSchool).commit();
    }

    /**
     * 是否是学校环境
     */
    public static boolean getIsSchool(){
        boolean isSchool = getSharedPreferences().getBoolean(IS_SCHOOL, false);
        return isSchool;
    }

    /**
     * 是否需要切换环境
     */
    public static void setChangeSchoolState(boolean changeState){
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(NEED_CHANGE_SCHOOL_STATE, changeState).commit();
    }

    /**
     * 是否需要切换环境
     */
    public static boolean getChangeSchoolState(){
        boolean isSchool = getSharedPreferences().getBoolean(NEED_CHANGE_SCHOOL_STATE, false);
        return isSchool;
    }

    /**
     * 是否是上学状态
     */
    public static void setIsSchoolGoIn(boolean isSchoolGoIn){
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_SCHOOLGOIN, isSchoolGoIn).commit();
    }

    /**
     * 判断是否上学了
     */
    public static boolean getIsSchoolGoIn(){
        // Unlike the other flags this one defaults to true, so until setIsSchoolGoIn is first
        // called the app is treated as being in the school-going state.
        boolean isSchoolGoIn = getSharedPreferences().getBoolean(IS_SCHOOLGOIN, true);
        return isSchoolGoIn;
    }

    /**
     * 获取保存的图片大小, 未保存时为 -1
     */
    public static int getimagesize(){
        int size = getSharedPreferences().getInt(IMAGE_SIZE, -1);
        return size;
    }

    /**
     * 保存图片大小
     */
    public static void saveimagesize(int imageSize){
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(IMAGE_SIZE, imageSize);
        editor.commit();
    }

}
