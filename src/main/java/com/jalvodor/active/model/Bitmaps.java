/*
 * One page of the picture viewer, pairing a display name with the full file path used to load the
 * image.
 */
package com.jalvodor.active.model;

/**
 * 图片浏览的一页：显示名称和图片文件的完整路径
 */
public class Bitmaps {
	private String m_strName;
	private String m_strImageName;

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public String getImageName() {
		return m_strImageName;
	}

	public void setImageName(String strImageName) {
		m_strImageName = strImageName;
	}
}
