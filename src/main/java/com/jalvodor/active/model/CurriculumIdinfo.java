/*
 * Plain pair of a circle's caption and its id, both kept as strings, which CurriculumInfo fills
 * from each circlelist entry.
 */
package com.jalvodor.active.model;

public class CurriculumIdinfo {
	private String m_strCurriculumName;
	private String m_strCurriculumID;
	
	public String getCurriculumID() {
		return m_strCurriculumID;
	}
	public void setCurriculumID(String m_strCurriculumID) {
		this.m_strCurriculumID = m_strCurriculumID;
	}
	public String getCurriculumName() {
		return m_strCurriculumName;
	}
	public void setCurriculumName(String m_strCurriculumName) {
		this.m_strCurriculumName = m_strCurriculumName;
	}
}
