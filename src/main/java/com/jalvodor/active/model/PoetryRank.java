package com.jalvodor.active.model;

/**
 * 诗词填空排行：一行GameRanking_PoetryFillBlanks记录
 */
public class PoetryRank {
	private String m_strDate;
	private String m_strName;
	private int m_nPoetryNum;
	private int m_nScore;

	public void setDate(String strDate) {
		m_strDate = strDate;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public void setPoetryNum(int nPoetryNum) {
		m_nPoetryNum = nPoetryNum;
	}

	public void setScore(int nScore) {
		m_nScore = nScore;
	}
}
