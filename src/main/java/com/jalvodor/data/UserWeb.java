/*
 * Wraps calls to the server's UserApi module as static methods that each return a JsonElement.
 * Most methods pass the module name, an action name and alternating parameter names and values to
 * the inherited request helper. getUserInfo instead uses requestWithTokenMaunally with a token the
 * caller supplies. The picture uploads build a multipart form themselves: they take the URL from
 * buildRequestUrl, put the session token into the form fields, post through FormPost and hand the
 * raw reply to parseResponse. Failures reach the caller as the checked BizFailure and ZYException.
 */
package com.jalvodor.data;

import com.jalvodor.actives.AsApp;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.HashMap;

public class UserWeb extends BaseWeb {
	/**
	 * user模块名
	 */
	public static final String MODULE_USER = "UserApi";


	public static JsonElement getUserInfo(String access_token) throws BizFailure, ZYException{
		return requestWithTokenMaunally(MODULE_USER,"user_info", access_token);
	}
	
	public static JsonElement bindClientForPush(String client_id,int version) throws BizFailure, ZYException {
		return request(MODULE_USER, "bindClient", "client_id", client_id, "version", version);
	}
	
	/**
	 * Sends the four since_id markers plus the company and school ids under action countNew; the
	 * other overload with this name sends action countRoll instead.
	 */
	public static JsonElement countNew(int company_id, int since_id1,
			int since_id2, int since_id3, int since_id4, int schoolid) throws ZYException, BizFailure {
		return request(MODULE_USER, "countNew", "company_id", company_id,
				"since_id1", since_id1, "since_id2", since_id2, "since_id3",
				since_id3, "since_id4", since_id4,"schoolid",schoolid);
	}
	
	public static JsonElement detail_new(int user_id, String username) throws ZYException, BizFailure {
		// Picks the lookup key. A zero id with a null username sends no key. A nonzero user_id
		// wins even when a username is also given, so detail_new(7, "amy") sends only user_id=7.
		// Otherwise the username is sent.
		if (user_id == 0 && username == null)
			return request(MODULE_USER,"detail_new");
		if (user_id != 0)
			return request(MODULE_USER,"detail_new","user_id",user_id);
		else
			return request(MODULE_USER,"detail_new","username",username);

	}
	
