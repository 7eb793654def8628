/*
 * Stores three float thresholds for the dynamic recognition of coordinate docking, namely maximum
 * deviation, angle and interval, plus five integer drawing values. From these it derives three
 * paints: a line pen from the line color and thickness, and fill brushes for the start and end
 * points. Constructors set every field first and then call Rebuild, so all three paints exist
 * before use. Setters replace only the paints that depend on the changed value. Export writes the
 * same eight keys that the map constructor reads.
 */
package allrun.drawing.geofigure.configset;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * IGeeDockSetting 的实现
 */
public class GeeDockSetting implements IGeeDockSetting {
	// ==============================================================================================================  字段

	private static final String KEY_MAXDIFFERENCE = "maxdifference"; // 最大偏差
	private static final String KEY_MAXANGLE = "maxangle"; // 最大角度
	private static final String KEY_MAXINTERVAL = "maxinterval"; // 最大间隔尺寸
	private static final String KEY_LINETHICKNESS = "linethickness"; // 连线宽度
	private static final String KEY_LINECOLOR = "linecolor"; // 连线颜色
	private static final String KEY_RADIUS = "radius"; // 连接点半径
	private static final String KEY_STARTCOLOR = "startcolor"; // 起始点颜色
	private static final String KEY_ENDCOLOR = "endcolor"; // 终止点颜色

	/**
	 * These thresholds feed no Paint, so their setters only store the value. By the getter
	 * comments, m_MaxInterval is in millimetres once the drawing scale is fixed.
	 */
	private float m_MaxDifference, m_MaxAngle, m_MaxInterval;
	private int m_LineThickness, m_LineColor, m_Radius, m_StartColor, m_EndColor;
	/**
	 * m_LinePen depends on both m_LineColor and m_LineThickness. m_StartBrush and m_EndBrush
	 * depend only on their own colors.
	 */
	private Paint m_LinePen, m_StartBrush, m_EndBrush;

	// ==============================================================================================================  构造
	/**
	 * 复制构造函数
	 */
	protected GeeDockSetting(GeeDockSetting reference) {
		// Only the numeric settings are copied, through the getters. Rebuild then gives the copy
		// its own Paint objects.
		m_MaxDifference = reference.getMaxDifference();
		m_MaxAngle = reference.getMaxAngle();
		m_MaxInterval = reference.getMaxInterval();
		m_LineThickness = reference.getLineThickness();
		m_LineColor = reference.getLineColor();
		m_Radius = reference.getRadius();
		m_StartColor = reference.getStartColor();
		m_EndColor = reference.getEndColor();
		Rebuild();
	}

	/**
	 * 构造函数
	 */
	public GeeDockSetting() {
		// Defaults are a deviation of 10, an angle of 15, an interval of 50, a red line of
		// thickness 2, and connection points of radius 4, green at the start and white at the end.
		m_MaxDifference = 10;
		m_MaxAngle = 15;
		m_MaxInterval = 50;
		m_LineThickness = 2;
		m_LineColor = Color.RED;
		m_Radius = 4;
		m_StartColor = Color.GREEN;
		m_EndColor = Color.WHITE;
		Rebuild();
	}

