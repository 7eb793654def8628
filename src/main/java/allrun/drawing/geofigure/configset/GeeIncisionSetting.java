/*
 * Holds the settings for drawing incisions: board color, line thickness, two line colors, valve
 * sizes, and the color and font of the running-section text and background. Five Paint objects are
 * derived from these values. The valve brush reuses the ordinary line color rather than a color of
 * its own. Constructors set every field before calling Rebuild, and setters replace only the
 * paints that depend on the changed value. Export writes the same ten keys that the map
 * constructor reads, with the font stored as a string.
 */
package allrun.drawing.geofigure.configset;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * IGeeIncisionSetting 的输入实现
 */
public class GeeIncisionSetting implements IGeeIncisionSetting {
	// ==============================================================================================================  字段

	private static final String KEY_BOARDCOLOR = "boardcolor"; // 面板颜色
	private static final String KEY_LINETHICKNESS = "linethickness"; // 连线宽度
	private static final String KEY_ORDINARYCOLOR = "ordinarycolor"; // 普通线颜色
	private static final String KEY_CONNEXIONCOLOR = "connexioncolor"; // 连接线颜色
	private static final String KEY_VALVESTICK = "valvestick"; // 阀门后箭头与轴的距离
	private static final String KEY_VALVEWIDTH = "valvewidth"; // 阀门宽度
	private static final String KEY_VALVEHEIGHT = "valveheight"; // 阀门高度
	private static final String KEY_SECTIONBACKCOLOR = "sectionbackcolor"; // 运行断面背景色
	private static final String KEY_SECTIONTEXTFONT = "sectiontextfont"; // 运行断面文字字体
	private static final String KEY_SECTIONTEXTCOLOR = "sectiontextcolor"; // 运行断面文字颜色

	public static final int SELECT_TEXT_FONT_SIZE = 9;
	private int m_BoardColor, m_LineThickness, m_OrdinaryColor, m_ConnexionColor,
			m_ValveStick, m_ValveWidth, m_ValveHeight, m_SectionBackColor, m_SectionTextColor;
	/**
	 * m_ValveBrush is built from m_OrdinaryColor. Changing the ordinary color therefore recolors
	 * both the ordinary pen and the valve brush.
	 */
	private Paint m_OrdinaryPen, m_ConnexionPen, m_ValveBrush, m_SectionBackBrush, m_SectionTextBrush;
	/**
	 * The font is kept apart from the paints. No Paint here is given this Typeface.
	 */
	private Typeface m_SectionTextFont;

	// ==============================================================================================================  构造
	/**
	 * 复制构造函数
	 */
	protected GeeIncisionSetting(GeeIncisionSetting reference) {
		m_BoardColor = reference.getBoardColor();
		m_LineThickness = reference.getLineThickness();
		m_OrdinaryColor = reference.getOrdinaryColor();
		m_ConnexionColor = reference.getConnexionColor();
		m_ValveStick = reference.getValveStick();
		m_ValveWidth = reference.getValveWidth();
		m_ValveHeight = reference.getValveHeight();
		m_SectionBackColor = reference.getSectionBackColor();
		// The Typeface is taken by reference, unlike the paints, which Rebuild recreates for the
		// copy.
		m_SectionTextFont = reference.getSectionTextFont();
		m_SectionTextColor = reference.getSectionTextColor();
		Rebuild();
	}

	/**
	 * 构造函数
	 */
	public GeeIncisionSetting() {
		// The default board color has alpha 0x80, so it is about half transparent. Valve stick,
		// width and height default to 40, 30 and 30.
		m_BoardColor = Color.argb(0x80, 0xFF, 0xFF, 0xE0);
		m_LineThickness = 2;
		m_OrdinaryColor = Color.BLUE;
		m_ConnexionColor = Color.RED;
		m_ValveStick = 40;
		m_ValveWidth = 30;
		m_ValveHeight = 30;
		m_SectionBackColor = Color.RED;
		// The typeface is looked up by family name with normal style.
		m_SectionTextFont = Typeface.create("Arial", Typeface.NORMAL);
		m_SectionTextColor = Color.WHITE;
		Rebuild();
	}

