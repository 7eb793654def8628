/*
 * A plain record of one poetry Schulte puzzle row: id, topic, difficulty and score, filled through
 * setters only, since the class has no getters.
 */
package com.jalvodor.active.model;

/**
 * 舒尔特诗词题目：一行Game_PoetrySchulte记录
 */
public class SchultePoetry {
	private int m_nId;
	private String m_strTopic;
	private int m_nDifficulty;
	private int m_nScore;

	public void setId(int nId) {
		m_nId = nId;
	}

	public void setTopic(String strTopic) {
		m_strTopic = strTopic;
	}

	public void setDifficulty(int nDifficulty) {
		m_nDifficulty = nDifficulty;
	}

	public void setScore(int nScore) {
		m_nScore = nScore;
	}
}
