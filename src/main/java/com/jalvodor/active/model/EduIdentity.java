/*
 * Holds the logged-in user's identity. It has no setters and is filled only by NarrateLoad from a
 * server message.
 */
package com.jalvodor.active.model;

import com.jalvodor.socket.client.NarrateMessage;

import java.io.Serializable;

/**
 * Who the control server logged in: user code, name and class code.
 */
public class EduIdentity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strUserCode;
	private String m_strUserName;
	private String m_strClassCode;

	public String getUserCode() {
		return m_strUserCode;
	}

	public String getUserName() {
		return m_strUserName;
	}

	public String getClassCode() {
		return m_strClassCode;
	}

	/**
	 * Reads three strings in a fixed order: user code, name, then class code. The sender must
	 * write them in that order, or the fields get swapped.
	 */
	public void NarrateLoad(NarrateMessage message) throws Exception {
		m_strUserCode = message.ReadString();
		m_strUserName = message.ReadString();
		m_strClassCode = message.ReadString();
	}
}
