/*
 * Draws an open polyline entity backed by a GemPolyline shape. Each constructor passes a shape to
 * GeeEntity and then calls Initialize. Initialize caches the shape, its live vertex list, a
 * read-only view of that list, a vertex tagger, and a float buffer that Draw refills with segment
 * endpoints for Canvas.drawLines. Each vertex is registered as a picker under its own index.
 * Moving a picked vertex translates it in place, and the next Draw reflects the change.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemPolyline;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Collection;

public class GeePolyline extends GeeEntity {
    public GeePolyline(GemPolyline shape) {
        super(shape);
        Initialize();
    }

    public GeePolyline(GemVertexes vertexes) {
        super(new GemPolyline(vertexes));
        Initialize();
    }

    public GeePolyline(Collection<GemVector> vectors) {
        super(new GemPolyline(vectors));
        Initialize();
    }

    public GeePolyline(GemVector[] vectors) {
        super(new GemPolyline(vectors));
        Initialize();
    }

    public GeePolyline(IGemJsonMap map) {
        super(GemPolyline.class, map);
        Initialize();
    }

    private GemPolyline m_Noumenon;
    private GemVertexes m_RdoVertexes;
    private GemVertexes m_Vertexes;
    private GeeVertexTagger m_Tagger;
    private float[] m_Points;

    /**
     * Callers get the read-only view; internal edits go through m_Vertexes, which refers to the
     * same vertices.
     */
    public final GemVertexes getVertexes() {
        return m_RdoVertexes;
    }

    private void Initialize() {
        m_Noumenon = (GemPolyline) super.getShape();
        m_RdoVertexes = m_Noumenon.getVertexes().AsReadonly();
        m_Vertexes = m_Noumenon.getVertexes();

        m_Tagger = new GeeVertexTagger(this);
        // drawLines takes 4 floats per segment and a polyline of n vertices has n-1 segments, so 3
        // vertices need 8 floats; the size is fixed here from the vertex count at construction.
        m_Points = new float[(m_Vertexes.getCount() - 1) * 4];
    }

    @Override
    protected void ReplenishPickers() {
        int count = m_Vertexes.getCount();

        // The picker number is the vertex index, which lets MoveRelavertex look the vertex up
        // directly by orderno.
        for (int index = 0; index < count; index++) {
            RegistVertexPicker(index, m_Vertexes.getItem(index));
        }
    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
        GemVertex vertex = m_Vertexes.getItem(orderno);
        vertex.Translate(offsetX, offsetY);

        return true;
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, int pickno, GemVector startPoint, int color) {

    }

    @Override
    public void Draw(Canvas graphics) {
        int count = m_Vertexes.getCount();
        if (count == 0) {
            return;
        }

        GemVector vector = m_Vertexes.getItem(0).getVector();
        m_Points[0] = vector.getFloatX();
        m_Points[1] = vector.getFloatY();

        int index = 2;
        // Interior vertices are written twice, once as the end of one segment and once as the
        // start of the next.
        for (int i = 1; i < count - 1; i++) {
            vector = m_Vertexes.getItem(i).getVector();
            m_Points[index] = vector.getFloatX();
            m_Points[index + 1] = vector.getFloatY();
            m_Points[index + 2] = vector.getFloatX();
            m_Points[index + 3] = vector.getFloatY();
            index += 4;
        }

        // (count-1)*4 is the buffer length, so the last vertex fills its final two slots; for
        // vertices A, B, C the buffer ends as A B B C with C at positions 6 and 7.
        index = (count - 1) * 4;
        vector = m_Vertexes.getItem(count - 1).getVector();
        m_Points[index - 2] = vector.getFloatX();
        m_Points[index - 1] = vector.getFloatY();

        // A new paint is built on every draw from the entity's current pen colour and thickness,
        // so changes to them show on the next frame.
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        graphics.drawLines(m_Points, pen);

        if (super.getVertagVisibility()) {
            m_Tagger.DrawPolygonTag(graphics, m_Vertexes);
        }
    }

    @Override
    public void Barge(GeeDockMatcher matcher) {

    }

    @Override
    public void Berth(GeeDockMatcher matcher) {

    }

    @Override
    public GeeEntity Copy() throws Exception {
        // The geometry is copied first, and the new entity then takes over this entity's settings
        // through Inherit.
        GeePolyline entity = new GeePolyline((GemPolyline) m_Noumenon.Copy());
        entity.Inherit(this);
        return entity;
    }
}
