/*
 * Mutable record of one ranking row: a date kept as a string, a name, the number of poems and a
 * score. Because the date stays a string, sorting on it compares text unless it is converted.
 */
package com.jalvodor.active.model;

/**
 * 诗词填空排行：一行GameRanking_PoetryFillBlanks记录
 */
public class PoetryRank {
	private String m_strDate;
	private String m_strName;
	private int m_nPoetryNum;
	private int m_nScore;

	public String getDate() {
		return m_strDate;
	}

	public void setDate(String strDate) {
		m_strDate = strDate;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public int getPoetryNum() {
		return m_nPoetryNum;
	}

	public void setPoetryNum(int nPoetryNum) {
		m_nPoetryNum = nPoetryNum;
	}

	public int getScore() {
		return m_nScore;
	}

	public void setScore(int nScore) {
		m_nScore = nScore;
	}
}
