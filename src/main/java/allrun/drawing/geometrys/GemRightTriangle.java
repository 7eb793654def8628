/*
 * Models a right triangle as three vertices in one GemVertexes: index 0 is the right-angle vertex,
 * and indexes 1 and 2 are the acute ends of the hypotenuse. Every constructor fills that list,
 * calls Blockade and then Initialize, which caches the AsReadonly view and its three items for the
 * public getters. Most of the GemShape hooks forward straight to the vertex list. Vertex dragging
 * enters through MoveVertex or MoveVertexTo, which pick one of four private routines by index and
 * isTailgate; each either reshapes the triangle around the right angle or returns false before
 * changing anything.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

public class GemRightTriangle extends GemShape {

    /**
     * Key under which the map constructor reads the vertex list and ExportImpl writes it, so the
     * two must agree.
     */
    private static final String KEY_VERTEXES = "vertexes";

    /**
     * Backing list that every geometry edit mutates; MoveVertex treats item 0 as the right-angle
     * vertex and items 1 and 2 as the acute ones.
     */
    private GemVertexes m_Vertexes;
    private GemVertexes m_Standins;

    /**
     * Items 0 to 2 of m_Standins, cached once in Initialize for the per-vertex getters.
     */
    private GemVertex m_Standin1;
    private GemVertex m_Standin2;
    private GemVertex m_Standin3;

    public GemRightTriangle(GemVertexes vertexes) {
        // Subclass 0 and property 2; property 2 leaves bit 8 clear, so GemShape.Scale does not
        // block scaling.
        super(GemCategory.RightTriangle, 0, 2);
        m_Vertexes = vertexes;
        m_Vertexes.Blockade();

        Initialize();
    }

    public GemRightTriangle() {
        super(GemCategory.RightTriangle, 0, 2);

        m_Vertexes = new GemVertexes();
        // All three vertices start at the origin; the move routines have branches for coinciding
        // vertices.
        m_Vertexes.Add(0.0, 0.0);
        m_Vertexes.Add(0.0, 0.0);
        m_Vertexes.Add(0.0, 0.0);
        m_Vertexes.Blockade();

        Initialize();
    }

    public GemRightTriangle(double x, double y, double horizside, double vertiside) {
        super(GemCategory.RightTriangle, 0, 2);

        m_Vertexes = new GemVertexes();
        // Vertex 0 is the right angle at (x, y), with one leg along y and one along x; for (0, 0,
        // 3, 4) the vertices are (0, 0), (0, -4) and (3, 0).
        m_Vertexes.Add(x, y);
        m_Vertexes.Add(x, y - vertiside);
        m_Vertexes.Add(x + horizside, y);
        m_Vertexes.Blockade();

        Initialize();
    }

    public GemRightTriangle(GemVector vector1, GemVector vector2, GemVector vector3) {
        super(GemCategory.RightTriangle, 0, 2);

        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(vector1);
        m_Vertexes.Add(vector2);
        m_Vertexes.Add(vector3);
        m_Vertexes.Blockade();

        Initialize();
    }

    public GemRightTriangle(GemVertex vertex1, GemVertex vertex2, GemVertex vertex3) {
        super(GemCategory.RightTriangle, 0, 2);

        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(vertex1);
        m_Vertexes.Add(vertex2);
        m_Vertexes.Add(vertex3);
        m_Vertexes.Blockade();

        Initialize();
    }

    public GemRightTriangle(IGemJsonMap map) {
        super(GemCategory.RightTriangle, 0, 2);

        // A GemException from reading the list passes through unchanged, and any other runtime
        // failure is wrapped in one, so callers see a single exception type.
        try {
            m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));
        } catch (GemException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new GemException(e);
        }
        m_Vertexes.Blockade();

        Initialize();
    }

    public final GemVertexes getVertexes() {
        return (m_Standins);
    }

    public final GemVertex getVertex1() {
        return (m_Standin1);
    }

    public final GemVertex getVertex2() {
        return (m_Standin2);
    }

    public final GemVertex getVertex3() {
        return (m_Standin3);
    }

    /**
     * Must run after m_Vertexes is filled and Blockade is called, which is why it ends every
     * constructor; it reads items 0 to 2, so the list needs at least three entries.
     */
    private void Initialize() {
        m_Standins = m_Vertexes.AsReadonly();

        m_Standin1 = m_Standins.getItem(0);
        m_Standin2 = m_Standins.getItem(1);
        m_Standin3 = m_Standins.getItem(2);
    }

    /**
     * Moves the right-angle vertex to (x, y) by one similarity transform about the foot of the
     * perpendicular from vertex 0 to the hypotenuse, so the old vertex 0 lands on the target and
     * the angle stays right. Returns false when the target is the foot or Scurb rejects the scale.
     */
    private boolean MoveRightVertex(double x, double y) {
        GemVertex majorVertex = m_Vertexes.getItem(0);
        GemVertex minorVertex1 = m_Vertexes.getItem(1);
        GemVertex minorVertex2 = m_Vertexes.getItem(2);

        final GemVector majorVector = majorVertex.getVector();
        final GemVector minorVector1 = minorVertex1.getVector();
        final GemVector minorVector2 = minorVertex2.getVector();

        double fx, fy;
        // With coinciding vertices there is no hypotenuse to project onto, so one of the
        // coinciding points is taken as the foot.
        if (majorVector.equals(minorVector1) || minorVector1.equals(minorVector2)) {
            fx = minorVector1.getX();
            fy = minorVector1.getY();
        } else if (majorVector.equals(minorVector2)) {
            fx = minorVector2.getX();
            fy = minorVector2.getY();
        } else {
            // Find foot pedal
            //   (1) p = p(1) + [p(2) - p(1)]*k
            //   (2) (p - v) * (p(2) - p(1)) = 0
            // Form (1) into (2)
            //   [p(1) + [p(2) - p(1)]*k - v] * [p(2) - p(1)] = 0
            // According to the matrix arithmetic principle:
            //   k = ([v - p(1)], [p(2) - p(1)]) / ([p(2) - p(1)], [p(2) - p(1)])
            // Root k into (1) get the foot pedal(x, y)
            double dx = minorVector1.getX() - minorVector2.getX();
            // dx, dy is p(1) - p(2), the negative of the formula's direction, but k flips sign
            // with it, so the foot is unchanged; for vertex 0 at (0, 0) and the others at (0, 4)
            // and (4, 0), k = -16 / 32 = -0.5 and the foot is (2, 2).
            double dy = minorVector1.getY() - minorVector2.getY();
            double k = ((majorVector.getX() - minorVector1.getX()) * dx + (majorVector.getY() - minorVector1.getY()) * dy) / (dx * dx + dy * dy);
            fx = minorVector1.getX() + k * dx;
            fy = minorVector1.getY() + k * dy;
        }

        // Check if vertex coincide
        if (x == fx && y == fy) return (false);
        // A foot on a vertex means the triangle has collapsed; it is rebuilt as an isosceles right
        // triangle by stacking vertex 2 on vertex 1 and turning it a quarter turn about the
        // target.
        if (majorVector.equals(fx, fy) || minorVector1.equals(fx, fy) || minorVector2.equals(fx, fy)) {
            minorVertex2.MoveTo(minorVector1);
            fx = x;
            fy = y;
            minorVertex2.Rotate(fx, fy, Math.PI / 2);    // Plumb right

            // Move right vertex
            majorVertex.MoveTo(x, y);

            return (true);
        }

        // Angle between the foot-to-major direction and the foot-to-target direction
        double variateAngle = GemMath.GetAzimuthAngle(fx, fy, majorVector.getX(), majorVector.getY()) - GemMath.GetAzimuthAngle(fx, fy, x, y);

        // Rotate the target onto the foot-to-major direction
        double cosa = Math.cos(variateAngle);
        double sina = Math.sin(variateAngle);
        // Rotation keeps the distance to the foot, so b lies on the ray from the foot through
        // vertex 0 at the target's distance.
        double bx = ((x - fx) * cosa - (y - fy) * sina) + fx;
        double by = ((x - fx) * sina + (y - fy) * cosa) + fy;

        // Calculate scale
        double distance = GemMath.GetDistance(fx, fy, bx, by);
        // With vertex 0 at (0, 0), foot (2, 2) and target (-1, -1), this is 3√2 / 2√2 = 1.5 and
        // variateAngle is 0.
        double scale = distance / majorVector.Distance(fx, fy);

        // Check scurb
        if (!m_Vertexes.Scurb(true, fx, fy, scale)) return (false);

        // Zoom two side vertexes, rotate judge by radian, move major vertex
        minorVertex1.Scale(fx, fy, scale);
        // Scaling and then rotating by -variateAngle about the foot carries the old vertex 0 onto
        // the target; in the example, vertices 1 and 2 become (-1, 5) and (5, -1), giving legs (0,
        // 6) and (6, 0) from (-1, -1).
        minorVertex2.Scale(fx, fy, scale);
        minorVertex1.Rotate(fx, fy, -variateAngle);
        minorVertex2.Rotate(fx, fy, -variateAngle);
        majorVertex.MoveTo(x, y);

        return (true);
    }

    /**
     * Moves acute vertex 1 or 2 while vertex 0 stays put: the other acute vertex swings about
     * vertex 0 by the same angle the moving leg turns, keeping its own length, so the legs stay
     * perpendicular.
     */
    private boolean MoveAcuteVertex(int vertexIndex, double x, double y) {
        GemVertex majorVertex = m_Vertexes.getItem(0);
        GemVertex minorVertex = m_Vertexes.getItem(vertexIndex == 1 ? 2 : 1);
        GemVertex aliveVertex = m_Vertexes.getItem(vertexIndex);

        final GemVector majorVector = majorVertex.getVector();
        final GemVector minorVector = minorVertex.getVector();
        final GemVector aliveVector = aliveVertex.getVector();

        // The target must not coincide with the right vertex
        if (majorVector.equals(x, y)) return (false);

        // The other acute vertex coincides with the right vertex: just move
        if (minorVector.equals(majorVector)) {
            aliveVertex.MoveTo(x, y);
            return (true);
        }

        // Get the included angle between the star straight line and the right side of the moving
        double radian = GemMath.GetAzimuthAngle(majorVector.getX(), majorVector.getY(), x, y);

        // Get the angle between the star straight line and the elastic right side
        double variateAngle;
        // When the moving vertex sits on vertex 0, its leg has no direction, so the old direction
        // is derived from the other leg with a π/2 offset.
        if (aliveVector.equals(majorVector)) {
            variateAngle = radian - GemMath.GetAzimuthAngle(majorVector.getX(), majorVector.getY(), minorVector.getX(), minorVector.getY()) + Math.PI / 2;
        } else {
            variateAngle = radian - GemMath.GetAzimuthAngle(majorVector.getX(), majorVector.getY(), aliveVector.getX(), aliveVector.getY());
        }

        // Rotate
        minorVertex.Rotate(majorVector.getX(), majorVector.getY(), variateAngle);
        aliveVertex.MoveTo(x, y);

        return (true);
    }

    /**
     * Tailgate move of vertex 0: it slides only along the perpendicular to the hypotenuse, and the
     * acute vertices slide along the hypotenuse's line so the leg directions are kept. Falls back
     * to MoveRightVertex when vertices 1 and 2 coincide or the foot is not strictly between them.
     */
    private boolean ImmoveRightVertex(double x, double y) {
        GemVertex majorVertex = m_Vertexes.getItem(0);
        GemVertex minorVertex1 = m_Vertexes.getItem(1);
        GemVertex minorVertex2 = m_Vertexes.getItem(2);

        final GemVector majorVector = majorVertex.getVector();
        final GemVector minorVector1 = minorVertex1.getVector();
        final GemVector minorVector2 = minorVertex2.getVector();

        // Can't be overlapped, if side 1 is overlapped with side 2
        if (minorVector1.equals(minorVector2)) return (MoveRightVertex(x, y));

        // The major vertex can only move on the vertical line of the side 1 side 2
        double ahx = majorVector.getX(), ahy = majorVector.getY();

        // Initially calculate the positions of side 1 and side 2
        double rad = GemMath.GetAzimuthAngle(minorVector1.getX(), minorVector1.getY(), minorVector2.getX(), minorVector2.getY());
        // Turning by -rad about vertex 0 levels the hypotenuse in this frame, so both acute
        // vertices share y1.
        double cosa = Math.cos(-rad);
        double sina = Math.sin(-rad);
        double x1 = ((minorVector1.getX() - ahx) * cosa - (minorVector1.getY() - ahy) * sina) + ahx;
        double y1 = ((minorVector1.getX() - ahx) * sina + (minorVector1.getY() - ahy) * cosa) + ahy;
        double x2 = ((minorVector2.getX() - ahx) * cosa - (minorVector2.getY() - ahy) * sina) + ahx;

        // Check if x1 and x2 is at the vertical line of the major vertex
        if (x1 < x2) {
            if (ahx <= x1 || ahx >= x2) return (MoveRightVertex(x, y));
        } else {
            if (ahx <= x2 || ahx >= x1) return (MoveRightVertex(x, y));
        }

        // Rotate the target into the same frame
        double y2 = ((x - ahx) * sina + (y - ahy) * cosa) + ahy;

        // Via the vector, the position of the side 1 and side 2 is projected on the ray vector starting from the major vertex
        double e = (ahy - y1) / (ahx - x1);
        // With the base at y1 and the apex at height h = |y2 - y1|, legs of slope e and -1/e meet
        // the base h / |e| and h·|e| away; apex (2, 2) with base ends (0, 0) and (4, 0) gives e =
        // 1, and y2 = 4 then gives x1 = -2 and x2 = 6.
        double dx1 = Math.abs((y2 - y1) / e);
        double dx2 = Math.abs((y2 - y1) * e);
        if (x1 < x2) {
            x1 = ahx - dx1;
            x2 = ahx + dx2;
        } else {
            x1 = ahx + dx1;
            x2 = ahx - dx2;
        }

        // Check the length
        if (!GemEnvironment.CheckXY(x1, y1) || !GemEnvironment.CheckXY(x2, y1)) return (false);
        if (!GemEnvironment.CheckLength(x2 - x1)) return (false);
        if (!GemEnvironment.CheckXY(ahx, y2)) return (false);

        // Move vertexes
        minorVertex1.MoveTo(x1, y1);
        minorVertex2.MoveTo(x2, y1);

        // Move the right vertex
        majorVertex.MoveTo(ahx, y2);

        // Rotate the top of the new triangle to the position of the old triangle
        minorVertex1.Rotate(ahx, ahy, rad);
        minorVertex2.Rotate(ahx, ahy, rad);
        majorVertex.Rotate(ahx, ahy, rad);

        return (true);
    }

    /**
     * Tailgate move of an acute vertex: it is projected onto its own leg's line through vertex 0,
     * so only that leg's length changes.
     */
    private boolean ImmoveAcuteVertex(int vertexIndex, double x, double y) {
        GemVertex minorVertex = m_Vertexes.getItem(vertexIndex == 1 ? 2 : 1);
        GemVertex aliveVertex = m_Vertexes.getItem(vertexIndex);

        final GemVector majorVector = m_Vertexes.getItem(0).getVector();
        final GemVector minorVector = minorVertex.getVector();
        final GemVector aliveVector = aliveVertex.getVector();

        boolean r1 = minorVector.equals(majorVector);
        // With both acute vertices on vertex 0, no leg direction exists, so the plain move is
        // used.
        if (r1 && aliveVector.equals(majorVector)) return (MoveAcuteVertex(vertexIndex, x, y));

        // The motion of the elastic vertexes is only determined by the star straight line
        double ahx = majorVector.getX(), ahy = majorVector.getY();

        // Find the angle between the star straight line and the right side
        double rad;
        if (r1) {
            rad = GemMath.GetAzimuthAngle(ahx, ahy, aliveVector.getX(), aliveVector.getY());
        } else {
            rad = GemMath.GetAzimuthAngle(ahx, ahy, minorVector.getX(), minorVector.getY()) + Math.PI / 2;
        }

        // Calculate the corresponding coordinates of elastic vertexes on the right side
        double cosa = Math.cos(-rad);
        double sina = Math.sin(-rad);
        double a = ((x - ahx) * cosa - (y - ahy) * sina);
        // a is the signed length along the leg direction, so the vertex may land on either side of
        // vertex 0; with rad = 0 and vertex 0 at the origin, target (3, 5) gives a = 3 and b = (3,
        // 0).
        double bx = a * Math.cos(rad) + ahx;
        double by = a * Math.sin(rad) + ahy;
        // A projection onto vertex 0 would leave a zero-length leg, so the move is refused.
        if (bx == ahx && by == ahy) return (false);

        // Fixed length calculation, move the elastic vertex position
        aliveVertex.MoveTo(bx, by);

        return (true);
    }

    @Override
    protected void ExportImpl(IGemJsonMap map) {
        // Vertexes
        m_Vertexes.Export(map.SetList(KEY_VERTEXES));
    }

    @Override
    protected GemShape CopyImpl() {
        // The list constructor reruns Blockade and Initialize on the copied vertices.
        return (new GemRightTriangle(m_Vertexes.Copy()));
    }

    @Override
    protected void TranslateImpl(double offsetX, double offsetY) {
        m_Vertexes.Translate(offsetX, offsetY);
    }

    @Override
    protected void RotateImpl(double anchorX, double anchorY, double radian) {
        m_Vertexes.Rotate(anchorX, anchorY, radian);
    }

    @Override
    protected void FlipImpl(double anchorX, double anchorY, GemFlipMode flipMode) {
        m_Vertexes.Flip(anchorX, anchorY, flipMode);
    }

    @Override
    protected boolean ScurbImpl(double anchorX, double anchorY, double scale) {
        return (m_Vertexes.Scurb(true, anchorX, anchorY, scale));
    }

    @Override
    protected void ScaleImpl(double anchorX, double anchorY, double scale) {
        m_Vertexes.Scale(anchorX, anchorY, scale);
    }

    @Override
    protected GemDelimition DelimitImpl(GemDelimition delimiter) {
        return (m_Vertexes.Delimit(delimiter));
    }

    @Override
    protected boolean InsideImpl(double x, double y) {
        return (m_Vertexes.Inside(true, x, y));
    }

    @Override
    protected GemShapeRelation RelateImpl(GemVector vector1, GemVector vector2) {
        return (m_Vertexes.Relate(true, vector1, vector2));
    }

    @Override
    protected boolean ShelterImpl(GemVector vector1, GemVector vector2) {
        // Intersectant or Internality counts as sheltering; only Externality does not.
        return (RelateImpl(vector1, vector2) != GemShapeRelation.Externality);
    }

    @Override
    protected boolean PickableImpl(double x, double y, int side) {
        return (m_Vertexes.Pickable(true, x, y, side));
    }

    @Override
    protected GemIntersections IntersectImpl(GemVector vector1, GemVector vector2) {
        return (m_Vertexes.Intersect(true, vector1, vector2));
    }

    @Override
    protected GemShapes SeginciseImpl(GemVector vector1, GemVector vector2, int scursides) {
        // Three-vertex pieces become GemTriangle and all others become GemPolygon; a cut piece
        // need not keep a right angle.
        ArrayList<GemVertexes> lstVertexs = m_Vertexes.Incise(vector1, vector2, scursides);
        GemShapes lstShapes = new GemShapes();
        for (GemVertexes vertexes : lstVertexs) {
            if (vertexes.getCount() == 3) {
                lstShapes.add(new GemTriangle(vertexes));
            } else {
                lstShapes.add(new GemPolygon(vertexes));
            }
        }

        return (lstShapes);
    }

    @Override
    protected GemAngrestraint AngrestrainImpl() {
        // GemShape.Angrestrain hands this null to callers unchanged, whereas Angincise turns a
        // null into an empty GemShapes.
        return (null);
    }

    @Override
    protected GemShapes AnginciseImpl(double start, double arc, int min) {
        return (null);
    }

    @Override
    public String toString() {
        return (m_Vertexes.toString());
    }

    /**
     * Adds the offset to the vertex's current position. An index outside 0 to count-1 throws;
     * index 0 picks a right-vertex routine, and isTailgate selects the Immove variants.
     */
    public final boolean MoveVertex(int vertexIndex, double offsetX, double offsetY, boolean isTailgate) {
        if (vertexIndex < 0 || vertexIndex >= m_Vertexes.getCount()) throw new GemException("索引超出范围");

        GemVertex vertex = m_Vertexes.getItem(vertexIndex);
        double x = vertex.getVector().getX() + offsetX;
        double y = vertex.getVector().getY() + offsetY;

        if (vertexIndex == 0) {
            return (isTailgate ? ImmoveRightVertex(x, y) : MoveRightVertex(x, y));
        } else {
            return (isTailgate ? ImmoveAcuteVertex(vertexIndex, x, y) : MoveAcuteVertex(vertexIndex, x, y));
        }
    }

    /**
     * Absolute-target form of MoveVertex, with the same index check and dispatch.
     */
    public final boolean MoveVertexTo(int vertexIndex, double x, double y, boolean isTailgate) {
        if (vertexIndex < 0 || vertexIndex >= m_Vertexes.getCount()) throw new GemException("索引超出范围");

        if (vertexIndex == 0) {
            return (isTailgate ? ImmoveRightVertex(x, y) : MoveRightVertex(x, y));
        } else {
            return (isTailgate ? ImmoveAcuteVertex(vertexIndex, x, y) : MoveAcuteVertex(vertexIndex, x, y));
        }
    }
}
