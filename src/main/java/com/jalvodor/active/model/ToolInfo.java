/*
 * Holds one tool's name, id, type id, picture string, a GeeEntity number and content text, as
 * plain fields with a getter and setter each and no checks.
 */
package com.jalvodor.active.model;

public class ToolInfo {
	private String m_strToolName;
	private int m_nToolID;
	private int m_nTypeID;
	private String m_strPicture;
	private int mGeeEntity;
	private String m_strContent;
	
	public int getToolID() {
		return m_nToolID;
	}
	public void setToolID(int nToolID) {
		m_nToolID = nToolID;
	}
	public int getTypeID() {
		return m_nTypeID;
	}
	public void setTypeID(int nTypeID) {
		m_nTypeID = nTypeID;
	}
	public String getPicture() {
		return m_strPicture;
	}
	public void setPicture(String strPicture) {
		m_strPicture = strPicture;
	}
	
	public int getGeeEntity() {
		return mGeeEntity;
	}
	public void setGeeEntity(int geeEntity) {
		this.mGeeEntity = geeEntity;
	}
	public String getContent() {
		return m_strContent;
	}
	public void setContent(String strContent) {
		m_strContent = strContent;
	}
	public String getToolName() {
		return m_strToolName;
	}
	public void setToolName(String strToolName) {
		m_strToolName = strToolName;
	}
	
}
