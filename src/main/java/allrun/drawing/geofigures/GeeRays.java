/*
 * Draws a ray entity backed by a GemRays shape. The ray starts at the first vertex and passes
 * through the second. The constructors mirror the other entities: a shape goes to GeeEntity, and
 * Initialize caches it, its two live vertices, read-only views of them and a vertex tagger. The
 * two vertices are registered as pickers 0 and 1. Moving a picked vertex translates it in place,
 * which changes the direction of the drawn ray.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemRays;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GeeRays extends GeeEntity {
    public GeeRays(GemRays shape) {
        super(shape);
        Initialize();
    }

    public GeeRays(GemVertex vertex1, GemVertex vertex2) {
        super(new GemRays(vertex1, vertex2));
        Initialize();
    }

    public GeeRays(GemVector vector1, GemVector vector2) {
        super(new GemRays(vector1, vector2));
        Initialize();
    }

    public GeeRays(double x1, double y1, double x2, double y2) {
        super(new GemRays(x1, y1, x2, y2));
        Initialize();
    }

    public GeeRays(IGemJsonMap map) {
        super(GemRays.class, map);
        Initialize();
    }

    private GemRays m_Noumenon;
    private GemVertex m_Vertex1;
    private GemVertex m_Vertex2;
    private GemVertex m_RdoVertex1;
    private GemVertex m_RdoVertex2;
    private GeeVertexTagger m_Tagger;

    /**
     * Returns the read-only view; the live vertex is used internally for translation.
     */
    public final GemVertex getVertex1() {
        return m_RdoVertex1;
    }

    public final GemVertex getVertex2() {
        return m_RdoVertex2;
    }

    private void Initialize() {
        m_Noumenon = (GemRays) super.getShape();
        m_RdoVertex1 = m_Noumenon.getVertex1().AsReadonly();
        m_RdoVertex2 = m_Noumenon.getVertex2().AsReadonly();

        m_Vertex1 = m_Noumenon.getVertex1();
        m_Vertex2 = m_Noumenon.getVertex2();

        m_Tagger = new GeeVertexTagger(this);
    }

    @Override
    protected void ReplenishPickers() {
        RegistVertexPicker(0, m_Vertex1);
        RegistVertexPicker(1, m_Vertex2);
    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
        ((orderno == 0) ? m_Vertex1 : m_Vertex2).Translate(offsetX, offsetY);
        return true;
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color) {
    }

    @Override
    public void Draw(Canvas graphics) {
        GemVector sv = m_Vertex1.getVector();
        GemVector ev = m_Vertex2.getVector();
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());

        // Extend the direction from the first to the second vertex far beyond the second vertex
        float x = sv.getFloatX() + (ev.getFloatX() - sv.getFloatX()) * 1000;
        // The reach scales with the distance between the vertices: from (10,10) through (12,13)
        // the end is (10+2*1000, 10+3*1000) = (2010, 3010). If the two vertices coincide, both
        // differences are zero and the line shrinks to a single point.
        float y = sv.getFloatY() + (ev.getFloatY() - sv.getFloatY()) * 1000;

        graphics.drawLine(sv.getFloatX(), sv.getFloatY(), x, y, pen);

        if (super.getVertagVisibility()) {
            // The tag is drawn at the two defining vertices, not at the far end of the extended
            // line.
            m_Tagger.DrawLineTag(graphics, m_Vertex1, m_Vertex2);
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
        GeeRays entity = new GeeRays((GemRays) m_Noumenon.Copy());
        entity.Inherit(this);
        return entity;
    }

}
