/*
 * Draws an arrowed line segment on an Android Canvas by wrapping a GemArrowline shape, which
 * supplies the vertices, junction points, arrow boundaries, slope angle and arrow types. Each
 * constructor hands a GemArrowline, or its class and a JSON map, to the base class, then
 * Initialize caches that shape and its two vertices. Draw strokes the shaft between the two
 * junctions, then translates the canvas to the start vertex and rotates it by the slope angle.
 * DrawArrow then picks a shape helper by arrow type and draws each head in that rotated frame.
 * Vertex pickers 0 and 1 map to the start and end, and resize and rotate handles are turned off.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemArrowType;
import allrun.drawing.geometrys.GemArrowline;
import allrun.drawing.geometrys.GemBoundary;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** 箭头线条的几何图形表现类 */
public class GeeArrowline extends GeeEntity
{
    /** 原形：箭头线条实体 */
    private GemArrowline m_Noumenon;
    /** 起点 */
    private GemVertex m_StartVertex;
    /** 终点 */
    private GemVertex m_EndVertex;

    /// <summary>
    /// 获取箭头线条是否允许缩放大小
    /// </summary>
    @Override
    public boolean getWithFramer() { return false; }

    /// <summary>
    /// 获取箭头线条是是否允许旋转方向
    /// </summary>
    @Override
    public boolean getWithRotater() { return false; }

    /** 获取起点 */
    public final GemVertex getStartVertex() { return m_StartVertex; }

    /** 获取终点 */
    public final GemVertex getEndVertex() { return m_EndVertex; }

    /// <summary>
    /// 起点的箭头类型
    /// </summary>
    public final GemArrowType getStartArrowType()
    {
        return m_Noumenon.getStartArrowType();
    }

    /// <summary>
    /// 起点的箭头类型
    /// </summary>
    public final void setStartArrowType(GemArrowType value)
    {
        // The type is stored on the wrapped shape, so the next Draw call picks it up through
        // getStartArrowType.
        m_Noumenon.setStartArrowType(value);
    }

    /// <summary>
    /// 终点的箭头类型
    /// </summary>
    public final GemArrowType getEndArrowType()
    {
        return m_Noumenon.getEndArrowType();
    }

    /// <summary>
    /// 终点的箭头类型
    /// </summary>
    public final void setEndArrowType(GemArrowType value)
    {
        m_Noumenon.setEndArrowType(value);
    }

    /** 以指定的箭头线条实体对象实例化一个箭头线条几何图形 */
    public GeeArrowline(GemArrowline shape)
    {
        super(shape);
        // Initialize must run after super so that getShape already returns the wrapped
        // GemArrowline whose vertices are cached here.
        Initialize();
    }

    /// <summary>
    /// 以指定的起点终点及箭头大小实例化一个箭头线段
    /// </summary>
    /// <param name="startVertex">箭头线段的起点</param>
    /// <param name="endVertex">箭头线段的终点</param>
    /// <param name="arrowWidth">箭头宽度</param>
    /// <param name="arrowHeight">箭头高度</param>
    public GeeArrowline(GemVertex startVertex, GemVertex endVertex, double arrowWidth, double arrowHeight)
    {
        super(new GemArrowline(startVertex, endVertex, arrowWidth, arrowHeight));
        Initialize();
    }

    /** 以指定的两个几何向量值来实例化一个箭头线段 */
    public GeeArrowline(GemVector startVector, GemVector endVector, double arrowWidth, double arrowHeight)
    {
        super(new GemArrowline(startVector, endVector, arrowWidth, arrowHeight));
        Initialize();
    }

    /** 以指定的两个坐标点来实例化一个箭头线段 */
    public GeeArrowline(double startX, double startY, double endX, double endY, double arrowWidth, double arrowHeight)
    {
        super(new GemArrowline(startX, startY, endX, endY, arrowWidth, arrowHeight));
        Initialize();
    }

    /// <summary>
    /// 以指定的起点终点及箭头类型来实例化一个箭头线段
    /// </summary>
    /// <param name="startVertex">箭头线段的起点</param>
    /// <param name="endVertex">箭头线段的终点</param>
    /// <param name="arrowWidth">箭头宽度</param>
    /// <param name="arrowHeight">箭头高度</param>
    /// <param name="startArrowType">箭头线段起点的箭头类型</param>
    /// <param name="endArrowType">箭头线段终点的箭头类型</param>
    public GeeArrowline(GemVertex startVertex, GemVertex endVertex
            , double arrowWidth, double arrowHeight
            , GemArrowType startArrowType, GemArrowType endArrowType)
    {
        super(new GemArrowline(startVertex, endVertex, arrowWidth, arrowHeight, startArrowType, endArrowType));
        Initialize();
    }

    /**
     * Builds the shape from a JSON map through the base class, which is given GemArrowline.class
     * so that the cast in Initialize holds.
     */
    public GeeArrowline(IGemJsonMap map)
    {
        super(GemArrowline.class, map);
        Initialize();
    }

