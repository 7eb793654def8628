package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp): the outcome WeChat
 * returns to the app's entry activity, as IWXAPI.handleIntent reads it from the intent.
 */
public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
}
