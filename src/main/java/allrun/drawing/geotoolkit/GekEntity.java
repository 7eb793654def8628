/*
 * Holds the drawing styles shared by the toolkit entities: tick, ruler, label and the ink pen,
 * brush and text settings, on top of the pen and brush kept by GeeEntity. An entity gets these
 * values in one of three ways. The parent-shape constructor fills fixed defaults, the map
 * constructor reads them from an IGemJsonMap, and Inherit copies them from another GekEntity.
 * Export writes the same ten values under the same keys the map constructor reads, with colors
 * converted through GeeUtils integers and fonts through strings, so renaming or dropping a key on
 * one side breaks the other.
 */
package allrun.drawing.geotoolkit;

import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Subclasses supply the concrete figure, while this class only stores, copies and serializes style
 * values and adds no drawing of its own.
 */
public abstract class GekEntity extends GeeEntity {

    /**
     * Creates an entity under a parent shape with built-in defaults, and the base pen and brush
     * are set through the inherited setters after super runs, so they replace whatever GeeEntity
     * set.
     */
    protected GekEntity(GekShape eleParent) {
        super(eleParent);

        setPenThickness(1);
        setPenColor(Color.GRAY);
        // Alpha 0x3F is 63 of 255, about 25% opacity, so the fill stays see-through, and the ruler
        // color below uses the same alpha with a darker gray.
        setBrushColor(Color.argb(0x3F, 0xD6, 0xD6, 0xD6));

        m_TickThickness = 2;
        m_TickColor = Color.BLACK;

        m_RulerColor = Color.argb(0x3F, 0x96, 0x96, 0x96);

        // Label text and ink text both start as the platform default typeface in normal style.
        m_LabelFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        m_LabelColor = Color.BLACK;

        m_InkpenThickness = 2;
        m_InkpenColor = Color.RED;

        m_InkbrushColor = Color.rgb(0xFF, 0xDE, 0xAD); // Navajo White

        m_InktextFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        m_InktextColor = Color.RED;
    }

    /**
     * Rebuilds an entity from a stored map by reading all ten toolkit keys, so the map is expected
     * to carry each of them, as Export writes them.
     */
    protected GekEntity(Class<?> typClass, IGemJsonMap gemJsonMap) {
        super(typClass, gemJsonMap);

        // Only these reads are guarded, so a failure inside the super constructor propagates
        // unwrapped.
        try {
            m_TickThickness = gemJsonMap.GetInteger(KEY_TICKTHICKNESS);
            m_TickColor = GeeUtils.IntegerToColor(gemJsonMap.GetInteger(KEY_TICKCOLOR));
            m_RulerColor = GeeUtils.IntegerToColor(gemJsonMap.GetInteger(KEY_RULERCOLOR));

            m_LabelFont = GeeUtils.StringToFont(gemJsonMap.GetString(KEY_LABELFONT));
            m_LabelColor = GeeUtils.IntegerToColor(gemJsonMap.GetInteger(KEY_LABELCOLOR));

            m_InkpenThickness = gemJsonMap.GetInteger(KEY_INKPENTHICKNESS);
            m_InkpenColor = GeeUtils.IntegerToColor(gemJsonMap.GetInteger(KEY_INKPENCOLOR));
            m_InkbrushColor = GeeUtils.IntegerToColor(gemJsonMap.GetInteger(KEY_INKBRUSHCOLOR));
            m_InktextFont = GeeUtils.StringToFont(gemJsonMap.GetString(KEY_INKTEXTFONT));
            m_InktextColor = GeeUtils.IntegerToColor(gemJsonMap.GetInteger(KEY_INKTEXTCOLOR));
        } catch (RuntimeException err) {
            throw new GeeException(err);
        }
    }

    // 私有成员

    // 刻度宽度
    private int m_TickThickness;

    // 刻度颜色
    private int m_TickColor;

    // 尺线颜色
    private int m_RulerColor;

    // 标签字体
    private Typeface m_LabelFont;

    // 标签颜色
    private int m_LabelColor;

    // 墨笔宽度
    private int m_InkpenThickness;

    // 墨笔颜色
    private int m_InkpenColor;

    // 墨刷颜色
    private int m_InkbrushColor;

    // 墨文字体
    private Typeface m_InktextFont;

    // 墨文文字颜色
    private int m_InktextColor;

    // 公共成员

    // 刻度宽度
    public final int getTickThickness() {
        return m_TickThickness;
    }

    /**
     * Setters store the value as given, with no range or sign check on thickness or color.
     */
    public final void setTickThickness(int value) {
        m_TickThickness = value;
    }

    // 刻度颜色
    public final int getTickColor() {
        return m_TickColor;
    }

    public final void setTickColor(int value) {
        m_TickColor = value;
    }

    // 尺线颜色
    public final int getRulerColor() {
        return m_RulerColor;
    }

    public final void setRulerColor(int value) {
        m_RulerColor = value;
    }

    // 标签字体
    public final Typeface getLabelFont() {
        return m_LabelFont;
    }

    public final void setLabelFont(Typeface value) {
        m_LabelFont = value;
    }

    // 标签颜色
    public final int getLabelColor() {
        return m_LabelColor;
    }

