/*
 * Requests upload tokens from the server's upload module. Each method sends one action with no
 * parameters and returns the response element's string value through Gson's getAsString.
 */
package com.jalvodor.data;

import com.google.gson.JsonElement;

/**
 * QiNiuApi
 */
public class QiNiuWeb extends BaseWeb {
	/** module */
	private static final String MODULE_QiNiu = "QiNiuApi";

	/**
	 * 获取文件上传token
	 *
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static String getUploadToken() throws BizFailure, ZYException {
		JsonElement element = request(MODULE_QiNiu, "getUploadToken");
		return element.getAsString();
	}
	/**
	 * 独立上传公共图片
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static String getUploadTokenAll() throws BizFailure, ZYException {
		// Same call as getUploadToken, with the public-upload action.
		JsonElement element = request(MODULE_QiNiu, "getPublicUploadToken");
		return element.getAsString();
	}
}
