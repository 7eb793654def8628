/*
 * Wraps a GemRhombus shape as a drawable, editable figure, built the same way in all three
 * constructors: the base class stores the shape and Initialize caches it, its vertices, a reusable
 * Path and a vertex tagger. Each vertex becomes a picker whose number is its index. MoveRelavertex
 * forwards a drag to the shape together with the base class's immovable-vertex setting and returns
 * the shape's verdict. Draw fills and strokes the four-vertex outline, then optionally adds vertex
 * tags and interior angles. Barge and Berth hand the matcher each edge as a vertex pair.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemRhombus;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 图形：菱形
 */
public class GeeRhombus extends GeeEntity {

    private GemRhombus     m_Noumenon;
    private GemVertexes    m_Vertexes;
    /**
     * Reused across Draw calls and cleared with reset each time instead of being allocated per
     * call.
     */
    private Path           m_Points;
    private GeeVertexTagger m_Tagger;

    public GeeRhombus(GemRhombus shape) {
        super(shape);
        Initialize();
    }

    /**
     * The four arguments are passed unchanged to the GemRhombus constructor.
     */
    public GeeRhombus(double x, double y, double angle, double length) {
        super(new GemRhombus(x, y, angle, length));
        Initialize();
    }

    public GeeRhombus(IGemJsonMap map) {
        super(GemRhombus.class, map);
        Initialize();
    }

    public final GemVertex getVertex1() { return m_Noumenon.getVertex1(); }

    public final GemVertex getVertex2() { return m_Noumenon.getVertex2(); }

    public final GemVertex getVertex3() { return m_Noumenon.getVertex3(); }

    public final GemVertex getVertex4() { return m_Noumenon.getVertex4(); }

    private void Initialize() {
        m_Noumenon = (GemRhombus) super.getShape();
        m_Vertexes = m_Noumenon.getVertexes();
        m_Points   = new Path();
        m_Tagger   = new GeeVertexTagger(this);
    }

    //region Override
    @Override
    protected void ReplenishPickers() {

        int size = m_Vertexes.getCount();

        for (int i = 0; i < size; i++) {
           // Picker number i maps to vertex i, matching how MoveRelavertex and DrawIrremoving
           // index the vertices.
           RegistVertexPicker(i, m_Vertexes.getItem(i));
        }

    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
        // The shape decides whether the move is allowed; a false result is returned unchanged to
        // the caller.
        return m_Noumenon.MoveVertex(orderno, offsetX, offsetY, super.getVertexImmovable());
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color) {

        // Neighbour indices wrap over four vertices; for example, orderno 2 gives fore 1 and back
        // 3, and orderno 0 gives fore 3 and back 1.
        int foreIndex;

        // 顺时针方向，前一个顶点的下标（也就是逆时针方向后一个顶点）
        if (orderno == 0)
            foreIndex = 3;
        else
            foreIndex = orderno - 1;
        // 顺时针方向，后一个顶点的下标（也就是逆时针方向前一个顶点）
        int backIndex = orderno == 3 ? 0 : orderno + 1;

        GemVector foreVector = m_Vertexes.getItem(foreIndex).getVector();
        GemVector backVector = m_Vertexes.getItem(backIndex).getVector();
        GemVector currVector = m_Vertexes.getItem(orderno).getVector();

        Paint pen = BuildIrregularPen(color);

        // The guide lines run from the previous vertex, the vertex's current position and the next
        // vertex to the proposed location, using float coordinates.
        graphics.drawLine(foreVector.getFloatX(), foreVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(currVector.getFloatX(), currVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);
        graphics.drawLine(backVector.getFloatX(), backVector.getFloatY(), location.getFloatX(), location.getFloatY(), pen);

    }

    @Override
    public GeeEntity Copy() throws Exception {
        // The clone receives the shape returned by Copy, and Inherit is then called with this
        // entity.
        GeeRhombus entity = new GeeRhombus((GemRhombus) m_Noumenon.Copy());
        entity.Inherit(this);
        return entity;
    }

    @Override
    public void Draw(Canvas graphics) {

        // Because the Path is shared between calls, skipping reset would append a new outline to
        // the old one on every draw.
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

        // Brush first, pen second, so the stroke lies over the fill.
        graphics.drawPath(m_Points, brush);
        graphics.drawPath(m_Points, pen);

        if (super.getVertagVisibility())
            m_Tagger.DrawPolygonTag(graphics, m_Vertexes);

        // Interior angles are drawn only when the base class's angle visibility is on, after any
        // vertex tags.
        if (super.getBangleVisibility())
            m_Tagger.DrawPolygonInterangle(graphics, m_Vertexes);

    }

    @Override
    public void Barge(GeeDockMatcher matcher) {
        // Edges are passed as 4-1, 1-2, 2-3, 3-4, so the closing edge comes first.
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
    //endregion

}
