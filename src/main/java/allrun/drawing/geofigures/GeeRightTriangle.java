/*
 * Wraps a GemRightTriangle shape as a drawable, editable figure with three vertices. The
 * constructors store the shape in the base class, then Initialize caches it, its vertex
 * collection, a reusable Path and a vertex tagger. Each vertex becomes a picker numbered by its
 * index. MoveRelavertex delegates drags to the shape together with the immovable-vertex setting.
 * DrawIrremoving finds neighbours by wrapping over the vertex count, while Draw closes a fixed
 * three-point path and Barge and Berth pass the matcher the three edges.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemRightTriangle;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 图形：直角三角形
 */
public class GeeRightTriangle extends GeeEntity {

    private GemRightTriangle m_Noumenon;
    private GemVertexes      m_Vertexes;
    private Path             m_Points;
    private GeeVertexTagger  m_Tagger;

    public GeeRightTriangle(GemRightTriangle shape) {
        super(shape);
        Initialize();
    }

    /**
     * The three arguments after x and y are passed unchanged to the GemRightTriangle constructor.
     */
    public GeeRightTriangle(double x, double y, double horizside, double vertiside) {
        super(new GemRightTriangle(x, y, horizside, vertiside));
        // Only this constructor sets the angle precision to 2, and it does so before Initialize;
        // the other two constructors leave the value the base class holds.
        super.setBanglePrecision(2);
        Initialize();
    }

    public GeeRightTriangle(IGemJsonMap map) {
        super(GemRightTriangle.class, map);
        Initialize();
    }

    public final GemVertex getVertex1() { return m_Noumenon.getVertex1(); }

    public final GemVertex getVertex2() { return m_Noumenon.getVertex2(); }

    public final GemVertex getVertex3() { return m_Noumenon.getVertex3(); }

    private void Initialize() {
        m_Noumenon = (GemRightTriangle) super.getShape();
        m_Vertexes = m_Noumenon.getVertexes();
        m_Points   = new Path();
        m_Tagger   = new GeeVertexTagger(this);
    }

    //region Override
    @Override
    protected void ReplenishPickers() {

        // Picker number i maps to vertex i, matching how MoveRelavertex and DrawIrremoving index
        // the vertices.
        int size = m_Vertexes.getCount();

        for (int i = 0; i < size; i++) {
            RegistVertexPicker(i, m_Vertexes.getItem(i));
        }

    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
        // The shape decides whether the move is allowed, given the base class's immovable-vertex
        // setting, and its result is returned unchanged.
        return m_Noumenon.MoveVertex(orderno, offsetX, offsetY, super.getVertexImmovable());
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color) {

        // The wrap uses the vertex count rather than a fixed number; with three vertices, orderno
        // 0 gives fore 2 and back 1, and orderno 2 gives fore 1 and back 0.
        int maxiIndex = m_Vertexes.getCount() - 1;
        int foreIndex;

        if (orderno == 0)
            foreIndex = maxiIndex;
        else
            foreIndex = orderno - 1;

        int backIndex = orderno == maxiIndex ? 0 : orderno + 1;

        GemVector foreVector = m_Vertexes.getItem(foreIndex).getVector();
        GemVector backVector = m_Vertexes.getItem(backIndex).getVector();
        GemVector currVector = m_Vertexes.getItem(orderno).getVector();

        Paint pen = BuildIrregularPen(color);

        // The guide lines run from both neighbours and the vertex's current position to the
        // proposed location.
        graphics.drawLine(foreVector.getFloatX(), foreVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(currVector.getFloatX(), currVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(backVector.getFloatX(), backVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);

    }

    @Override
    public GeeEntity Copy() throws Exception {
        // The clone is built on the shape returned by Copy and goes through this class's one-shape
        // constructor, so it does not itself set the angle precision; Inherit is then called with
        // this entity.
        GeeRightTriangle entity = new GeeRightTriangle((GemRightTriangle) m_Noumenon.Copy());
        entity.Inherit(this);
        return entity;
    }

    @Override
    public void Draw(Canvas graphics) {

        // The Path is shared between calls, so reset keeps each draw from adding to the previous
        // outline.
        m_Points.reset();

        GemVector vector;
        // The loop is fixed at three points, and close() adds the edge from the last vertex back
        // to vertex 0.
        for (int i = 0; i < 3; i++) {

            vector = m_Vertexes.getItem(i).getVector();

            if (i == 0)
                m_Points.moveTo(vector.getFloatX(), vector.getFloatY());
            else
                m_Points.lineTo(vector.getFloatX(), vector.getFloatY());

        }

        m_Points.close();

        Paint pen   = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());

        // Brush first, pen second, so the stroke lies over the fill.
        graphics.drawPath(m_Points, brush);
        graphics.drawPath(m_Points, pen);

        if (super.getVertagVisibility())
            m_Tagger.DrawPolygonTag(graphics, m_Vertexes);

        // Interior angles are drawn only when the base class's angle visibility is on.
        if (super.getBangleVisibility())
            m_Tagger.DrawPolygonInterangle(graphics, m_Vertexes);

    }

    @Override
    public void Barge(GeeDockMatcher matcher) {
        // Edges are passed as 3-1, 1-2, 2-3, so the closing edge comes first.
        matcher.Barge(m_Noumenon.getVertex3(), m_Noumenon.getVertex1());
        matcher.Barge(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
        matcher.Barge(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
    }

    @Override
    public void Berth(GeeDockMatcher matcher) {
        matcher.Berth(m_Noumenon.getVertex3(), m_Noumenon.getVertex1());
        matcher.Berth(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
        matcher.Berth(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
    }
    //endregion

}
