/*
 * Mutable record of one poem row: name, text, author, a breakdown text and a dynasty code.
 */
package com.jalvodor.active.model;

/**
 * 诗词：一行Game_Poetry记录
 */
public class Poetry {
	private String m_strName;
	private String m_strContent;
	private String m_strMakeMan;
	private String m_strBreakDown;
	/**
	 * The dynasty is stored as an int code with a setter only; this class gives no meaning to its
	 * values.
	 */
	private int m_nDynasty;

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public String getContent() {
		return m_strContent;
	}

	public void setContent(String strContent) {
		m_strContent = strContent;
	}

	public String getMakeMan() {
		return m_strMakeMan;
	}

	public void setMakeMan(String strMakeMan) {
		m_strMakeMan = strMakeMan;
	}

	public String getBreakDown() {
		return m_strBreakDown;
	}

	public void setBreakDown(String strBreakDown) {
		m_strBreakDown = strBreakDown;
	}

	public void setDynasty(int nDynasty) {
		m_nDynasty = nDynasty;
	}
}