	/**
	 * 构造函数
	 */
	public GeeIncisionSetting(IGemJsonMap map) {
		try {
			m_BoardColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_BOARDCOLOR));
			m_LineThickness = map.GetInteger(KEY_LINETHICKNESS);
			m_OrdinaryColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_ORDINARYCOLOR));
			m_ConnexionColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_CONNEXIONCOLOR));
			m_ValveStick = map.GetInteger(KEY_VALVESTICK);
			m_ValveWidth = map.GetInteger(KEY_VALVEWIDTH);
			m_ValveHeight = map.GetInteger(KEY_VALVEHEIGHT);
			m_SectionBackColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_SECTIONBACKCOLOR));
			// The font is read as a string and converted with GeeUtils.StringToFont. Any failure,
			// like the other reads, ends up as GeeException.
			m_SectionTextFont = GeeUtils.StringToFont(map.GetString(KEY_SECTIONTEXTFONT));
			m_SectionTextColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_SECTIONTEXTCOLOR));
		} catch (RuntimeException e) {
			throw new GeeException(e);
		}
		Rebuild();
	}

	// ==============================================================================================================  属性

	/**
	 * 面板颜色
	 */
	@Override
	public int getBoardColor() {
		return m_BoardColor;
	}

	/**
	 * 面板颜色
	 */
	public void setBoardColor(int value) {
		// The board color feeds no Paint, so nothing is rebuilt.
		m_BoardColor = value;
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
		// Thickness feeds only the two pens. The valve and section brushes are fills and stay as
		// they are.
		m_LineThickness = value;
		// 同步笔刷粗细
		m_OrdinaryPen = ComUtils.newPenPaint(m_OrdinaryColor, m_LineThickness);
		m_ConnexionPen = ComUtils.newPenPaint(m_ConnexionColor, m_LineThickness);
	}

	/**
	 * 普通线颜色
	 */
	@Override
	public int getOrdinaryColor() {
		return m_OrdinaryColor;
	}

	/**
	 * 普通线颜色
	 */
	public void setOrdinaryColor(int value) {
		m_OrdinaryColor = value;
		// 同步笔刷颜色
		m_OrdinaryPen = ComUtils.newPenPaint(m_OrdinaryColor, m_LineThickness);
		// The valve brush is rebuilt too, because Rebuild derives it from the ordinary color.
		m_ValveBrush = ComUtils.newBrushPaint(m_OrdinaryColor);
	}

	/**
	 * 连接线颜色
	 */
	@Override
	public int getConnexionColor() {
		return m_ConnexionColor;
	}

	/**
	 * 连接线颜色
	 */
	public void setConnexionColor(int value) {
		m_ConnexionColor = value;
		// 同步笔刷颜色
		m_ConnexionPen = ComUtils.newPenPaint(m_ConnexionColor, m_LineThickness);
	}

	/**
	 * 阀门后箭头与轴的距离 (大于0的整数)
	 */
	@Override
	public int getValveStick() {
		return m_ValveStick;
	}

	/**
	 * 阀门后箭头与轴的距离 (大于0的整数)
	 */
	public void setValveStick(int value) {
		// The valve sizes feed no Paint, so their setters only store the value.
		m_ValveStick = value;
	}

	/**
	 * 阀门宽度 (大于0的整数)
	 */
	@Override
	public int getValveWidth() {
		return m_ValveWidth;
	}

	/**
	 * 阀门宽度 (大于0的整数)
	 */
	public void setValveWidth(int value) {
		m_ValveWidth = value;
	}

	/**
	 * 阀门高度 (大于0的整数)
	 */
	@Override
	public int getValveHeight() {
		return m_ValveHeight;
	}

	/**
	 * 阀门高度 (大于0的整数)
	 */
	public void setValveHeight(int value) {
		m_ValveHeight = value;
	}

	/**
	 * 运行断面背景色 用于标识连接元素是否在出图时需要被剪切
	 */
	@Override
	public int getSectionBackColor() {
		return m_SectionBackColor;
	}

	/**
	 * 运行断面背景色 用于标识连接元素是否在出图时需要被剪切
	 */
	public void setSectionBackColor(int value) {
		m_SectionBackColor = value;
		// 同步笔刷颜色
		m_SectionBackBrush = ComUtils.newBrushPaint(m_SectionBackColor);
	}

	/**
	 * 运行断面文字字体 用于标识连接元素是否在出图时需要被剪切
	 */
	@Override
	public Typeface getSectionTextFont() {
		return m_SectionTextFont;
	}

	/**
	 * 运行断面文字字体 用于标识连接元素是否在出图时需要被剪切
	 */
	public void setSectionTextFont(Typeface value) {
		// Only the field changes. No brush is rebuilt, because the font is not part of any Paint
		// here.
		m_SectionTextFont = value;
	}

	/**
	 * 运行断面文字颜色 用于标识连接元素是否在出图时需要被剪切
	 */
	@Override
	public int getSectionTextColor() {
		return m_SectionTextColor;
	}

	/**
	 * 运行断面文字颜色 用于标识连接元素是否在出图时需要被剪切
	 */
	public void setSectionTextColor(int value) {
		// A new fill brush is assigned, so brushes fetched earlier keep the old text color.
		m_SectionTextColor = value;
		// 同步笔刷颜色
		m_SectionTextBrush = ComUtils.newBrushPaint(m_SectionTextColor);
	}

	/**
	 * 普通线笔刷
	 */
	@Override
	public final Paint getOrdinaryPen() {
		return m_OrdinaryPen;
	}

	/**
	 * 连接线笔刷
	 */
	@Override
	public final Paint getConnexionPen() {
		return m_ConnexionPen;
	}

	/**
	 * 阀门笔刷
	 */
	@Override
	public final Paint getValveBrush() {
		return m_ValveBrush;
	}

	/**
	 * 运行断面背景刷
	 */
	@Override
	public final Paint getSectionBackBrush() {
		return m_SectionBackBrush;
	}

	/**
	 * 运行断面文字笔刷
	 */
	@Override
	public final Paint getSectionTextBrush() {
		return m_SectionTextBrush;
	}


	/**
	 * 复制设置
	 */
	@Override
	public final Object clone() {
		// Returns a separate instance built by the copy constructor.
		return new GeeIncisionSetting(this);
	}

	// ==============================================================================================================  操作

	/**
	 * 重新构造
	 */
	private void Rebuild() {
		// Creates all five paints, and the valve brush takes the ordinary color. It must run after
		// every color and the thickness have been set.
		m_OrdinaryPen = ComUtils.newPenPaint(m_OrdinaryColor, m_LineThickness);
		m_ConnexionPen = ComUtils.newPenPaint(m_ConnexionColor, m_LineThickness);
		m_ValveBrush = ComUtils.newBrushPaint(m_OrdinaryColor);
		m_SectionBackBrush = ComUtils.newBrushPaint(m_SectionBackColor);
		m_SectionTextBrush = ComUtils.newBrushPaint(m_SectionTextColor);
	}

	/**
	 * 导出到图形映射表
	 */
	public void Export(IGemJsonMap map) {
		map.SetInteger(KEY_BOARDCOLOR, GeeUtils.ColorToInteger(m_BoardColor));
		map.SetInteger(KEY_LINETHICKNESS, m_LineThickness);
		map.SetInteger(KEY_ORDINARYCOLOR, GeeUtils.ColorToInteger(m_OrdinaryColor));
		map.SetInteger(KEY_CONNEXIONCOLOR, GeeUtils.ColorToInteger(m_ConnexionColor));
		map.SetInteger(KEY_VALVESTICK, m_ValveStick);
		map.SetInteger(KEY_VALVEWIDTH, m_ValveWidth);
		map.SetInteger(KEY_VALVEHEIGHT, m_ValveHeight);
		map.SetInteger(KEY_SECTIONBACKCOLOR, GeeUtils.ColorToInteger(m_SectionBackColor));
		// The font is written as a string through FontToString, the reverse of StringToFont in the
		// map constructor.
		map.SetString(KEY_SECTIONTEXTFONT, GeeUtils.FontToString(m_SectionTextFont));
		map.SetInteger(KEY_SECTIONTEXTCOLOR, GeeUtils.ColorToInteger(m_SectionTextColor));
	}
}
