/*
 * Holds a grid format plus background and line colors. Unlike the sibling settings it keeps no
 * Paint objects, so setters only store values. It can be built from defaults, copied, or read from
 * an IGemJsonMap, and Export writes it back.
 */
package allrun.drawing.geofigure.configset;

import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.GemGridFormat;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Color;

/**
 * IGeeGridSetting 的输入实现
 */
public class GeeGridSetting implements IGeeGridSetting {
	// ==============================================================================================================  字段
	// 格式化方图所示参数配置
	private static final String KEY_FORMAT = "format";
	// 方图使用的背景颜色
	private static final String KEY_BACKCOLOR = "backcolor";
	// 方图线条使用的颜色
	private static final String KEY_LINECOLOR = "linecolor";

	private GemGridFormat m_Format;
	private int m_BackColor;
	private int m_LineColor;

	// ==============================================================================================================  构造
	/**
	 * 复制构造函数
	 */
	protected GeeGridSetting(GeeGridSetting reference) {
		// The format is taken through Copy() rather than by sharing the reference, because it is
		// the only non-primitive field.
		m_Format = reference.getFormat().Copy();
		m_BackColor = reference.getBackColor();
		m_LineColor = reference.getLineColor();
	}

	/**
	 * 构造函数
	 */
	public GeeGridSetting() {
		m_Format = new GemGridFormat();
		// The default background has alpha 0x80, 128 of 255, so it is about half transparent over
		// what lies beneath.
		m_BackColor = Color.argb(0x80, 0xFF, 0xFF, 0xE0);
		m_LineColor = Color.BLACK;
	}

	/**
	 * 构造函数
	 */
	public GeeGridSetting(IGemJsonMap map) {
		try {
			// The format lives in a nested map under "format". A RuntimeException from any read is
			// rethrown as GeeException.
			m_Format = new GemGridFormat(map.GetMap(KEY_FORMAT));
			m_BackColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_BACKCOLOR));
			m_LineColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_LINECOLOR));
		} catch (RuntimeException e) {
			throw new GeeException(e);
		}
	}

	// ==============================================================================================================  属性

	/**
	 * 格式化方图所示参数配置
	 */
	@Override
	public GemGridFormat getFormat() {
		// Returns the stored object itself. There is no setter, so the format can change only
		// through this returned instance.
		return m_Format;
	}

	/**
	 * 方图使用的背景颜色
	 */
	@Override
	public int getBackColor() {
		return m_BackColor;
	}

	/**
	 * 方图使用的背景颜色
	 */
	public void setBackColor(int value) {
		m_BackColor = value;
	}

	/**
	 * 方图线条使用的颜色
	 */
	@Override
	public int getLineColor() {
		return m_LineColor;
	}

	/**
	 * 方图线条使用的颜色
	 */
	public void setLineColor(int value) {
		m_LineColor = value;
	}

	/**
	 * 复制设置
	 */
	@Override
	public Object clone() {
		return new GeeGridSetting(this);
	}

	// ==============================================================================================================  操作

	/**
	 * 导出到图形映射表
	 */
	public void Export(IGemJsonMap map) {
		// SetMap creates the nested entry that the format exports into, mirroring GetMap in the
		// map constructor.
		m_Format.Export(map.SetMap(KEY_FORMAT));
		map.SetInteger(KEY_BACKCOLOR, GeeUtils.ColorToInteger(m_BackColor));
		map.SetInteger(KEY_LINECOLOR, GeeUtils.ColorToInteger(m_LineColor));
	}
}
