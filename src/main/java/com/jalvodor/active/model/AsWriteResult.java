/*
 * Serializable record of one student's returned answer. It carries the user, the time, the answer
 * text, a granted string, a recommend flag and the comments. The comment list starts empty, and
 * getListResult hands out that same list, so callers add comments through it directly.
 */
package com.jalvodor.active.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One student's written answer as the teacher sends it back, with its comments.
 */
public class AsWriteResult implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable as long as the field set keeps matching.
	 */
	private static final long serialVersionUID = 1L;

	private String m_strUserCode;
	private String m_strUserName;
	private String m_strTime;
	private String m_strAnswer;
	private String m_strGranted;
	private boolean m_bIsRecommend;
	/**
	 * Created empty at construction, so a new object gives an empty list rather than null.
	 */
	private ArrayList<AsWriteResultComment> m_ListResult = new ArrayList<AsWriteResultComment>();

	public String getUserCode() {
		return m_strUserCode;
	}

	public void setUserCode(String userCode) {
		m_strUserCode = userCode;
	}

	public String getUserName() {
		return m_strUserName;
	}

	public void setUserName(String userName) {
		m_strUserName = userName;
	}

	public String getTime() {
		return m_strTime;
	}

	public void setTime(String time) {
		m_strTime = time;
	}

	public String getAnswer() {
		return m_strAnswer;
	}

	public void setAnswer(String answer) {
		m_strAnswer = answer;
	}

	public void setGranted(String granted) {
		m_strGranted = granted;
	}

	public boolean getIsRecommend() {
		return m_bIsRecommend;
	}

	public void setIsRecommend(boolean isRecommend) {
		m_bIsRecommend = isRecommend;
	}

	public List<AsWriteResultComment> getListResult() {
		return m_ListResult;
	}
}
