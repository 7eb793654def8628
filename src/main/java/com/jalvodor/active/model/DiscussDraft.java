/*
 * Holds a user's code and name for a discussion draft and writes them to or reads them from a
 * NarrateMessage; the JSON hooks store nothing.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;
import com.jalvodor.socket.client.NarrateMessage;

import java.io.Serializable;

public class DiscussDraft extends Datum implements Serializable {

	private static final long serialVersionUID = 5287034603805723254L;

	private String m_UserCode;						/// 用户编码
	private String m_UserName;						/// 用户姓名

	public DiscussDraft() {
		m_UserCode = null;
		m_UserName = null;
	}

	/**
	 * A null reference gives a draft with both fields null, the same as the no-argument
	 * constructor.
	 */
	public DiscussDraft(DiscussDraft reference) {
		m_UserCode = reference == null ? null : reference.getUserCode();
		m_UserName = reference == null ? null : reference.getUserName();
	}

	@Override
	protected void jsonLoad(String keyword, JsonMap map) throws Exception {

	}

	@Override
	protected void jsonSave(String keyword, JsonMap map) {

	}

	public String getUserCode() {
		return m_UserCode;
	}

	public void setUserCode(String userCode) {
		this.m_UserCode = userCode;
	}

	public String getUserName() {
		return m_UserName;
	}

	public void setUserName(String userName) {
		this.m_UserName = userName;
	}

    /**
     * Reads in the order NarrateSave writes, code then name; changing one order without the other
     * swaps the two fields.
     */
    public void NarrateLoad(NarrateMessage message) throws Exception {
        m_UserCode = message.ReadString();
        m_UserName = message.ReadString();
    }

    public void NarrateSave(NarrateMessage message) throws Exception {
        message.WriteString(m_UserCode);
        message.WriteString(m_UserName);
	}
	
	@Override
	public Object clone() {
		// Builds the new draft from the user code and name through the copy constructor rather
		// than through Object.clone.
		return new DiscussDraft(this);
	}

}
