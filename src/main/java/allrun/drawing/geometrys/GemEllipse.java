/*
 * Models an ellipse as an axis-aligned box (location, width, height) in its own local coordinates,
 * plus a transform matrix into drawing space and a cached inverse. Initialize derives the centre
 * and the four pole vertices from the box and maps them through the matrix. The operations that
 * change the box or matrix then call RelocateOrigin and/or RelocatePresent to refresh those
 * vertices in place. Queries such as hit tests and segment relations map incoming points through
 * the inverse, so GemMath can work on the unrotated box. The shape is saved to and rebuilt from a
 * JSON map under four keys.
 */
package allrun.drawing.geometrys;

public class GemEllipse extends GemShape
{
    private static final String KEY_LOCATION = "location";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_MATRIX = "matrix";

    /**
     * Top-left corner of the box in local coordinates; width and height may be negative after a
     * flip, in which case the box extends left or up from this corner.
     */
    private GemVertex m_Location;
    private double m_Width;
    private double m_Height;

    /**
     * Box centre in local coordinates; the Present vertices hold the centre and poles mapped
     * through m_Matrix, and the Standin ones are their AsReadonly forms returned by the getters.
     */
    private GemVertex m_CentreOrigin;
    private GemVertex m_CentrePresent;
    private GemVertex m_CentreStandin;
    private GemVertex m_LeftPolePresent;
    private GemVertex m_LeftPoleStandin;
    private GemVertex m_RightPolePresent;
    private GemVertex m_RightPoleStandin;
    private GemVertex m_TopPolePresent;
    private GemVertex m_TopPoleStandin;
    private GemVertex m_BottomPolePresent;
    private GemVertex m_BottomPoleStandin;
    /**
     * Local-to-drawing transform and its inverse; m_MatirxStandin and m_InverseStandin are
     * separate matrices, refreshed with CopyFrom after each matrix change and returned by
     * getTransform and getInverseform.
     */
    private GemMatrix m_Matrix;
    private GemMatrix m_Inverse;
    private GemMatrix m_MatirxStandin;
    private GemMatrix m_InverseStandin;

    public GemEllipse()
    {
        super(GemCategory.Ellipse, 0, 5);
        m_Location = new GemVertex();
        m_Width = 0.0;
        m_Height = 0.0;
        Initialize(null);
    }

    public GemEllipse(double x, double y, double width, double height)
    {
        super(GemCategory.Ellipse, 0, 5);
        m_Location = new GemVertex(x, y);
        m_Width = width;
        m_Height = height;
        Initialize(null);
    }

    public GemEllipse(double x, double y, double width, double height, GemMatrix matrix)
    {
        super(GemCategory.Ellipse, 0, 5);
        m_Location = new GemVertex(x, y);
        m_Width = width;
        m_Height = height;
        Initialize(matrix);
    }

    /**
     * Reads the keys written by ExportImpl. GemException is caught first and rethrown unchanged so
     * it is not wrapped twice, while any other runtime failure is wrapped so callers see one
     * exception type.
     */
    public GemEllipse(IGemJsonMap map)
    {
        super(GemCategory.Ellipse, 0, 5);
        try
        {
            m_Location = new GemVertex(map.GetMap(KEY_LOCATION));
            m_Width = map.GetDouble(KEY_WIDTH);
            m_Height = map.GetDouble(KEY_HEIGHT);
            Initialize(new GemMatrix(map.GetMap(KEY_MATRIX)));
        }
        catch (GemException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new GemException(e);
        }
    }

    public final GemVector getLocation()
    {
        return m_Location.getVector();
    }

    public final double getWidth()
    {
        return m_Width;
    }

    public final double getHeight()
    {
        return m_Height;
    }

    public final GemVertex getCentrePoint()
    {
        return m_CentreStandin;
    }

    public final GemVertex getLeftPole()
    {
        return m_LeftPoleStandin;
    }

    public final GemVertex getRightPole()
    {
        return m_RightPoleStandin;
    }

    public final GemVertex getTopPole()
    {
        return m_TopPoleStandin;
    }

