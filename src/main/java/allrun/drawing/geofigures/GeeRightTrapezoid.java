/*
 * Wraps a GemRightTrapezoid as an editable figure whose pickers include two extra handles: the
 * midpoint of vertex1–vertex2 and the midpoint of vertex3–vertex4. These midpoints are separate
 * GemVertex objects filled in by RelocateMidpoints. A successful MoveRelavertex, Translate,
 * Rotate, Flip and a successful Scale each recompute them after the shape has changed. Picker
 * numbers 0 and 1 belong to the midpoints and 2 to 5 to the vertices, and MoveRelavertex and
 * DrawIrremoving both undo that offset of two. Draw, Barge and Berth work on the four vertices
 * only.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemRightTrapezoid;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 图形：直角梯形
 */
public class GeeRightTrapezoid extends GeeEntity {

    private GemRightTrapezoid m_Noumenon;
    private GemVertexes       m_Vertexes;
    /**
     * Separate objects rather than members of m_Vertexes, so their positions follow the shape only
     * when RelocateMidpoints runs.
     */
    private GemVertex         m_UpperMidpoint;
    private GemVertex         m_LowerMidpoint;
    private Path              m_Points;
    private GeeVertexTagger   m_Tagger;

    public GeeRightTrapezoid(GemRightTrapezoid shape) {
        super(shape);
        Initialize();
    }

    /**
     * The five arguments are passed unchanged to the GemRightTrapezoid constructor.
     */
    public GeeRightTrapezoid(double upperX, double upperY, double altitude, double upperLength, double lowerLength) {
        super(new GemRightTrapezoid(upperX, upperY, altitude, upperLength, lowerLength));
        Initialize();
    }

    public GeeRightTrapezoid(IGemJsonMap map) {
        super(GemRightTrapezoid.class, map);
        Initialize();
    }

    public final GemVertex getVertex1() { return m_Noumenon.getVertex1(); }

    public final GemVertex getVertex2() { return m_Noumenon.getVertex2(); }

    public final GemVertex getVertex3() { return m_Noumenon.getVertex3(); }

    public final GemVertex getVertex4() { return m_Noumenon.getVertex4(); }

    private void Initialize() {

        m_Noumenon      = (GemRightTrapezoid) super.getShape();
        m_Vertexes      = m_Noumenon.getVertexes();
        m_UpperMidpoint = new GemVertex();
        m_LowerMidpoint = new GemVertex();
        m_Points        = new Path();
        m_Tagger        = new GeeVertexTagger(this);

        // The midpoint vertices are created just above with the no-argument constructor; this call
        // puts them on the shape's edges before any picker uses them.
        RelocateMidpoints();

    }

    /**
     * 重新定位中点
     */
    private void RelocateMidpoints() {

        // Each midpoint is the plain average of two vertex coordinates; for example, vertex1 at
        // (0,0) and vertex2 at (6,0) put the upper midpoint at (3,0).
        GemVector vector1 = m_Noumenon.getVertex1().getVector();
        GemVector vector2 = m_Noumenon.getVertex2().getVector();

        GemVector vector3 = m_Noumenon.getVertex3().getVector();
        GemVector vector4 = m_Noumenon.getVertex4().getVector();

        m_UpperMidpoint.MoveTo(
                (vector1.getX() + vector2.getX()) / 2,
                (vector1.getY() + vector2.getY()) / 2
        );

        m_LowerMidpoint.MoveTo(
                (vector3.getX() + vector4.getX()) / 2,
                (vector3.getY() + vector4.getY()) / 2
        );

    }

