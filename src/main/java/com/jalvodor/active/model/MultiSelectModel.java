/*
 * Adds a count for option E to the single-choice counts it inherits.
 */
package com.jalvodor.active.model;

/**
 * 多选题统计：选A到E的人数
 */
public class MultiSelectModel extends SingleSelectModel {
	private int m_nSubmitE;

	public int getSubmitE() {
		return m_nSubmitE;
	}

	public void setSubmitE(int nSubmitE) {
		m_nSubmitE = nSubmitE;
	}
}
