/*
 * Models a right trapezoid as four vertices in a fixed order: 0 top left, 1 top right, 2 bottom
 * right, 3 bottom left. Every constructor fills m_Vertexes, calls Blockade on it, then calls
 * Initialize, which caches the AsReadonly view and its first four items for the getters. Generic
 * GemShape operations are passed straight to m_Vertexes. MoveVertex, MoveVertexTo, MoveUpperline
 * and MoveLowerline pick a private helper that moves one vertex or one base and repositions the
 * neighbouring vertices. Each helper returns false before changing anything when it rejects the
 * move.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

//直角梯形
public class GemRightTrapezoid extends GemShape {
    /**
     * Key under which the vertex list is read by the map constructor and written by ExportImpl.
     */
    private static final String KEY_VERTEXES = "vertexes";

    //顶点:0左上1右上2右下3左下
    private GemVertexes m_Vertexes;
    /**
     * Set only by Initialize from m_Vertexes.AsReadonly(). This field and the four after it are
     * what the public getters return, while the move helpers and delegated operations work on
     * m_Vertexes.
     */
    private GemVertexes m_Standins;
    private GemVertex m_Standin1;
    private GemVertex m_Standin2;
    private GemVertex m_Standin3;
    private GemVertex m_Standin4;

    /**
     * Keeps the given collection itself rather than a copy, which is how CopyImpl hands over its
     * copied list. It needs at least four items because Initialize reads items 0 to 3.
     */
    public GemRightTrapezoid(GemVertexes vertexes) {
        super(GemCategory.RightTrapezoid, 0, 2);
        m_Vertexes = vertexes;
        m_Vertexes.Blockade();
        Initialize();
    }

    /**
     * All four vertices start at the origin, so the shape begins fully degenerate.
     */
    public GemRightTrapezoid() {
        super(GemCategory.RightTrapezoid, 0, 2);
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(0, 0);
        m_Vertexes.Add(0, 0);
        m_Vertexes.Add(0, 0);
        m_Vertexes.Add(0, 0);
        m_Vertexes.Blockade();
        Initialize();
    }

    //左上x,左上y,高,上底长,下底长
    public GemRightTrapezoid(double x, double y, double height, double width1, double width2) {
        super(GemCategory.RightTrapezoid, 0, 2);
        m_Vertexes = new GemVertexes();
        // Example: x=0, y=0, height=2, width1=3, width2=5 gives (0,0), (3,0), (5,2), (0,2).
        // Vertices 0 and 3 share x, so the left leg is the right-angle side.
        m_Vertexes.Add(x, y);
        m_Vertexes.Add(x + width1, y);
        m_Vertexes.Add(x + width2, y + height);
        m_Vertexes.Add(x, y + height);
        m_Vertexes.Blockade();
        Initialize();
    }

    /**
     * Vectors are stored in argument order as vertices 0 to 3, and the shape is not checked.
     */
    public GemRightTrapezoid(GemVector vector1, GemVector vector2, GemVector vector3, GemVector vector4) {
        super(GemCategory.RightTrapezoid, 0, 2);
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(vector1);
        m_Vertexes.Add(vector2);
        m_Vertexes.Add(vector3);
        m_Vertexes.Add(vector4);
        m_Vertexes.Blockade();
        Initialize();
    }

    public GemRightTrapezoid(GemVertex vertex1, GemVertex vertex2, GemVertex vertex3, GemVertex vertex4) {
        super(GemCategory.RightTrapezoid, 0, 2);
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(vertex1);
        m_Vertexes.Add(vertex2);
        m_Vertexes.Add(vertex3);
        m_Vertexes.Add(vertex4);
        m_Vertexes.Blockade();
        Initialize();
    }

    /**
     * A GemException from reading the list is rethrown unchanged, and any other RuntimeException
     * is wrapped. Callers therefore only ever see GemException from this constructor.
     */
    public GemRightTrapezoid(IGemJsonMap map) {
        super(GemCategory.RightTrapezoid, 0, 2);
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

    public final GemVertex getVertex4() {
        return m_Standin4;
    }

    /**
     * Must run after m_Vertexes holds its final list, since it caches the view's items 0 to 3.
     * Getters return these cached objects, not the items of m_Vertexes.
     */
    private void Initialize() {
        m_Standins = m_Vertexes.AsReadonly();
        m_Standin1 = m_Standins.getItem(0);
        m_Standin2 = m_Standins.getItem(1);
        m_Standin3 = m_Standins.getItem(2);
        m_Standin4 = m_Standins.getItem(3);
    }

    /**
     * Moves right-angle vertex 0 (upperline) or 3 to (x, y). The anchor on the same base stays
     * fixed, the opposite base's far end (diagonal) is kept, and the other leg end (nearby)
     * follows. All points are rotated about the anchor into a frame aligned with the
     * anchor-to-measurer direction, adjusted there, then rotated back.
     */
    private boolean MoveRightVertex(boolean upperline, GemVertex measurer, double x, double y) {
        GemVertex colosseum, nearby, diagonal;
        if (upperline) {
            colosseum = m_Vertexes.getItem(1);
            nearby = m_Vertexes.getItem(3);
            diagonal = m_Vertexes.getItem(2);
        } else {
            colosseum = m_Vertexes.getItem(2);
            nearby = m_Vertexes.getItem(0);
            diagonal = m_Vertexes.getItem(1);
        }
        GemVector vector2 = diagonal.getVector();

        GemVector vector1 = colosseum.getVector();
        GemVector vector3 = measurer.getVector();
        if (vector1.equals(x, y)) {
            return false;
        } else {
            double centerX = vector1.getX();
            double centerY = vector1.getY();
            // Rotates about the anchor by the negated azimuth toward the measurer. The swapped
            // names cosR and sinR still give the standard rotation, because cosR holds sin and
            // sinR holds cos.
            double degree = -GemMath.GetAzimuthAngle(centerX, centerY, vector3.getX(), vector3.getY());
            double cosR = Math.sin(degree);
            double sinR = Math.cos(degree);
            double x1 = (vector2.getX() - centerX) * sinR - (vector2.getY() - centerY) * cosR + centerX;
            double y1 = (vector2.getX() - centerX) * cosR + (vector2.getY() - centerY) * sinR + centerY;
            double x2 = (x - centerX) * sinR - (y - centerY) * cosR + centerX;
            // The new x in the rotated frame comes from the target, but the new y is the
            // measurer's current rotated y. The measurer therefore only slides along the base
            // direction.
            double y2 = (vector3.getX() - centerX) * cosR + (vector3.getY() - centerY) * sinR + centerY;
            // Rejects x2 on or strictly between the anchor's x and the diagonal's rotated x.
            // Example: centerX=0 and x1=5 rejects x2=3 or 5, but accepts 7 or -2.
            if (x2 == centerX || x2 == x1) {
                return false;
            } else if (x2 < centerX && x2 > x1) {
                return false;
            } else if (x2 > centerX && x2 < x1) {
                return false;
            } else {
                // In the rotated frame, nearby takes the new x and the diagonal's y, which keeps
                // the leg square to the base.
                diagonal.MoveTo(x1, y1);
                nearby.MoveTo(x2, y1);
                measurer.MoveTo(x2, y2);

                //还原
                degree = -degree;
                // Rotating by the opposite angle returns all three points to the drawing frame.
                diagonal.Rotate(centerX, centerY, degree);
                nearby.Rotate(centerX, centerY, degree);
                measurer.Rotate(centerX, centerY, degree);
                return true;
            }
        }
    }

    /**
     * Moves slanted-leg vertex 1 (upperline) or 2 to (x, y), pivoting on the right-angle vertex of
     * the same base. It handles three cases: the opposite base collapsed to a point, the
     * right-angle leg collapsed to a point, and the general shape. In every accepted case the
     * measurer ends at (x, y).
     */
    private boolean MoveBevelVertex(boolean upperline, GemVertex measurer, double x, double y) {
        GemVertex colosseum, nearby, diagonal;
        if (upperline) {
            colosseum = m_Vertexes.getItem(0);
            nearby = m_Vertexes.getItem(2);
            diagonal = m_Vertexes.getItem(3);
        } else {
            colosseum = m_Vertexes.getItem(3);
            nearby = m_Vertexes.getItem(1);
            diagonal = m_Vertexes.getItem(0);
        }

        GemVector vector4 = nearby.getVector();
        GemVector vector3 = diagonal.getVector();
        GemVector vector1 = colosseum.getVector();
        GemVector vector2 = measurer.getVector();
        if (vector1.equals(x, y)) {
            return false;
        } else {
            double centerX = vector1.getX();
            double centerY = vector1.getY();
            // The opposite base is a single point. That point is swung around the anchor, and
            // nearby is then put on vector3.
            if (vector3.equals(vector4)) {
                if (!vector3.equals(vector1)) {
                    double radian1 = GemMath.GetAzimuthAngle(centerX, centerY, x, y);
                    double radian2 = GemMath.GetAzimuthAngle(centerX, centerY, vector3.getX(), vector3.getY());
                    double radian = radian1 - radian2;

                    // A measurer sitting on the anchor gives no direction, so the quarter-turn
                    // sign is chosen by which base is being edited.
                    if (vector2.equals(vector1)) {
                        if (upperline) {
                            radian += Math.PI * 0.5;
                        } else {
                            radian -= Math.PI * 0.5;
                        }
                    } else {
                        // The sweep from the measurer's angle to the diagonal's angle decides the
                        // side. At 180 or less a quarter turn is added; beyond 180 it is
                        // subtracted.
                        double degree1 = GemMath.RadianToAngle(GemMath.GetAzimuthAngle(centerX, centerY, vector2.getX(), vector2.getY()));
                        double degree2 = GemMath.RadianToAngle(radian2);
                        double degree = GemMath.GetSweepAngle(degree1, degree2, true);
                        if (degree <= 180) {
                            radian += Math.PI * 0.5;
                        } else {
                            radian -= Math.PI * 0.5;
                        }
                    }

                    diagonal.Rotate(centerX, centerY, radian);
                    nearby.MoveTo(vector3);
                }
            } else if (vector3.equals(vector1)) {
                // The diagonal sits on the anchor, so the height is zero. A target that InsideLine
                // places on the anchor–nearby line would leave the shape flat, so the move is
                // refused.
                if (GemMath.InsideLine(vector1, vector4, x, y)) {
                    //无效操作,直接返回
                    return false;
                } else {
                    // Works in a frame rotated by the negated azimuth of the target, where the new
                    // base direction is fixed.
                    double radian = GemMath.GetAzimuthAngle(centerX, centerY, x, y);
                    radian = -radian;
                    measurer.MoveTo(x, y);
                    measurer.Rotate(centerX, centerY, radian);
                    nearby.Rotate(centerX, centerY, radian);
                    //矫正镜像对称的顶点
                    if (vector2.getX() >= centerX) {
                        // If the rotation put nearby on the other side of the anchor from the
                        // measurer, nearby is mirrored across the anchor's x. Example: centerX=2
                        // with nearby at x=-1 shifts nearby by 6 to x=5.
                        if (vector4.getX() < centerX) {
                            nearby.Translate((centerX - vector4.getX()) * 2, 0);
                        }
                    } else {
                        if (vector4.getX() > centerX) {
                            nearby.Translate((centerX - vector4.getX()) * 2, 0);
                        }
                    }

                    // Drops the diagonal to the anchor's x at nearby's y, which rebuilds a leg
                    // square to the base before the frame is rotated back.
                    diagonal.MoveTo(vector1.getX(), vector4.getY());

                    radian = -radian;
                    diagonal.Rotate(centerX, centerY, radian);
                    nearby.Rotate(centerX, centerY, radian);
                }
            } else {
                // General case. The diagonal and nearby are first turned so the leg is square to
                // the measurer's current direction. Nearby is then realigned around the diagonal,
                // and finally both are turned by the angle from the measurer's current direction
                // to the target.
                double radian1 = GemMath.GetAzimuthAngle(centerX, centerY, x, y);
                double radian2 = GemMath.GetAzimuthAngle(centerX, centerY, vector2.getX(), vector2.getY());
                double radian3 = GemMath.GetAzimuthAngle(centerX, centerY, vector3.getX(), vector3.getY());
                double degree2 = GemMath.RadianToAngle(radian2);
                double degree3 = GemMath.RadianToAngle(radian3);
                double degree = GemMath.GetSweepAngle(degree2, degree3, true);
                double radian = radian2 - radian3;
                if (degree <= 180) {
                    radian += Math.PI * 0.5;
                } else {
                    radian -= Math.PI * 0.5;
                }

                diagonal.Rotate(centerX, centerY, radian);
                nearby.Rotate(centerX, centerY, radian);
                // Re-measures the opposite base's direction after the first rotation, so that
                // nearby can be turned about the diagonal to run parallel to the measurer's
                // direction, radian2.
                radian3 = GemMath.GetAzimuthAngle(vector3.getX(), vector3.getY(), vector4.getX(), vector4.getY());
                nearby.Rotate(vector3.getX(), vector3.getY(), radian2 - radian3);

                radian = radian1 - radian2;
                diagonal.Rotate(centerX, centerY, radian);
                nearby.Rotate(centerX, centerY, radian);
            }
            // Placed last, so every angle above is taken from the measurer's old position.
            measurer.MoveTo(x, y);
            return true;
        }
    }

    /**
     * Shifts the base formed by nearby1 and nearby2 while colosseum1 and colosseum2 stay fixed. In
     * the general case the delta is reduced to its component across the base direction.
     */
    private boolean MoveBaseline(GemVertex colosseum1, GemVertex colosseum2, GemVertex nearby1, GemVertex nearby2, double delX, double delY) {
        GemVector vector1 = nearby1.getVector();
        GemVector vector4 = nearby2.getVector();
        GemVector vector2 = colosseum1.getVector();
        GemVector vector3 = colosseum2.getVector();
        double x4 = vector4.getX();
        double y4 = vector4.getY();
        double x5 = x4 + delX;
        double y5 = y4 + delY;
        boolean l1 = vector1.equals(vector4), l2 = vector2.equals(vector3);
        // When both bases are points, the full delta is applied. The only refusal is landing
        // nearby2 on the fixed point.
        if (l1 && l2) {
            //两条底边都退化为点时,不允许移动到固定点上
            if (vector2.equals(x5, y5)) {
                return false;
            }
        } else {
            double centerX, centerY;
            double degree;
            // The direction comes from the fixed base when the moving base is a point, and
            // otherwise from the moving base.
            if (l1) {
                centerX = vector2.getX();
                centerY = vector2.getY();
                degree = -GemMath.GetAzimuthAngle(centerX, centerY, vector3.getX(), vector3.getY());
            } else {
                centerX = vector1.getX();
                centerY = vector1.getY();
                degree = -GemMath.GetAzimuthAngle(centerX, centerY, x4, y4);
            }
            // In the frame rotated by the negated base azimuth, nearby2's rotated x is kept and
            // only the shifted point's rotated y is taken. Rotating back gives the projected
            // target, and delX and delY are recomputed from it.
            double cosR = Math.sin(degree);
            double sinR = Math.cos(degree);
            double x4r = (x4 - centerX) * sinR - (y4 - centerY) * cosR + centerX;
            double y5r = (x5 - centerX) * cosR + (y5 - centerY) * sinR + centerY;
            degree = -degree;
            cosR = Math.sin(degree);
            sinR = Math.cos(degree);
            x5 = (x4r - centerX) * sinR - (y5r - centerY) * cosR + centerX;
            y5 = (x4r - centerX) * cosR + (y5r - centerY) * sinR + centerY;
            delX = x5 - vector4.getX();
            delY = y5 - vector4.getY();
            //重新检测
            if (l1) {
                // Refuses the move if the projected point lands on the fixed base, as judged by
                // InsideLine.
                if (GemMath.InsideLine(vector2, vector3, x5, y5)) {
                    return false;
                }
            } else {
                // Shifting colosseum1 by minus the delta is the same as testing whether the moved
                // base would pass through colosseum1.
                if (GemMath.InsideLine(vector1, vector4, vector2.getX() - delX, vector2.getY() - delY)) {
                    return false;
                }
            }
        }
        // nearby1 gets the projected delta and nearby2 is set to the projected point, so the two
        // stay parallel to their old line.
        nearby1.Translate(delX, delY);
        nearby2.MoveTo(x5, y5);
        return true;
    }

    /**
     * Moves slanted vertex 1 or 2 along its own base line only, so the base's direction from the
     * right-angle vertex is kept. A measurer lying on that vertex has no direction, so the call
     * falls back to MoveBevelVertex.
     */
    private boolean ImmoveBevelVertex(boolean upperline, GemVertex measurer, double x, double y) {
        GemVertex colosseum;
        if (upperline) {
            colosseum = m_Vertexes.getItem(0);
        } else {
            colosseum = m_Vertexes.getItem(3);
        }
        GemVector vector1 = colosseum.getVector();
        GemVector vector2 = measurer.getVector();

        if (vector2.equals(vector1)) {
            return MoveBevelVertex(upperline, measurer, x, y);
        } else {
            double centerX = vector1.getX();
            double centerY = vector1.getY();
            double radian2 = GemMath.GetAzimuthAngle(centerX, centerY, vector2.getX(), vector2.getY());

            double tx = x - centerX;
            double ty = y - centerY;
            double cosR2 = Math.cos(-radian2);
            double sinR2 = Math.sin(-radian2);
            // x3 is the target's offset from the anchor taken along the direction radian2. A value
            // of zero or less would put the vertex on or behind the anchor.
            double x3 = tx * cosR2 - ty * sinR2;
            if (x3 <= 0) {
                //限制锐角变钝角
                return false;
            } else {
                cosR2 = Math.cos(radian2);
                sinR2 = Math.sin(radian2);
                // Places the measurer at distance x3 from the anchor along radian2. Example:
                // radian2=0 with the target offset by (3,4) gives x3=3, so the vertex lands at the
                // anchor plus (3,0).
                double xx = x3 * cosR2 + centerX;
                double yy = x3 * sinR2 + centerY;
                // Guards against a floating-point result that collapses exactly onto the anchor.
                if (xx == centerX && yy == centerY) {
                    return false;
                } else {
                    measurer.MoveTo(xx, yy);
                    return true;
                }
            }
        }
    }

    @Override
    protected void ExportImpl(IGemJsonMap map) {
        // Writes the vertex list under the same key that the map constructor reads.
        m_Vertexes.Export(map.SetList(KEY_VERTEXES));
    }

    @Override
    protected GemShape CopyImpl() {
        // Builds the copy through the list constructor from m_Vertexes.Copy(), so it gets its own
        // vertex list and view.
        return new GemRightTrapezoid(m_Vertexes.Copy());
    }

    @Override
    protected void TranslateImpl(double deltaX, double deltaY) {
        m_Vertexes.Translate(deltaX, deltaY);
    }

    @Override
    protected void RotateImpl(double x, double y, double radian) {
        m_Vertexes.Rotate(x, y, radian);
    }

    @Override
    protected void FlipImpl(double x, double y, GemFlipMode mode) {
        m_Vertexes.Flip(x, y, mode);
    }

    @Override
    protected boolean ScurbImpl(double x, double y, double multiple) {
        return m_Vertexes.Scurb(true, x, y, multiple);
    }

    @Override
    protected void ScaleImpl(double x, double y, double multiple) {
        m_Vertexes.Scale(x, y, multiple);
    }

    @Override
    protected GemDelimition DelimitImpl(GemDelimition prevSquare) {
        return m_Vertexes.Delimit(prevSquare);
    }

    @Override
    protected boolean InsideImpl(double x, double y) {
        return m_Vertexes.Inside(true, x, y);
    }

    @Override
    protected GemShapeRelation RelateImpl(GemVector toward, GemVector backTrace) {
        return m_Vertexes.Relate(true, toward, backTrace);
    }

    @Override
    protected boolean ShelterImpl(GemVector startVector, GemVector endVector) {
        // Anything other than Externality, including overlap or containment, counts as sheltering.
        return RelateImpl(startVector, endVector) != GemShapeRelation.Externality;
    }

    @Override
    protected boolean PickableImpl(double x, double y, int thickness) {
        return m_Vertexes.Pickable(true, x, y, thickness);
    }

    @Override
    protected GemIntersections IntersectImpl(GemVector head, GemVector tail) {
        return m_Vertexes.Intersect(true, head, tail);
    }

    @Override
    protected GemShapes SeginciseImpl(GemVector head, GemVector tail, int thickness) {
        // Each piece from the cut becomes a GemTriangle if it has exactly three vertices, and a
        // GemPolygon otherwise.
        ArrayList<GemVertexes> listVertexes = m_Vertexes.Incise(head, tail, thickness);
        GemShapes shapes = new GemShapes();
        for (GemVertexes item : listVertexes) {
            if (item.getCount() == 3) {
                shapes.add(new GemTriangle(item));
            } else {
                shapes.add(new GemPolygon(item));
            }
        }
        return shapes;
    }

    @Override
    protected GemAngrestraint AngrestrainImpl() {
        return null;
    }

    @Override
    protected GemShapes AnginciseImpl(double tangentAngle, double diagonalAngle, int thickness) {
        return null;
    }

    @Override
    public String toString() {
        // Shows only the vertex list.
        return m_Vertexes.toString();
    }

    /**
     * x and y are offsets added to the chosen vertex's current position before dispatch, unlike
     * MoveVertexTo. An index outside the vertex count throws GemException.
     */
    public final boolean MoveVertex(int index, double x, double y, boolean immovable) {
        if (index < 0 || index >= m_Vertexes.getCount()) {
            throw new GemException("索引超出范围");
        } else {
            GemVertex measurer = m_Vertexes.getItem(index);
            x += measurer.getVector().getX();
            y += measurer.getVector().getY();

            // Vertices 0 and 3 are right-angle corners and ignore immovable. For 1 and 2,
            // immovable keeps the base direction by calling ImmoveBevelVertex.
            switch (index) {
                case 0:
                    return MoveRightVertex(true, measurer, x, y);
                case 1:
                    if (immovable) {
                        return ImmoveBevelVertex(true, measurer, x, y);
                    } else {
                        return MoveBevelVertex(true, measurer, x, y);
                    }
                case 2:
                    if (immovable) {
                        return ImmoveBevelVertex(false, measurer, x, y);
                    } else {
                        return MoveBevelVertex(false, measurer, x, y);
                    }
                case 3:
                // Also catches any index past 3 when the list holds more than four vertices.
                default:
                    return MoveRightVertex(false, measurer, x, y);
            }
        }
    }

    /**
     * Same dispatch as MoveVertex, but (x, y) is the absolute target position.
     */
    public final boolean MoveVertexTo(int index, double x, double y, boolean immovable) {
        if (index < 0 || index >= m_Vertexes.getCount()) {
            throw new GemException("索引超出范围");
        } else {
            switch (index) {
                case 0:
                    return MoveRightVertex(true, m_Vertexes.getItem(0), x, y);
                case 1:
                    if (immovable) {
                        return ImmoveBevelVertex(true, m_Vertexes.getItem(1), x, y);
                    } else {
                        return MoveBevelVertex(true, m_Vertexes.getItem(1), x, y);
                    }
                case 2:
                    if (immovable) {
                        return ImmoveBevelVertex(false, m_Vertexes.getItem(2), x, y);
                    } else {
                        return MoveBevelVertex(false, m_Vertexes.getItem(2), x, y);
                    }
                case 3:
                default:
                    return MoveRightVertex(false, m_Vertexes.getItem(3), x, y);
            }
        }
    }

    /**
     * Moves the top base (vertices 0 and 1) while the bottom base (2 and 3) stays fixed.
     */
    public final boolean MoveUpperline(double delX, double delY) {
        GemVertex colosseum1 = m_Vertexes.getItem(2), colosseum2 = m_Vertexes.getItem(3);
        GemVertex nearby1 = m_Vertexes.getItem(0), nearby2 = m_Vertexes.getItem(1);
        return MoveBaseline(colosseum1, colosseum2, nearby1, nearby2, delX, delY);
    }

    /**
     * Moves the bottom base (vertices 2 and 3) while the top base (0 and 1) stays fixed.
     */
    public final boolean MoveLowerline(double delX, double delY) {
        GemVertex colosseum1 = m_Vertexes.getItem(0), colosseum2 = m_Vertexes.getItem(1);
        GemVertex nearby1 = m_Vertexes.getItem(2), nearby2 = m_Vertexes.getItem(3);
        return MoveBaseline(colosseum1, colosseum2, nearby1, nearby2, delX, delY);
    }
}
