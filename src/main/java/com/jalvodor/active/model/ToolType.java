/*
 * Pairs a type id with its display name, as two plain fields with no checks.
 */
package com.jalvodor.active.model;

public class ToolType {
	private int m_nTypeID;
	private String m_strTypeName;
	public int getTypeID() {
		return m_nTypeID;
	}
	public void setTypeID(int nTypeID) {
		m_nTypeID = nTypeID;
	}
	public String getTypeName() {
		return m_strTypeName;
	}
	public void setTypeName(String strTypeName) {
		m_strTypeName = strTypeName;
	}

}