    //region Override
    @Override
    protected void ReplenishPickers() {

        // Midpoints take picker numbers 0 and 1, which MoveRelavertex maps to whole-line moves.
        RegistVertexPicker(0, m_UpperMidpoint);
        RegistVertexPicker(1, m_LowerMidpoint);

        int size = m_Vertexes.getCount();
        // j runs two ahead of i, so vertex i gets picker i + 2; with four vertices the numbers are
        // 2 to 5.
        for (int i = 0, j = 2; i < size; i++, j++) {
            RegistVertexPicker(j, m_Vertexes.getItem(i));
        }

    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {

        boolean result;

        // Picker 0 moves the upper line and picker 1 the lower line; for any other number the
        // offset of two is removed, so orderno 3 moves vertex index 1.
        switch (orderno) {
            case 0:  result = m_Noumenon.MoveUpperline(offsetX, offsetY); break;
            case 1:  result = m_Noumenon.MoveLowerline(offsetX, offsetY); break;
            default: result = m_Noumenon.MoveVertex(orderno - 2, offsetX, offsetY, super.getVertexImmovable()); break;
        }

        // Midpoints are refreshed only when the shape reports that the move took place.
        if (result)
            RelocateMidpoints();

        return result;

    }

    @Override
    protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color) {

        // 前两个拾取点是上下底的中点，不是顶点
        int idx = orderno - 2;
        // Dragging a midpoint handle draws no guide lines.
        if (idx < 0)
            return;

        // Neighbours wrap over the four vertices; for example, orderno 2 gives idx 0, so fore is 3
        // and back is 1.
        int foreIndex;

        // 顺时针方向，前一个顶点的下标（也就是逆时针方向后一个顶点）
        if (idx == 0)
            foreIndex = 3;
        else
            foreIndex = idx - 1;
        // 顺时针方向，后一个顶点的下标（也就是逆时针方向前一个顶点）
        int backIndex = idx == 3 ? 0 : idx + 1;

        GemVector foreVector = m_Vertexes.getItem(foreIndex).getVector();
        GemVector backVector = m_Vertexes.getItem(backIndex).getVector();
        GemVector currVector = m_Vertexes.getItem(idx).getVector();

        Paint pen = BuildIrregularPen(color);

        graphics.drawLine(foreVector.getFloatX(), foreVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(currVector.getFloatX(), currVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(backVector.getFloatX(), backVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);

    }

    @Override
    public GeeEntity Copy() throws Exception {
        // The clone runs its own Initialize, so its midpoints are computed from the copied shape;
        // Inherit is then called with this entity.
        GeeRightTrapezoid entity = new GeeRightTrapezoid((GemRightTrapezoid) m_Noumenon.Copy());
        entity.Inherit(this);
        return entity;
    }

    @Override
    public void Draw(Canvas graphics) {

        // The Path is shared between calls, so it is cleared first to avoid stacking outlines.
        m_Points.reset();

        GemVector vector;
        for (int i = 0; i < 4; i++) {

            vector = m_Vertexes.getItem(i).getVector();

            if (i == 0)
                m_Points.moveTo(vector.getFloatX(), vector.getFloatY());
            else
                m_Points.lineTo(vector.getFloatX(), vector.getFloatY());

        }

        m_Points.close();

        Paint pen   = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());

        // The fill is drawn before the stroke so the outline stays on top.
        graphics.drawPath(m_Points, brush);
        graphics.drawPath(m_Points, pen);

        if (super.getVertagVisibility())
            m_Tagger.DrawPolygonTag(graphics, m_Vertexes);

        if (super.getBangleVisibility())
            m_Tagger.DrawPolygonInterangle(graphics, m_Vertexes);

    }

    @Override
    public void Barge(GeeDockMatcher matcher) {
        // Edges are passed in the order 4-1, 1-2, 2-3, 3-4.
        matcher.Barge(m_Noumenon.getVertex4(), m_Noumenon.getVertex1());
        matcher.Barge(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
        matcher.Barge(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
        matcher.Barge(m_Noumenon.getVertex3(), m_Noumenon.getVertex4());
    }

    @Override
    public void Berth(GeeDockMatcher matcher) {
        matcher.Berth(m_Noumenon.getVertex4(), m_Noumenon.getVertex1());
        matcher.Berth(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
        matcher.Berth(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
        matcher.Berth(m_Noumenon.getVertex3(), m_Noumenon.getVertex4());
    }

    @Override
    public void Translate(double offsetX, double offsetY) {
        // Midpoints are recomputed from the vertices after the base class has applied the
        // translation.
        super.Translate(offsetX, offsetY);
        RelocateMidpoints();
    }

    @Override
    public void Rotate(double anchorX, double anchorY, double radian) {
        // Midpoints are recomputed after the base rotation so the handles stay on the rotated base
        // lines.
        super.Rotate(anchorX, anchorY, radian);
        RelocateMidpoints();
    }

    @Override
    public void Flip(double anchorX, double anchorY, GemFlipMode mode) {
        // Midpoints are recomputed after the flip has changed the vertex positions.
        super.Flip(anchorX, anchorY, mode);
        RelocateMidpoints();
    }

    @Override
    public boolean Scale(double anchorX, double anchorY, double scale) {
        // Midpoints are recomputed only when the base scale reports success; a false result is
        // passed on without touching them.
        if (super.Scale(anchorX, anchorY, scale)) {
            RelocateMidpoints();
            return true;
        } else
            return false;
    }
    //endregion

}
