/*
 * Mutable item of the mind-map list, holding a preview bitmap, its name and an upload flag.
 */
package com.jalvodor.active.model;

import android.graphics.Bitmap;

/**
 * 思维导图列表的一项：预览图、名称、是否已上传
 */
public class Note {
	private Bitmap m_Bitmap;
	private String m_strName;
	/**
	 * The upload flag is an int; this class gives no meaning to its values.
	 */
	private int m_nIsUpload;

	public Bitmap getBitmap() {
		return m_Bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		m_Bitmap = bitmap;
	}

	public String getStrName() {
		return m_strName;
	}

	public void setStrName(String strName) {
		m_strName = strName;
	}

	public int getIsUpload() {
		return m_nIsUpload;
	}

	public void setIsUpload(int nIsUpload) {
		m_nIsUpload = nIsUpload;
	}
}
