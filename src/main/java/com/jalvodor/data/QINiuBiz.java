package com.jalvodor.data;

/**
 * Hands upload-token requests straight to QiNiuWeb.
 */
public class QINiuBiz extends BaseBiz {
	/**
	 * 获取七牛上传token
	 * @throws ZYException
	 * @throws BizFailure
	 */
	public static String getUploadToken() throws BizFailure, ZYException {
		return QiNiuWeb.getUploadToken();
	}
	/**
	 * 获取七牛上传token,独立上传公开图片
	 * @throws BizFailure
	 * @throws ZYException
	 */
	public static String getUploadTokens() throws BizFailure, ZYException{
		return QiNiuWeb.getUploadTokenAll();
	}
}
