/*
 * Models an isosceles right triangle as three vertices, with index 0 as the right-angle vertex,
 * and implements the GemShape hooks for it. Every constructor fills m_Vertexes, calls Blockade on
 * it and then Initialize, which caches the read-only views that the getters return. The map
 * constructor and ExportImpl use the same "vertexes" key, so an exported triangle can be rebuilt.
 * Transform and query hooks delegate to the vertex set. MoveVertex and MoveVertexTo send each edit
 * to one of four private routines, which rebuild the other vertices around the moved one in
 * isosceles right form.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

public class GemIsorightTriangle extends GemShape {

    /**
     * Takes the given vertex set as this shape's own storage by reference, which is why CopyImpl
     * passes in m_Vertexes.Copy() rather than the live set.
     */
    public GemIsorightTriangle(GemVertexes vertexes) {
        // 初始化。
        super(GemCategory.IsorightTriangle,
              0,
              2);
        m_Vertexes = vertexes;
        m_Vertexes.Blockade();
        this.Initialize();
    }

    /**
     * Starts as a zero-size triangle with all three vertices at the origin.
     */
    public GemIsorightTriangle() {
        // 初始化。
        super(GemCategory.IsorightTriangle,
              0,
              2);
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(0.0, 0.0);
        m_Vertexes.Add(0.0, 0.0);
        m_Vertexes.Add(0.0, 0.0);
        m_Vertexes.Blockade();
        this.Initialize();
    }

    /**
     * Puts the right vertex at (x1, y1) with one leg of the given length going down and one going
     * right; for (0, 0, 2) the vertices are (0,0), (0,-2) and (2,0).
     */
    public GemIsorightTriangle(double x1, double y1, double length) {
        // 初始化。
        super(GemCategory.IsorightTriangle,
              0,
              2);
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(x1, y1);
        m_Vertexes.Add(x1, y1 - length);
        m_Vertexes.Add(x1 + length, y1);
        m_Vertexes.Blockade();
        this.Initialize();
    }

    public GemIsorightTriangle(GemVector vector1,
                               GemVector vector2,
                               GemVector vector3) {
        // 初始化。
        super(GemCategory.IsorightTriangle,
              0,
              2);
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(vector1);
        m_Vertexes.Add(vector2);
        m_Vertexes.Add(vector3);
        m_Vertexes.Blockade();
        this.Initialize();
    }

    public GemIsorightTriangle(GemVertex vertex1,
                               GemVertex vertex2,
                               GemVertex vertex3) {
        // 初始化。
        super(GemCategory.IsorightTriangle,
              0,
              2);
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(vertex1);
        m_Vertexes.Add(vertex2);
        m_Vertexes.Add(vertex3);
        m_Vertexes.Blockade();
        this.Initialize();
    }

    public GemIsorightTriangle(IGemJsonMap map) {
        // 初始化。
        super(GemCategory.IsorightTriangle,
              0,
              2);
        // A GemException from the map is rethrown unchanged, and any other runtime failure while
        // reading the list is wrapped in a GemException, so callers only have to catch one type.
        try {
            // 顶点序。
            m_Vertexes = new GemVertexes(map.GetList(GemIsorightTriangle.KEY_VERTEXES));
        } catch (GemException cause) {
            // Json配置映射异常。
            throw cause;
        } catch (RuntimeException cause) {
            // Json配置映射异常。
            throw new GemException(cause);
        }
        m_Vertexes.Blockade();
        this.Initialize();
    }

    public final GemVertexes getVertexes() {
        return m_Standins;
    }

    public final GemVertex getVertex1() {
        return m_Standin1;
    }

    public final GemVertex getVertex2() {
        return m_Standin2;
    }

    public final GemVertex getVertex3() {
        return m_Standin3;
    }

    /**
     * Must run after m_Vertexes is assigned, because the getters return these cached views rather
     * than m_Vertexes itself; it reads indexes 0 to 2, so the set needs at least three vertices.
     */
    private void Initialize() {
        m_Standins = m_Vertexes.AsReadonly();
        m_Standin1 = m_Standins.getItem(0);
        m_Standin2 = m_Standins.getItem(1);
        m_Standin3 = m_Standins.getItem(2);
    }

    /**
     * Moves the right vertex freely to (x, y) while the midpoint of the hypotenuse stays fixed.
     * The acute vertices are then placed on a line through that midpoint, perpendicular to the
     * midpoint-to-target direction, each at the same distance from it, so the target angle stays a
     * right angle.
     */
    private boolean MoveRightVertex(double x,
                                    double y) {
        GemVertex rightVertex = m_Vertexes.getItem(0);
        GemVertex leftVertex = m_Vertexes.getItem(1);
        GemVertex bottomVertex = m_Vertexes.getItem(2);
        GemVector leftVector = leftVertex.getVector();
        GemVector bottomVector = bottomVertex.getVector();
        double middleX = (leftVector.getX() + bottomVector.getX()) / 2;
        double middleY = (leftVector.getY() + bottomVector.getY()) / 2;
        // 相同位置。
        if ((x == middleX) && (y == middleY)) {
            return false;
        }
        // topAngle is the rotation that maps the midpoint-to-target direction onto the frame where
        // the hypotenuse is laid out horizontally; the vertices are built there and rotated back
        // by -topAngle.
        double topAngle = Math.PI * 3 / 2 -
                          GemMath.GetAzimuthAngle(middleX, middleY, x, y);
        double sin = Math.sin(topAngle);
        double cos = Math.cos(topAngle);
        // newDistance is the target's offset from the midpoint, projected onto the rotated axis;
        // it becomes half the new hypotenuse, which in an isosceles right triangle equals the
        // midpoint-to-right-vertex distance.
        double newDistance = -1 * ((x - middleX) * sin +
                                   (y - middleY) * cos);
        // Checks which side of the midpoint vertex 1 currently lies on in the rotated frame, so
        // that vertex 1 and vertex 2 keep their sides and the winding does not flip.
        boolean isRight = (((leftVector.getX() - middleX) * cos - (leftVector.getY() - middleY) * sin) >= 0);
        // 左-右。
        if (isRight) {
            leftVertex.MoveTo(middleX + newDistance, middleY);
            bottomVertex.MoveTo(middleX - newDistance, middleY);
        } else {
            leftVertex.MoveTo(middleX - newDistance, middleY);
            bottomVertex.MoveTo(middleX + newDistance, middleY);
        }
        // 变换。
        leftVertex.Rotate(middleX, middleY, -topAngle);
        bottomVertex.Rotate(middleX, middleY, -topAngle);
        // The right vertex is moved last; none of the calculations above read its old position.
        rightVertex.MoveTo(x, y);
        return true;
    }

    /**
     * Moves acute vertex 1 or 2 freely to (x, y) while the other acute vertex stays as the pivot,
     * then rebuilds the right vertex on the new hypotenuse.
     */
    private boolean MoveAcuteVertex(int acuteIndex,
                                    double x,
                                    double y) {
        GemVertex rightVertex = m_Vertexes.getItem(0);
        GemVertex oppositeVertex = m_Vertexes.getItem(acuteIndex == 1 ? 2 : 1);
        GemVertex movedVertex = m_Vertexes.getItem(acuteIndex);
        GemVector rightVector = rightVertex.getVector();
        GemVector oppositeVector = oppositeVertex.getVector();
        GemVector movedVector = movedVertex.getVector();
        // 相同位置。
        if (oppositeVector.equals(x, y)) {
            return false;
        }

        double standinX = oppositeVector.getX();
        double standinY = oppositeVector.getY();
        // This first azimuth uses the old pivot-to-moved direction and is only used to find which
        // side of the old hypotenuse the right vertex was on, so it stays on that side.
        double azimuthAngle = -1 * GemMath.GetAzimuthAngle(standinX, standinY, movedVector.getX(), movedVector.getY());
        double sin = Math.sin(azimuthAngle);
        double cos = Math.cos(azimuthAngle);
        boolean isRight = (((rightVector.getX() - standinX) * sin +
                            (rightVector.getY() - standinY) * cos) <= 0);
        azimuthAngle = -1 * GemMath.GetAzimuthAngle(standinX, standinY, x, y);
        sin = Math.sin(azimuthAngle);
        cos = Math.cos(azimuthAngle);
        // Rotates the target about the pivot so the new hypotenuse lies along the x axis. For
        // example, with the pivot at rotated x 0 and the target at newX 4, middleX is 2 and halfX
        // is 2, so the right vertex sits 2 units off the midpoint and each leg is 2√2 long.
        double newX = (x - standinX) * cos - (y - standinY) * sin + standinX;
        double middleX = (newX + standinX) / 2;
        double halfX = (newX - standinX) / 2;
        if (isRight) {
            rightVertex.MoveTo(middleX, standinY - halfX);
        } else {
            rightVertex.MoveTo(middleX, standinY + halfX);
        }
        // azimuthAngle was negated when it was computed, so this rotation takes the right vertex
        // from the rotated frame back to world coordinates.
        rightVertex.Rotate(standinX, standinY, -azimuthAngle);
        movedVertex.MoveTo(x, y);
        return true;
    }

    /**
     * Keeps the moved right vertex on its current axis, the line from the hypotenuse midpoint
     * through the right vertex. The target is projected onto that axis, the midpoint stays fixed,
     * and the acute vertices are resized along the hypotenuse's current direction to match the new
     * distance.
     */
    private boolean ImmoveRightVertex(double x,
                                      double y) {
        GemVertex rightVertex = m_Vertexes.getItem(0);
        GemVertex leftVertex = m_Vertexes.getItem(1);
        GemVertex bottomVertex = m_Vertexes.getItem(2);
        GemVector rightVector = rightVertex.getVector();
        GemVector leftVector = leftVertex.getVector();
        GemVector bottomVector = bottomVertex.getVector();
        double middleX = (leftVector.getX() + bottomVector.getX()) / 2;
        double middleY = (leftVector.getY() + bottomVector.getY()) / 2;
        // 相同位置。
        if (rightVector.equals(middleX, middleY)) {
            return this.MoveRightVertex(x, y);
        }

        double azimuthAngle = GemMath.GetAzimuthAngle(middleX, middleY, rightVector.getX(), rightVector.getY());
        double sin = Math.sin(-azimuthAngle);
        double cos = Math.cos(-azimuthAngle);
        // Rotates the target offset by minus the axis azimuth; its x component is the signed
        // distance along the axis. A negative value puts the right vertex on the far side of the
        // midpoint.
        double newDistance = (x - middleX) * cos - (y - middleY) * sin;
        sin = Math.sin(azimuthAngle);
        cos = Math.cos(azimuthAngle);
        double newX = newDistance * cos + middleX;
        double newY = newDistance * sin + middleY;
        // 相同位置。
        if ((newX == middleX) && (newY == middleY)) {
            return false;
        }
        // 旧坐标点。
        leftVertex.Rotate(middleX, middleY, -azimuthAngle);
        // After this rotation about the midpoint, the hypotenuse is vertical, so each acute vertex
        // can be reset by changing its y alone.
        bottomVertex.Rotate(middleX, middleY, -azimuthAngle);
        // 左-右。
        if (leftVector.getY() <= middleY) {
            // Vertex 1 goes below the midpoint when its y is not above it, and otherwise above;
            // vertex 2 always takes the other side, newDistance away.
            leftVertex.MoveTo(middleX, middleY - newDistance);
            bottomVertex.MoveTo(middleX, middleY + newDistance);
        } else {
            leftVertex.MoveTo(middleX, middleY + newDistance);
            bottomVertex.MoveTo(middleX, middleY - newDistance);
        }
        // 转新。
        leftVertex.Rotate(middleX, middleY, azimuthAngle);
        // Rotates both acute vertices back by the same azimuth, so the hypotenuse keeps its
        // direction and only its length changes.
        bottomVertex.Rotate(middleX, middleY, azimuthAngle);
        rightVertex.MoveTo(newX, newY);
        return true;
    }

    /**
     * Keeps the moved acute vertex on the line of the hypotenuse. The hypotenuse midpoint stays
     * fixed, the opposite acute vertex is mirrored through it, and the right vertex is moved along
     * its perpendicular so that its distance from the midpoint equals half the new hypotenuse.
     */
    private boolean ImmoveAcuteVertex(int acuteIndex,
                                      double x,
                                      double y) {
        GemVertex rightVertex = m_Vertexes.getItem(0);
        GemVertex oppositeVertex = m_Vertexes.getItem(acuteIndex == 1 ? 2 : 1);
        GemVertex movedVertex = m_Vertexes.getItem(acuteIndex);
        GemVector rightVector = rightVertex.getVector();
        GemVector oppositeVector = oppositeVertex.getVector();
        GemVector movedVector = movedVertex.getVector();
        // 相同位置。
        if (movedVector.equals(oppositeVector)) {
            return this.MoveAcuteVertex(acuteIndex, x, y);
        }

        double standinX = (oppositeVector.getX() + movedVector.getX()) / 2;
        double standinY = (oppositeVector.getY() + movedVector.getY()) / 2;
        double azimuthAngle = GemMath.GetAzimuthAngle(oppositeVector.getX(), oppositeVector.getY(), movedVector.getX(), movedVector.getY());
        double sin = Math.sin(-azimuthAngle);
        double cos = Math.cos(-azimuthAngle);
        // newDistance is the target's signed offset from the midpoint along the hypotenuse. For
        // example, a projection of 5 puts the moved vertex 5 units out, the opposite vertex 5
        // units the other way, and the right vertex 5 units off the midpoint, giving a hypotenuse
        // of 10.
        double newDistance = (x - standinX) * cos - (y - standinY) * sin;
        sin = Math.sin(azimuthAngle);
        cos = Math.cos(azimuthAngle);
        double newX = newDistance * cos + standinX;
        double newY = newDistance * sin + standinY;
        // 相同位置。
        if ((newX == standinX) && (newY == standinY)) {
            return false;
        }
        // 旧坐标点。
        rightVertex.Rotate(standinX, standinY, -azimuthAngle);
        // 左-右。
        if (rightVector.getY() <= standinY) {
            // The right vertex keeps its side of the hypotenuse, judged in the rotated frame, and
            // is placed newDistance from the midpoint.
            rightVertex.MoveTo(standinX, standinY - newDistance);
        } else {
            rightVertex.MoveTo(standinX, standinY + newDistance);
        }
        // 转新。
        rightVertex.Rotate(standinX, standinY, azimuthAngle);
        movedVertex.MoveTo(newX, newY);
        // Mirrors the new position through the midpoint so the hypotenuse stays centred where it
        // was.
        oppositeVertex.MoveTo(2 * standinX - newX, 2 * standinY - newY);
        return true;
    }

    /**
     * Writes the vertex list under the same key that the map constructor reads, so exported data
     * can be loaded back.
     */
    @Override
    protected void ExportImpl(IGemJsonMap map) {
        // 顶点序。
        m_Vertexes.Export(map.SetList(GemIsorightTriangle.KEY_VERTEXES));
    }

    @Override
    protected GemShape CopyImpl() {
        // Copies the vertex set first, because the vertex-set constructor keeps whatever set it is
        // given.
        GemIsorightTriangle target = new GemIsorightTriangle(m_Vertexes.Copy());
        return target;
    }

    @Override
    protected void TranslateImpl(double x, double y) {
        m_Vertexes.Translate(x, y);
    }

    @Override
    protected void RotateImpl(double x,
                              double y,
                              double angle) {
        m_Vertexes.Rotate(x, y, angle);
    }

    @Override
    protected void FlipImpl(double x,
                            double y,
                            GemFlipMode mode) {
        m_Vertexes.Flip(x, y, mode);
    }

    @Override
    protected boolean ScurbImpl(double x,
                                double y,
                                double lossDistance) {
        return m_Vertexes.Scurb(true, x, y, lossDistance);
    }

    @Override
    protected void ScaleImpl(double x,
                             double y,
                             double factor) {
        m_Vertexes.Scale(x, y, factor);
    }

    @Override
    protected GemDelimition DelimitImpl(GemDelimition intersection) {
        return m_Vertexes.Delimit(intersection);
    }

    @Override
    protected boolean InsideImpl(double x, double y) {
        return m_Vertexes.Inside(true, x, y);
    }

    @Override
    protected GemShapeRelation RelateImpl(GemVector start,
                                          GemVector end) {
        return m_Vertexes.Relate(true, start, end);
    }

    @Override
    protected boolean ShelterImpl(GemVector start,
                                  GemVector end) {
        // Anything other than a fully external relation, including touching or crossing the
        // segment, counts as sheltering.
        return this.RelateImpl(start, end) != GemShapeRelation.Externality;
    }

    @Override
    protected boolean PickableImpl(double x,
                                   double y,
                                   int delta) {
        return m_Vertexes.Pickable(true, x, y, delta);
    }

    @Override
    protected GemIntersections IntersectImpl(GemVector start,
                                             GemVector end) {
        return m_Vertexes.Intersect(true, start, end);
    }

    @Override
    protected GemShapes SeginciseImpl(GemVector start,
                                      GemVector end,
                                      int distance) {
        // Cut pieces are no longer isosceles right triangles in general, so three-vertex pieces
        // become plain GemTriangle shapes and larger pieces become polygons.
        ArrayList<GemVertexes> list = m_Vertexes.Incise(start, end, distance);
        GemShapes shapes = new GemShapes();
        for (GemVertexes vertexes : list) {
            // 三个顶点为三角形，其余为多边形。
            if (vertexes.getCount() == 3) {
                shapes.add(new GemTriangle(vertexes));
                continue;
            }
            shapes.add(new GemPolygon(vertexes));
        }
        return shapes;
    }

    @Override
    protected GemAngrestraint AngrestrainImpl() {
        return null;
    }

    @Override
    protected GemShapes AnginciseImpl(double bearing,
                                      double grade,
                                      int percent) {
        return null;
    }

    @Override
    public String toString() {
        return m_Vertexes.toString();
    }

    /**
     * 移动顶点。
     * @param index 顶点索引。
     * @param deltaX X分量。
     * @param deltaY Y分量。
     * @param immoveOther 不移动其它顶点。
     * @return true=移动成功；false=移动失败。
     */
    public final boolean MoveVertex(int index,
                                    double deltaX,
                                    double deltaY,
                                    boolean immoveOther) {
        // Both move entry points reject indexes outside the vertex set with a GemException instead
        // of returning false; false only means a degenerate target.
        if ((index < 0) || (index >= m_Vertexes.getCount())) {
            throw new GemException("索引超出范围");
        }
        GemVertex vertex = m_Vertexes.getItem(index);
        // Turns the relative delta into an absolute target, so the routines below behave the same
        // as with MoveVertexTo.
        double x = vertex.getVector().getX() + deltaX;
        double y = vertex.getVector().getY() + deltaY;
        // Index 0 is the right vertex and 1 or 2 are the acute vertices. immoveOther chooses the
        // constrained routines, which keep the moved vertex on its current axis or hypotenuse
        // line; otherwise the free routines are used, which accept any target.
        return index == 0
               ? (immoveOther
                  ? ImmoveRightVertex(x, y)
                  : MoveRightVertex(x, y))
               : (immoveOther
                  ? ImmoveAcuteVertex(index, x, y)
                  : MoveAcuteVertex(index, x, y));
    }

    /**
     * 移动顶点至指定的绝对坐标处。
     * @param index 顶点索引。
     * @param x X分量。
     * @param y Y分量。
     * @param immoveOther 不移动其它顶点。
     * @return true=移动成功；false=移动失败。
     */
    public final boolean MoveVertexTo(int index,
                                      double x,
                                      double y,
                                      boolean immoveOther) {
        if ((index < 0) || (index >= m_Vertexes.getCount())) {
            throw new GemException("索引超出范围");
        }
        // Dispatches exactly as MoveVertex does, but takes (x, y) as the target without adding an
        // offset.
        return index == 0
               ? (immoveOther
                  ? ImmoveRightVertex(x, y)
                  : MoveRightVertex(x, y))
               : (immoveOther
                  ? ImmoveAcuteVertex(index, x, y)
                  : MoveAcuteVertex(index, x, y));
    }

    /**
     * 顶点集，索引0为直角顶点。
     */
    private GemVertexes m_Vertexes;
    /**
     * 顶点集（只读）。
     */
    private GemVertexes m_Standins;
    /**
     * 顶点1（只读）。
     */
    private GemVertex m_Standin1;
    /**
     * 顶点2（只读）。
     */
    private GemVertex m_Standin2;
    /**
     * 顶点3（只读）。
     */
    private GemVertex m_Standin3;

    /**
     * Shared by the map constructor and ExportImpl; changing it breaks loading of data exported
     * under the old key.
     */
    private static final String KEY_VERTEXES = "vertexes";
}
