/*
 * Draws a freehand stroke as a drawing-framework entity: it wraps a GemGraffiti shape, takes the
 * stroke's GeeGraffitiData and bounding vertices from it, and paints the data's Path with a
 * round-capped stroke paint. Both constructors run super first, then initPaint, then Initialize,
 * because the paint and the vertex lookup read state held by the superclass. The docking hooks and
 * the picker and irremovable-drawing hooks have empty bodies.
 */
package com.jalvodor.active.graffiti.data;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geometrys.GemShape;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertexes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GeeGraffiti extends GeeEntity {

    private GeeGraffitiData m_GraffitiData;
    private GemGraffiti m_Noumenon;
    private GemVertexes m_Vertexes;
    public GemVertexes getM_Vertexes() {
        return m_Vertexes;
    }

    private Paint m_Paint;

    /**
     * Used by Copy; the cast means the shape must be a GemGraffiti, otherwise a ClassCastException
     * is thrown.
     */
    protected GeeGraffiti(GemShape shape) {
        super(shape);
        m_GraffitiData = ((GemGraffiti) shape).getGraffitiData();
        initPaint();
        Initialize();
    }

    public GeeGraffiti(GeeGraffitiData graffitiData) {
        super(new GemGraffiti(graffitiData));
        m_GraffitiData = graffitiData;
        initPaint();
        Initialize();
    }

    @Override
    public boolean getWithRotater() {
        return false;
    }

    private void initPaint() {
        // Pen color and thickness are read here, so m_Paint keeps the values present at the
        // moment of the latest call.
        m_Paint = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        m_Paint.setAntiAlias(true);

        // 开启递色支持，递色就是在图片处理时增加或改变了颜色的使用数目。使用递色来优化颜色的处理方式。就可以在
        // 颜色模式不高的情况下显示更多颜色，代价就是计算上的复杂和更多资源的使用。
        m_Paint.setDither(true);
        // STROKE only outlines the path; a fill style would also paint the area enclosed between
        // the stroke's first and last points.
        m_Paint.setStyle(Paint.Style.STROKE);
        // 设置结合处为圆弧
        m_Paint.setStrokeJoin(Paint.Join.ROUND);
        //设置笔冒为圆弧
        m_Paint.setStrokeCap(Paint.Cap.ROUND);
        m_Paint.setFakeBoldText(false);// true为粗体，false为非粗体
        m_Paint.setTextSkewX(0); //float类型参数，负数表示右斜，整数左斜
        m_Paint.setUnderlineText(false); //true为下划线，false为非下划线
        m_Paint.setStrikeThruText(false); //true为删除线，false为非删除线
    }


    /**
     * Keeps a reference to the same GemVertexes object the shape holds, so getM_Vertexes returns
     * the shape's own bounding box.
     */
    private void Initialize() {
        m_Noumenon = (GemGraffiti) super.getShape();
        m_Vertexes = m_Noumenon.getVertexes();
    }

    @Override
    protected void ReplenishPickers() {

    }

    @Override
    protected boolean MoveRelavertex(int orderno, double x, double y) {
        return true;
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, int orderno, GemVector vector, int color) {
        return;
    }

    @Override
    public void Draw(Canvas graphics) {
        Path path = m_GraffitiData.getPath();
        // The paint is rebuilt on every draw, so pen color or thickness changed after construction
        // take effect at the next draw.
        initPaint();
        graphics.drawPath(path, m_Paint);
    }

    @Override
    public void Barge(GeeDockMatcher dockMatcher) {

    }

    @Override
    public void Berth(GeeDockMatcher dockMatcher) {

    }


    @Override
    public GeeEntity Copy() throws Exception {

        // The shape's copy is cast back to GemGraffiti and wrapped through the protected
        // constructor, which takes its graffiti data from that copy.
        GeeGraffiti copied = new GeeGraffiti((GemGraffiti) m_Noumenon.Copy());
        copied.Inherit(this);
        return copied;
    }

}
