/*
 * Holds one drawing-history entry: setType records the kind, and one of three payload fields
 * carries the data. The type code and the payloads are stored separately, so a reader picks the
 * payload getter that matches the type value.
 */
package com.jalvodor.active.graffiti;

/**
 * 画板历史中的一项，按绘制顺序排列。类型：1 笔迹（GraffitiData），2 图片（BitmapDataInfo），3 矩形（RectDataInfo）
 */
public class PaintDataInfo {
	/**
	 * Expected values are 1, 2 or 3 as listed above; setType accepts any int.
	 */
	private int m_nType;
	private GraffitiData m_GraffitiData;
	private BitmapDataInfo m_BitmapDataInfo;
	private RectDataInfo m_RectDataInfo;

	public int getType() {
		return m_nType;
	}

	public void setType(int nType) {
		m_nType = nType;
	}

	public GraffitiData getGraffitiData() {
		return m_GraffitiData;
	}

	public void setGraffitiData(GraffitiData graffitiData) {
		m_GraffitiData = graffitiData;
	}

	public BitmapDataInfo getBitmapDataInfo() {
		return m_BitmapDataInfo;
	}

	public RectDataInfo getRectDataInfo() {
		return m_RectDataInfo;
	}
}