	/**
	 * 获取用户详细信息
	 * 
	 * @param user_id
	 * @param username
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static JsonElement detail(int user_id, String username) throws ZYException, BizFailure {
		// Same selection as detail_new, but for action detail: detail(0, null) sends no key, a
		// nonzero id is preferred over the name, and detail(0, "amy") sends username=amy.
		if (user_id == 0 && username == null)
			return request(MODULE_USER,"detail");
		if (user_id != 0)
			return request(MODULE_USER,"detail","user_id",user_id);
		else
			return request(MODULE_USER,"detail","username",username);

	}

	/**
	 * 获取用户详细信息
	 * 
	 * @param company_id
	 * 			user所在的公司
	 * @param user_id
	 * 			user_id
	 * @param username
	 * 			用户名
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static JsonElement show(int company_id, int user_id,String username)
			throws ZYException, BizFailure {
		// Sends all three values at once, with the name under the key user_name rather than
		// username.
		return request(MODULE_USER,"show","company_id",company_id
				,"user_id",user_id,"user_name",username);
	}

	/**
	 * 修改用户的信息
	 * @param username
	 * 			用户名
	 * @param email
	 * 			邮箱
	 * @param sex
	 * 			性别
	 * @param province_id
	 * 			省
	 * @param city_id
	 * 			市
	 * @param mood
	 * 			签名
	 * @param birthday
	 * 			生日
	 * @return
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static JsonElement update(String username, String email, int sex,
			int province_id, int city_id, String mood, int birthday)
			throws BizFailure, ZYException {
		// Null strings become empty strings, so every key is always sent; the int fields go as
		// given.
		return request(MODULE_USER,"update","user_name",username == null ? "":username,
				"email",email == null ? "":email,
				"sex",sex,"province_id",province_id,"city_id",city_id,
				"mood",mood == null?"":mood,"birthday",birthday);
	}

	/**
	 * 为user的头像上传文件
	 * @param facefile
	 * 			头像文件
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static JsonElement updateFace(File facefile)
			throws ZYException, BizFailure {
		// The upload does not go through request, so the URL, token and other fields are assembled
		// here.
		String url = buildRequestUrl(MODULE_USER, "updateFace");
		
		// The file part is named Filedata and holds the result of Compress.compressPic, while
		// keeping the original file's name.
		FormFile entity = new FormFile(Compress.compressPic(facefile), facefile.getName(),
				"Filedata", "application/octet-stream");
		HashMap<String, String> params = new HashMap<String, String>();
		// The token is read from the application's session at call time and sent as an ordinary
		// form field next to from=2.
		AsApp application = ((AsApp) AsApp.getAppContext());
		params.put("access_token",
				application.getAppSession().getToken());

		params.put("from", "2");
		
		String raw = FormPost.post(url, params, entity);
		// The raw text reply is turned into JSON by the inherited parseResponse.
		JsonElement root_ele = parseResponse(raw);
		return root_ele;
	}
	
	/**
	 * 为学生的头像上传文件
	 * @param facefile
	 * 			头像文件
	 * @return
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static JsonElement updateStudentFace(Integer studendId, File facefile)
			throws ZYException, BizFailure {
		// Same upload flow as updateFace, but against action updateStudentFace with the student id
		// added as uid; a null studendId throws NullPointerException at toString.
		String url = buildRequestUrl(MODULE_USER, "updateStudentFace");
		
		FormFile entity = new FormFile(Compress.compressPic(facefile), facefile.getName(),
				"Filedata", "application/octet-stream");
		HashMap<String, String> params = new HashMap<String, String>();
		AsApp application = ((AsApp) AsApp.getAppContext());
		params.put("access_token",
				application.getAppSession().getToken());

		params.put("from", "2");
		params.put("uid", studendId.toString());

		String raw = FormPost.post(url, params, entity);
		JsonElement root_ele = parseResponse(raw);
		return root_ele;
	}
	

	public static JsonElement updateParentFace(Integer puid, Integer suid, File facefile, String key)
			throws ZYException, BizFailure {
		AsApp application = ((AsApp) AsApp.getAppContext());
		// Sends action updateFace through request with the current user's usercode, usertype S,
		// the given key and both ids as strings, passing the session token explicitly as
		// access_token.
		String usercode = AsApp.getCurrentUser().getUsercode();
		String from = "S";
		return request(MODULE_USER,"updateFace",
				"usercode",usercode,
				"usertype", from,
				"key", key,
				"uid", puid.toString(),
				"studentid", suid.toString(),
				"access_token",application.getAppSession().getToken()
				);
	}
	
	public static JsonElement updateParentFace(Integer puid, Integer suid, File facefile)
			throws ZYException, BizFailure {
		// Multipart variant posting to updateParentFace; it sends the ids as puid and suid and has
		// no from field.
		String url = buildRequestUrl(MODULE_USER, "updateParentFace");
		
		FormFile entity = new FormFile(Compress.compressPic(facefile), facefile.getName(),
				"Filedata", "application/octet-stream");
		HashMap<String, String> params = new HashMap<String, String>();
		AsApp application = ((AsApp) AsApp.getAppContext());
		params.put("access_token",
				application.getAppSession().getToken());

		params.put("puid", puid.toString());
		params.put("suid", suid.toString());
		
		String raw = FormPost.post(url, params, entity);
		JsonElement root_ele = parseResponse(raw);
		return root_ele;
	}

	public static JsonElement setMessOnOff(
			int uid,int isOnOff,String module,String type)
			throws ZYException, BizFailure {
		// The action names from here on start with a capital letter, unlike the earlier ones, and
		// are passed exactly as written.
		return request(MODULE_USER,"SetMessOnOff",
				"uid",uid,
				"isOnOff",isOnOff,
				"module",module,
				"type",type);
	}

	public static JsonElement getMessOnOff(
			int uid)
			throws ZYException, BizFailure {
		return request(MODULE_USER,"GetMessOnOff",
				"uid",uid);
	}

	/**
	 * Although it shares the name countNew, this overload sends action countRoll with uid and
	 * schoolid.
	 */
	public static JsonElement countNew(int user_id,int schoolid) throws BizFailure, ZYException {
		
		return request(MODULE_USER,"countRoll",
				"uid",user_id,
				"schoolid",schoolid);
	}

	public static JsonElement clearMessageCount(
			int uid,int data_type,int orgid)
			throws BizFailure, ZYException {

		// Sends the user, data type and org id under action ClearNewMessageRecordNotReadCount.
		return request(MODULE_USER,"ClearNewMessageRecordNotReadCount",
				"uid",uid,
				"data_type",data_type,
				"orgid",orgid
				);
	}

	
	public static JsonElement clearNoReadService(
			int data_id ,int uid)
			throws BizFailure, ZYException {
		return request(MODULE_USER,"delNewServiceMessageRecordNotReadCount",
				"data_id",data_id,
				"uid",uid
				);
	}
	
	
}
