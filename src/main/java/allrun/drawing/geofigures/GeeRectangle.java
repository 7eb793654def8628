/*
 * Wraps a GemRectangle shape as a drawable, editable figure. Each constructor hands a shape to the
 * base class, then Initialize caches the cast shape, its vertex collection and a vertex tagger.
 * ReplenishPickers registers one picker per vertex, using the vertex index as the picker number.
 * MoveRelavertex and DrawIrremoving receive that same number back. Draw outlines the four vertices
 * as a closed path, while Barge and Berth pass the matcher the four edges as vertex pairs 4-1,
 * 1-2, 2-3, 3-4.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemRectangle;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 图形：矩形
 */
public class GeeRectangle extends GeeEntity {

    /**
     * The base class's shape cast to its rectangle type; it is set in Initialize, so it stays null
     * until the base constructor has returned.
     */
    private GemRectangle m_Moumenon;

    private GemVertexes  m_Vertexes;

    private GeeVertexTagger m_Tagger;

    public GeeRectangle(GemRectangle shape) {
        super(shape);
        Initialize();
    }

    public GeeRectangle(double x, double y, double width, double height) {
        super(new GemRectangle(x, y, width, height));
        Initialize();
    }

    public GeeRectangle(IGemJsonMap map) {
        super(GemRectangle.class, map);
        Initialize();
    }

    public final GemVertex getVertex1() {return m_Moumenon.getVertex1();}

    public final GemVertex getVertex2() {return m_Moumenon.getVertex2();}

    public final GemVertex getVertex3() {return m_Moumenon.getVertex3();}

    public final GemVertex getVertex4() {return m_Moumenon.getVertex4();}

    /**
     * Must run after super(...) in every constructor, because it reads the shape the base class
     * stores; a constructor that skipped it would leave every field null.
     */
    private void Initialize() {
        m_Moumenon   = (GemRectangle) super.getShape();
        m_Vertexes   = m_Moumenon.getVertexes();
        m_Tagger     = new GeeVertexTagger(this);
    }

    //region Override
    @Override
    protected void ReplenishPickers() {

        int size = m_Vertexes.getCount();

        // Picker numbers equal vertex indices, which is what MoveRelavertex and DrawIrremoving
        // rely on when they index m_Vertexes with orderno.
        for (int i = 0; i < size; i++) {
            RegistVertexPicker(i, m_Vertexes.getItem(i));
        }

    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
        // The move is reported as done in every case, and no immovable-vertex setting is passed on
        // to the shape.
        m_Moumenon.MoveVertex(orderno, offsetX, offsetY);
        return true;
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color) {

        // Neighbours wrap around the four vertices: orderno 0 gives fore 3 and back 1, and orderno
        // 3 gives fore 2 and back 0.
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

        // Three guide lines join the previous vertex, the vertex's current position and the next
        // vertex to the proposed location; coordinates are read as integers here.
        graphics.drawLine(foreVector.getIntX(), foreVector.getIntY(), location.getIntX(), location.getIntY(), pen);
        graphics.drawLine(currVector.getIntX(), currVector.getIntY(), location.getIntX(), location.getIntY(), pen);
        graphics.drawLine(backVector.getIntX(), backVector.getIntY(), location.getIntX(), location.getIntY(), pen);

    }

    @Override
    public void Draw(Canvas graphics) {

        GemVector vector;
        Path path = new Path();

        // The loop is fixed at four vertices, starting with moveTo at vertex 0, and close() then
        // adds the edge from the last vertex back to it.
        for (int i = 0; i < 4; i++) {

            vector = m_Vertexes.getItem(i).getVector();

            if (i == 0)
                path.moveTo(vector.getFloatX(), vector.getFloatY());
            else
                path.lineTo(vector.getFloatX(), vector.getFloatY());

        }

        path.close();

        Paint pen   = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());

        // Fill first, then stroke, so the outline stays visible over the brush colour.
        graphics.drawPath(path, brush);
        graphics.drawPath(path, pen);

        // Vertex tags are drawn last, on top of the shape; this figure draws no interior-angle
        // marks.
        if (super.getVertagVisibility())
            m_Tagger.DrawPolygonTag(graphics, m_Vertexes);

    }

    @Override
    public void Barge(GeeDockMatcher matcher) {
        // The first pair closes the outline from vertex 4 back to vertex 1, so all four edges are
        // passed in order.
        matcher.Barge(m_Moumenon.getVertex4(), m_Moumenon.getVertex1());
        matcher.Barge(m_Moumenon.getVertex1(), m_Moumenon.getVertex2());
        matcher.Barge(m_Moumenon.getVertex2(), m_Moumenon.getVertex3());
        matcher.Barge(m_Moumenon.getVertex3(), m_Moumenon.getVertex4());
    }

    @Override
    public void Berth(GeeDockMatcher matcher) {
        matcher.Berth(m_Moumenon.getVertex4(), m_Moumenon.getVertex1());
        matcher.Berth(m_Moumenon.getVertex1(), m_Moumenon.getVertex2());
        matcher.Berth(m_Moumenon.getVertex2(), m_Moumenon.getVertex3());
        matcher.Berth(m_Moumenon.getVertex3(), m_Moumenon.getVertex4());
    }

    @Override
    public GeeEntity Copy() throws Exception {
        // The clone is built on the shape returned by Copy, then Inherit is called on it with this
        // entity as the argument.
        GeeRectangle entity = new GeeRectangle((GemRectangle) m_Moumenon.Copy());
        entity.Inherit(this);
        return entity;
    }
    //endregion

}
