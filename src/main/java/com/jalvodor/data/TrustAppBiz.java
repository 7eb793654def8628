/*
 * Business layer for the TrustApp web module: each method forwards its arguments to the matching
 * TrustAppWeb call, which may throw BizFailure or ZYException, and turns the returned JSON into a
 * Java value. Most results are unwrapped with Gson into String, Boolean or Auth; a few methods
 * pass the raw JSON text straight through, and getSchoolInfo parses that text into SchoolInfo
 * objects. sendInvite reads the signed-in user from AsApp.getCurrentUser, so it needs a logged-in
 * session.
 */
package com.jalvodor.data;

import com.jalvodor.active.model.SchoolInfo;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.Auth;
import com.jalvodor.config.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustAppBiz extends BaseBiz {

	/**
	 * 会员注册
	 * 
	 * @param user
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static void register(User user, String verifCode)
			throws BizFailure, ZYException {
		// The response data is discarded; success shows only in the absence of an exception.
		TrustAppWeb.register(user, verifCode);
	}

	/**
	 * 会员注册2,和其它注册区分开来
	 * 
	 * @param user
	 * @return
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static Auth register2(User user, String verifCode)
			throws BizFailure, ZYException {
		JsonElement data = TrustAppWeb.register2(user, verifCode);
		Gson gson = new GsonBuilder().serializeNulls().create();
		// Gson maps the response data onto Auth fields by their names or SerializedName
		// annotations.
		Auth auth = gson.fromJson(data, Auth.class);
		return auth;
	}

	/**
	 * 发送绑定手机信息
	 * 
	 * @param user
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static String sendMobileVerify(User user) throws BizFailure,
			ZYException {
		Gson gson = new Gson();
		// Gson unwraps a JSON string value into plain text, so the JSON "abc" becomes abc without
		// quotes.
		return gson.fromJson(TrustAppWeb.sendMobileVerify(user), String.class);
	}

	/**
	 * 发送忘记密码验证流程:发送验证信息
	 * 
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 * @throws JsonSyntaxException
	 * 
	 */
	public static String sendVerifyForPwd(String phoneNumber)
			throws JsonSyntaxException, BizFailure, ZYException {
		Gson gson = new Gson();
		return gson.fromJson(TrustAppWeb.sendVerifyForPwd(phoneNumber),
				String.class);
	}

	/**
	 * 发送忘记密码验证流程:校验验证码
	 * 
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static boolean checkVerifyForPwd(String phoneNumber,
			String verifyCode) throws BizFailure, ZYException {
		Gson gson = new Gson();

		// The Boolean is unboxed to boolean, so a JSON null result ends in a NullPointerException
		// rather than false.
		return gson.fromJson(
				TrustAppWeb.checkVerifyForPwd(phoneNumber, verifyCode),
				Boolean.class);
	}

	/**
	 * 发送忘记密码验证流程:更新密码
	 * 
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static boolean updatePassword(String phoneNumber, String newPwd)
			throws BizFailure, ZYException {
		Gson gson = new Gson();

		return gson.fromJson(
				TrustAppWeb.updatePassword(phoneNumber, newPwd), Boolean.class);
	}

	/**
	 * Same request as sendMobileVerify(User), but it takes the phone identity directly instead of
	 * reading it from a User.
	 */
	public static String sendMobileVerify(String identity) throws BizFailure,
			ZYException {
		Gson gson = new Gson();
		return gson.fromJson(TrustAppWeb.sendMobileVerify(identity),
				String.class);
	}

	public static String getChildNameByInvitationCode(String invitationCode)
			throws BizFailure, ZYException {
		Gson gson = new Gson();
		return gson.fromJson(
				TrustAppWeb.getStudentNameByInvite(invitationCode),
				String.class);
	}

	public static String register(String school_code, String school_id,
			String school_name, String class_code, String class_id,
			String class_name, String student_name, String parent_name,
			String mobile, int sex, String verify, int apply_type,
			String teacher_name, int student_sex, String studentidcard)
			throws BizFailure, ZYException {
		// Returns TrustAppWeb's JSON text unchanged, so a string result keeps its surrounding
		// quotes.
		return TrustAppWeb.register(school_code, school_id, school_name,
				class_code, class_id, class_name, student_name, parent_name,
				mobile, sex, verify, apply_type, teacher_name, student_sex,
				studentidcard);
	}

	public static String registerByInvite(String mobile, String name, int sex,
			int verify, String invite) throws BizFailure, ZYException {

		Gson gson = new Gson();
		return gson.fromJson(
				TrustAppWeb.registerByInvite(mobile, name, sex, verify, invite),
				String.class);
	}

	public static String registerByTeacherInvite(String studentName,
			String parentName, String mobile, int sex, int studentSex,
			String verify, String invite) throws BizFailure, ZYException {
		// Passes the raw JSON text through, like the long register overload.
		return TrustAppWeb.registerByTeacherInvite(studentName, parentName,
				mobile, sex, studentSex, verify, invite);
	}

	/**
	 * The web text must be a JSON array. Entries whose SchoolInfo constructor throws JSONException
	 * are skipped, and text that is not an array gives an empty list. For example, three entries
	 * with one malformed give a list of two.
	 */
	public static List<SchoolInfo> getSchoolInfo() throws BizFailure,
			ZYException {
		String result = TrustAppWeb.getSchoolInfo();
		List<SchoolInfo> tempSchoolInfo = new ArrayList<SchoolInfo>();
		try {
			JSONArray ja = new JSONArray(result);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				try {
					SchoolInfo info = new SchoolInfo(jo);
					tempSchoolInfo.add(info);
				} catch (JSONException e) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempSchoolInfo;
	}

	public static String sendInvite() throws BizFailure, ZYException {
		// The invite is built from the signed-in user's id, the default student's id and the
		// default organization id.
		int uid = AsApp.getCurrentUser().getId();
		int student_id = AsApp.getCurrentUser().getDefaultStudent()
				.getStudentId();
		int orgid = AsApp.getCurrentUser().getDefaultOrgId();
		Gson gson = new Gson();
		return gson.fromJson(TrustAppWeb.sendInvite(uid, student_id, orgid),
				String.class);
	}
}
