/*
 * User-account operations for the UI: each method calls UserWeb and turns the returned JSON into a
 * User, UserDetail, boolean or text. getUserInfo reorders the user's organizations so the official
 * one comes first. Most other methods take the user id, default student or default organization
 * from AsApp.getCurrentUser, so they need a signed-in user. Text results come either from
 * toString, which keeps JSON quoting, or from getAsString, which returns the bare value.
 */
package com.jalvodor.data;

import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.Organization;
import com.jalvodor.config.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.List;

public class UserBiz extends BaseBiz {

	/**
	 * 获取用户信息
	 * 
	 * @param accessToken
	 * @return
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static User getUserInfo(String accessToken) throws BizFailure,
			ZYException {
		JsonElement data = UserWeb.getUserInfo(accessToken);
		Gson gson = new GsonBuilder().serializeNulls().create();
		// Gson fills the User from the response data; setDefaultStudent runs here and again after
		// the organizations are reordered.
		User user = gson.fromJson(data, User.class);
		user.setDefaultStudent();

		List<Organization> orgs = user.getOrganizations();

		if (orgs != null) {
			// 把官方专区放到第一项
			Organization officalOrg = new Organization();
			// A probe with only the id set, so indexOf finds the listed organization only if
			// Organization equality compares ids. For example, [A, B, official] becomes [official,
			// A, B]; if the official one is missing or already first, the order stays the same.
			officalOrg.setId(AppConfig.OFFICIAL_ORG_ID);

			int index = orgs.indexOf(officalOrg);
			if (index != -1) {
				Organization listedOrg = orgs.get(index);
				orgs.remove(index);
				orgs.add(0, listedOrg);
			}
		}

		user.setDefaultStudent();

		return user;
	}

	/**
	 * 绑定推送的ClientID
	 * 
	 * @param clientId
	 * @param verId
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static void bindClientForPush(String clientId, int verId)
			throws BizFailure, ZYException {
		UserWeb.bindClientForPush(clientId, verId);
	}

	/**
	 * The shorter overloads pass 0 for an absent id and null for an absent name to the
	 * two-argument detail_new.
	 */
	public static UserDetail detail_new() throws BizFailure, ZYException {
		return detail_new(0, null);
	}

	public static UserDetail detail_new(int userId) throws BizFailure,
			ZYException {
		return detail_new(userId, null);
	}

	public static UserDetail detail_new(String userName) throws BizFailure,
			ZYException {
		return detail_new(0, userName);
	}
	
	/**
	 * Same as detail_new(int, String) but calls UserWeb.detail instead of UserWeb.detail_new.
	 */
	public static UserDetail detail(int userId, String userName)
			throws BizFailure, ZYException {

		JsonElement data = UserWeb.detail(userId, userName);
		Gson gson = new GsonBuilder().serializeNulls().create();
		UserDetail userDetail = gson.fromJson(data, UserDetail.class);
		return userDetail;
	}
	public static UserDetail detail_new(int userId, String userName)
			throws BizFailure, ZYException {

		JsonElement data = UserWeb.detail_new(userId, userName);
		Gson gson = new GsonBuilder().serializeNulls().create();
		UserDetail userDetail = gson.fromJson(data, UserDetail.class);
		return userDetail;
	}

	/**
	 * 更新用户资料
	 * @param user
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static void update(User user) throws BizFailure, ZYException {
		// Sends only the name, email, sex, province, city, mood and birthday; other User fields
		// are left out of this request.
		UserWeb.update(user.getUserName(), user.getEmail(), user.getSex(),
				user.getProvince(), user.getCity(), user.getMood(),
				user.getBirthday());
	}

	public static String updateFace(File file) throws BizFailure, ZYException {

		// toString gives JSON text, so a string result keeps its quotes, unlike the getAsString
		// result of updateParentFace(File, String).
		return UserWeb.updateFace(file).toString();
	}


	public static String updateStudentFace(File file) throws BizFailure,
			ZYException {
		User user = AsApp.getCurrentUser();
		return UserWeb.updateStudentFace(user.getDefaultStudent().getStudentId(), file)
				.toString();
	}
	public static String updateParentFace(File file) throws BizFailure,
			ZYException {
		User user = AsApp.getCurrentUser();
		return UserWeb.updateParentFace(user.getId(),
				user.getDefaultStudent().getStudentId(), file).toString();

	}
	public static String updateParentFace(File faceFile,String key) throws BizFailure,
			ZYException {
		User user = AsApp.getCurrentUser();
		// getAsString returns the bare value rather than JSON text.
		return UserWeb.updateParentFace(user.getId(),
				user.getDefaultStudent().getStudentId(), faceFile,key)
				.getAsString();
	}

	/**
	 * 新接口---设置消息开关
	 * 
	 * @param isOnOff
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static boolean setMessOnOff(int isOnOff,String key,String dimension) throws BizFailure,
			ZYException {
		int userId = AsApp.getCurrentUser().getId();
		JsonElement data = UserWeb.setMessOnOff(userId, isOnOff,key,dimension);
		// getAsBoolean reads a JSON true or false directly; a JSON string goes through
		// Boolean.parseBoolean, so anything other than "true" gives false.
		return data.getAsBoolean();
	}

	/**
	 * 新接口---通过userid获取开关的状态
	 * 
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static String getMessOnOff() throws BizFailure, ZYException {
		int userId = AsApp.getCurrentUser().getId();
		JsonElement data = UserWeb.getMessOnOff(userId);
		return data.toString();
	}

	/**
	 * 获取新消息推送提示数
	 * 
	 * @return
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static String countNew() throws BizFailure, ZYException {
		// Any failure, including a null current user or a null default organization, is caught and
		// returned as null instead of an exception.
		try {
			int uid = AsApp.getCurrentUser().getId();
			Organization org = AsApp.getCurrentUser().getDefaultOrganization();
			int schoolid = org.getSchoolId();
			JsonElement data = UserWeb.countNew(uid, schoolid);
			return data.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static Boolean clearMessageCount(int dataType) throws BizFailure,
			ZYException {
		int uid = AsApp.getCurrentUser().getId();
		// Organization id 0 is sent when the caller gives none.
		JsonElement data = UserWeb.clearMessageCount(uid,dataType,0);
		return data.getAsBoolean();
	}

	public static Boolean clearMessageCount(int dataType,int orgid) throws BizFailure,
			ZYException {
		int uid = AsApp.getCurrentUser().getId();
		JsonElement data = UserWeb.clearMessageCount(uid,dataType,orgid);
		return data.getAsBoolean();
	}

	public static String clearMessageNoReadService(int id)throws BizFailure,ZYException{
		int uid = AsApp.getCurrentUser().getId();
		// The message id is passed before the user id.
		JsonElement data = UserWeb.clearNoReadService(id, uid);
		return data.toString();
	}

}
