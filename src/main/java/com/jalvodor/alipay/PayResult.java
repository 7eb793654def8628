/*
 * Copies three values out of a raw result map once, in the constructor; a missing key leaves its
 * field null, and the getters return the fields unchanged.
 */
package com.jalvodor.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（"9000"为支付成功）、result、memo
 */
public class PayResult {
	private String m_strResultStatus;
	private String m_strResult;
	private String m_strMemo;

	public PayResult(Map<String, String> rawResult) {
		m_strResultStatus = rawResult.get("resultStatus");
		m_strResult = rawResult.get("result");
		m_strMemo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return m_strResultStatus;
	}

	public String getResult() {
		return m_strResult;
	}

	public String getMemo() {
		return m_strMemo;
	}
}