    public final GemVertex getBottomPole()
    {
        return m_BottomPoleStandin;
    }

    public final GemMatrix getTransform()
    {
        return m_MatirxStandin;
    }

    public final GemMatrix getInverseform()
    {
        return m_InverseStandin;
    }

    /**
     * Creates the derived vertices once; later updates write into these same objects. A null
     * matrix is replaced by a new GemMatrix. Example: location (10,20), width 40, height 30 gives
     * centre (30,35) and poles left (10,35), right (50,35), top (30,20), bottom (30,50) before the
     * matrix is applied.
     */
    private void Initialize(GemMatrix matrix)
    {
        if (matrix == null)
            m_Matrix = new GemMatrix();
        else
            m_Matrix = matrix;

        m_Inverse = m_Matrix.InvertTo(null);
        m_MatirxStandin = m_Matrix.Copy();
        m_InverseStandin = m_Inverse.Copy();
        m_CentreOrigin = new GemVertex(m_Location.getVector().getX() + m_Width / 2.0, m_Location.getVector().getY() + m_Height / 2.0);
        m_CentrePresent = new GemVertex(m_Matrix.Transform(null, m_CentreOrigin.getVector().getX(), m_CentreOrigin.getVector().getY()));
        m_CentreStandin = m_CentrePresent.AsReadonly();
        m_LeftPolePresent = new GemVertex(m_Matrix.Transform(null, m_Location.getVector().getX(), m_Location.getVector().getY() + m_Height / 2.0));
        m_RightPolePresent = new GemVertex(m_Matrix.Transform(null, m_Location.getVector().getX() + m_Width, m_Location.getVector().getY() + m_Height / 2.0));
        m_TopPolePresent = new GemVertex(m_Matrix.Transform(null, m_Location.getVector().getX() + m_Width / 2.0, m_Location.getVector().getY()));
        m_BottomPolePresent = new GemVertex(m_Matrix.Transform(null, m_Location.getVector().getX() + m_Width / 2.0, m_Location.getVector().getY() + m_Height));
        m_LeftPoleStandin = m_LeftPolePresent.AsReadonly();
        m_RightPoleStandin = m_RightPolePresent.AsReadonly();
        m_TopPoleStandin = m_TopPolePresent.AsReadonly();
        m_BottomPoleStandin = m_BottomPolePresent.AsReadonly();
    }

    /**
     * Must run before RelocatePresent whenever location or size changes, since RelocatePresent
     * reads the centre from m_CentreOrigin.
     */
    private void RelocateOrigin()
    {
        m_CentreOrigin.MoveTo(m_Location.getVector().getX() + m_Width / 2.0, m_Location.getVector().getY() + m_Height / 2.0);
    }

    /**
     * Recomputes each present vertex by mapping its local position through m_Matrix, writing into
     * the existing vectors rather than allocating new ones.
     */
    private void RelocatePresent()
    {
        m_Matrix.Transform(m_CentrePresent.getVector(), m_CentreOrigin.getVector().getX(), m_CentreOrigin.getVector().getY());
        m_Matrix.Transform(m_LeftPolePresent.getVector(), m_Location.getVector().getX(), m_Location.getVector().getY() + m_Height / 2.0);
        m_Matrix.Transform(m_RightPolePresent.getVector(), m_Location.getVector().getX() + m_Width, m_Location.getVector().getY() + m_Height / 2.0);
        m_Matrix.Transform(m_TopPolePresent.getVector(), m_Location.getVector().getX() + m_Width / 2.0, m_Location.getVector().getY());
        m_Matrix.Transform(m_BottomPolePresent.getVector(), m_Location.getVector().getX() + m_Width / 2.0, m_Location.getVector().getY() + m_Height);
    }

