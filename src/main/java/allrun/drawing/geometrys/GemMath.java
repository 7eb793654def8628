/*
 * Static 2D geometry helpers for drawing code. They convert and normalize angles, measure
 * distances and perpendiculars, test whether a point lies on a segment or line or inside a
 * polygon, rectangle or ellipse, classify and intersect segments, check polylines and polygons for
 * self-intersection, and compute sweep angles and polygon area. There is no mutable state: every
 * method works only on its arguments and the constants. GetSegmentRelation and InsideSegment are
 * the building blocks for the three self-intersection checks. Most collinearity and range tests
 * accept a result within DEVIATION of zero rather than requiring an exact zero.
 */
package allrun.drawing.geometrys;

import java.util.List;

public final class GemMath {
    public static final double PI = 3.1415926535897931;    
    public static final double DOUBLE_PI = 6.2831853071795862;
    public static final double SESQUI_PI = 4.7123889803846897;
    public static final double HALF_PI = 1.5707963267948966;

    /**
     * Absolute tolerance used directly on cross products and on products of coordinate
     * differences. It is not scaled by coordinate size, and those products grow with the square of
     * the lengths involved, so long segments must be much more nearly aligned to pass than short
     * ones.
     */
    public static final double DEVIATION = 0.000001;

    //deg-to-rad
    public static double AngleToRadian(double angle) {
        // Scales by PI/180, so 90 gives HALF_PI and 270 gives SESQUI_PI.
        return PI * angle / 180.0;
    }

    //rad-to-deg
    public static double RadianToAngle(double radian) {
        // Inverse of AngleToRadian; DOUBLE_PI maps back to 360.
        return 180.0 * radian / PI;
    }

