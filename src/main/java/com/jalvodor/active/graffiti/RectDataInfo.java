package com.jalvodor.active.graffiti;

/**
 * 画板上一个填充矩形：编号、起止坐标和颜色
 */
public class RectDataInfo {
	private int m_nRDID;
	private float m_fRDStartX;
	private float m_fRDStartY;
	private float m_fRDEndX;
	private float m_fRDEndY;
	private int m_nPaintColor;

	public int getRDID() {
		return m_nRDID;
	}

	public void setRDID(int nRDID) {
		m_nRDID = nRDID;
	}

	public float getRDStartX() {
		return m_fRDStartX;
	}

	public void setRDStartX(float fRDStartX) {
		m_fRDStartX = fRDStartX;
	}

	public float getRDStartY() {
		return m_fRDStartY;
	}

	public void setRDStartY(float fRDStartY) {
		m_fRDStartY = fRDStartY;
	}

	public float getRDEndX() {
		return m_fRDEndX;
	}

	public void setRDEndX(float fRDEndX) {
		m_fRDEndX = fRDEndX;
	}

	public float getRDEndY() {
		return m_fRDEndY;
	}

	public void setRDEndY(float fRDEndY) {
		m_fRDEndY = fRDEndY;
	}

	public int getPaintColor() {
		return m_nPaintColor;
	}

	public void setPaintColor(int nPaintColor) {
		m_nPaintColor = nPaintColor;
	}
}
