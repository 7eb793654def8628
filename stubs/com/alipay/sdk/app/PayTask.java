package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment (com.alipay.sdk.app.PayTask), billing: every payment answers
 * unpaid (resultStatus "6001", cancelled by the user) unless a test's own call to setResultStatus says
 * otherwise.
 */
public class PayTask {
	private static String s_strResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setResultStatus(String strResultStatus) {
		s_strResultStatus = strResultStatus;
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", s_strResultStatus);
		result.put("result", "");
		result.put("memo", "9000".equals(s_strResultStatus) ? "" : "用户中途取消");
		return result;
	}
}
