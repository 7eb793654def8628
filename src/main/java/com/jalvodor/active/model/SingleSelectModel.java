/*
 * Each choice count is a separate int that starts at 0; the setters overwrite rather than add, so
 * callers pass the full tally, and no total or percentage is kept here.
 */
package com.jalvodor.active.model;

/**
 * 单选题统计：选A到D的人数
 */
public class SingleSelectModel {
	private int m_nSubmitA;
	private int m_nSubmitB;
	private int m_nSubmitC;
	private int m_nSubmitD;

	public int getSubmitA() {
		return m_nSubmitA;
	}

	public void setSubmitA(int nSubmitA) {
		m_nSubmitA = nSubmitA;
	}

	public int getSubmitB() {
		return m_nSubmitB;
	}

	public void setSubmitB(int nSubmitB) {
		m_nSubmitB = nSubmitB;
	}

	public int getSubmitC() {
		return m_nSubmitC;
	}

	public void setSubmitC(int nSubmitC) {
		m_nSubmitC = nSubmitC;
	}

	public int getSubmitD() {
		return m_nSubmitD;
	}

	public void setSubmitD(int nSubmitD) {
		m_nSubmitD = nSubmitD;
	}
}
