/*
 * A mutable pair of a text value and an int score with plain accessors; they start as null and 0.
 */
package com.jalvodor.active.model;

/**
 * 成绩排行：日期和分数
 */
public class TopsData {
	private String m_strData;
	private int m_nScores;

	public String getData() {
		return m_strData;
	}

	public void setData(String strData) {
		m_strData = strData;
	}

	public int getScores() {
		return m_nScores;
	}

	public void setScores(int nScores) {
		m_nScores = nScores;
	}
}
