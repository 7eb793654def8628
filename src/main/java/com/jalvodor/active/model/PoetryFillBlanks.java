/*
 * Mutable record of one fill-in-the-blank poetry question row: ID, prompt, answer and library,
 * plus difficulty, checkpoint and state codes. Every setter stores its value as given, so the
 * ranges of the int codes are whatever the row holds.
 */
package com.jalvodor.active.model;

/**
 * 诗词填空：一行Game_PoetryFillBlanks记录
 */
public class PoetryFillBlanks {
	private int m_nID;
	private String m_strTopic;
	private String m_strAnswer;
	private String m_strLibrary;
	/**
	 * Nothing limits the difficulty to a range; any int is stored.
	 */
	private int m_nDifficulty;
	private int m_nCheckpoint;
	/**
	 * The state is a bare int code, and this class gives no meaning to its values.
	 */
	private int m_nState;

	public int getID() {
		return m_nID;
	}

	public void setID(int nID) {
		m_nID = nID;
	}

	public String getTopic() {
		return m_strTopic;
	}

	public void setTopic(String strTopic) {
		m_strTopic = strTopic;
	}

	public String getAnswer() {
		return m_strAnswer;
	}

	public void setAnswer(String strAnswer) {
		m_strAnswer = strAnswer;
	}

	public String getLibrary() {
		return m_strLibrary;
	}

	public void setLibrary(String strLibrary) {
		m_strLibrary = strLibrary;
	}

	public int getDifficulty() {
		return m_nDifficulty;
	}

	public void setDifficulty(int nDifficulty) {
		m_nDifficulty = nDifficulty;
	}

	public int getCheckpoint() {
		return m_nCheckpoint;
	}

	public void setCheckpoint(int nCheckpoint) {
		m_nCheckpoint = nCheckpoint;
	}

	public int getState() {
		return m_nState;
	}

	public void setState(int nState) {
		m_nState = nState;
	}
}