    /** 私有初始化方法 */
    private void Initialize()
    {
        // The cast relies on every constructor giving the base class a GemArrowline or that class;
        // pickers and Draw then read the cached shape and vertices instead of calling getShape.
        m_Noumenon = (GemArrowline)super.getShape();
        m_StartVertex = m_Noumenon.getStartVertex();
        m_EndVertex = m_Noumenon.getEndVertex();
    }

    /**
     * Builds an isosceles triangle inside the box: with inverse false the base is the left edge
     * and the tip is the right-edge midpoint, and inverse true mirrors it to point left. For
     * example, x=0, y=-5, w=10, h=10 and inverse false give the corners (0,-5), (10,0) and (0,5).
     */
    private void DrawHollowTriangle(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        Path points = new Path();
        if (inverse)
        {
            points.moveTo(boundX + boundWidth, boundY);
            points.lineTo(boundX, (boundHeight / 2) + boundY);
            points.lineTo(boundX + boundWidth, boundY + boundHeight);
        }
        else
        {
            points.moveTo(boundX, boundY);
            points.lineTo(boundX + boundWidth, (boundHeight / 2) + boundY);
            points.lineTo(boundX, boundY + boundHeight);
        }

        // close joins the last corner back to the first, so the stroke outlines all three sides.
        points.close();
        graphics.drawPath(points, pen);
    }

    /**
     * Uses the same triangle as the hollow variant, but fills it with a brush of the pen colour
     * before stroking. Stroking last keeps the edge at the full pen width on top of the fill.
     */
    private void DrawSolidTriangle(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        Path points = new Path();
        if (inverse)
        {
            points.moveTo(boundX + boundWidth, boundY);
            points.lineTo(boundX, (boundHeight / 2) + boundY);
            points.lineTo(boundX + boundWidth, boundY + boundHeight);
        }
        else
        {

            points.moveTo(boundX, boundY);
            points.lineTo(boundX + boundWidth, (boundHeight / 2) + boundY);
            points.lineTo(boundX, boundY + boundHeight);
        }

        points.close();
        Paint brush = ComUtils.newBrushPaint(pen.getColor());
        graphics.drawPath(points, brush);
        graphics.drawPath(points, pen);
    }

    /**
     * Builds the same triangle path as DrawHollowTriangle and strokes it with the pen only, with
     * no fill.
     */
    private void DrawStealthTriangle(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        Path points = new Path();
        if (inverse)
        {
            points.moveTo(boundX + boundWidth, boundY);
            points.lineTo(boundX, (boundHeight / 2) + boundY);
            points.lineTo(boundX + boundWidth, boundY + boundHeight);
        }
        else
        {
            points.moveTo(boundX, boundY);
            points.lineTo(boundX + boundWidth, (boundHeight / 2) + boundY);
            points.lineTo(boundX, boundY + boundHeight);
        }

        points.close();
        graphics.drawPath(points, pen);
    }

    /**
     * Strokes the whole arrow box as a rectangle, and the result is the same for either inverse
     * value.
     */
    private void DrawHollowRectangle(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        graphics.drawRect(new RectF(boundX, boundY, boundX + boundWidth, boundY + boundHeight), pen);
    }

    /**
     * Fills the box with a brush of the pen colour first, then strokes it with the pen so the
     * outline stays visible.
     */
    private void DrawSolidRectangle(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        Paint brush = ComUtils.newBrushPaint(pen.getColor());
        graphics.drawRect(boundX, boundY, boundX + boundWidth, boundY + boundHeight, brush);
        graphics.drawRect(boundX, boundY, boundX + boundWidth, boundY + boundHeight, pen);
    }

    /**
     * Places the diamond corners on the midpoints of the box edges, in left, top, right, bottom
     * order, so its shape is the same either way the arrow points.
     */
    private void DrawHollowDiamond(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        Path points = new Path();
        points.moveTo(boundX, (boundHeight / 2) + boundY);
        points.lineTo((boundWidth / 2) + boundX, boundY);
        points.lineTo(boundX + boundWidth, (boundHeight / 2) + boundY);
        points.lineTo((boundWidth / 2) + boundX, boundY + boundHeight);
        points.close();
        graphics.drawPath(points, pen);
    }

    /**
     * Uses the same diamond path as the hollow variant, filled in the pen colour and then
     * outlined.
     */
    private void DrawSolidDiamond(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        Path points = new Path();
        points.moveTo(boundX, (boundHeight / 2) + boundY);
        points.lineTo((boundWidth / 2) + boundX, boundY);
        points.lineTo(boundX + boundWidth, (boundHeight / 2) + boundY);
        points.lineTo((boundWidth / 2) + boundX, boundY + boundHeight);
        points.close();
        Paint brush = ComUtils.newBrushPaint(pen.getColor());
        graphics.drawPath(points, brush);
        graphics.drawPath(points, pen);
    }

    /**
     * Strokes the ellipse inscribed in the arrow box.
     */
    private void DrawHollowEllipse(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        graphics.drawOval(new RectF(boundX, boundY, boundX + boundWidth, boundY + boundHeight), pen);
    }