    /**
     * The drawing-space offset is turned into a local-space value: the image of the local origin
     * is moved by the offset and mapped back through the inverse, and that result is passed to
     * Translate. The inverse and the returned matrix copies are refreshed before the vertices.
     */
    protected void TranslateImpl(double offsetX, double offsetY)
    {
        double tx = m_Matrix.TransformX(0, 0) + offsetX;
        double ty = m_Matrix.TransformY(0, 0) + offsetY;
        double ox = m_Inverse.TransformX(tx, ty);
        double oy = m_Inverse.TransformY(tx, ty);
        m_Matrix.Translate(ox, oy);
        m_Inverse = m_Matrix.InvertTo(m_Inverse);
        m_MatirxStandin.CopyFrom(m_Matrix);
        m_InverseStandin.CopyFrom(m_Inverse);
        RelocatePresent();
    }

    /**
     * The anchor arrives in drawing space, so it is mapped into local space before the matrix is
     * rotated about it.
     */
    protected void RotateImpl(double anchorX, double anchorY, double radian)
    {
        double ax = m_Inverse.TransformX(anchorX, anchorY);
        double ay = m_Inverse.TransformY(anchorX, anchorY);
        m_Matrix.Rotate(ax, ay, radian);
        m_Inverse = m_Matrix.InvertTo(m_Inverse);
        m_MatirxStandin.CopyFrom(m_Matrix);
        m_InverseStandin.CopyFrom(m_Inverse);
        RelocatePresent();
    }

    protected GemDelimition DelimitImpl(GemDelimition delimition)
    {
        double left = m_Location.getVector().getX();
        double top = m_Location.getVector().getY();
        double right = left + m_Width;
        double bottom = top + m_Height;
        return GemDelimition.Build(delimition, left, top, right, bottom, m_Matrix);
    }

    /**
     * Tests the filled ellipse: the point is pulled back into local space so the unrotated box can
     * be tested.
     */
    protected boolean InsideImpl(double x, double y)
    {
        double px = m_Inverse.TransformX(x, y);
        double py = m_Inverse.TransformY(x, y);
        double left = m_Location.getVector().getX();
        double top = m_Location.getVector().getY();
        return GemMath.InsideEllipse(left, top, m_Width, m_Height, px, py);
    }

    /**
     * Both endpoints inside gives Internality, and exactly one inside gives Intersectant. Only
     * when both lie outside is GemMath.GetIntersection consulted, and a null or empty result then
     * means Externality.
     */
    protected GemShapeRelation RelateImpl(GemVector p, GemVector q)
    {
        GemVector a = m_Inverse.Transform(null, p.getX(), p.getY());
        GemVector b = m_Inverse.Transform(null, q.getX(), q.getY());
        double left = m_Location.getVector().getX();
        double top = m_Location.getVector().getY();
        boolean pinside = GemMath.InsideEllipse(left, top, m_Width, m_Height, a.getX(), a.getY());
        boolean qinside = GemMath.InsideEllipse(left, top, m_Width, m_Height, b.getX(), b.getY());
        GemShapeRelation relation;
        if (pinside && qinside)
            relation = GemShapeRelation.Internality;
        else if (!pinside && !qinside)
        {
            GemVector[] vectors = GemMath.GetIntersection(left, top, m_Width, m_Height, a, b);
            if (vectors == null || vectors.length == 0)
                relation = GemShapeRelation.Externality;
            else
                relation = GemShapeRelation.Intersectant;
        }
        else
            relation = GemShapeRelation.Intersectant;

        return relation;
    }

    /**
     * True for Internality or Intersectant.
     */
    protected boolean ShelterImpl(GemVector p, GemVector q)
    {
        return RelateImpl(p, q) != GemShapeRelation.Externality;
    }

    /**
     * Widens the box by threshold on every side before the ellipse test, keeping the sign of width
     * and height. Example: left 0, width 10, threshold 2 gives left -2, width 14. Left 10, width
     * -10 gives left 12, width -14, spanning from 12 back to -2.
     */
    protected boolean PickableImpl(double x, double y, int threshold)
    {
        double px = m_Inverse.TransformX(x, y);
        double py = m_Inverse.TransformY(x, y);
        double left = m_Location.getVector().getX();
        double top = m_Location.getVector().getY();
        double width = m_Width;
        double height = m_Height;
        if (width < 0.0)
        {
            left += threshold;
            width -= (double)(threshold * 2);
        }
        else
        {
            left -= threshold;
            width += (double)(threshold * 2);
        }

        if (height < 0.0)
        {
            top += threshold;
            height -= (double)(threshold * 2);
        }
        else
        {
            top -= threshold;
            height += (double)(threshold * 2);
        }

        return GemMath.InsideEllipse(left, top, width, height, px, py);
    }

