package com.jalvodor.active.model;

import java.io.Serializable;

/**
 * A discussion group: its code (the group's index) and the name shown.
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strGroupCode;
	private String m_strGroupName;

	public String getGroupCode() {
		return m_strGroupCode;
	}

	public void setGroupCode(String groupCode) {
		m_strGroupCode = groupCode;
	}

	public String getGroupName() {
		return m_strGroupName;
	}

	public void setGroupName(String groupName) {
		m_strGroupName = groupName;
	}
}