    /**
     * Plain Euclidean distance; swapping the two points gives the same result because only squared
     * differences are used.
     */
    public static double GetDistance(double x1, double y1, double x2, double y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    public static GemClockorention GetClockorention(double x1, double y1, double x2, double y2, double x3, double y3) {
        // Cross product of (p3 - p1) and (p2 - p1). For p1=(0,0), p2=(1,0), p3=(0,1) it is 0*0 -
        // 1*1 = -1, so that triple is Clockwise.
        double product = (x3 - x1) * (y2 - y1) - (x2 - x1) * (y3 - y1);
        // Collinearity needs an exact zero here; unlike the segment tests, no DEVIATION is
        // applied.
        return (product == 0) ? GemClockorention.Collineation : (product > 0) ? GemClockorention.Anticlockwise : GemClockorention.Clockwise;
    }

    public static double GetAzimuthAngle(double x1, double y1, double x2, double y2) {
        // Direction from point 1 to point 2 in radians, as returned by atan2, in the range -PI to
        // PI.
        return Math.atan2(y2 - y1, x2 - x1);
    }

    //rad
    public static double GetIncludedAngle(double x0, double y0, double x1, double y1, double x2, double y2) {
        double d;
        // If either ray point coincides with the vertex, that ray has no direction, so the angle
        // is reported as 0.
        if (((x0 == x1) && (y0 == y1)) || ((x0 == x2) && (y0 == y2))) {
            d = 0.0;
        }
        else {
            double pa = Math.atan2(y1 - y0, x1 - x0);
            double pb = Math.atan2(y2 - y0, x2 - x0);
            // The difference of two atan2 values is not wrapped, so it lies strictly between
            // -DOUBLE_PI and DOUBLE_PI. For vertex (0,0), (1,0) and (0,1) it is HALF_PI; swapping
            // the two ray points gives -HALF_PI.
            d = pb - pa;
        }
        return d;
    }

    //deg
    public static double NormalizeCoordinateAngle(double angle) {
        if ((angle >= 360.0) || (angle <= -360.0)) {
            angle %= 360.0;
        }
        // The result lies in [0, 360); 360 itself maps to 0.
        return (angle < 0.0) ? angle + 360.0 : angle;
    }

    /**
     * Tests whether a degree angle lies on the arc that starts at startAngle and extends by
     * sweepAngle, with both arc ends inclusive. A negative sweep runs the other way. Any sweep of
     * 360 or more in magnitude covers every angle.
     */
    public static boolean ContainsCoordinateAngle(double startAngle, double sweepAngle, double angle) {
        boolean z;
        if ((sweepAngle >= 360.0) || ((sweepAngle <= -360.0)))
            z = true;
        else {
            startAngle = NormalizeCoordinateAngle(startAngle);
            if ((angle >= 360.0) || (angle <= -360.0)) {
                angle %= 360.0;
            }
            if (angle < 0.0) {
                angle += 360.0;
            }
            angle -= startAngle;
            // startAngle is reused to hold the sweep. For a negative sweep, both offset and sweep
            // are negated so the same non-negative comparison applies. Example: start 10, sweep
            // -20, angle 355 gives offset 345, negated to -345, wrapped to 15, and 15 <= 20 is
            // true.
            startAngle = sweepAngle;
            if (sweepAngle < 0.0) {
                angle = -angle;
                startAngle = -startAngle;
            }
            // Example with a positive sweep: start 350, sweep 20, angle 5 gives an offset of -345,
            // wrapped to 15, so the angle is contained.
            z = ((angle < 0.0) ? angle + 360.0 : angle) <= startAngle;
        }
        return z;
    }

    /**
     * Distance from (x, y) to the infinite line through points 1 and 2, not to the segment. When
     * the two points coincide, it falls back to the plain point distance.
     */
    public static double GetPerpendicularDistance(double x1, double y1, double x2, double y2, double x, double y) {
        double d;
        boolean xsame = (x1 == x2);
        boolean ysame = (y1 == y2);
        if (xsame && ysame) {
            d = GetDistance(x1, y1, x, y);
        } else {
            // Vertical and horizontal lines take a shortcut that avoids the square root.
            if (xsame) {
                d = Math.abs(x - x1);
            } else if (ysame) {
                d = Math.abs(y - y1);
            } else {
                double ax = x1 - x2;
                double ay = y1 - y2;
                double px = x - x2;
                double py = y - y2;
                // |cross product of (p1 - p2) and (p - p2)| divided by the line length gives the
                // height of the parallelogram, which is the perpendicular distance.
                d = Math.abs(ay * px - ax * py) / Math.sqrt(ay * ay + ax * ax);
            }
        }
        return d;
    }

    //perpendicular peak
    public static GemVector GetPerpendicularPeak(double x1, double y1, double x2, double y2, int length, boolean clockwise) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        GemVector vector;
        if ((dx == 0.0) && (dy == 0.0)) {
            vector = null;
        }
        else {
            double ab = Math.sqrt(dx * dx + dy * dy);
            double x;
            double y;
            if (clockwise) {
                // Rotating the unit direction by a quarter turn swaps and negates its components.
                // The two branches differ only in the sign, which picks the side.
                x = (y1 - y2) * length / ab + x1;
                y = (x2 - x1) * length / ab + y1;
            }
            else {
                x = (y2 - y1) * length / ab + x1;
                y = (x1 - x2) * length / ab + y1;
            }
            vector = new GemVector(x, y);
        }
        return vector;
    }

