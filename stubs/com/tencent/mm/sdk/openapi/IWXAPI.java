package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), billing: see WXAPIFactory.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