    /**
     * Intersections are found in local space, then each vector is mapped in place back to drawing
     * space. Neighbouring points that are not SimilarTo each other are linked with back/fore
     * flags, and coincident ones stay unlinked. Returns null when there are none.
     */
    protected GemIntersections IntersectImpl(GemVector p, GemVector q)
    {
        GemVector a = m_Inverse.Transform(null, p.getX(), p.getY());
        GemVector b = m_Inverse.Transform(null, q.getX(), q.getY());
        double left = m_Location.getVector().getX();
        double top = m_Location.getVector().getY();
        GemVector[] vectors = GemMath.GetIntersection(left, top, m_Width, m_Height, a, b);
        if (vectors != null && vectors.length != 0)
        {
            GemIntersections intersections = new GemIntersections();
            for (GemVector vector : vectors)
            {
                m_Matrix.Transform(vector, vector.getX(), vector.getY());
                intersections.Add(new GemIntersection(vector, null, null));
            }
            GemIntersection preIntersection = intersections.getItem(0);
            GemIntersection curIntersection;
            int size = intersections.getCount();
            for (int i = 1; i < size; i++)
            {
                curIntersection = intersections.getItem(i);
                if (!curIntersection.getVector().SimilarTo(preIntersection.getVector()))
                {
                    preIntersection.setBackConnected(true);
                    curIntersection.setForeConnected(true);
                }
                preIntersection = curIntersection;
            }
            return intersections;
        }
        else
            return null;
    }

    protected GemShapes SeginciseImpl(GemVector p, GemVector q, int distance)
    {
        return null;
    }

    /**
     * Built from the local box and the same matrix object that getTransform returns.
     */
    protected GemAngrestraint AngrestrainImpl()
    {
        double left = m_Location.getVector().getX();
        double top = m_Location.getVector().getY();
        GemAngrestraint restraint = new GemAngrestraint(left, top, m_Width, m_Height, m_MatirxStandin);
        return restraint;
    }

