/*
 * Plain mutable holder pairing a file name and a path with a preview Bitmap. It has no logic, and
 * nothing keeps the three values consistent beyond the setters.
 */
package com.jalvodor.active.model;

import android.graphics.Bitmap;

public class FingerModle {
	private String m_strFileName;
	private String m_strFilePath;
	private Bitmap m_bitPreview;
	
	public String getFilePath() {
		return m_strFilePath;
	}
	
	public String getFileName() {
		return m_strFileName;
	}

	public void setFileName(String fileName) {
		m_strFileName = fileName;
	}

	public void setFilePath(String filePath) {
		m_strFilePath = filePath;
	}

	public Bitmap getPreview() {
		return m_bitPreview;
	}

	public void setPreview(Bitmap preview) {
		m_bitPreview = preview;
	}
}
