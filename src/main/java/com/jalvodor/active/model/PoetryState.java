/*
 * A level number paired with its state code; this class offers setters only.
 */
package com.jalvodor.active.model;

/**
 * 诗词关卡状态：一行Game_PoetryState记录
 */
public class PoetryState {
	private int m_nTitNum;
	private int m_nState;

	public void setTitNum(int nTitNum) {
		m_nTitNum = nTitNum;
	}

	public void setState(int nState) {
		m_nState = nState;
	}
}
