/*
 * Serializable bean for one text item on the drawing board, with a plain getter and setter per
 * field and no checks on any value.
 */
package com.jalvodor.data;

import java.io.Serializable;

/**
 * 插入画板的一段文字：编号、内容、字号、颜色、笔宽、位置和换行宽度
 */
public class TextPinat implements Serializable {

	/**
	 * Fixed at 1 so stored instances stay readable after compatible edits; it must change when the
	 * field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int m_nId;
	private String m_strText;
	private float m_fTextSize;
	private int m_nPenColor;
	private int m_nPenBrush;
	private float m_fX;
	private float m_fY;
	private int m_nViewWidth;

	public int getId() {
		return m_nId;
	}

	public void setId(int nId) {
		m_nId = nId;
	}

	public String getStrText() {
		return m_strText;
	}

	public void setStrText(String strText) {
		m_strText = strText;
	}

	public float getStrTextSize() {
		return m_fTextSize;
	}

	public void setStrTextSize(float fTextSize) {
		m_fTextSize = fTextSize;
	}

	/**
	 * Accessor names keep the field prefixes, as in getnPenColor, getfX and getStrTextSize, so
	 * callers must spell them exactly.
	 */
	public int getnPenColor() {
		return m_nPenColor;
	}

	public void setnPenColor(int nPenColor) {
		m_nPenColor = nPenColor;
	}

	public int getnPenBrush() {
		return m_nPenBrush;
	}

	public void setnPenBrush(int nPenBrush) {
		m_nPenBrush = nPenBrush;
	}

	public float getfX() {
		return m_fX;
	}

	public void setfX(float fX) {
		m_fX = fX;
	}

	public float getfY() {
		return m_fY;
	}

	public void setfY(float fY) {
		m_fY = fY;
	}

	public int getnViewWidth() {
		return m_nViewWidth;
	}

	public void setnViewWidth(int nViewWidth) {
		m_nViewWidth = nViewWidth;
	}
}
