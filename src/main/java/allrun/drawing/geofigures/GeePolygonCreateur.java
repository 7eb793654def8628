/*
 * Builds a polygon interactively from vertices that are appended one at a time, with a floating
 * orbit point that follows the pointer as a preview of the next edge. Before a vertex is stored,
 * the outline is checked for self-intersection. A rejected point is not stored but is shown as an
 * infraction marker drawn with the irregular pen and brush. Latch closes the ring once there are
 * at least three vertices and the closing edge does not cross the outline. After that, every
 * editing method returns early and Refine yields a GeePolygon. Draw renders the edges, vertex
 * ovals, orbit segment and infraction marker from this shared state.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.datamodel.OrbitalStatus;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemPolygon;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class GeePolygonCreateur extends GeeCreateur {
    public GeePolygonCreateur(GeeCreationBoard board) {
        super(board);
        m_OrbitalStatus = OrbitalStatus.Inactive;
        m_InfractVertex = new GemVertex();
        m_InfractActive = false;
    }

    /**
     * The field initializer runs before the constructor body, so the constructor's assignment of
     * Inactive is the value that holds.
     */
    private OrbitalStatus m_OrbitalStatus = OrbitalStatus.forValue(0);
    /**
     * Vertices in click order; element 0 is the point Latch closes onto and the one IsLatchPoint
     * compares against.
     */
    private ArrayList<GemVector> m_Vectors = new ArrayList<GemVector>();
    private GemVertex m_OrbitalVertex = new GemVertex();
    /**
     * Position of the most recently rejected vertex, drawn only while m_InfractActive is true.
     */
    private GemVertex m_InfractVertex;
    private boolean m_InfractActive;
    /**
     * No method here sets this back to false, so once latched the creator stays frozen.
     */
    private boolean m_IsLatched;

    @Override
    public void Draw(Canvas graphics) {
        int count = m_Vectors.size();
        if (count == 0) {
            return;
        }

        int width = super.getSetting().getVertexWidth();
        int height = super.getSetting().getVertexHeight();

        // When latched, drawing starts from the last vertex and iterates from index 0, so the
        // closing edge comes first; with 4 vertices the edges are 3-0, 0-1, 1-2, 2-3. Unlatched,
        // it starts at 0 and loops from 1, giving count-1 open edges.
        GemVector sv = m_IsLatched ? m_Vectors.get(count - 1) : m_Vectors.get(0);
        GemVector ev = null;
        int iterate = m_IsLatched ? 0 : 1;
        for (int index = iterate; index < count; index++) {
            ev = m_Vectors.get(index);
            graphics.drawLine(
                    sv.getFloatX(), sv.getFloatY(), ev.getFloatX(), ev.getFloatY(),
                    super.getSetting().getLinePen());
            sv = ev;
        }

        for (int index = 0; index < count; index++) {
            ev = m_Vectors.get(index);
            // width / 2 is integer division done before widening to float, so a width of 7 gives
            // an offset of 3 and the oval spans x-3 to x+4.
            float x = ev.getFloatX() - width / 2;
            float y = ev.getFloatY() - height / 2;

            graphics.drawOval(
                    new RectF(x, y, x + width, y + height),
                    super.getSetting().getVertexBrush());
        }

        if (m_OrbitalStatus != OrbitalStatus.Inactive) {
            // Standard uses the orbit pen; any other active status is drawn with the irregular
            // line pen to flag a crossing.
            Paint pp = m_OrbitalStatus == OrbitalStatus.Standard ? super.getSetting().getOrbitPen() : super.getSetting().getIrregularLinePen();
            sv = m_Vectors.get(count - 1);
            graphics.drawLine(
                    sv.getFloatX(), sv.getFloatY(), m_OrbitalVertex.getVector().getFloatX(), m_OrbitalVertex.getVector().getFloatY(),
                    pp);
        }

        // The infraction marker joins the last stored vertex to the rejected point and circles
        // that point with the irregular vertex brush.
        if (m_InfractActive) {
            sv = m_Vectors.get(m_Vectors.size() - 1);
            ev = m_InfractVertex.getVector();
            graphics.drawLine(
                    sv.getFloatX(), sv.getFloatY(), ev.getFloatX(), ev.getFloatY(), super.getSetting().getIrregularLinePen());

            float x = ev.getFloatX() - width / 2;
            float y = ev.getFloatY() - height / 2;

            graphics.drawOval(
                    new RectF(x, y, x + width, y + height), super.getSetting().getIrregularVertexBrush());
        }
    }

    /**
     * False while no vertex exists; otherwise compares the point with the first vertex.
     */
    public final boolean IsLatchPoint(double x, double y) {
        return (m_Vectors.size() > 0) && m_Vectors.get(0).equals(x, y);
    }

    public final boolean IsLatchPoint(GemVector vector) {
        return (m_Vectors.size() > 0) && m_Vectors.get(0).equals(vector);
    }

    /**
     * Does nothing with no vertices or once latched, because the preview edge needs a last vertex
     * to start from.
     */
    public final void MoveOrbit(double x, double y, boolean approached) {
        if (m_Vectors.isEmpty() || m_IsLatched) {
            return;
        }

        if (approached) {
            m_OrbitalVertex.MoveTo(super.getSchema().ApproachGridPointX(x), super.getSchema().ApproachGridPointY(y));
        } else {
            m_OrbitalVertex.MoveTo(x, y);
        }

        // Landing on the first vertex means the move would close the ring, so the closing test is
        // used instead of the test for adding a point.
        if (m_Vectors.get(0).equals(m_OrbitalVertex.getVector())) {
            m_OrbitalStatus = GemMath.IsSelfIntersectedLatch(m_Vectors) ? OrbitalStatus.Irregular : OrbitalStatus.Standard;
        } else {
            m_OrbitalStatus = GemMath.IsSelfIntersectedPoint(m_Vectors, m_OrbitalVertex.getVector()) ? OrbitalStatus.Irregular : OrbitalStatus.Standard;
        }

        Update();
    }

    /**
     * A null vector throws GeeException. The given object itself is stored, not a new vector built
     * from its coordinates.
     */
    public final void AddVertex(GemVector vector) {
        if (vector == null) {
            throw new GeeException("向量为空引用");
        }
        if (m_IsLatched) {
            return;
        }

        // A point that would make the outline cross itself is left out of the list; only its
        // position is kept for the marker. An accepted point hides the orbit preview and clears
        // any earlier marker.
        if (GemMath.IsSelfIntersectedPoint(m_Vectors, vector)) {
            m_InfractVertex.MoveTo(vector.getX(), vector.getY());
            m_InfractActive = true;
        } else {
            m_Vectors.add(vector);
            m_OrbitalStatus = OrbitalStatus.Inactive;
            m_InfractActive = false;
        }

        Update();
    }

    /**
     * Same logic as the vector overload, but it builds a fresh GemVector, so there is no null
     * case.
     */
    public final void AddVertex(double x, double y) {
        if (m_IsLatched) {
            return;
        }

        GemVector vector = new GemVector(x, y);

        if (GemMath.IsSelfIntersectedPoint(m_Vectors, vector)) {
            m_InfractVertex.MoveTo(vector.getX(), vector.getY());
            m_InfractActive = true;
        } else {
            m_Vectors.add(vector);
            m_OrbitalStatus = OrbitalStatus.Inactive;
            m_InfractActive = false;
        }

        Update();
    }

    /**
     * Removes the newest vertex and clears the preview and marker. When latched or empty it
     * changes nothing and skips Update.
     */
    public final void RevokeVertex() {
        if (m_IsLatched) {
            return;
        }

        int count = m_Vectors.size();
        if (count > 0) {
            m_Vectors.remove(count - 1);
            m_OrbitalStatus = OrbitalStatus.Inactive;
            m_InfractActive = false;

            Update();
        }
    }

    /**
     * Returns true at once if already latched. With fewer than three vertices it returns false and
     * leaves the state unchanged. If the closing edge would cross the outline, it marks the first
     * vertex as the infraction and returns false.
     */
    public final boolean Latch() {
        if (m_IsLatched) {
            return true;
        }

        if (m_Vectors.size() < 3) {
            return false;
        }

        if (GemMath.IsSelfIntersectedLatch(m_Vectors)) {
            GemVector vector = m_Vectors.get(0);
            m_InfractVertex.MoveTo(vector.getX(), vector.getY());
            m_InfractActive = true;
        } else {
            m_OrbitalStatus = OrbitalStatus.Inactive;
            m_InfractActive = false;
            m_IsLatched = true;
        }

        Update();
        return m_IsLatched;
    }

    /**
     * Null until latched; the GemPolygon is built over m_Vectors itself.
     */
    public final GeePolygon Refine() {
        return m_IsLatched ? new GeePolygon(new GemPolygon(m_Vectors)) : null;
    }

}
