/*
 * Holds the settings for drawing vertices and their connecting lines as plain integers, and keeps
 * five Paint objects built from them. Each constructor first fills the numbers, from fixed
 * defaults, from another instance or from an IGemJsonMap, and then calls Rebuild, so every Paint
 * exists before any getter can return it. A setter that changes a color or the line thickness
 * assigns new Paint objects rather than changing the old ones. A Paint fetched earlier therefore
 * keeps its old values. Export writes the same eight keys that the map constructor reads.
 */
package allrun.drawing.geofigure.configset;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigure.utils.DashStyle;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * IGeeCreateurSetting 的输入实现
 */
public class GeeCreateurSetting implements IGeeCreateurSetting {
	// ==============================================================================================================  字段
	private static final String KEY_VERTEXWIDTH = "vertexwidth"; // 顶点宽度
	private static final String KEY_VERTEXHEIGHT = "vertexheight"; // 顶点高度
	private static final String KEY_VERTEXCOLOR = "vertexcolor"; // 顶点颜色
	private static final String KEY_LINETHICKNESS = "linethickness"; // 连线宽度
	private static final String KEY_LINECOLOR = "linecolor"; // 连线颜色
	private static final String KEY_ORIBITCOLOR = "oribitcolor"; // 定位线颜色
	private static final String KEY_IRREGULARVERTEXCOLOR = "irregularvertexcolor"; // 不规则顶点颜色
	private static final String KEY_IRREGULARLINECOLOR = "irregularlinecolor"; // 不规则连线颜色

	/**
	 * Colors hold either Color constants or values from GeeUtils.IntegerToColor. They are turned
	 * back into integers with ColorToInteger only in Export, while sizes and thickness are stored
	 * and exported unchanged.
	 */
	private int m_VertexWidth, m_VertexHeight, m_VertexColor, m_LineThickness, m_LineColor, m_OribitColor,
			m_IrregularVertexColor, m_IrregularLineColor;
	/**
	 * Rebuild creates all five paints, while each setter replaces only the paints its value feeds.
	 * The irregular line pen also carries the dash path effect, so that effect has to be set again
	 * whenever the pen is reassigned.
	 */
	private Paint m_VertexBrush, m_LinePen, m_OrbitPen, m_IrregularVertexBrush, m_IrregularLinePen;

	// ==============================================================================================================  构造
	/**
	 * 复制构造函数
	 */
	protected GeeCreateurSetting(GeeCreateurSetting reference) {
		// Only the eight numeric settings are read from the reference, through its getters. The
		// paints are then rebuilt, so the new instance never shares Paint objects with the
		// reference.
		m_VertexWidth = reference.getVertexWidth();
		m_VertexHeight = reference.getVertexHeight();
		m_VertexColor = reference.getVertexColor();
		m_LineThickness = reference.getLineThickness();
		m_LineColor = reference.getLineColor();
		m_OribitColor = reference.getOribitColor();
		m_IrregularVertexColor = reference.getIrregularVertexColor();
		m_IrregularLineColor = reference.getIrregularLineColor();
		// Rebuild must come after every field is set, because each pen combines a color with
		// m_LineThickness.
		Rebuild();
	}

	/**
	 * 构造函数
	 */
	public GeeCreateurSetting() {
		// Defaults are a 10 by 10 vertex, a line thickness of 2, blue lines, and green vertices
		// and orbit line. Irregular vertices and lines are red.
		m_VertexWidth = 10;
		m_VertexHeight = 10;
		m_VertexColor = Color.GREEN;
		m_LineThickness = 2;
		m_LineColor = Color.BLUE;
		m_OribitColor = Color.GREEN;
		m_IrregularVertexColor = Color.RED;
		m_IrregularLineColor = Color.RED;
		Rebuild();
	}