    private void DrawSolidEllipse(Canvas graphics, Paint pen
            , float boundX, float boundY, float boundWidth, float boundHeight
            , boolean inverse)
    {
        Paint brush = ComUtils.newBrushPaint(pen.getColor());
        graphics.drawOval(new RectF(boundX, boundY, boundX + boundWidth, boundY + boundHeight), brush);
        graphics.drawOval(new RectF(boundX, boundY, boundX + boundWidth, boundY + boundHeight), pen);
    }

    /**
     * Converts the arrow boundary into coordinates relative to the anchor, because Draw has
     * already translated the canvas there and rotated it. For example, left=110, top=45 and anchor
     * (100,50) give boundX=10, boundY=-5.
     */
    private void DrawArrow(Canvas graphics, Paint pen
            , GemVector anchor, GemBoundary arrowBoundary, GemArrowType arrowType, boolean inverse)
    {
        float width = (float)arrowBoundary.getWidth();
        float height = (float)arrowBoundary.getHeight();
        // A zero or negative width or height means the head has no size, so nothing is drawn for
        // it.
        if ((width <= 0) || (height <= 0)) return;

        // 箭头边界相对于锚点（已平移的坐标原点）的位置
        float boundX = (float)arrowBoundary.getLeft() - anchor.getFloatX();
        float boundY = (float)arrowBoundary.getTop() - anchor.getFloatY();
        switch (arrowType)
        {
            case HollowTriangle:
                DrawHollowTriangle(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case SolidTriangle:
                DrawSolidTriangle(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case StealthTriangle:
                DrawStealthTriangle(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case HollowRectangle:
                DrawHollowRectangle(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case SolidRectangle:
                DrawSolidRectangle(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case HollowDiamond:
                DrawHollowDiamond(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case SolidDiamond:
                DrawSolidDiamond(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case HollowEllipse:
                DrawHollowEllipse(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            case SolidEllipse:
                DrawSolidEllipse(graphics, pen, boundX, boundY, width, height, inverse);
                break;

            // Any arrow type without a case here draws no head.
            default: break;
        }
    }

    @Override
    protected void ReplenishPickers()
    {
        // The index numbering matters: MoveRelavertex treats 0 as the start vertex and anything
        // else as the end.
        RegistVertexPicker(0, m_StartVertex);
        RegistVertexPicker(1, m_EndVertex);
    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY)
    {
        // Any orderno other than 0, not only 1, moves the end vertex.
        if (orderno == 0)
            m_Noumenon.MoveStartVertex(offsetX, offsetY);
        else
            m_Noumenon.MoveEndVertex(offsetX, offsetY);
        // Always reports that the move was applied.
        return true;
    }

    /**
     * Draws nothing for either vertex.
     */
    @Override
    protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color)
    {
    }

    /// <summary>
    /// 呈现箭头线条的绘图行为
    /// </summary>
    /// <param name="graphics">绘图区的画布对象</param>
    @Override
    public void Draw(Canvas graphics)
    {
        // The start vertex becomes the origin of the rotated frame in which both arrow heads are
        // drawn.
        GemVector anchorVector = m_StartVertex.getVector();
        GemVector startJunction = m_Noumenon.getStartArrowJunction();
        GemVector endJunction = m_Noumenon.getEndArrowJunction();

        // The shaft runs between the arrow junctions rather than the raw vertices. It is drawn
        // before save, in untransformed canvas coordinates.
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        graphics.drawLine(startJunction.getFloatX(), startJunction.getFloatY()
                , endJunction.getFloatX(), endJunction.getFloatY(), pen);

        // save and restore bracket the translate and rotate so that later drawing on the same
        // canvas is not shifted or turned.
        graphics.save();
        graphics.translate(anchorVector.getFloatX(), anchorVector.getFloatY());
        // Canvas.rotate takes degrees, and the slope angle is passed without conversion.
        graphics.rotate((float)m_Noumenon.getArrowSlopeAngle());
        // The start head is drawn inverted, pointing toward negative x in the rotated frame, while
        // the end head points toward positive x.
        DrawArrow(graphics, pen, anchorVector
                , m_Noumenon.getStartArrowBoundary(), m_Noumenon.getStartArrowType(), true);
        DrawArrow(graphics, pen, anchorVector
                , m_Noumenon.getEndArrowBoundary(), m_Noumenon.getEndArrowType(), false);
        graphics.restore();
    }

    /**
     * Docking does nothing for an arrow line.
     */
    @Override
    public void Barge(GeeDockMatcher dockmatcher)
    {
    }

    @Override
    public void Berth(GeeDockMatcher dockmatcher)
    {
    }

    /// <summary>
    /// 复制当前虚拟箭头线并返回其复件对象后并不改
    /// 变当前虚拟箭头线实例所进行的所有操作即视为
    /// 对其复件进行的修改
    /// </summary>
    @Override
    public GeeEntity Copy() throws Exception
    {
        // Copies the underlying shape, wraps the copy in a new figure, and takes over this
        // figure's attributes through Inherit.
        GeeArrowline assets = new GeeArrowline((GemArrowline)m_Noumenon.Copy());
        assets.Inherit(this); // 继承当前图形的属性
        return assets;
    }
}
