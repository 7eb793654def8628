/*
 * Abstract base for a drawable figure: it wraps a GemShape and holds the figure's style for pen,
 * brush, annotation line, annotation text, vertex tags and angle display. Geometric queries and
 * transforms are delegated to the shape. Translate, Rotate, Flip and a successful Scale also move
 * the attached steerer, so its pickers follow the shape. Bind attaches the figure to a GeeWorld,
 * creates the steerer and calls ReplenishPickers, and Unbind drops both again. The JSON
 * constructor reads the same keys that Export writes, so a figure can be saved and rebuilt.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigure.utils.DashStyle;
import allrun.drawing.geometrys.GemAngrestraint;
import allrun.drawing.geometrys.GemCategory;
import allrun.drawing.geometrys.GemContactor;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemIntersections;
import allrun.drawing.geometrys.GemShape;
import allrun.drawing.geometrys.GemShapeRelation;
import allrun.drawing.geometrys.GemShapes;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.lang.reflect.Constructor;

/**
 *  图形元父类
 */
public abstract class GeeEntity {
    /**
     * 将指定的绘图元添加到线程包裹
     */
    public abstract void Barge(GeeDockMatcher dockmatcher);
    /**
     * 从线程包裹移除当前绘图元
     */
    public abstract void Berth(GeeDockMatcher dockmatcher);
    /**
     * 制作图元备份
     */
    public abstract GeeEntity Copy() throws Exception;
    /**
     * 绘制图元
     */
    public abstract void Draw(Canvas graphics);
    /**
     * 绘制移动图元
     */
    protected abstract void DrawIrremoving(Canvas graphics, int index_pen, GemVector vertex, int penlatency);
    /**
     * 移动相对顶点
     */
    protected abstract boolean MoveRelavertex(int index_pen, double fixabscissa, double fixordinate);
    /**
     * 装填调节游标
     */
    protected abstract void ReplenishPickers();
    // 构建
    /**
     * 图元
     */
    protected GeeEntity(GemShape shape) {
        // The check must come first because the flag reads below dereference the shape, so a null
        // shape is reported as a GeeException rather than failing later.
        if (shape == null) {
            throw new GeeException("几何形状为空引用");
        }
        this.m_Shape = shape;
        // The shape's property bits set the capabilities: bit 0x02 allows segment incision and bit
        // 0x04 allows angle incision. For example, property 0x0A gives segincise true and
        // angincise false.
        this.m_CanSegincise = ((this.m_Shape.getProperty() & 0x02) == 0x02);
        this.m_CanAngincise = ((this.m_Shape.getProperty() & 0x04) == 0x04);
        this.m_PenColor = Color.BLACK;
        this.m_PenThickess = 2;
        this.m_BrushColor = Color.rgb(250, 240, 230);
        this.m_MarklineThickness = 1;
        this.m_MarklineColor = Color.BLACK;
        this.m_MarktextFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        this.m_MarktextColor = Color.BLACK;
        this.m_VertagStick = 8;
        this.m_VertagVisibility = true;
        // This test is inverted compared with the two above: when bit 0x08 is set, scaling is
        // reported as not allowed. Property 0x0A has that bit set and so gives false.
        this.m_CanScale = ((this.m_Shape.getProperty() & 0x08) == 0);
        this.m_World = null;
        this.m_Steerer = null;
        this.m_BanglePrecision = 0;
        // The format follows the precision: precision 0 gives "%.0f", so String.format prints an
        // angle of 37.6 as "38".
        this.m_BangleFormat = "%." + this.m_BanglePrecision + "f";
        this.m_BangleRadius = 16;
        this.m_BangleVisibility = false;
        this.m_VertexImmovable = true;
    }
    /**
     * Rebuilds a figure from a map written by Export. The metaclass must have a public constructor
     * that takes an IGemJsonMap, because getConstructor finds only public ones, and that
     * constructor receives the nested "shape" map. Reflection errors and key reads inside the try
     * are wrapped in GeeException, but the angle keys are read after the try, so their failures
     * are not wrapped.
     */
    protected GeeEntity(Class<?> metaclass, IGemJsonMap jbad) {
        try {
            Constructor<?> ctor = metaclass.getConstructor(IGemJsonMap.class);
            // If the metaclass does not produce a GemShape, the cast throws, and that exception is
            // wrapped into a GeeException by the catch below.
            this.m_Shape = (GemShape)ctor.newInstance(jbad.GetMap(KEY_SHAPE));
            // The capability flags are not stored in the map; they are derived again from the
            // rebuilt shape's property bits, exactly as in the other constructor.
            this.m_CanSegincise = ((this.m_Shape.getProperty() & 0x02) == 0x02);
            this.m_CanAngincise = ((this.m_Shape.getProperty() & 0x04) == 0x04);
            this.m_CanScale = ((this.m_Shape.getProperty() & 0x08) == 0);
            this.m_PenColor = GeeUtils.IntegerToColor(jbad.GetInteger(KEY_PENCOLOR));
            this.m_PenThickess = jbad.GetInteger(KEY_PENTHICKESS);
            this.m_BrushColor = GeeUtils.IntegerToColor(jbad.GetInteger(KEY_BRUSHCOLOR));
            this.m_MarklineThickness = jbad.GetInteger(KEY_MARKLINETHICKNESS);
            this.m_MarklineColor = GeeUtils.IntegerToColor(jbad.GetInteger(KEY_MARKLINECOLOR));
            this.m_MarktextFont = GeeUtils.StringToFont(jbad.GetString(KEY_MARKTEXTFONT));
        	this.m_MarktextColor = GeeUtils.IntegerToColor(jbad.GetInteger(KEY_MARKTEXTCOLOR));
        	this.m_VertagStick 	= jbad.GetInteger(KEY_VERTAGSTICK);
        	this.m_VertagVisibility= jbad.GetBoolean(KEY_VERTAGVISIBILITY);
        	this.m_VertexImmovable = jbad.GetBoolean(KEY_VERTEXIMMOVABLE);
        } catch (Exception ex) {
            throw new GeeException(ex);
        }
        // A deserialized figure starts unbound, with no world and no steerer, so Bind must be
        // called before pickers can be registered.
        this.m_World = null;
        this.m_Steerer = null;
        this.m_BanglePrecision = jbad.GetInteger(KEY_BANGLEPRECISION);
        // The format string is rebuilt here because Export stores only the precision.
        this.m_BangleFormat = "%." + this.m_BanglePrecision + "f";
        this.m_BangleRadius = jbad.GetInteger(KEY_BANGLERADIUS);
        this.m_BangleVisibility = jbad.GetBoolean(KEY_BANGLEVISIBILITY);
    }
    // 标识
    private static final String KEY_SHAPE            = "shape";
    private static final String KEY_PENCOLOR         = "pencolor";
    private static final String KEY_PENTHICKESS      = "penthickess";
    private static final String KEY_BRUSHCOLOR       = "brushcolor";
    private static final String KEY_MARKLINETHICKNESS= "marklinethickness";
    private static final String KEY_MARKLINECOLOR    = "marklinecolor";
    private static final String KEY_MARKTEXTFONT     = "marktextfont";
    private static final String KEY_MARKTEXTCOLOR    = "marktextcolor";
    private static final String KEY_VERTAGSTICK      = "vertagstick";
    private static final String KEY_VERTAGVISIBILITY = "vertagvisibility";
    private static final String KEY_VERTEXIMMOVABLE  = "verteximmovable";
    private static final String KEY_BANGLEPRECISION  = "bangleprecision";
    private static final String KEY_BANGLERADIUS     = "bangleradius";
    private static final String KEY_BANGLEVISIBILITY = "banglevisibility";
    // 图形
    /**
     * 几何形状
     */
    private GemShape m_Shape;
    /**
     * 允许剪切线段
     */
    private boolean  m_CanSegincise;
    /**
     * 允许剪切角度
     */
    private boolean  m_CanAngincise;
    // 风格
    /**
     * 画笔颜色
     */
    private int      m_PenColor;
    /**
     * 画笔粗细
     */
    private int      m_PenThickess;
    /**
     * 背景颜色
     */
    private int      m_BrushColor;
    /**
     * 标注线粗细
     */
    private int      m_MarklineThickness;
    /**
     * 标注线颜色
     */
    private int      m_MarklineColor;
    /**
     * Typeface for annotation text; it is converted to and from a string by GeeUtils when the
     * figure is exported or read back.
     */
    private Typeface m_MarktextFont;
    /**
     * 标注文字颜色
     */
    private int      m_MarktextColor;
    /**
     * 顶点标记长度
     */
    private int      m_VertagStick;
    /**
     * 顶点标记可见性
     */
    private boolean  m_VertagVisibility;
    /**
     * Derived from bit 0x08 of the shape property and reported through getCanScale; Scale does not
     * consult it.
     */
    private boolean  m_CanScale;
    // 绘图管理器
    /**
     * 绘图管理器
     */
    private GeeWorld		 m_World;
    /**
     * 调节对象
     */
    private GeeEntitySteerer m_Steerer;
    // 角度
    /**
     * 角度精度
     */
    private int      m_BanglePrecision;
    /**
     * Format string for angle values, derived from m_BanglePrecision; setBanglePrecision and
     * Inherit keep the two in step.
     */
    private String   m_BangleFormat;
    /**
     * 角度半径
     */
    private int      m_BangleRadius;
    /**
     * 角度可见性
     */
    private boolean  m_BangleVisibility;
    /**
     * Defaults to true, and is exported and inherited with the rest of the style; the subclasses
     * decide what it means.
     */
    private boolean  m_VertexImmovable;
    /**
     * 获取当前元素
     */
    protected final GemShape getShape() {
    	return this.m_Shape;
    }
    /**
     * 获取对象元类
     */
    public final Class<? extends GemShape> getMetaclass() {
    	return this.m_Shape.getClass();
    }
    /**
     * 获取基元类型
     */
    public final GemCategory getCategory() {
    	return this.m_Shape.getCategory();
    }
    /**
     * 获取子类型
     */
    public final int getSubclass() {
    	return this.m_Shape.getSubclass();
    }
    /**
     * 获取几何特征
     */
    public final int getProperty() {
        return this.m_Shape.getProperty();
    }
    /**
     * 可剪切线段
     */
    public boolean getCanSegincise() {
        return this.m_CanSegincise;
    }
    /**
     * 可剪切角度
     */
    public boolean getCanAngincise() {
        return this.m_CanAngincise;
    }
    /**
     * Returns true in this class; subclasses may override it, and getWithRotater below, to opt
     * out.
     */
    public boolean getWithFramer() {
    	return true;
    }
    public boolean getWithRotater() {
    	return true;
    }
    /**
     * Returns null before Bind and after Unbind.
     */
    public final GeeEntitySteerer getSteerer() {
    	return this.m_Steerer;
    }
    // 风格
    /**
     * 画笔颜色
     */
    public final int getPenColor() {
        return this.m_PenColor;
    }
    public final void setPenColor(int value) {
    	this.m_PenColor = value;
    }
    /**
     * 画笔粗细
     */
    public final int getPenThickness() {
        return this.m_PenThickess;
    }
    public final void setPenThickness(int value) {
    	this.m_PenThickess = value;
    }
    /**
     * 背景颜色
     */
    public final int getBrushColor() {
        return this.m_BrushColor;
    }
    public GeeWorld getWorld() {
    	return this.m_World;
    }
    public final void setBrushColor(int value) {
    	this.m_BrushColor = value;
    }
    /**
     * 标注线粗细
     */
    public final int getMarklineThickness() {
    	return this.m_MarklineThickness;
    }
    public final void setMarklineThickness(int value) {
    	this.m_MarklineThickness = value;
    }
    /**
     * 标注线颜色
     */
    public final int getMarklineColor() {
    	return this.m_MarklineColor;
    }
    public final void setMarklineColor(int value) {
    	this.m_MarklineColor = value;
    }
    public final Typeface getMarktextFont() {
    	return this.m_MarktextFont;
    }
    public final void setMarktextFont(Typeface value) {
    	this.m_MarktextFont = value;
    }
    /**
     * 标注文字颜色
     */
    public final int getMarktextColor() {
    	return this.m_MarktextColor;
    }
    public final void setMarktextColor(int value) {
    	this.m_MarktextColor = value;
    }
    /**
     * 顶点标记长度
     */
    public int getVertagStick() {
    	return this.m_VertagStick;
    }
    public void setVertagStick(int value) {
    	this.m_VertagStick = value;
    }
    /**
     * 顶点标记可见性
     */
    public boolean getVertagVisibility() {
    	return this.m_VertagVisibility;
    }
    public void setVertagVisibility(boolean value) {
    	this.m_VertagVisibility = value;
    }
    public boolean getCanScale() {
        return this.m_CanScale;
    }
    // 角度
    /**
     * 角度精度
     */
    public final int getBanglePrecision() {
        return this.m_BanglePrecision;
    }
    /**
     * The precision and its format string are updated together, so setting 2 makes getBangleFormat
     * return "%.2f".
     */
    public final void setBanglePrecision(int value) {
    	this.m_BanglePrecision = value;
        this.m_BangleFormat = "%." + value + "f";
    }
    /**
     * 角度格式字符串
     */
    public final String getBangleFormat() {
        return this.m_BangleFormat;
    }
    /**
     * 角度半径
     */
    public final int getBangleRadius() {
        return this.m_BangleRadius;
    }
    public final void setBangleRadius(int value) {
    	this.m_BangleRadius = value;
    }
    /**
     * 角度可见性
     */
    public final boolean getBangleVisibility() {
        return this.m_BangleVisibility;
    }
    public final void setBangleVisibility(boolean value) {
    	this.m_BangleVisibility = value;
    }
    public final boolean getVertexImmovable() {
    	return this.m_VertexImmovable;
    }
    public final void setVertexImmovable(boolean value) {
    	this.m_VertexImmovable = value;
    }
    /**
     * 注册顶点拾取器
     */
    protected final void RegistVertexPicker(int index_vertex, GemVertex vertex) {
        // Wraps the vertex's vector in a new GemContactor. Like the other Regist methods, it uses
        // m_Steerer without a null check, so it needs a bound figure; in practice it is called
        // from ReplenishPickers during Bind.
        this.m_Steerer.RegistVertexPicker(index_vertex, new GemContactor(vertex.getVector()));
    }
    /**
     * 注册顶点拾取器
     */
    protected final void RegistVertexPicker(int index_vertex, GemVertex vertex, boolean movable, int shift) {
        // The movable flag and shift are passed through unchanged to the steerer.
        this.m_Steerer.RegistVertexPicker(index_vertex, new GemContactor(vertex.getVector()), movable, shift);
    }
    /**
     * 注册顶点拾取器
     */
    protected final void RegistVertexPicker(int index_vertex, GemContactor contactor) {
        this.m_Steerer.RegistVertexPicker(index_vertex, contactor);
    }
    /**
     * 注册顶点拾取器
     */
    protected final void RegistVertexPicker(int index_vertex, GemContactor contactor, boolean movable, int shift) {
        this.m_Steerer.RegistVertexPicker(index_vertex, contactor, movable, shift);
    }
    /**
     * 注册线段拾取器
     */
    protected final void RegistSectionPicker(GeeSectioner value) {
        this.m_Steerer.RegistSectionPicker(value);
    }
    /**
     * 调校游标位置
     */
    protected final void RedelimitSteerer() {
        // Unlike the Regist methods, this one does nothing when the figure is unbound.
        if (this.m_Steerer != null) {
            this.m_Steerer.RedelimitSteerer();
        }
    }
    /**
     * 构建离散线笔对象
     */
    protected final Paint BuildIrregularPen(int pencolor) {
    	// Builds a dashed pen in the given colour, using the shared dash pattern from DashStyle.
    	Paint pen= ComUtils.newPenPaint(pencolor);
        pen.setPathEffect(DashStyle.getDashStyle());
        return pen;
    }
    // public 
    /**
     * 绑定到绘图管理器
     */
    public final void Bind(GeeWorld world) {
    	// The world must be set before the steerer is constructed from it and from its context's
    	// steerer setting. ReplenishPickers comes last because the subclasses register their
    	// pickers on the new steerer. A null world would fail at getContext.
    	this.m_World = world;
        this.m_Steerer = new GeeEntitySteerer(this.m_World, this, this.m_World.getContext().getSteererSetting());
        this.ReplenishPickers();
    }
    /**
     * 释放绑定
     */
    public final void Unbind() {
        if (this.m_Steerer != null) {
        	// The steerer is isolated before the reference is dropped, so it stops acting on this
        	// figure.
        	this.m_Steerer.IsolateSteerer();
        	this.m_Steerer = null;
        }
        this.m_World = null;
    }
    /**
     * 移动顶点拾取器
     */
    public final boolean MoveVertexPicker(int index_pen, double fixabscissa, double fixordinate) {
        // Public entry to the subclass's vertex move; the boolean result comes straight from
        // MoveRelavertex.
        return this.MoveRelavertex(index_pen, fixabscissa, fixordinate);
    }
    /**
     * 绘制离散移动标记
     */
    public final void DrawIrregularMove(Canvas graphics, int index_thread, GemVector vertex, int thickess) {
        // Public entry to the subclass's DrawIrremoving; the thread index and thickness are passed
        // through as its pen index and latency.
        this.DrawIrremoving(graphics, index_thread, vertex, thickess);
    }
    // virtual
    /**
     * 继承风格
     */
    public void Inherit(GeeEntity equalpart) {
        // Copies only style settings. The shape, the capability flags, m_CanScale, the world and
        // the steerer stay as they are.
        if (equalpart == null) {
            throw new GeeException("图元为空引用");
        }
        this.m_PenColor = equalpart.getPenColor();
        this.m_PenThickess = equalpart.getPenThickness();
        this.m_BrushColor = equalpart.getBrushColor();
        this.m_MarklineThickness = equalpart.m_MarklineThickness;
        this.m_MarklineColor = equalpart.m_MarklineColor;
        this.m_MarktextFont = equalpart.m_MarktextFont;
        this.m_MarktextColor = equalpart.m_MarktextColor;
        this.m_VertagVisibility = equalpart.getVertagVisibility();
        this.m_VertagStick = equalpart.getVertagStick();
        this.m_BanglePrecision = equalpart.getBanglePrecision();
        // The format string is copied as is rather than rebuilt, so it keeps matching the
        // precision copied on the line above.
        this.m_BangleFormat = equalpart.getBangleFormat();
        this.m_BangleRadius = equalpart.getBangleRadius();
        this.m_BangleVisibility = equalpart.getBangleVisibility();
        this.m_VertexImmovable = equalpart.getVertexImmovable();
    }
    /**
     * 偏移
     * @param fixabscissa	横轴增量
     * @param fixordinate	纵轴增量
     */
    public void Translate(double fixabscissa, double fixordinate) {
        // The shape is moved first, and then the steerer by the same offset, so the pickers stay
        // on the shape's vertices.
        this.m_Shape.Translate(fixabscissa, fixordinate);
        if (this.m_Steerer != null) {
            this.m_Steerer.TranslateSteerer(fixabscissa, fixordinate);
        }
    }
    /**
     * 旋转
     * @param abscissa	中心横坐标
     * @param ordinate	中心纵坐标
     * @param radian	角度
     */
    public void Rotate(double abscissa, double ordinate, double radian) {
        this.m_Shape.Rotate(abscissa, ordinate, radian);
        if (this.m_Steerer != null) {
            this.m_Steerer.RotateSteerer(abscissa, ordinate, radian);
        }
    }
    /**
     * 获取边界定义
     * @param delimition	指定对象继承属性
     * @return GemDelimition	边界定义
     */
    public final GemDelimition Delimit(GemDelimition delimition) {
        return this.m_Shape.Delimit(delimition);
    }
    /**
     * 判断指定坐标是否在图形内部
     * @param abscissa	横坐标
     * @param ordinate	纵坐标
     */
    public final boolean Inside(double abscissa, double ordinate) {
        return this.m_Shape.Inside(abscissa, ordinate);
    }
    /**
     * 关系判定
     * @param picker	拾取器
     * @param wiper		拭擦器
     * @return GemShapeRelation	图形关系
     */
    public final GemShapeRelation Relate(GemVector picker, GemVector wiper) {
        return this.m_Shape.Relate(picker, wiper);
    }
    /**
     * 相对是否被阻挡
     * @param picker	拾取器
     * @param wiper		拭擦器
     */
    public final boolean Shelter(GemVector picker, GemVector wiper) {
        return this.m_Shape.Shelter(picker, wiper);
    }
    /**
     * 検点拾取
     * @param abscissa	横坐标
     * @param ordinate	纵坐标
     * @param picklaten	拾取阈值
     * @return boolean	true: 命中, false非命中
     */
    public final boolean Pickable(double abscissa, double ordinate, int picklaten) {
        return this.m_Shape.Pickable(abscissa, ordinate, picklaten);
    }
    /**
     * 线段交点
     * @param left	线段起点
     * @param right	线段终点
     */
    public final GemIntersections Intersect(GemVector left, GemVector right) {
        return this.m_Shape.Intersect(left, right);
    }
    /**
     * 剪切线段
     */
    public final GemShapes Segincise(GemVector segvally, GemVector segvalld, int sgslatency) {
        return this.m_Shape.Segincise(segvally, segvalld, sgslatency);
    }
    /**
     * 角度参数
     * @return GemAngrestraint	角度参数
     */
    public final GemAngrestraint Angrestrain() {
        return this.m_Shape.Angrestrain();
    }
    /**
     * 剪切角度
     */
    public final GemShapes Angincise(double angvalli, double angvallj, int agslatency) {
        return this.m_Shape.Angincise(angvalli, angvallj, agslatency);
    }
    /**
     * 将当前图元加入到绑定的绘图管理器的无效集
     */
    public final void Invalidate() {
        // Only marks this figure as invalid in the world; Update below also asks the world to
        // redraw. Both do nothing when the figure is unbound.
        if (this.m_World != null) {
        	this.m_World.Invalidate(this);
        }
    }
    /**
     * 更新绑定的绘图管理器
     */
    public final void Update() {
        if (this.m_World != null) {
        	this.m_World.Invalidate(this);
        	this.m_World.Update();
        }
    }
    /**
     * 翻转
     * @param mounter	翻转轴向
     */
    public void Flip(GemFlipMode mounter) {
        // Flips about the centre of the shape's bounds; if Delimit returns null, nothing is
        // flipped.
        GemDelimition delimition = this.m_Shape.Delimit(null);
        if (delimition != null) {
        	this.Flip(delimition.getCentreX(), delimition.getCentreY(), mounter);
        }
    }
    /**
     * 翻转
     * @param abscissa	中心横坐标
     * @param ordinate	中心纵坐标
     * @param mounter	翻转轴向
     */
    public void Flip(double abscissa, double ordinate, GemFlipMode mounter) {
    	this.m_Shape.Flip(abscissa, ordinate, mounter);
        if (this.m_Steerer != null) {
        	this.m_Steerer.FlipSteerer(abscissa, ordinate, mounter);
        }
    }
    /**
     * 居中缩放到指定坐标
     * @param abscissa	中心横坐标
     * @param ordinate	中心纵坐标
     * @param radios	缩放比例
     * @return boolean	缩放结果
     */
    public boolean Scale(double abscissa, double ordinate, double radios) {
    	// The steerer is scaled only when the shape reports success, so the pickers do not drift
    	// when the shape refuses a scale.
    	boolean flag = this.m_Shape.Scale(abscissa, ordinate, radios);    
        if (flag) {
        	if (this.m_Steerer != null) {
        		this.m_Steerer.ScaleSteerer(abscissa, ordinate, radios);
        	}
        }
        return flag;
    }
    /**
     * 居中缩放
     * @param value	缩放比例
     * @return boolean	缩放结果
     */
    public final boolean Scale(double value) {
        // Scales about the bounds centre and returns false when the shape has no bounds.
        GemDelimition delimition = this.m_Shape.Delimit(null);
        if (delimition != null) {
            return this.Scale(delimition.getCentreX(), delimition.getCentreY(), value);
        }
        return false;
    }
    /**
     * 半径伸缩
     * @param abscissa	中心横坐标
     * @param ordinate	中心纵坐标
     * @param extstance	增量
     * @return boolean	伸缩结果
     */
    public final boolean Scurb(double abscissa, double ordinate, double extstance) {
        // Delegates entirely to the shape and returns the shape's result.
        return this.m_Shape.Scurb(abscissa, ordinate, extstance);
    }
    /**
     * 半径伸缩
     * @param extstance	增量
     * @return boolean	伸缩结果
     */
    public final boolean Scurb(double extstance) {
        // With no bounds there is no centre to extend from, so the method reports false.
        GemDelimition delimition = this.m_Shape.Delimit(null);
        if (delimition == null) {
        	return false;
        }
        return this.Scurb(delimition.getCentreX(), delimition.getCentreY(), extstance);
    }
    /**
     * 导出
     * @param jbad	JSON映射
     */
    public void Export(IGemJsonMap jbad) {
        // The shape writes itself into a nested map under "shape". The capability flags and
        // m_CanScale are not written, because the constructor derives them from the shape again.
        this.m_Shape.Export(jbad.SetMap(KEY_SHAPE));
        jbad.SetInteger(KEY_PENCOLOR, GeeUtils.ColorToInteger(this.m_PenColor));
        jbad.SetInteger(KEY_PENTHICKESS, this.m_PenThickess);
        jbad.SetInteger(KEY_BRUSHCOLOR, GeeUtils.ColorToInteger(this.m_BrushColor));
        jbad.SetInteger(KEY_MARKLINETHICKNESS, this.m_MarklineThickness);
        jbad.SetInteger(KEY_MARKLINECOLOR, GeeUtils.ColorToInteger(this.m_MarklineColor));
        jbad.SetString(KEY_MARKTEXTFONT, GeeUtils.FontToString(this.m_MarktextFont));
        jbad.SetInteger(KEY_MARKTEXTCOLOR, GeeUtils.ColorToInteger(this.m_MarktextColor));
        jbad.SetInteger(KEY_VERTAGSTICK, this.m_VertagStick);
        jbad.SetBoolean(KEY_VERTAGVISIBILITY, this.m_VertagVisibility);
        // Only the precision is stored; the JSON constructor rebuilds the format string from it.
        jbad.SetInteger(KEY_BANGLEPRECISION, this.m_BanglePrecision);
        jbad.SetInteger(KEY_BANGLERADIUS, this.m_BangleRadius);
        jbad.SetBoolean(KEY_BANGLEVISIBILITY, this.m_BangleVisibility);
        jbad.SetBoolean(KEY_VERTEXIMMOVABLE, this.m_VertexImmovable);
    }
}
