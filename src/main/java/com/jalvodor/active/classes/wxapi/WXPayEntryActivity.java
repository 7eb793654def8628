/*
 * Receives WeChat payment results through the IWXAPI handler, turns each into a broadcast with one
 * of three actions, and then closes. The intent is handled both in onCreate and in onNewIntent, so
 * a result delivered to an existing instance is handled too.
 */
package com.jalvodor.active.classes.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvodor.active.classes.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：WeChat calls it back with the payment's outcome, which goes on to the pay screen
 * (WholeBrainPayActivity.onFeedback) as the edumobilestudent.action.wx.pay.ok/fal/user broadcasts.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI m_Api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_act);
		m_Api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		m_Api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest result.
		setIntent(intent);
		m_Api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent;
		// Success and user cancel each get their own action. Any other code falls through to the
		// failure action, which carries an err extra.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			intent = new Intent("edumobilestudent.action.wx.pay.ok");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			intent = new Intent("edumobilestudent.action.wx.pay.user");
		} else {
			intent = new Intent("edumobilestudent.action.wx.pay.fal");
			// errStr can be null, so a fixed message is supplied in that case.
			intent.putExtra("err", resp.errStr != null ? resp.errStr : "支付失败");
		}
		sendBroadcast(intent);
		// The screen closes right after sending, so it stays open only while the result is
		// handled.
		finish();
	}
}
