/*
 * Drawable, editable equilateral triangle entity wrapping a geometry shape held by the base class.
 * Each constructor hands a shape (or its class and a JSON map) to GeeEntity and then calls
 * Initialize, which caches the shape, its vertex collection, a reusable Path and a vertex tagger.
 * One vertex picker is registered per vertex, and vertex moves are delegated to the shape with the
 * base class's immovable flag. Draw fills then strokes the closed path and optionally adds vertex
 * tags and interior angles; Barge and Berth feed the three edges to a dock matcher.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemEquilateralTriangle;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

// 等边三角形
public class GeeEquilateralTriangle extends GeeEntity
{
    // 本质三角形
    private GemEquilateralTriangle m_Noumenon;

    // 顶点集合
    private GemVertexes m_Vertexes;

    // 绘制顶点集合
    private Path m_Points;

    // 顶点标记
    private GeeVertexTagger m_Tagger;

    // 获取顶点信息
    public final GemVertex getVertex1()
    {
        return m_Noumenon.getVertex1();
    }
    public final GemVertex getVertex2()
    {
        return m_Noumenon.getVertex2();
    }
    public final GemVertex getVertex3()
    {
        return m_Noumenon.getVertex3();
    }


    // 构造函数
    public
    GeeEquilateralTriangle(GemEquilateralTriangle shape)
    {
        super(shape);   // 等边三角形

        Initialize();
    }

    public
    GeeEquilateralTriangle(double x, double y, double length)
    {
        super(new GemEquilateralTriangle(x, y, length));    // 等边三角形

        Initialize();
    }

    public
    GeeEquilateralTriangle(GemVector vector1, GemVector vector2, GemVector vector3)
    {
        super(new GemEquilateralTriangle(vector1, vector2, vector3));   // 等边三角形

        Initialize();
    }

    public
    GeeEquilateralTriangle(GemVertex vertex1, GemVertex vertex2, GemVertex vertex3)
    {
        super(new GemEquilateralTriangle(vertex1, vertex2, vertex3));   // 等边三角形

        Initialize();
    }

    public
    GeeEquilateralTriangle(IGemJsonMap pairmap)
    {
        super(GemEquilateralTriangle.class, pairmap);

        Initialize();
    }

    // 初始化
    private void
    Initialize()
    {
        // The cast holds because every constructor gives the base a GemEquilateralTriangle,
        // directly or by class for the JSON case.
        m_Noumenon = (GemEquilateralTriangle)super.getShape();

        // Pickers, Draw and DrawIrremoving all index into this collection by vertex position.
        m_Vertexes = m_Noumenon.getVertexes();

        m_Points = new Path();

        m_Tagger = new GeeVertexTagger(this);
    }

    // 追加拾取者
    @Override
    protected void ReplenishPickers()
    {
        // Order numbers 0..count-1 equal vertex indices, which MoveRelavertex and DrawIrremoving
        // rely on.
        final int size = m_Vertexes.getCount();
        for(int i = 0; i < size; i++)
            RegistVertexPicker(i, m_Vertexes.getItem(i));
    }

    // 移动关联顶点
    @Override
    protected boolean
    MoveRelavertex(int orderno, double offsetX, double offsetY)
    {
        // Whether the move succeeds, and how the other vertices follow, is decided by the shape.
        return m_Noumenon.MoveVertex(orderno, offsetX, offsetY, super.getVertexImmovable());
    }

    // 绘制不规则移动
    @Override
    protected void
    DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color)
    {
        int index1 = 0, index2 = 0, index3 = 0;
        GemVertex vertex1, vertex2, vertex3;

        // Neighbours wrap around: with three vertices maxiIndex is 2, so orderno 0 gives
        // neighbours 2 and 1, and orderno 2 gives 1 and 0.
        int maxiIndex = m_Vertexes.getCount() - 1;

        if(orderno == 0)
            index1 = maxiIndex;
        else
            index1 = orderno - 1;

        if(orderno == maxiIndex)
            index3 = 0;
        else
            index3 = orderno + 1;

        index2 = orderno;

        vertex1 = m_Vertexes.getItem(index1);
        vertex2 = m_Vertexes.getItem(index2);
        vertex3 = m_Vertexes.getItem(index3);

        GemVector vector1 = vertex1.getVector();
        GemVector vector2 = vertex2.getVector();
        GemVector vector3 = vertex3.getVector();

        // 移动顶点与相关顶点连线
        Paint pen = BuildIrregularPen(color);
        // Lines from both neighbours and from the dragged vertex's current position to the pointer
        // preview the move before it is applied.
        graphics.drawLine(vector1.getFloatX(), vector1.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(vector2.getFloatX(), vector2.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(vector3.getFloatX(), vector3.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
    }

    // 复制
    @Override
    public GeeEntity Copy() throws Exception
    {
        // The shape is copied first so the new entity gets its own geometry; Inherit then carries
        // over state from this entity.
        GeeEquilateralTriangle entity = new GeeEquilateralTriangle((GemEquilateralTriangle)m_Noumenon.Copy());
        entity.Inherit(this);
        return entity;
    }

    // 绘制
    @Override
    public void
    Draw(Canvas graphics)
    {
        // 填充多边形
        m_Points.reset();

        // The loop is fixed at three points; index 0 starts the path and the others extend it.
        for(int i = 0; i < 3; i++)
        {
            GemVector vector = m_Vertexes.getItem(i).getVector();
            if(i == 0)
                m_Points.moveTo(vector.getFloatX(), vector.getFloatY());
            else
                m_Points.lineTo(vector.getFloatX(), vector.getFloatY());
        }

        m_Points.close();

        // 创建画笔与画刷
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());

        // Filling before stroking keeps the outline from being covered by the fill.
        graphics.drawPath(m_Points, brush);
        graphics.drawPath(m_Points, pen);

        // 是否绘制顶点标记
        if(super.getVertagVisibility())
            m_Tagger.DrawPolygonTag(graphics, m_Vertexes);

        // 显示多边形内角
        if(super.getBangleVisibility())
            m_Tagger.DrawPolygonInterangle(graphics, m_Vertexes);
    }

    // 拖船
    @Override
    public void
    Barge(GeeDockMatcher matcher)
    {
        // The edges are given as vertex pairs 3→1, 1→2, 2→3, the same order Berth uses.
        matcher.Barge(m_Noumenon.getVertex3(), m_Noumenon.getVertex1());
        matcher.Barge(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
        matcher.Barge(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
    }

    // 停泊
    @Override
    public void
    Berth(GeeDockMatcher matcher)
    {
        matcher.Berth(m_Noumenon.getVertex3(), m_Noumenon.getVertex1());
        matcher.Berth(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
        matcher.Berth(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
    }
}