	/**
	 * 构造函数
	 */
	public GeeDockSetting(IGemJsonMap map) {
		// Thresholds are read with GetFloat and all other values with GetInteger. Any
		// RuntimeException becomes GeeException before Rebuild runs, so no instance is returned.
		try {
			m_MaxDifference = map.GetFloat(KEY_MAXDIFFERENCE);
			m_MaxAngle = map.GetFloat(KEY_MAXANGLE);
			m_MaxInterval = map.GetFloat(KEY_MAXINTERVAL);
			m_LineThickness = map.GetInteger(KEY_LINETHICKNESS);
			m_LineColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_LINECOLOR));
			m_Radius = map.GetInteger(KEY_RADIUS);
			m_StartColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_STARTCOLOR));
			m_EndColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_ENDCOLOR));
		} catch (RuntimeException e) {
			throw new GeeException(e);
		}
		Rebuild();
	}

	// ==============================================================================================================  属性

	/**
	 * 坐标对接距离动态识别最大的偏差 英文原义:The maximum deviation when the coordinate to connect distance dynamicly recognize
	 */
	@Override
	public float getMaxDifference() {
		return m_MaxDifference;
	}

	/**
	 * 坐标对接距离动态识别最大的偏差 英文原义:The maximum deviation when the coordinate to connect distance dynamicly recognize
	 */
	public void setMaxDifference(float value) {
		// No Paint uses this value, so nothing is rebuilt.
		m_MaxDifference = value;
	}

	/**
	 * 坐标对接角度动态识别最大的范围 英文原义:The maximum range when the coordinate connection angle dynamic recognition
	 */
	@Override
	public float getMaxAngle() {
		return m_MaxAngle;
	}

	/**
	 * 坐标对接角度动态识别最大的范围 英文原义:The maximum range when the coordinate connection angle dynamic recognition
	 */
	public void setMaxAngle(float value) {
		m_MaxAngle = value;
	}

	/**
	 * 出图比例尺确定后，坐标对接距离动态识别最大的间隔尺寸(毫米) 英文原义: The maximum interval of drawing scale can accurately drawing
	 */
	@Override
	public float getMaxInterval() {
		return m_MaxInterval;
	}

	/**
	 * 出图比例尺确定后，坐标对接距离动态识别最大的间隔尺寸(毫米) 英文原义: The maximum interval of drawing scale can accurately drawing
	 */
	public void setMaxInterval(float value) {
		m_MaxInterval = value;
	}

	/**
	 * 动态识别后的连接线宽度 (大于0的整数)
	 */
	@Override
	public int getLineThickness() {
		return m_LineThickness;
	}

	/**
	 * 动态识别后的连接线宽度 (大于0的整数)
	 */
	public void setLineThickness(int value) {
		// Only the line pen depends on thickness, because the start and end brushes are fills.
		m_LineThickness = value;
		// 同步笔刷粗细
		m_LinePen = ComUtils.newPenPaint(m_LineColor, m_LineThickness);
	}

	/**
	 * 动态识别后的连接线颜色
	 */
	@Override
	public int getLineColor() {
		return m_LineColor;
	}

	/**
	 * 动态识别后的连接线颜色
	 */
	public void setLineColor(int value) {
		m_LineColor = value;
		// 同步笔刷颜色
		m_LinePen = ComUtils.newPenPaint(m_LineColor, m_LineThickness);
	}

	/**
	 * 动态识别后的连接点半径 用于标记动态识别出的坐标连接点 (大于0的整数)
	 */
	@Override
	public int getRadius() {
		return m_Radius;
	}

	/**
	 * 动态识别后的连接点半径 用于标记动态识别出的坐标连接点 (大于0的整数)
	 */
	public void setRadius(int value) {
		// The radius is not part of any Paint. It is kept only as a number for whoever draws the
		// points.
		m_Radius = value;
	}

	/**
	 * 起始点颜色
	 */
	@Override
	public int getStartColor() {
		return m_StartColor;
	}

	/**
	 * 起始点颜色
	 */
	public void setStartColor(int value) {
		// A new brush is assigned rather than the old one being recolored, so earlier holders of
		// getStartBrush keep the previous color.
		m_StartColor = value;
		// 同步笔刷颜色
		m_StartBrush = ComUtils.newBrushPaint(m_StartColor);
	}

	/**
	 * 终止点颜色 坐标对接动态识别时终止点用于区分起始点而不同显示的颜色
	 */
	@Override
	public int getEndColor() {
		return m_EndColor;
	}

	/**
	 * 终止点颜色 坐标对接动态识别时终止点用于区分起始点而不同显示的颜色
	 */
	public void setEndColor(int value) {
		m_EndColor = value;
		// 同步笔刷颜色
		m_EndBrush = ComUtils.newBrushPaint(m_EndColor);
	}

	/**
	 * 连接线笔刷
	 */
	@Override
	public final Paint getLinePen() {
		return m_LinePen;
	}

	/**
	 * 起始点笔刷
	 */
	@Override
	public final Paint getStartBrush() {
		return m_StartBrush;
	}

	/**
	 * 终止点笔刷
	 */
	@Override
	public final Paint getEndBrush() {
		return m_EndBrush;
	}

	/**
	 * 复制设置
	 */
	@Override
	public final Object clone() {
		// Returns a separate instance built by the copy constructor, with paints rebuilt from the
		// copied numbers.
		return new GeeDockSetting(this);
	}

	// ==============================================================================================================  操作

	/**
	 * 重新构造
	 */
	private void Rebuild() {
		// Builds all three paints from the current fields and is called at the end of every
		// constructor.
		m_LinePen = ComUtils.newPenPaint(m_LineColor, m_LineThickness);
		m_StartBrush = ComUtils.newBrushPaint(m_StartColor);
		m_EndBrush = ComUtils.newBrushPaint(m_EndColor);
	}

	/**
	 * 导出到图形映射表
	 */
	public void Export(IGemJsonMap map) {
		// Float thresholds use SetFloat to match GetFloat in the map constructor. Colors go
		// through ColorToInteger.
		map.SetFloat(KEY_MAXDIFFERENCE, m_MaxDifference);
		map.SetFloat(KEY_MAXANGLE, m_MaxAngle);
		map.SetFloat(KEY_MAXINTERVAL, m_MaxInterval);
		map.SetInteger(KEY_LINETHICKNESS, m_LineThickness);
		map.SetInteger(KEY_LINECOLOR, GeeUtils.ColorToInteger(m_LineColor));
		map.SetInteger(KEY_RADIUS, m_Radius);
		map.SetInteger(KEY_STARTCOLOR, GeeUtils.ColorToInteger(m_StartColor));
		map.SetInteger(KEY_ENDCOLOR, GeeUtils.ColorToInteger(m_EndColor));
	}
}
