/*
 * Read-only record of one filled rectangle, with an ID, two corner points in float coordinates and
 * a colour int. Nothing here orders the corners, so either one may be the smaller.
 */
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

	public float getRDStartX() {
		return m_fRDStartX;
	}

	public float getRDStartY() {
		return m_fRDStartY;
	}

	public float getRDEndX() {
		return m_fRDEndX;
	}

	public float getRDEndY() {
		return m_fRDEndY;
	}

	public int getPaintColor() {
		return m_nPaintColor;
	}
}