    /**
     * A zero sweep, or one of a full turn or more in either direction, yields null. The start is
     * folded into [0,360), so -30 becomes 330. With a nonzero distance the cut pie is shifted
     * outward along the bisector of its sweep: start 0, sweep 90, distance 10 shifts it by about
     * (7.07,7.07). The remnant begins where the cut ends and sweeps the rest of the turn in the
     * same direction, 270 for sweep 90 and -270 for sweep -90. The list holds the remnant first,
     * then the cut, each with its own matrix copy.
     */
    protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int distance)
    {
        GemShapes shapes;
        if (sweepAngle == 0.0 || sweepAngle >= 360.0 || sweepAngle <= -360.0)
            shapes = null;
        else
        {
            double d = startAngle % 360.0;
            if (d < 0.0)
                d += 360.0;
            double x = m_Location.getVector().getX();
            double y = m_Location.getVector().getY();
            double width = m_Width;
            double height = m_Height;
            double dx = 0.0;
            double dy = 0.0;
            if (distance != 0)
            {
                double angle = d + sweepAngle / 2.0;
                double radian = GemMath.AngleToRadian(angle);
                dx = Math.cos(radian) * distance;
                dy = Math.sin(radian) * distance;
            }
            GemPie cutting = new GemPie(x + dx, y + dy, width, height, d, sweepAngle, m_Matrix.Copy());
            double d1 = sweepAngle < 0.0 ? -360.0 - sweepAngle : 360.0 - sweepAngle;
            GemPie remnant = new GemPie(x, y, width, height, d + sweepAngle, d1, m_Matrix.Copy());
            shapes = new GemShapes();
            shapes.add(remnant);
            shapes.add(cutting);
        }
        return shapes;
    }

    public String toString()
    {
        return "{" + m_Location.toString() + "," + m_Width + "," + m_Height + "," + m_Matrix.toString();
    }

    /**
     * Returns the angle in degrees, in [0,360), of a drawing-space point seen from the box centre
     * after mapping it into local space; -90 becomes 270. Returns null when the point maps exactly
     * onto the centre, where no direction exists.
     */
    public final Double GetEccentricAngle(double x, double y)
    {
        double cx = m_Location.getVector().getX() + m_Width / 2.0;
        double cy = m_Location.getVector().getY() + m_Height / 2.0;
        double px = m_Inverse.TransformX(x, y);
        double py = m_Inverse.TransformY(x, y);
        Double d;
        if (px == cx && py == cy)
            d = null;
        else
        {
            double angle = GemMath.RadianToAngle(GemMath.GetAzimuthAngle(cx, cy, px, py));
            if (angle < 0.0)
                angle += 360.0;
            d = angle;
        }
        return d;
    }

    /**
     * Finds the point on the local ellipse at the given angle in degrees and pushes it extension
     * units further along that direction. It then maps the point into drawing space, reusing the
     * vector from GetEllipsePoint as the result.
     */
    public final GemVector GetEccentricPoint(double angle, int extension)
    {
        double radian = GemMath.AngleToRadian(angle);
        GemVector vector = GemMath.GetEllipsePoint(m_Location.getVector().getX(), m_Location.getVector().getY(), m_Width, m_Height, radian);
        double x = vector.getX();
        double y = vector.getY();
        if (extension != 0)
        {
            x += Math.cos(radian) * extension;
            y += Math.sin(radian) * extension;
        }
        m_Matrix.Transform(vector, x, y);
        return vector;
    }

    /**
     * Bounds of a box of the given size at the current location under the current matrix; the
     * ellipse itself is not changed.
     */
    public final GemDelimition Measure(double width, double height)
    {
        double left = m_Location.getVector().getX();
        double top = m_Location.getVector().getY();
        double right = left + width;
        double bottom = top + height;
        return GemDelimition.Build(null, left, top, right, bottom, m_Matrix);
    }

    /**
     * (x, y) is a drawing-space position, written through the inverse as the new local location;
     * size and matrix stay the same.
     */
    public final void Relocate(double x, double y)
    {
        m_Inverse.Transform(m_Location.getVector(), x, y);
        RelocateOrigin();
        RelocatePresent();
    }

    /**
     * Each argument moves one edge. Left and top shift the location and shrink the size by the
     * same amount, so the opposite edge stays put; right and bottom only grow the size. Example:
     * left 5 on x 0, width 20 gives x 5, width 15. The matrix is untouched, so only the vertices
     * are refreshed.
     */
    public final void Reflate(double left, double top, double right, double bottom)
    {
        if (left != 0.0)
        {
            m_Location.Translate(left, 0.0);
            m_Width -= left;
        }

        if (top != 0.0)
        {
            m_Location.Translate(0.0, top);
            m_Height -= top;
        }

        if (right != 0.0)
            m_Width += right;

        if (bottom != 0.0)
            m_Height += bottom;

        RelocateOrigin();
        RelocatePresent();
    }

    /**
     * Goes through the five-argument constructor, so the copy's derived vertices are recomputed
     * from location, size and m_Matrix.Copy().
     */
    protected GemShape CopyImpl()
    {
        double x = m_Location.getVector().getX();
        double y = m_Location.getVector().getY();
        return new GemEllipse(x, y, m_Width, m_Height, m_Matrix.Copy());
    }

    protected void FlipImpl(double anchorX, double anchorY, GemFlipMode mode)
    {
        double cpx = m_CentrePresent.getVector().getX();
        double cpy = m_CentrePresent.getVector().getY();
        double rpx = m_RightPolePresent.getVector().getX();
        double rpy = m_RightPolePresent.getVector().getY();
        // With zero width the right pole coincides with the centre and gives no direction, so a
        // point one local unit right of the centre is used to read the rotation.
        if (m_Width == 0.0)
        {
            double x = m_CentreOrigin.getVector().getX() + 1;
            double y = m_CentreOrigin.getVector().getY();
            rpx = m_Matrix.TransformX(x, y);
            rpy = m_Matrix.TransformY(x, y);
        }
        double radian = GemMath.GetAzimuthAngle(cpx, cpy, rpx, rpy);
        // Undo the rotation, flip the axis-aligned location, then rotate back
        m_Matrix.Rotate(m_CentreOrigin.getVector().getX(), m_CentreOrigin.getVector().getY(), -radian);
        m_Inverse = m_Matrix.InvertTo(m_Inverse);
        // The corner is flipped in drawing space with the rotation removed, then brought back to
        // local space. Negating width or height makes the box extend the other way from the moved
        // corner, which completes the mirror.
        double lox = m_Location.getVector().getX();
        double loy = m_Location.getVector().getY();
        double lpx = m_Matrix.TransformX(lox, loy);
        double lpy = m_Matrix.TransformY(lox, loy);
        m_Location.MoveTo(lpx, lpy);
        m_Location.Flip(anchorX, anchorY, mode);
        m_Inverse.Transform(m_Location.getVector(), m_Location.getVector().getX(), m_Location.getVector().getY());
        if (mode == GemFlipMode.Horizontal)
            m_Width = -m_Width;
        else
            m_Height = -m_Height;
        RelocateOrigin();
        // A mirrored shape's rotation is the negative of the original, so the net turn from the
        // start must be -2·radian; after the earlier -radian step, rotating by 2π - radian
        // supplies the rest.
        m_Matrix.Rotate(m_CentreOrigin.getVector().getX(), m_CentreOrigin.getVector().getY(), Math.PI * 2 - radian);
        m_Inverse = m_Matrix.InvertTo(m_Inverse);
        m_MatirxStandin.CopyFrom(m_Matrix);
        m_InverseStandin.CopyFrom(m_Inverse);
        RelocatePresent();
    }

    /**
     * Only the local box is scaled about the mapped anchor; the matrix is left alone, so the
     * matrix copies need no refresh.
     */
    protected void ScaleImpl(double anchorX, double anchorY, double scale)
    {
        double ax = m_Inverse.TransformX(anchorX, anchorY);
        double ay = m_Inverse.TransformY(anchorX, anchorY);
        m_Location.Scale(ax, ay, scale);
        m_Width *= scale;
        m_Height *= scale;
        RelocateOrigin();
        RelocatePresent();
    }

    /**
     * Decides whether scaling by this factor is allowed. It gives false for a zero-width or
     * zero-height ellipse, when the scaled location fails GemEnvironment.CheckXY, or when
     * shrinking would leave width or height under 1 in magnitude (width 10 at scale 0.05 gives
     * 0.5).
     */
    protected boolean ScurbImpl(double anchorX, double anchorY, double scale)
    {
        boolean z;
        if (m_Width == 0.0 || m_Height == 0.0)
            z = false;
        else
        {
            double ax = m_Inverse.TransformX(anchorX, anchorY);
            double ay = m_Inverse.TransformY(anchorX, anchorY);
            GemVector vector = m_Location.getVector().Scale(ax, ay, scale);
            if (!GemEnvironment.CheckXY(vector.getX(), vector.getY()))
                z = false;
            else
            {
                if (Math.abs(scale) < 1.0)
                {
                    if (Math.abs(m_Width * scale) < 1.0)
                        return false;
                    if (Math.abs(m_Height * scale) < 1.0)
                        return false;
                }
                z = true;
            }
        }
        return z;
    }

    /**
     * Writes the same four keys the map constructor reads.
     */
    protected void ExportImpl(IGemJsonMap map)
    {
        m_Location.Export(map.SetMap(KEY_LOCATION));
        map.SetDouble(KEY_WIDTH, m_Width);
        map.SetDouble(KEY_HEIGHT, m_Height);
        m_Matrix.Export(map.SetMap(KEY_MATRIX));
    }
}