    public final void setLabelColor(int value) {
        m_LabelColor = value;
    }

    // 墨笔宽度
    public final int getInkpenThickness() {
        return m_InkpenThickness;
    }

    public final void setInkpenThickness(int value) {
        m_InkpenThickness = value;
    }

    // 墨笔颜色
    public final int getInkpenColor() {
        return m_InkpenColor;
    }

    public final void setInkpenColor(int value) {
        m_InkpenColor = value;
    }

    // 墨刷颜色
    public final int getInkbrushColor() {
        return m_InkbrushColor;
    }

    public final void setInkbrushColor(int value) {
        m_InkbrushColor = value;
    }

    // 墨文字体
    public final Typeface getInktextFont() {
        return m_InktextFont;
    }

    public final void setInktextFont(Typeface value) {
        m_InktextFont = value;
    }

    // 墨文文字颜色
    public final int getInktextColor() {
        return m_InktextColor;
    }

    public final void setInktextColor(int value) {
        m_InktextColor = value;
    }

    /**
     * The base part is always copied by super, but the toolkit styles are copied only when the
     * source is a GekEntity, and otherwise they keep their current values.
     */
    @Override
    public void Inherit(GeeEntity srcEntity) {
        super.Inherit(srcEntity);

        // Typefaces are assigned by reference, so both entities then hold the same Typeface
        // objects.
        GekEntity gekSrcEntity = srcEntity instanceof GekEntity ? (GekEntity) srcEntity : null;
        if (gekSrcEntity != null) {
            // 刻度宽度
            m_TickThickness = gekSrcEntity.getTickThickness();

            // 刻度颜色
            m_TickColor = gekSrcEntity.getTickColor();

            // 标签字体
            m_LabelFont = gekSrcEntity.getLabelFont();

            // 标签颜色
            m_LabelColor = gekSrcEntity.getLabelColor();

            // 尺线颜色
            m_RulerColor = gekSrcEntity.getRulerColor();

            // 墨笔宽度
            m_InkpenThickness = gekSrcEntity.getInkpenThickness();

            // 墨笔颜色
            m_InkpenColor = gekSrcEntity.getInkpenColor();

            // 墨刷颜色
            m_InkbrushColor = gekSrcEntity.getInkbrushColor();

            // 墨文字体
            m_InktextFont = gekSrcEntity.getInktextFont();

            // 墨文文字颜色
            m_InktextColor = gekSrcEntity.getInktextColor();
        }
    }

    /**
     * Writes the base fields first, then the ten toolkit styles under the keys the map constructor
     * reads back.
     */
    @Override
    public void Export(IGemJsonMap gemJsonMap) {
        super.Export(gemJsonMap);

        // 刻度宽度
        gemJsonMap.SetInteger(KEY_TICKTHICKNESS, m_TickThickness);

        // 刻度颜色
        gemJsonMap.SetInteger(KEY_TICKCOLOR, GeeUtils.ColorToInteger(m_TickColor));

        // 尺线颜色
        gemJsonMap.SetInteger(KEY_RULERCOLOR, GeeUtils.ColorToInteger(m_RulerColor));

        // 标签字体
        gemJsonMap.SetString(KEY_LABELFONT, GeeUtils.FontToString(m_LabelFont));

        // 标签颜色
        gemJsonMap.SetInteger(KEY_LABELCOLOR, GeeUtils.ColorToInteger(m_LabelColor));

        // 墨笔宽度
        gemJsonMap.SetInteger(KEY_INKPENTHICKNESS, m_InkpenThickness);

        // 墨笔颜色
        gemJsonMap.SetInteger(KEY_INKPENCOLOR, GeeUtils.ColorToInteger(m_InkpenColor));

        // 墨刷颜色
        gemJsonMap.SetInteger(KEY_INKBRUSHCOLOR, GeeUtils.ColorToInteger(m_InkbrushColor));

        // 墨文字体
        gemJsonMap.SetString(KEY_INKTEXTFONT, GeeUtils.FontToString(m_InktextFont));

        // 墨文文字颜色
        gemJsonMap.SetInteger(KEY_INKTEXTCOLOR, GeeUtils.ColorToInteger(m_InktextColor));
    }

    // 私有静态常量成员-JSON键名

    // 刻度宽度
    private static final String KEY_TICKTHICKNESS = "tickthickness";

    // 刻度颜色
    private static final String KEY_TICKCOLOR = "tickcolor";

    // 尺线颜色
    private static final String KEY_RULERCOLOR = "rulercolor";

    // 标签字体
    private static final String KEY_LABELFONT = "labelfont";

    // 标签颜色
    private static final String KEY_LABELCOLOR = "labelcolor";

    // 墨笔宽度
    private static final String KEY_INKPENTHICKNESS = "inkpenthickness";

    // 墨笔颜色
    private static final String KEY_INKPENCOLOR = "inkpencolor";

    // 墨刷颜色
    private static final String KEY_INKBRUSHCOLOR = "inkbrushcolor";

    // 墨文字体
    private static final String KEY_INKTEXTFONT = "inktextfont";

    // 墨文文字颜色
    private static final String KEY_INKTEXTCOLOR = "inktextcolor";
}