	/**
	 * 构造函数
	 */
	public GeeCreateurSetting(IGemJsonMap map) {
		// Any RuntimeException raised while reading a key or converting a color is rethrown as
		// GeeException. Rebuild is then never reached and no instance is returned.
		try {
			m_VertexWidth = map.GetInteger(KEY_VERTEXWIDTH);
			m_VertexHeight = map.GetInteger(KEY_VERTEXHEIGHT);
			m_VertexColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_VERTEXCOLOR));
			m_LineThickness = map.GetInteger(KEY_LINETHICKNESS);
			m_LineColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_LINECOLOR));
			m_OribitColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_ORIBITCOLOR));
			m_IrregularVertexColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_IRREGULARVERTEXCOLOR));
			m_IrregularLineColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_IRREGULARLINECOLOR));
		} catch (RuntimeException e) {
			throw new GeeException(e);
		}
		Rebuild();
	}

	// ==============================================================================================================  属性

	/**
	 * 顶点宽度 (大于0的整数)
	 */
	@Override
	public int getVertexWidth() {
		return m_VertexWidth;
	}

	/**
	 * 顶点宽度 (大于0的整数)
	 */
	public void setVertexWidth(int value) {
		// Vertex size feeds no Paint, so nothing is rebuilt here. Callers read the width and
		// height directly.
		m_VertexWidth = value;
	}

	/**
	 * 顶点高度 (大于0的整数)
	 */
	@Override
	public int getVertexHeight() {
		return m_VertexHeight;
	}

	/**
	 * 顶点高度 (大于0的整数)
	 */
	public void setVertexHeight(int value) {
		m_VertexHeight = value;
	}

	/**
	 * 顶点颜色
	 */
	@Override
	public int getVertexColor() {
		return m_VertexColor;
	}

	/**
	 * 顶点颜色
	 */
	public void setVertexColor(int value) {
		m_VertexColor = value;
		// 同步笔刷颜色
		m_VertexBrush = new Paint();
		m_VertexBrush.setStyle(Paint.Style.FILL);
		m_VertexBrush.setColor(m_VertexColor);
	}

	/**
	 * 连线宽度 (大于0的整数)
	 */
	@Override
	public int getLineThickness() {
		return m_LineThickness;
	}

	/**
	 * 连线宽度 (大于0的整数)
	 */
	public void setLineThickness(int value) {
		m_LineThickness = value;
		// 同步笔刷粗细
		m_LinePen = ComUtils.newPenPaint(m_LineColor, m_LineThickness);
		m_OrbitPen = ComUtils.newPenPaint(m_OribitColor, m_LineThickness);
		m_IrregularLinePen = ComUtils.newPenPaint(m_IrregularLineColor, m_LineThickness);
		// The dash effect is set again on the pen just assigned, as Rebuild does. Without this the
		// irregular line pen would lose its dashed style after a thickness change.
		m_IrregularLinePen.setPathEffect(DashStyle.getDashStyle());
	}

	/**
	 * 连线颜色
	 */
	@Override
	public int getLineColor() {
		return m_LineColor;
	}

	/**
	 * 连线颜色
	 */
	public void setLineColor(int value) {
		// Only the line pen uses this color. The orbit and irregular pens keep their own colors.
		m_LineColor = value;
		// 同步笔刷颜色
		m_LinePen = ComUtils.newPenPaint(m_LineColor, m_LineThickness);
	}

	/**
	 * 定位线颜色
	 */
	@Override
	public int getOribitColor() {
		return m_OribitColor;
	}

	/**
	 * 定位线颜色
	 */
	public void setOribitColor(int value) {
		m_OribitColor = value;
		// 同步笔刷颜色
		m_OrbitPen = ComUtils.newPenPaint(m_OribitColor, m_LineThickness);
	}

	/**
	 * 不规则坐标点顶点颜色 拖动时不规则的坐标点用高亮色显示
	 */
	@Override
	public int getIrregularVertexColor() {
		return m_IrregularVertexColor;
	}

	/**
	 * 不规则坐标点顶点颜色 拖动时不规则的坐标点用高亮色显示
	 */
	public void setIrregularVertexColor(int value) {
		m_IrregularVertexColor = value;
		// 同步笔刷颜色
		m_IrregularVertexBrush = ComUtils.newBrushPaint(m_IrregularVertexColor);
	}

	/**
	 * 不规则坐标点连线颜色 拖动时不规则的坐标点用高亮色显示
	 */
	@Override
	public int getIrregularLineColor() {
		return m_IrregularLineColor;
	}

	/**
	 * 不规则坐标点连线颜色 拖动时不规则的坐标点用高亮色显示
	 */
	public void setIrregularLineColor(int value) {
		m_IrregularLineColor = value;
		// 同步笔刷颜色
		m_IrregularLinePen = ComUtils.newPenPaint(m_IrregularLineColor, m_LineThickness);
		// As in setLineThickness, the newly assigned pen needs the dash effect again.
		m_IrregularLinePen.setPathEffect(DashStyle.getDashStyle());
	}

	/**
	 * 顶点笔刷
	 */
	@Override
	public final Paint getVertexBrush() {
		return m_VertexBrush;
	}

	/**
	 * 连线笔刷
	 */
	@Override
	public final Paint getLinePen() {
		return m_LinePen;
	}

	/**
	 * 定位线笔刷
	 */
	@Override
	public final Paint getOrbitPen() {
		return m_OrbitPen;
	}

	/**
	 * 不规则坐标点顶点笔刷 拖动时不规则的坐标点用高亮色显示
	 */
	@Override
	public final Paint getIrregularVertexBrush() {
		return m_IrregularVertexBrush;
	}

	/**
	 * 不规则坐标点连线笔刷 拖动时不规则的坐标点用高亮色显示
	 */
	@Override
	public final Paint getIrregularLinePen() {
		return m_IrregularLinePen;
	}

	/**
	 * 复制设置
	 */
	@Override
	public Object clone() {
		// Delegates to the copy constructor, which rebuilds fresh paints. Callers must cast the
		// returned Object.
		return new GeeCreateurSetting(this);
	}

	// ==============================================================================================================  操作

	/**
	 * 重新构造
	 */
	private void Rebuild() {
		// Vertex brushes are fills made from a color alone. Pens take both a color and the shared
		// m_LineThickness.
		m_VertexBrush = ComUtils.newBrushPaint(m_VertexColor);
		m_LinePen = ComUtils.newPenPaint(m_LineColor, m_LineThickness);
		m_OrbitPen = ComUtils.newPenPaint(m_OribitColor, m_LineThickness);
		m_IrregularVertexBrush = ComUtils.newBrushPaint(m_IrregularVertexColor);
		m_IrregularLinePen = ComUtils.newPenPaint(m_IrregularLineColor, m_LineThickness);
		//  不规则连接线样式
		m_IrregularLinePen.setPathEffect(DashStyle.getDashStyle());
	}

	/**
	 * 导出到图形映射表
	 */
	public void Export(IGemJsonMap map) {
		// Key names match the map constructor. For example, a default instance writes vertexwidth
		// 10, linethickness 2 and each color through ColorToInteger.
		map.SetInteger(KEY_VERTEXWIDTH, m_VertexWidth);
		map.SetInteger(KEY_VERTEXHEIGHT, m_VertexHeight);
		map.SetInteger(KEY_VERTEXCOLOR, GeeUtils.ColorToInteger(m_VertexColor));
		map.SetInteger(KEY_LINETHICKNESS, m_LineThickness);
		map.SetInteger(KEY_LINECOLOR, GeeUtils.ColorToInteger(m_LineColor));
		map.SetInteger(KEY_ORIBITCOLOR, GeeUtils.ColorToInteger(m_OribitColor));
		map.SetInteger(KEY_IRREGULARVERTEXCOLOR, GeeUtils.ColorToInteger(m_IrregularVertexColor));
		map.SetInteger(KEY_IRREGULARLINECOLOR, GeeUtils.ColorToInteger(m_IrregularLineColor));
	}
}
