package com.jalvodor.active.model;

import java.io.Serializable;

/**
 * A comment on a written answer: who wrote it and what.
 */
public class AsWriteResultComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strUserName;
	private String m_strContent;

	public String getUserName() {
		return m_strUserName;
	}

	public void setUserName(String userName) {
		m_strUserName = userName;
	}

	public String getContent() {
		return m_strContent;
	}

	public void setContent(String content) {
		m_strContent = content;
	}
}