    /**
     * Projects (x, y) onto the infinite line through points 1 and 2. When the points coincide, it
     * returns point 1.
     */
    public static GemVector GetPerpendicularFoot(double x1, double y1, double x2, double y2, double x, double y) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        GemVector vector;
        if ((dx == 0.0) && (dy == 0.0)) {
            vector = new GemVector(x1, y1);
        }
        else {
            // u is the projection parameter along p1 - p2 and is not clamped, so the foot can lie
            // beyond the segment. Example: line (0,0)-(10,0) and point (15,3) give u = -150/100 =
            // -1.5 and a foot at (15,0).
            double u = ((x - x1) * dx + (y - y1) * dy) / (dx * dx + dy * dy);
            vector = new GemVector(x1 + u * dx, y1 + u * dy);
        }
        return vector;
    }
    
    public static GemVector GetEllipsePoint(double x, double y, double width, double height, double radian) {
        if (width < 0.0) {
            x += width;
            width = -width;
        }

        if(height < 0.0) {
            y += height;
            height = -height;
        }

        // Converts the polar angle into the ellipse's parametric angle, so the returned point lies
        // on the ray from the centre at the given radian. Example: width 4, height 2 and PI/4 give
        // atan2(4s, 2s) = atan(2), and the point sits 0.894 from the centre on both axes, on the
        // 45-degree line.
        double a = Math.atan2(Math.sin(radian) * width, Math.cos(radian) * height);
        x += (1.0 + Math.cos(a)) / 2.0 * width;
        y += (1.0 + Math.sin(a)) / 2.0 * height;

        return new GemVector(x, y);
    }

    /**
     * Parallel when the cross product of b - a and c - d is within DEVIATION. A zero-length
     * segment always passes because its cross product is 0.
     */
    public static boolean IsParallelSegment(GemVector a, GemVector b, GemVector c, GemVector d) {
        double vproduct = (b.getY() - a.getY()) * (c.getX() - d.getX()) - (b.getX() - a.getX()) * (c.getY() - d.getY());
        return (vproduct <= DEVIATION) && (vproduct >= -DEVIATION);
    }

    /**
     * Inclusive test against the bounding box of a and b, grown by threshold on every side. The
     * smaller y is taken as top.
     */
    public static boolean InsideBoundary(GemVector a, GemVector b, double x, double y, int threshold) {
        double left;
        double right;

        if (a.getX() > b.getX()) {
            left = b.getX();
            right = a.getX();
        }
        else {
            left = a.getX();
            right = b.getX();
        }
        
        double top;
        double bottom;

        if (a.getY() > b.getY()) {
            top = b.getY();
            bottom = a.getY();
        }
        else {
            top = a.getY();
            bottom = b.getY();
        }

        left -= threshold;
        right += threshold;
        top -= threshold;
        bottom += threshold;

        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }

    public static boolean InsideSegment(GemVector a, GemVector b, double x, double y) {
        // A product of the two differences that is at most zero means the coordinate lies between
        // the endpoints. DEVIATION adds a small tolerance at the ends.
        double xscope = (x - a.getX()) * (x - b.getX());
        double yscope = (y - a.getY()) * (y - b.getY());
        if ((xscope <= DEVIATION) && (yscope <= DEVIATION)) {
            // Once the point is within the coordinate ranges, a near-zero cross product confirms
            // it is collinear with the segment.
            double vproduct = (x - a.getX()) * (b.getY() - a.getY()) - (b.getX() - a.getX()) * (y - a.getY());
            if ((vproduct <= DEVIATION) && (vproduct >= -DEVIATION)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collinearity only, so the line is unbounded. If a equals b, the cross product is always 0
     * and every point passes.
     */
    public static boolean InsideLine(GemVector a, GemVector b, double x, double y) {
        double vproduct = (x - a.getX()) * (b.getY() - a.getY()) - (b.getX() - a.getX()) * (y - a.getY());
        return (vproduct <= DEVIATION) && (vproduct >= -DEVIATION);
    }

    /**
     * Points on any edge count as inside. Other points use ray casting to the left: each edge
     * crossed at an x smaller than the point's x toggles z. An empty list is never inside.
     */
    public static boolean InsidePolygon(List<GemVector> vectors, double x, double y) {
        int size = vectors.size();
        if (size != 0) {
            boolean z = false;
            // Starting with the last vertex as a closes the polygon, so the first edge tested runs
            // from the last vertex to the first.
            GemVector a = vectors.get(size - 1);
            for (int i = 0; i < size; i++) {
                GemVector b = vectors.get(i);

                if(InsideSegment(a, b, x, y)) {
                    return true;
                }

                // The half-open y interval (one end strictly below, the other at or above) counts
                // a vertex shared by two edges once. Horizontal edges never qualify. The x test
                // skips edges that lie wholly to the right.
                if ((((y > b.getY()) && (y <= a.getY())) || ((y > a.getY()) && (y <= b.getY())))
                    && ((x >= b.getX()) || (x >= a.getX()))) {
                  // X of the edge at height y. The y test above guarantees a.getY() differs from
                  // b.getY(), so this never divides by zero.
                  if(b.getX() + (y-b.getY()) / (a.getY() - b.getY()) * (a.getX() - b.getX()) < x) {
                    z = !z;
                  }
                }

                a = b;
            }
            return z;
        }
        else {
            return false;
        }
    }

    /**
     * Negative width or height is allowed; each axis is ordered before the inclusive edge test.
     */
    public static boolean InsideRectangle(double left, double top, double width, double height, double x, double y) {
        double right = left + width;
        if (right < left) {
            double swap = left;
            left = right;
            right = swap;
        }

        double bottom = top + height;
        if (bottom < top) {
            double swap = top;
            top = bottom;
            bottom = swap;
        }

        return !((x < left) || (x > right) || (y < top) || (y > bottom));
    }

    /**
     * Tests a point against the ellipse inscribed in the given box, boundary included. A negative
     * size flips the box the same way as in InsideRectangle.
     */
    public static boolean InsideEllipse(double left, double top, double width, double height, double x, double y) {
        if (width < 0.0) {
            left += width;
            width = -width;
        }

        if (height < 0.0) {
            top += height;
            height = -height;
        }

        boolean z;
        if((x < left) || (x > left+width) || (y < top) || (y > top+height)) {
            z = false;
        }
        else {
            // A zero width or height flattens the ellipse to a segment, and the box test above has
            // already confirmed the point lies on it.
            if((width == 0.0) || (height == 0.0)) {
                z = true;
            }
            else {
                double a = width / 2.0;
                double b = height / 2.0;
                double h = left + a;
                double k = top + b;

                // Standard ellipse equation around centre (h, k). Example: box 0,0,4,2 and point
                // (3,1) give 1/4 + 0 = 0.25 <= 1, so the point is inside.
                z = ((x - h) * (x - h) / (a * a) + (y - k) * (y - k) / (b * b) <= 1.0);
            }
        }
        return z;
    }

    /**
     * Classifies two segments as Overlapped, Parallel, Intersectant or Detached. Zero-length
     * segments are handled as points first. Collinear segments that share any part, including a
     * single touching endpoint, are Overlapped. Collinear segments that share no part are reported
     * as Parallel, not Detached.
     */
    public static GemSegmentRelation GetSegmentRelation(GemVector a, GemVector b, GemVector c, GemVector d) {
        boolean abzero = (a.getX() == b.getX()) && (a.getY() == b.getY());
        boolean cdzero = (c.getX() == d.getX()) && (c.getY() == d.getY());
        GemSegmentRelation relation;

        if (abzero && cdzero) {
            relation = (a.getX() == c.getX()) && (a.getY() == c.getY())
                ? GemSegmentRelation.Overlapped : GemSegmentRelation.Detached;
        }
        else if (abzero) {
            relation = InsideSegment(c, d, a.getX(), a.getY())
                ? GemSegmentRelation.Overlapped : GemSegmentRelation.Detached;
        }
        else if (cdzero) {
            relation = InsideSegment(a, b, c.getX(), c.getY())
                ? GemSegmentRelation.Overlapped : GemSegmentRelation.Detached;
        }
        else {
            double vproduct = (b.getY() - a.getY()) * (c.getX() - d.getX()) - (b.getX() - a.getX()) * (c.getY() - d.getY());
            if ((vproduct <= DEVIATION) && (vproduct >= -DEVIATION)) {
                // The directions are parallel. A second cross product, of c - a and c - d, checks
                // whether a lies on the line through c and d, which makes the segments collinear.
                vproduct = (c.getY() - a.getY()) * (c.getX() - d.getX()) - (c.getX() - a.getX()) * (c.getY() - d.getY());
                if ((vproduct <= DEVIATION) && (vproduct >= -DEVIATION)) {
                    // cx is twice the distance between the midpoints along x and xl is the sum of
                    // the extents along x. The projections overlap when cx <= xl. Example:
                    // (0,0)-(2,0) with (3,0)-(5,0) gives 6 > 4, so the result is Parallel. With
                    // (2,0)-(4,0) it gives 4 <= 4, so touching ends count as Overlapped.
                    double cx = Math.abs(a.getX() + b.getX() - c.getX() - d.getX());
                    double cy = Math.abs(a.getY() + b.getY() - c.getY() - d.getY());
                    double xl = Math.abs(a.getX() - b.getX()) + Math.abs(c.getX() - d.getX());
                    double yl = Math.abs(a.getY() - b.getY()) + Math.abs(c.getY() - d.getY());

                    if ((cx <= xl) && (cy <= yl)) {
                        return GemSegmentRelation.Overlapped;
                    }
                }

                relation = GemSegmentRelation.Parallel;
            }
            else {
                // Each line is written as px*X + py*Y + pw = 0 through its two points, and the two
                // equations are solved by Cramer's rule. w is non-zero because the parallel case
                // has already been excluded.
                double px = a.getY() - b.getY();
                double py = b.getX() - a.getX();
                double pw = a.getX() * b.getY() - b.getX() * a.getY();
                double qx = c.getY() - d.getY();
                double qy = d.getX() - c.getX();
                double qw = c.getX() * d.getY() - d.getX() * c.getY();
                double w = px * qy - qx * py;
                double x = (py * qw - qy * pw) / w;
                double y = (qx * pw - px * qw) / w;

                double xscope1 = (x - a.getX()) * (x - b.getX());
                double yscope1 = (y - a.getY()) * (y - b.getY());
                double xscope2 = (x - c.getX()) * (x - d.getX());
                double yscope2 = (y - c.getY()) * (y - d.getY());
                // The crossing point must fall within both segments' coordinate ranges, using the
                // same product test as InsideSegment.
                relation = ((xscope1 <= DEVIATION) && (yscope1 <= DEVIATION)) && ((xscope2 <= DEVIATION) && (yscope2 <= DEVIATION))
                    ? GemSegmentRelation.Intersectant : GemSegmentRelation.Detached;
            }
        }
        return relation;
    }

    /**
     * Tests whether appending vector to the open polyline would make the new segment, from the
     * last point to vector, meet an earlier segment. With a single stored point, it only checks
     * equality.
     */
    public static boolean IsSelfIntersectedPoint(List<GemVector> vectors, GemVector vector) {
        int size = vectors.size();
        boolean z = false;
        if (size != 0) {
            if (size == 1) {
                z = vectors.get(0).equals(vector);
            } else {
                GemVector last = vectors.get(size - 1);
                GemVector previous = vectors.get(0);
                // Covers segments (v[i-1], v[i]) up to the one ending at v[size-2]. None of these
                // shares an endpoint with the new segment, so touching any of them counts.
                for (int i = 1; i < (size - 1); i++) {
                    GemVector current = vectors.get(i);

                    GemSegmentRelation relation = GetSegmentRelation(previous, current, last, vector);
                    if((relation == GemSegmentRelation.Overlapped) || (relation == GemSegmentRelation.Intersectant)) {
                        return true;
                    }

                    previous = current;
                }

                // The final segment shares the last point with the new one, so an Intersectant
                // result there is normal and only Overlapped counts. A new point in line with that
                // segment, even one that extends it straight, is Overlapped and returns true.
                return GetSegmentRelation(previous, last, last, vector) == GemSegmentRelation.Overlapped;
            }
        }
        return z;
    }

    /**
     * Tests whether closing the polyline with a segment from its last point back to its first
     * would self-intersect. Fewer than two points never do.
     */
    public static boolean IsSelfIntersectedLatch(List<GemVector> vectors) {
        int size = vectors.size();
        boolean z = false;

        if (size >= 2) {
            if (size == 2) {
                // With two points, the closing segment retraces the only existing one.
                z = true;
            }
            else {
                GemVector first = vectors.get(0);
                GemVector last = vectors.get(size - 1);
                GemVector previous = vectors.get(1);

                // The first segment shares the first point with the closing segment, so only the
                // last point lying on it is tested rather than a full segment relation.
                if (InsideSegment(first, previous, last.getX(), last.getY())) {
                    return true;
                }

                // Segments from (v1, v2) through the one ending at v[size-2] share no endpoint
                // with the closing segment, so any contact counts.
                for (int i = 2; i < (size - 1); i++) {
                    GemVector current = vectors.get(i);

                    GemSegmentRelation relation = GetSegmentRelation(previous, current, last, first);
                    if ((relation == GemSegmentRelation.Overlapped) || (relation == GemSegmentRelation.Intersectant)) {
                        return true;
                    }

                    previous = current;
                }
                // The segment into the last point shares that point with the closing segment, so
                // only the first point lying on it is tested.
                return InsideSegment(previous, last, first.getX(), first.getY());
            }
        }
        return z;
    }

    /**
     * Tests whether moving the vertex at index to variant, in the closed polygon formed by
     * vectors, would create a self-intersection. The two new edges are fore to variant and variant
     * to back. An out-of-range index returns false.
     */
    public static boolean IsSelfIntersectedVariant(List<GemVector> vectors, int index, GemVector variant) {
        boolean z;
        int size = vectors.size();

        if ((index < 0) || (index >= size)) {
            z = false;
        }
        else if (size == 1) {
            // With a single point, the result is always true.
            z = true;
        }
        else if (size == 2) {
            // With two points, the move conflicts only when variant lands on the other point.
            z = vectors.get((index == 0) ? 1 : 0).equals(variant);
        } else {
            int maxiIndex = size - 1;
            int foreIndex = (index == 0) ? maxiIndex : (index - 1);
            int backIndex = (index == maxiIndex) ? 0 : (index + 1);
            GemVector foreVector = vectors.get(foreIndex);
            GemVector backVector = vectors.get(backIndex);
            // The two new edges fold back onto each other. This is skipped when fore and back are
            // equal, because the edges would then be the same segment reversed and always overlap.
            if (!foreVector.equals(backVector) && (GetSegmentRelation(foreVector, variant, variant, backVector) == GemSegmentRelation.Overlapped)) {
                z = true;
            } else {
                // Number of edges that touch neither new edge's far side. For a triangle it is 0,
                // and no further check is needed.
                int checkqty = (size - 3);

                if (checkqty == 0) {
                    z = false;
                }
                else {
                    //back
                    int position = (backIndex == maxiIndex) ? 0 : (backIndex + 1);
                    GemVector previous = vectors.get(position);
                    if (!backVector.equals(previous) && (GetSegmentRelation(variant, backVector, backVector, previous) == GemSegmentRelation.Overlapped)) {
                        z = true;
                    }
                    else {
                        GemVector currVector = vectors.get(index);
                        for (int amount = checkqty; amount > 0; amount--) {
                            position = (position == maxiIndex) ? 0 : (position + 1);
                            
                            GemVector current = vectors.get(position);

                            // An edge that already met the old edge (current vertex, back) is not
                            // tested against the new one, so only contacts that the move would
                            // introduce are reported.
                            GemSegmentRelation relation = GetSegmentRelation(previous, current, currVector, backVector);
                            if ((relation != GemSegmentRelation.Intersectant) && (relation != GemSegmentRelation.Overlapped)) {
                                relation = GetSegmentRelation(previous, current, variant, backVector);
                                if ((relation == GemSegmentRelation.Overlapped) || (relation == GemSegmentRelation.Intersectant)) {
                                    return true;
                                }
                            }

                            previous = current;
                        }

                        //fore
                        position = (foreIndex == 0) ? maxiIndex : (foreIndex - 1);
                        previous = vectors.get(position);
                        if (!foreVector.equals(previous) && (GetSegmentRelation(previous, foreVector, foreVector, variant) == GemSegmentRelation.Overlapped)) {
                            return true;
                        }
                        for (int amount = checkqty; amount > 0; amount--) {
                             position = (position == 0) ? maxiIndex : (position - 1);
                            
                             GemVector current = vectors.get(position);

                             // Edges that already met the old edge (fore, current vertex) are
                             // skipped, as in the back pass.
                             GemSegmentRelation relation = GetSegmentRelation(previous, current, foreVector, currVector);
                             if ((relation != GemSegmentRelation.Intersectant) && (relation != GemSegmentRelation.Overlapped)) {
                                 relation = GetSegmentRelation(previous, current, foreVector, variant);
                                 if ((relation == GemSegmentRelation.Overlapped) || (relation == GemSegmentRelation.Intersectant)) {
                                     return true;
                                 }
                             }

                             previous = current;
                        }
                        z = false;
                    }
                }
            }
        }
        return z;
    }

    /**
     * Intersection of the lines through a-b and c-d. It returns null when either segment has zero
     * length or the directions are parallel within DEVIATION.
     */
    public static GemVector GetIntersection(GemVector a, GemVector b, GemVector c, GemVector d, boolean extended) {
        GemVector vector;
        if((a.getX() == b.getX()) && (a.getY() == b.getY()) || (c.getX() == d.getX()) && (c.getY() == d.getY())) {
            vector = null;
        }
        else {
            double vp = (b.getY() - a.getY()) * (c.getX() - d.getX()) - (b.getX() - a.getX()) * (c.getY() - d.getY());
            if((vp <= DEVIATION) && (vp >= -DEVIATION)) {
                vector = null;
            }
            else {
                double px = a.getY() - b.getY();
                double py = b.getX() - a.getX();
                double pw = a.getX() * b.getY() - b.getX() * a.getY();

                double qx = c.getY() - d.getY();
                double qy = d.getX() - c.getX();
                double qw = c.getX() * d.getY() - d.getX() * c.getY();

                double w = px * qy - qx * py;
                double x = (py * qw - qy * pw) / w;
                double y = (qx * pw - px * qw) / w;

                // When extended is true, the crossing of the infinite lines is returned even if it
                // lies outside both segments.
                if (extended) {
                vector = new GemVector(x, y);
                }
                else {
                    // Otherwise the point must lie within both segments' coordinate ranges.
                    // Example: (0,0)-(2,2) and (0,2)-(2,0) solve to (1,1), which passes.
                    double xscope1 = (x - a.getX()) * (x - b.getX());
                    double yscope1 = (y - a.getY()) * (y - b.getY());
                    double xscope2 = (x - c.getX()) * (x - d.getX());
                    double yscope2 = (y - c.getY()) * (y - d.getY());
                    vector = ((xscope1 <= DEVIATION) && (yscope1 <= DEVIATION)) && ((xscope2 <= DEVIATION) && (yscope2 <= DEVIATION))
                        ? new GemVector(x, y) : null;
                }
            }
        }
        return vector;
    }

    /**
     * Intersects segment p-q with the ellipse inscribed in the given box. It returns one or two
     * points, or null when there are none or when the box has zero width or height.
     */
    public static GemVector[] GetIntersection(double left, double top, double width, double height, GemVector p, GemVector q) {
        GemVector[] intersectant;
        if ((width == 0.0) || (height == 0.0)) {
            intersectant = null;
        }
        else {
            if (width < 0.0) {
                left += width;
                width = -width;
            }

            if (height < 0.0) {
                top += height;
                height = -height;
            }

            // The endpoints are translated so the ellipse is centred on the origin with semi-axes
            // rx and ry. Results are translated back before they are stored.
            double rx = width / 2.0;
            double ry = height / 2.0;
            double tx = rx + left;
            double ty = ry + top;

            double x1 = p.getX() - tx;
            double y1 = p.getY() - ty;
            double x2 = q.getX() - tx;
            double y2 = q.getY() - ty;

            double msqure = rx * rx;
            double nsqure = ry * ry;

            double minx = x1;
            double maxx = x2;
            double miny = y1;
            double maxy = y2;
            if (x1 > x2) {
                minx = x2;
                maxx = x1;
            }
            if (y1 > y2) {
                miny = y2;
                maxy = y1;
            }

            GemVector intersection1 = null;
            GemVector intersection2 = null;

            // A vertical segment cannot use a slope, so y = ±ry*sqrt(1 - x²/rx²) is solved
            // directly. A negative value under the root means the line misses the ellipse.
            if (x1 == x2) {
                double transit = nsqure - (nsqure * x1 * x1) / msqure;
                if(transit < 0.0) {
                    return null;
                }
                transit = Math.sqrt(transit);

                if((transit >= miny) && (transit <= maxy)) {
                    intersection1 = new GemVector(x1 + tx, transit + ty);
                }

                // A zero root means the line is tangent, so the mirrored point would duplicate the
                // first and is skipped.
                if (transit != 0) {
                    transit = -transit;
                    if ((transit >= miny) && (transit <= maxy)) {
                        intersection2 = new GemVector(x1 + tx, transit + ty);
                    }
                }
            }
            else {
                // Substituting y = kx + b into the ellipse equation gives a quadratic in x. Its
                // roots are (-m*k*b ± rx*ry*sqrt(m*k² + n - b²)) / (m*k² + n), where m = rx² and n
                // = ry².
                double k = (y2 - y1) / (x2 - x1);
                double ksqure = k * k;
                double divisor = msqure * ksqure + nsqure;
                if(divisor == 0.0) {
                    return null;
                }
                double b = y1 - k * x1;
                double transit = divisor - b * b;
                if(transit < 0.0) {
                    return null;
                }
                // Example: box 0,0,4,2 and segment (0,1)-(4,1) give k=0, b=0, divisor 1 and
                // transit 2, so x = ±2, mapping back to (4,1) and (0,1).
                transit = Math.sqrt(transit) * rx * ry;
                double factor = -msqure * k * b;

                double x = (factor + transit) / divisor;
                double y = k * x + b;
                // Roots outside the segment's bounding range are discarded.
                if((x >= minx) && (x <= maxx) && (y >= miny) && (y <= maxy)) {
                    intersection1 = new GemVector(x + tx, y + ty);
                }

                if(transit != 0.0) {
                    x = (factor - transit) / divisor;
                    y = k * x + b;
                    if ((x >= minx) && (x <= maxx) && (y >= miny) && (y <= maxy)) {
                        intersection2 = new GemVector(x + tx, y + ty);
                    }
                }
            }

            // The array length matches the number of roots found inside the segment.
            if ((intersection1 != null) && (intersection2 != null)) {
                intersectant = new GemVector[2];
                intersectant[0] = intersection1;
                intersectant[1] = intersection2;
            }
            else if (intersection1 != null) {
                intersectant = new GemVector[1];
                intersectant[0] = intersection1;
            }
            else if (intersection2 != null) {
                intersectant = new GemVector[1];
                intersectant[0] = intersection2;
            }
            else {
                intersectant = null;
            }
        }
        return intersectant;
    }

    /**
     * Returns the signed degree sweep from startAngle to endAngle after both are normalized to [0,
     * 360). When clockwise is true the sweep lies in [0, 360); otherwise it lies in (-360, 0].
     * Equal angles give 0, never a full turn.
     */
    public static double GetSweepAngle(double startAngle, double endAngle, boolean clockwise) {
        if ((startAngle >= 360.0) || (startAngle <= -360.0)) {
            startAngle %= 360.0;
        }
        if (startAngle < 0.0) {
            startAngle += 360.0;
        }

        if ((endAngle >= 360.0) || (endAngle <= -360.0)) {
            endAngle %= 360.0;
        }

        double sweepAngle = (endAngle < 0.0) ? endAngle + 360.0 : endAngle;
        // Example: start 350 and end 10 give -340. The clockwise branch turns that into 20, while
        // the other branch keeps -340.
        sweepAngle -= startAngle;

        if (clockwise) {
            if (sweepAngle < 0.0) {
                sweepAngle += 360.0;
            }
        }
        else if (sweepAngle > 0.0) {
             sweepAngle -= 360.0;
        }

        return sweepAngle;
    }

    /**
     * Signed shoelace area in the form sum of y_i * (x_{i-1} - x_{i+1}), halved. The sign depends
     * on vertex order. Fewer than three vertices give 0.
     */
    public static double GetPolygonArea(List<GemVector> vectors) {
        int size = vectors.size();
        if (size < 3) {
            return 0.0;
        }
        else {
            GemVector previous = vectors.get(size - 1);
            GemVector current = vectors.get(0);
            GemVector follow = vectors.get(1);
            // The first term pairs vertex 0 with its wrap-around neighbours; the loop covers
            // vertices 1 to size-2, and the step after it handles the last vertex.
            double area = current.getY() * (previous.getX() - follow.getX());
            for (int i = 2; i < size; i++) {
                previous = current;
                current = follow;
                follow = vectors.get(i);

                area += current.getY() * (previous.getX() - follow.getX());
            }
            previous = current;
            current = follow;
            follow = vectors.get(0);
            area += current.getY() * (previous.getX() - follow.getX());
            // Example: (0,0), (1,0), (1,1), (0,1) give terms 0, 0, 1 and 1, so the area is 0.5 * 2
            // = 1.
            return 0.5 * area;
        }
    }
}
