/*
 * Pairs an inserted picture's ID with its current position in the drawing history, so undo can
 * move the picture back.
 */
package com.jalvodor.active.graffiti;

/**
 * 一张插入图片当前所在的历史序号（撤销时回退）
 */
public class BitmapIndexInfo {
	private int m_nBIID;
	private int m_nBIIndex;

	public int getBIID() {
		return m_nBIID;
	}

	public void setBIID(int nBIID) {
		m_nBIID = nBIID;
	}

	public int getBIIndex() {
		return m_nBIIndex;
	}

	public void setBIIndex(int nBIIndex) {
		m_nBIIndex = nBIIndex;
	}
}
