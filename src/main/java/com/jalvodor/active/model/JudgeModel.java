/*
 * Mutable pair of counts for a true/false question, set and read on their own. Nothing here checks
 * them or adds them together.
 */
package com.jalvodor.active.model;

/**
 * 判断题统计：答对和答错的人数
 */
public class JudgeModel {
	private int m_nSubmitRight;
	private int m_nSubmitWrong;

	public int getSubmitRight() {
		return m_nSubmitRight;
	}

	public void setSubmitRight(int nSubmitRight) {
		m_nSubmitRight = nSubmitRight;
	}

	public int getSubmitWrong() {
		return m_nSubmitWrong;
	}

	public void setSubmitWrong(int nSubmitWrong) {
		m_nSubmitWrong = nSubmitWrong;
	}
}
