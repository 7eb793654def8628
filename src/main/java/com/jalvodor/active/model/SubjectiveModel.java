/*
 * Reads one student's name, code and submit flag from a JSON object once, in the constructor, and
 * then exposes them read-only.
 */
package com.jalvodor.active.model;

import org.json.JSONObject;

/**
 * 主观题统计的一名学生：姓名、编号、是否已提交（0未提交，1已提交）
 */
public class SubjectiveModel {
	private String m_strUserName;
	private String m_strUserCode;
	private int m_nSubmit;

	/**
	 * optString and optInt do not throw on missing keys: a missing name or code becomes an empty
	 * string, and a missing submit flag becomes 0.
	 */
	public SubjectiveModel(JSONObject json) {
		m_strUserName = json.optString("username");
		m_strUserCode = json.optString("usercode");
		m_nSubmit = json.optInt("submit");
	}

	public String getUserName() {
		return m_strUserName;
	}

	public String getUserCode() {
		return m_strUserCode;
	}

	public int getSubmit() {
		return m_nSubmit;
	}
}
