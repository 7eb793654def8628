/*
 * Builds TrustApp module requests: every method calls the inherited request with the module name,
 * an action name and then alternating parameter names and values, and returns the JSON data it
 * yields. Registration and login also send fixed client_id and client_secret values, and they send
 * the result of getMd5Pwd as the password. Methods declared to return String call toString, which
 * gives JSON text rather than a bare value, and TrustAppBiz either parses that text or forwards it
 * as it is.
 */
package com.jalvodor.data;

import com.jalvodor.config.User;
import com.google.gson.JsonElement;

public class TrustAppWeb extends BaseWeb {
	public static final String MODULE_TRUST_APP = "TrustApp";

	/**
	 * Same parameters as register(User, String) but sent to the register_new action;
	 * TrustAppBiz.register2 reads the result as an Auth.
	 */
	public static JsonElement register2(User user, String verifCode)
			throws ZYException, BizFailure {
		return request(MODULE_TRUST_APP, "register_new", "identity",
				user.getPhoneNumber(), "password", user.getMd5Pwd(), "verify",
				verifCode, "user_name", user.getUserName(), "client_id",
				"YOUR_CLIENT_ID", "client_secret",
				"YOUR_CLIENT_SECRET");
	}
	
	
	public static JsonElement register(User user, String verifCode)
			throws ZYException, BizFailure {
		return request(MODULE_TRUST_APP, "register", "identity",
				user.getPhoneNumber(), "password", user.getMd5Pwd(), "verify",
				verifCode, "user_name", user.getUserName(), "client_id",
				"YOUR_CLIENT_ID", "client_secret",
				"YOUR_CLIENT_SECRET");
	}

	/**
	 * Login sends the identity and getMd5Pwd only, with no verification code.
	 */
	public static JsonElement login(User user) throws ZYException, BizFailure {
		return request(MODULE_TRUST_APP, "login", "identity",
				user.getPhoneNumber(), "password", user.getMd5Pwd(),
				"client_id", "YOUR_CLIENT_ID", "client_secret",
				"YOUR_CLIENT_SECRET");
	}

	/**
	 * 发送绑定手机信息
	 * 
	 * @param user
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 * 
	 */
	public static JsonElement sendMobileVerify(User user) throws ZYException,
			BizFailure {

		return request(MODULE_TRUST_APP, "sendMobileVerify", "identity",
				user.getPhoneNumber(), "usertype", "P");
	}

	/**
	 * 发送忘记密码验证流程:发送验证信息
	 * 
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 * 
	 */
	public static JsonElement sendVerifyForPwd(String phoneNumber)
			throws BizFailure, ZYException {

		return request(MODULE_TRUST_APP, "sendVerifyForPwd", "identity",
				phoneNumber, "usertype", "P");
	}

	/**
	 * 通过邀请码获取学生姓名
	 * 
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 * 
	 */
	public static JsonElement getStudentNameByInvite(String invitationCode)
			throws BizFailure, ZYException {

		return request(MODULE_TRUST_APP, "getStudentNameByInvite", "invite",
				invitationCode);
	}

	/**
	 * 发送忘记密码验证流程:校验验证码
	 * 
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 * 
	 */
	public static JsonElement checkVerifyForPwd(String phoneNumber,
			String verifyCode) throws BizFailure, ZYException {

		return request(MODULE_TRUST_APP, "checkVerifyForPwd", "identity",
				phoneNumber, "verify", verifyCode);
	}

	/**
	 * 发送忘记密码验证流程:更新新密码
	 * 
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 * 
	 */
	public static JsonElement updatePassword(String phoneNumber, String newPwd)
			throws BizFailure, ZYException {

		// Sends the new password to the getUserPasswordByPhone action with usertype S, where the
		// verification calls send P; newPwd goes out exactly as the caller passes it, not through
		// getMd5Pwd.
		return request(MODULE_TRUST_APP, "getUserPasswordByPhone", "identity",
				phoneNumber, "password", newPwd,"usertype","S");

	}

	public static JsonElement sendMobileVerify(String identity)
			throws BizFailure, ZYException {
		return request(MODULE_TRUST_APP, "sendMobileVerify", "identity",
				identity, "usertype", "P");
	}
	
	public static String register(String school_code,String school_id,String school_name,
			String class_code,String class_id,String class_name,String student_name,String parent_name,
			String mobile,int sex,String verify,int apply_type,String teacher_name,int student_sex,
			String studentidcard)throws BizFailure, ZYException {
		// Sex, apply type and student sex go out as ints, and usertype P is appended after the
		// caller's fields. toString makes the result JSON text, so a string result keeps its
		// quotes.
		return request(MODULE_TRUST_APP, "register",
				"school_code", school_code,"school_id", school_id,"school_name", school_name,
				"class_code", class_code,"class_id", class_id,"class_name", class_name,"student_name", student_name,
				"parent_name", parent_name,"mobile", mobile,"sex", sex,"verify", verify,"apply_type", apply_type,
				"teacher_name",teacher_name,"student_sex",student_sex,"studentidcard",studentidcard,
				"usertype", "P").toString();
	}
	
	public static String getSchoolInfo()throws BizFailure,
	ZYException {
			// The action takes no parameters; TrustAppBiz.getSchoolInfo expects this text to be a
			// JSON array.
			return request(MODULE_TRUST_APP, "getSchoolInfo").toString();
		}

	public static JsonElement registerByInvite(String mobile,String name, int sex, int verify, String invite)
			throws BizFailure, ZYException {
		
		// Here verify is an int, while the other registration calls send the code as a String.
		return request(MODULE_TRUST_APP, "registerByInvite",
				"mobile",mobile,"name",name,"sex",sex,"verify",verify,"invite",invite,"usertype", "P");
	}

	public static String registerByTeacherInvite(String studentName,
			String parentName, String mobile, int sex, int studentSex,
			String verify, String invite) throws BizFailure, ZYException {
		// Uses the registerParentByInvite action and, unlike the other registration calls here,
		// sends no usertype.
		return  request(MODULE_TRUST_APP, "registerParentByInvite", "student_name",
				studentName, "parent_name", parentName, "mobile", mobile, "sex",
				sex, "student_sex", studentSex, "verify", verify, "invite",
				invite).toString();
	}

	public static JsonElement sendInvite(int uid,int student_id,int orgid) throws BizFailure, ZYException {
		return request(MODULE_TRUST_APP, "sendInvite", "uid",uid,"student_id",student_id,"orgid",orgid);
	}


	
}
