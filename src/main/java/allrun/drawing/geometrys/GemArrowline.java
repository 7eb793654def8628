/*
 * Models a straight line segment that can carry an arrowhead at each end, keeping its two
 * endpoints, arrowhead size and types, and derived arrowhead geometry. Every constructor sets the
 * endpoints, sizes and types and then calls Initialize, which allocates the derived objects and
 * runs RelocateArrows. Every later change to an endpoint or arrow type calls RelocateArrows again,
 * so the slope, arrow boundaries, junction points and polygon vertices stay in step. Arrow
 * boundaries and polygons are laid out as if the segment were rotated flat about its start point,
 * so the hit tests rotate the query point the same way before testing them. The shape round-trips
 * through a JSON map using the same six keys on import and export.
 */
package allrun.drawing.geometrys;

/**
 * 箭头线段
 */
public class GemArrowline extends GemShape {

    /**
     * Default arrowhead size, used only by the no-argument constructor; width runs along the
     * segment and height across it.
     */
    private static final double ARROW_WIDTH = 10;
    private static final double ARROW_HEIGHT = 10;

    // Json关键名称
    private static final String KEY_STARTVERTEX = "startvertex";
    /**
     * These names, with the start-vertex key above, are read by the map constructor and written by
     * ExportImpl, so a rename must change both sides together.
     */
    private static final String KEY_ENDVERTEX = "endvertex";
    private static final String KEY_ARROWWIDTH = "arrowwidth";
    private static final String KEY_ARROWHEIGHT = "arrowheight";
    private static final String KEY_STARTARROWTYPE = "startarrowtype";
    private static final String KEY_ENDARROWTYPE = "endarrowtype";

    // 重要参数
    private GemVertex m_StartVertex;    private GemVertex m_EndVertex;    private double m_ArrowWidth;    private double m_ArrowHeight;    private GemArrowType m_StartArrowType = GemArrowType.forValue(0);    private GemArrowType m_EndArrowType = GemArrowType.forValue(0);    private double m_ArrowSlopeRadian;    private double m_ArrowSlopeAngle;
    /**
     * Derived state rebuilt by RelocateArrows. Boundaries and polygon vertices sit in the
     * flattened frame, with the segment rotated about its start to lie along +X. The junctions are
     * in real coordinates and mark where the line part meets each arrowhead.
     */
    private GemBoundary m_StartArrowBoundary;    private GemBoundary m_EndArrowBoundary;    private GemVertex m_StartArrowJunction;    private GemVertex m_EndArrowJunction;    private GemVertexes m_StartArrowCombination;    private GemVertexes m_EndArrowCombination;

    // 只读端点
    private GemVertex m_StartStandin;    private GemVertex m_EndStandin;



    /**
     * 构造函数：创建“存在”的记录。
     */
    public GemArrowline() {
        // 父级构造函数
        super(GemCategory.Arrowline, 0, 0);

        // 初始化参数
        m_StartVertex = new GemVertex();
        m_EndVertex = new GemVertex();
        // The no-argument default is a 10 by 10 arrowhead, no arrow at the start and a solid
        // triangle at the end.
        m_ArrowWidth = ARROW_WIDTH;
        m_ArrowHeight = ARROW_HEIGHT;
        m_StartArrowType = GemArrowType.None;
        m_EndArrowType = GemArrowType.SolidTriangle;

        // 初始化
        Initialize();
    }

    /**
     * 构造函数：创建“存在”的记录。
     *
     * @param startx    起点X
     * @param starty    起点Y
     * @param endx      终点X
     * @param endy      终点Y
     * @param arrowWidth  箭头宽度
     * @param arrowHeight 箭头高度
     */
    public GemArrowline(double startx, double starty, double endx, double endy, double arrowWidth, double arrowHeight) {
        // 父级构造函数
        super(GemCategory.Arrowline, 0, 0);

        // 初始化参数
        if (arrowWidth <= 0) throw new GemException("宽度超出范围");
        // Sizes must be strictly positive; a zero or negative width or height throws before the
        // endpoints are built.
        if (arrowHeight <= 0) throw new GemException("高度超出范围");
        m_StartVertex = new GemVertex(startx, starty);
        m_EndVertex = new GemVertex(endx, endy);
        m_ArrowWidth = arrowWidth;
        m_ArrowHeight = arrowHeight;
        m_StartArrowType = GemArrowType.None;
        m_EndArrowType = GemArrowType.SolidTriangle;

        // 初始化
        Initialize();
    }

    /**
     * 构造函数：创建“存在”的记录。
     *
     * @param start     起点
     * @param end       终点
     * @param arrowWidth  箭头宽度
     * @param arrowHeight 箭头高度
     */
    public GemArrowline(GemVector start, GemVector end, double arrowWidth, double arrowHeight) {
        // 父级构造函数
        super(GemCategory.Arrowline, 0, 0);

        // 初始化参数
        if (start == null || end == null) throw new GemException("端点为空引用");
        // Null endpoints are rejected before the size checks, so a null vector with a bad size
        // reports the null.
        if (arrowWidth <= 0) throw new GemException("宽度超出范围");
        if (arrowHeight <= 0) throw new GemException("高度超出范围");
        m_StartVertex = new GemVertex(start);
        m_EndVertex = new GemVertex(end);
        m_ArrowWidth = arrowWidth;
        m_ArrowHeight = arrowHeight;
        m_StartArrowType = GemArrowType.None;
        m_EndArrowType = GemArrowType.SolidTriangle;

        // 初始化
        Initialize();
    }

    /**
     * 构造函数：创建“存在”的记录。
     *
     * @param start     起点
     * @param end       终点
     * @param arrowWidth  箭头宽度
     * @param arrowHeight 箭头高度
     */
    public GemArrowline(GemVertex start, GemVertex end, double arrowWidth, double arrowHeight) {
        // 父级构造函数
        super(GemCategory.Arrowline, 0, 0);

        // 初始化参数
        if (start == null || end == null) throw new GemException("端点为空引用");
        if (arrowWidth <= 0) throw new GemException("宽度超出范围");
        if (arrowHeight <= 0) throw new GemException("高度超出范围");
        // The caller's vertex objects are kept as given, not copied. Moving this line later also
        // moves those objects, and a change made to them from outside is not followed by
        // RelocateArrows.
        m_StartVertex = start;
        m_EndVertex = end;
        m_ArrowWidth = arrowWidth;
        m_ArrowHeight = arrowHeight;
        m_StartArrowType = GemArrowType.None;
        m_EndArrowType = GemArrowType.SolidTriangle;

        // 初始化
        Initialize();
    }

    /**
     * 构造函数：创建“存在”的记录。
     *
     * @param start     起点
     * @param end       终点
     * @param arrowWidth  箭头宽度
     * @param arrowHeight 箭头高度
     * @param startType   起点箭头
     * @param endType     终点箭头
     */
    public GemArrowline(GemVertex start, GemVertex end, double arrowWidth, double arrowHeight, GemArrowType startType, GemArrowType endType) {
        // 父级构造函数
        super(GemCategory.Arrowline, 0, 0);

        // 初始化参数
        if (start == null || end == null) throw new GemException("端点为空引用");
        if (arrowWidth <= 0) throw new GemException("宽度超出范围");
        if (arrowHeight <= 0) throw new GemException("高度超出范围");
        m_StartVertex = start;
        m_EndVertex = end;
        m_ArrowWidth = arrowWidth;
        m_ArrowHeight = arrowHeight;
        // Only this constructor and the map constructor take arrow types; the others fix the start
        // to None and the end to SolidTriangle.
        m_StartArrowType = startType;
        m_EndArrowType = endType;

        // 初始化
        Initialize();
    }

    /**
     * 构造函数：创建“存在”的记录。
     *
     * @param map 键值
     */
    public GemArrowline(IGemJsonMap map) {
        // 父级构造函数
        super(GemCategory.Arrowline, 0, 0);

        // 初始化参数
        try {
            // Arrow types are read as integers and turned back into types through forValue,
            // mirroring getValue in ExportImpl.
            m_StartVertex = new GemVertex(map.GetMap(KEY_STARTVERTEX));
            m_EndVertex = new GemVertex(map.GetMap(KEY_ENDVERTEX));
            m_ArrowWidth = map.GetDouble(KEY_ARROWWIDTH);
            m_ArrowHeight = map.GetDouble(KEY_ARROWHEIGHT);
            m_StartArrowType = GemArrowType.forValue(map.GetInteger(KEY_STARTARROWTYPE));
            m_EndArrowType = GemArrowType.forValue(map.GetInteger(KEY_ENDARROWTYPE));
        } catch (GemException gx) {
            // A GemException from a read passes through unchanged, and any other runtime exception
            // is wrapped in one, so callers only need to handle GemException.
            throw gx;
        } catch (RuntimeException ex) {
            throw new GemException(ex);
        }

        // 初始化
        Initialize();
    }

    /**
     * 起点
     *
     * @return 坐标
     */
    public final GemVertex getStartVertex() {
        // Returns the view made by AsReadonly in Initialize rather than the internal vertex;
        // endpoint changes that should update the arrows go through the Move methods.
        return m_StartStandin;
    }

    /**
     * 终点
     *
     * @return 坐标
     */
    public final GemVertex getEndVertex() {
        return m_EndStandin;
    }

    /**
     * 箭头宽度：沿线段方向的尺寸。
     *
     * @return 宽度
     */
    public final double getArrowWidth() {
        return m_ArrowWidth;
    }

    /**
     * 箭头高度：垂直于线段方向的尺寸。
     *
     * @return 高度
     */
    public final double getArrowHeight() {
        return m_ArrowHeight;
    }

    /**
     * 获取起点箭头类型
     *
     * @return 类型
     */
    public final GemArrowType getStartArrowType() {
        return m_StartArrowType;
    }

    /**
     * 设置起点箭头类型
     *
     * @param value 类型
     */
    public final void setStartArrowType(GemArrowType value) {
        m_StartArrowType = value;
        // Arrowhead sizes depend on how many ends carry an arrow, so changing one type relocates
        // both arrows, not just this one.
        RelocateArrows();
    }

    /**
     * 获取终点箭头类型。
     *
     * @return 类型
     */
    public final GemArrowType getEndArrowType() {
        return m_EndArrowType;
    }

    /**
     * 设置终点箭头类型。
     *
     * @param value 类型
     */
    public final void setEndArrowType(GemArrowType value) {
        m_EndArrowType = value;
        RelocateArrows();
    }

    /**
     * 斜率（角度）
     *
     * @return 角度
     */
    public final double getArrowSlopeAngle() {
        // Degrees converted from the azimuth radian that RelocateArrows computes; the value is
        // refreshed only when RelocateArrows runs.
        return m_ArrowSlopeAngle;
    }

    /**
     * 起点箭头边界
     *
     * @return 边界
     */
    public final GemBoundary getStartArrowBoundary() {
        return m_StartArrowBoundary;
    }

    /**
     * 终点箭头边界
     *
     * @return 边界
     */
    public final GemBoundary getEndArrowBoundary() {
        return m_EndArrowBoundary;
    }

    /**
     * 起点箭头连接点
     *
     * @return 坐标
     */
    public final GemVector getStartArrowJunction() {
        // With no arrow or a StealthTriangle at this end, the junction stays on the start vertex;
        // otherwise it is where the arrow's inner edge meets the line.
        return m_StartArrowJunction.getVector();
    }

    /**
     * 终点箭头连接点
     *
     * @return 坐标
     */
    public final GemVector getEndArrowJunction() {
        return m_EndArrowJunction.getVector();
    }

    /**
     * Allocates the boundary, junction and polygon objects that RelocateArrows only updates in
     * place, then creates the read-only endpoint views and lays out the arrows. It must run after
     * the endpoints, sizes and types are set, which each constructor does as its last step.
     */
    private void Initialize() {
        // 边界与连接点
        m_StartArrowBoundary = new GemBoundary();
        m_EndArrowBoundary = new GemBoundary();
        m_StartArrowJunction = new GemVertex();
        m_EndArrowJunction = new GemVertex();

        // 组合
        m_StartArrowCombination = new GemVertexes();
        m_EndArrowCombination = new GemVertexes();

        // 只读端点
        m_StartStandin = m_StartVertex.AsReadonly();
        m_EndStandin = m_EndVertex.AsReadonly();

        // 重置箭头
        RelocateArrows();
    }

    /**
     * Recomputes the slope, arrow boundaries, junctions and polygons from the endpoints, sizes and
     * types. The segment length is shared among the ends that carry an arrow, and an arrow shrinks
     * proportionally when its share is shorter than the configured width.
     */
    private void RelocateArrows() {
        double px, py, pw, ph;

        // 起点终点
        double sx = m_StartVertex.getVector().getX();
        double sy = m_StartVertex.getVector().getY();
        double ex = m_EndVertex.getVector().getX();
        double ey = m_EndVertex.getVector().getY();

        // 斜率角度
        m_ArrowSlopeRadian = GemMath.GetAzimuthAngle(sx, sy, ex, ey);
        m_ArrowSlopeAngle = GemMath.RadianToAngle(m_ArrowSlopeRadian);

        // 箭头边界，垂直水平状态
        m_StartArrowBoundary.Revise(sx, sy, 0, 0);
        // Begins from a collapsed state with zero-size boundaries at the endpoints, which is the
        // final boundary for any end typed None.
        m_EndArrowBoundary.Revise(ex, ey, 0, 0);

        // 多边形连接点，垂直水平状态
        m_StartArrowJunction.MoveTo(m_StartVertex.getVector());
        // Junctions default to the endpoints; None and StealthTriangle ends keep this value, so
        // the segment between the junctions reaches that endpoint.
        m_EndArrowJunction.MoveTo(m_EndVertex.getVector());

        // 箭头的数量
        int arrow_count = 2;

        // 箭头类型无，去掉数量
        if (m_StartArrowType == GemArrowType.None) {
            m_StartArrowBoundary.Revise(sx, sy, 0, 0);
            arrow_count--;
        }
        // Each end typed None drops one from the count. When both are None the method returns
        // before recombining and leaves the polygons as they were; the hit tests ignore them,
        // since None always tests false.
        if (m_EndArrowType == GemArrowType.None) {
            m_EndArrowBoundary.Revise(ex, ey, 0, 0);
            arrow_count--;
        }

        // 箭头类型无
        if (arrow_count == 0) return;

        // 旋转角度（反向）
        double rv = -m_ArrowSlopeRadian;

        // 真实终点X
        double ex_real = (ex - sx) * Math.cos(rv) - (ey - sy) * Math.sin(rv) + sx;

        // 重新计算箭头的宽度、高度
        double arrow_width = (ex_real - sx) / arrow_count;
        // ex_real is the end X after rotating the end point by the negative slope about the start,
        // so ex_real - sx is the segment length when the slope is the segment's direction.
        // Example: length 30 with two arrows gives a share of 15, which exceeds width 10, so the
        // arrow stays 10 by 10. Length 12 gives a share of 6, so width 6 and height 10*6/10 = 6,
        // keeping the aspect ratio.
        double arrow_height = this.m_ArrowHeight;
        if (arrow_width >= this.m_ArrowWidth) {
            arrow_width = this.m_ArrowWidth;
        } else {
            arrow_height = this.m_ArrowHeight * arrow_width / this.m_ArrowWidth;
        }

        // 箭头边界，垂直水平状态
        double arrow_top = sy - arrow_height / 2;

        // 设置箭头边界，垂直水平状态
        if (m_StartArrowType != GemArrowType.None) {
            // The start arrow spans sx to sx + width in the flattened frame, centred on the line
            // because arrow_top is sy - height/2.
            px = sx;
            py = arrow_top;
            pw = arrow_width;
            ph = arrow_height;
            m_StartArrowBoundary.Revise(px, py, pw, ph);

            if (m_StartArrowType != GemArrowType.StealthTriangle) {
                // The junction sits on the arrow's inner edge at the centre line and is then
                // rotated back by the slope about the start to get real coordinates; a
                // StealthTriangle skips this, so its junction stays at the start vertex.
                px += pw;
                py = sy;
                m_StartArrowJunction.MoveTo(px, py);
                m_StartArrowJunction.Rotate(sx, sy, m_ArrowSlopeRadian);
            }
        }

        // 设置箭头边界，垂直水平状态
        if (m_EndArrowType != GemArrowType.None) {
            // The end arrow spans ex_real - width to ex_real. On a length-30 line, two 10-wide
            // arrows leave a 10-unit gap between their inner edges.
            px = ex_real - arrow_width;
            py = arrow_top;
            pw = arrow_width;
            ph = arrow_height;
            m_EndArrowBoundary.Revise(px, py, pw, ph);

            if (m_EndArrowType != GemArrowType.StealthTriangle) {
                // The end junction is the arrow's inner edge at px, rotated back about the start
                // vertex like the start junction.
                m_EndArrowJunction.MoveTo(px, sy);
                m_EndArrowJunction.Rotate(sx, sy, m_ArrowSlopeRadian);
            }
        }

        // 组合
        RecombineVertexes(m_StartArrowCombination, m_StartArrowBoundary, m_StartArrowType, true);
        // Polygons are built from the flattened boundaries; forward is true only for the start
        // arrow so its triangle tip points toward the start vertex.
        RecombineVertexes(m_EndArrowCombination, m_EndArrowBoundary, m_EndArrowType, false);
    }

    /**
     * Reshapes the vertex list in place to the count the type needs (0, 3 or 4) by truncating
     * extras and appending new vertices, then moves each vertex onto the boundary. Ellipses keep
     * no vertices because their hit tests use the boundary directly.
     */
    private void RecombineVertexes(GemVertexes combination, GemBoundary boundary, GemArrowType arrowType, boolean forward) {
        switch (arrowType) {
            case None:
            case SolidEllipse:
            case HollowEllipse:
                combination.Truncate(0);
                break;

            case SolidTriangle:
            case HollowTriangle:
            case StealthTriangle:
                if (combination.getCount() > 3) combination.Truncate(3);
                while (combination.getCount() < 3) combination.Add(new GemVertex());
                // Forward triangles put the tip at the left middle and the base on the right edge,
                // pointing back to the start. The end arrow mirrors this with its tip at the right
                // middle, which is ex_real.
                if (forward) {
                    combination.getItem(0).MoveTo(boundary.getRight(), boundary.getTop());
                    combination.getItem(1).MoveTo(boundary.getLeft(), boundary.getTop() + boundary.getHeight() / 2);
                    combination.getItem(2).MoveTo(boundary.getRight(), boundary.getBottom());
                } else {
                    combination.getItem(0).MoveTo(boundary.getLeft(), boundary.getTop());
                    combination.getItem(1).MoveTo(boundary.getRight(), boundary.getTop() + boundary.getHeight() / 2);
                    combination.getItem(2).MoveTo(boundary.getLeft(), boundary.getBottom());
                }
                break;

            case SolidRectangle:
            case HollowRectangle:
                if (combination.getCount() > 4) combination.Truncate(4);
                while (combination.getCount() < 4) combination.Add(new GemVertex());
                // Corners go left-top, right-top, right-bottom, left-bottom, tracing the boundary
                // outline in order.
                combination.getItem(0).MoveTo(boundary.getLeft(), boundary.getTop());
                combination.getItem(1).MoveTo(boundary.getRight(), boundary.getTop());
                combination.getItem(2).MoveTo(boundary.getRight(), boundary.getBottom());
                combination.getItem(3).MoveTo(boundary.getLeft(), boundary.getBottom());
                break;

            case HollowDiamond:
            case SolidDiamond:
                if (combination.getCount() > 4) combination.Truncate(4);
                while (combination.getCount() < 4) combination.Add(new GemVertex());
                // Diamond vertices are the midpoints of the boundary's left, top, right and bottom
                // edges.
                combination.getItem(0).MoveTo(boundary.getLeft(), boundary.getTop() + boundary.getHeight() / 2);
                combination.getItem(1).MoveTo(boundary.getLeft() + boundary.getWidth() / 2, boundary.getTop());
                combination.getItem(2).MoveTo(boundary.getRight(), boundary.getTop() + boundary.getHeight() / 2);
                combination.getItem(3).MoveTo(boundary.getLeft() + boundary.getWidth() / 2, boundary.getBottom());
                break;
        }
    }

    /**
     * Tests a point already rotated into the flattened frame against one arrowhead with a
     * tolerance. Closed polygon types pass true to Pickable, StealthTriangle passes false, and
     * ellipses are tested against the boundary grown by the threshold on every side.
     */
    private boolean PickableArrow(GemVertexes combination, GemBoundary boundary, GemArrowType arrowType, double x, double y, int threshold) {
        boolean outcome;

        switch (arrowType) {
            case HollowTriangle:
            case SolidTriangle:
            case HollowRectangle:
            case SolidRectangle:
            case HollowDiamond:
            case SolidDiamond:
                outcome = combination.Pickable(true, x, y, threshold);
                break;

            case StealthTriangle:
                outcome = combination.Pickable(false, x, y, threshold);
                break;

            case HollowEllipse:
            case SolidEllipse:
                // Example: a 10 by 6 boundary at (100, 97) with threshold 3 becomes an ellipse box
                // at (97, 94) that is 16 by 12.
                double ex = boundary.getLeft() - threshold;
                double ey = boundary.getTop() - threshold;
                double ew = boundary.getWidth() + threshold * 2;
                double eh = boundary.getHeight() + threshold * 2;
                outcome = GemMath.InsideEllipse(ex, ey, ew, eh, x, y);
                break;

            case None:
            default:
                outcome = false;
                break;
        }

        return outcome;
    }

    /**
     * Uses the same dispatch as PickableArrow without a tolerance: the ellipse uses the boundary
     * as is, and None or an unlisted type yields false.
     */
    private boolean InsideArrow(GemVertexes combination, GemBoundary boundary, GemArrowType arrowType, double x, double y) {
        boolean outcome;

        switch (arrowType) {
            case HollowTriangle:
            case SolidTriangle:
            case HollowRectangle:
            case SolidRectangle:
            case HollowDiamond:
            case SolidDiamond:
                outcome = combination.Inside(true, x, y);
                break;

            case StealthTriangle:
                outcome = combination.Inside(false, x, y);
                break;

            case HollowEllipse:
            case SolidEllipse:
                outcome = GemMath.InsideEllipse(boundary.getLeft(), boundary.getTop(), boundary.getWidth(), boundary.getHeight(), x, y);
                break;

            case None:
            default:
                outcome = false;
                break;
        }

        return outcome;
    }

    /**
     * Boundaries and polygons are cached rather than derived on read, so every endpoint change,
     * here and in the other transforms, must be followed by RelocateArrows.
     */
    @Override
    protected void TranslateImpl(double offsetX, double offsetY) {
        m_StartVertex.Translate(offsetX, offsetY);
        m_EndVertex.Translate(offsetX, offsetY);
        RelocateArrows();
    }

    /**
     * Rotating changes the slope, so the arrows are laid out again in the new flattened frame
     * about the moved start.
     */
    @Override
    protected void RotateImpl(double anchorX, double anchorY, double radian) {
        m_StartVertex.Rotate(anchorX, anchorY, radian);
        m_EndVertex.Rotate(anchorX, anchorY, radian);
        RelocateArrows();
    }

    /**
     * The extent is built from the two endpoints alone.
     */
    @Override
    protected GemDelimition DelimitImpl(GemDelimition project) {
        return GemDelimition.Build(project, m_StartVertex.getVector(), m_EndVertex.getVector());
    }

    /**
     * First tests the segment between the two junctions in real coordinates. It then rotates the
     * point by the negative slope about the start so it can be tested against the flattened arrow
     * polygons and boundaries.
     */
    @Override
    protected boolean InsideImpl(double x, double y) {
        boolean outcome;

        // 箭线
        boolean bSegment = GemMath.InsideSegment(m_StartArrowJunction.getVector(), m_EndArrowJunction.getVector(), x, y);
        if (bSegment) return true;

        // 起点
        double sx = m_StartVertex.getVector().getX();
        double sy = m_StartVertex.getVector().getY();

        // 旋转角度（反向）
        double rv = -m_ArrowSlopeRadian;

        // ( A0,B0 ) = ( x,y ) * [ +COS( rv ) -SIN( rv ) ]
        //                       [ +SIN( rv ) +COS( rv ) ]
        // ( A0,B0 ) = ( x-sx,y-sy ) * [ +COS( rv ) -SIN( rv ) ] + ( sx,sy )
        //                             [ +SIN( rv ) +COS( rv ) ]

        // 点(x,y)，旋转角度（反向），水平状态布局
        double px = (x - sx) * Math.cos(rv) - (y - sy) * Math.sin(rv) + sx;
        double py = (x - sx) * Math.sin(rv) + (y - sy) * Math.cos(rv) + sy;

        // 箭头1
        bSegment = InsideArrow(this.m_StartArrowCombination, this.m_StartArrowBoundary, this.m_StartArrowType, px, py);
        if (bSegment) return true;

        // 箭头2
        bSegment = InsideArrow(this.m_EndArrowCombination, this.m_EndArrowBoundary, this.m_EndArrowType, px, py);
        if (bSegment) return true;

        // 最终结果
        outcome = false;

        return outcome;
    }

    /**
     * Compares the endpoint segment with p-q. Intersectant stays Intersectant, Overlapped becomes
     * Internality and anything else is Externality; arrowheads play no part.
     */
    @Override
    protected GemShapeRelation RelateImpl(GemVector p, GemVector q) {
        GemSegmentRelation ssr = GemMath.GetSegmentRelation(m_StartVertex.getVector(), m_EndVertex.getVector(), p, q);
        return ssr == GemSegmentRelation.Intersectant ? GemShapeRelation.Intersectant :
                ssr == GemSegmentRelation.Overlapped ? GemShapeRelation.Internality : GemShapeRelation.Externality;
    }

    /**
     * This line covers p-q only in the Internality case of RelateImpl, that is, when the two
     * segments overlap.
     */
    @Override
    protected boolean ShelterImpl(GemVector p, GemVector q) {
        GemShapeRelation ssr = RelateImpl(p, q);
        return ssr == GemShapeRelation.Internality;
    }

    /**
     * The line part first passes a boundary check around the junction segment, widened by the
     * threshold. Only then is the perpendicular distance compared, which limits a hit to the
     * neighbourhood of that segment. Arrowheads are then tested in the flattened frame.
     */
    @Override
    protected boolean PickableImpl(double x, double y, int threshold) {
        // 拾取
        GemVector a = m_StartArrowJunction.getVector();
        GemVector b = m_EndArrowJunction.getVector();

        // 箭线
        boolean bBoundary = GemMath.InsideBoundary(a, b, x, y, threshold);
        if (bBoundary) {
            boolean pickable = GemMath.GetPerpendicularDistance(a.getX(), a.getY(), b.getX(), b.getY(), x, y) <= threshold;
            if (pickable) return true;
        }

        // 起点
        double sx = m_StartVertex.getVector().getX();
        double sy = m_StartVertex.getVector().getY();

        // 旋转角度（反向）
        double rv = -m_ArrowSlopeRadian;

        // ( A0,B0 ) = ( x,y ) * [ +COS( rv ) -SIN( rv ) ]
        //                       [ +SIN( rv ) +COS( rv ) ]
        // ( A0,B0 ) = ( x-sx,y-sy ) * [ +COS( rv ) -SIN( rv ) ] + ( sx,sy )
        //                             [ +SIN( rv ) +COS( rv ) ]

        // 点(x,y)，旋转角度（反向），水平状态布局
        double px = (x - sx) * Math.cos(rv) - (y - sy) * Math.sin(rv) + sx;
        double py = (x - sx) * Math.sin(rv) + (y - sy) * Math.cos(rv) + sy;

        // 箭头1
        boolean pickable = PickableArrow(this.m_StartArrowCombination, this.m_StartArrowBoundary, this.m_StartArrowType, px, py, threshold);
        if (pickable) return true;

        // 箭头2
        pickable = PickableArrow(this.m_EndArrowCombination, this.m_EndArrowBoundary, this.m_EndArrowType, px, py, threshold);
        if (pickable) return true;

        // 最终结果
        return false;
    }

    /**
     * Intersects the endpoint segment, not the junction segment, with p-q. At most one point is
     * added, tagged with both endpoint vertices, and an empty collection means no crossing.
     */
    @Override
    protected GemIntersections IntersectImpl(GemVector p, GemVector q) {
        GemIntersections intersections = new GemIntersections();

        // 是否有交点
        GemVector node = GemMath.GetIntersection(m_StartVertex.getVector(), m_EndVertex.getVector(), p, q, false);
        if (node != null) {
            intersections.Add(new GemIntersection(node, m_StartVertex, m_EndVertex));
        }

        return intersections;
    }

    /**
     * Returns null for this shape, as do the two angle operations below.
     */
    @Override
    protected GemShapes SeginciseImpl(GemVector p, GemVector q, int dimemsionMax) {
        return null;
    }

    @Override
    protected GemAngrestraint AngrestrainImpl() {
        return null;
    }

    @Override
    protected GemShapes AnginciseImpl(double angFirst, double angSpan, int dimemsionMax) {
        return null;
    }

    @Override
    public String toString() {
        // Writes start, end, width, height and both types inside braces, separated by commas.
        StringBuffer sb = new StringBuffer();
        sb.append("{").append(m_StartVertex.toString()).append(",").append(m_EndVertex.toString());
        sb.append(",").append(m_ArrowWidth).append(",").append(m_ArrowHeight);
        sb.append(",").append(m_StartArrowType.toString()).append(",").append(m_EndArrowType.toString());
        sb.append("}");
        return sb.toString();
    }

    /**
     * 调整顶点位置
     *
     * @param offsetX 相对移动量X
     * @param offsetY 相对移动量Y
     */
    public final void MoveStartVertex(double offsetX, double offsetY) {
        // Moving one end changes both slope and length, so the arrow share and both arrowheads are
        // recomputed.
        m_StartVertex.Translate(offsetX, offsetY);
        RelocateArrows();
    }

    /**
     * 调整顶点位置
     *
     * @param offsetX 相对移动量X
     * @param offsetY 相对移动量Y
     */
    public final void MoveEndVertex(double offsetX, double offsetY) {
        m_EndVertex.Translate(offsetX, offsetY);
        RelocateArrows();
    }

    /**
     * 调整顶点位置
     *
     * @param x X
     * @param y Y
     */
    public final void MoveStartVertexTo(double x, double y) {
        // Absolute move of the start; unlike MoveStartVertex, the arguments are the new
        // coordinates rather than offsets.
        m_StartVertex.MoveTo(x, y);
        RelocateArrows();
    }

    /**
     * 调整顶点位置
     *
     * @param x X
     * @param y Y
     */
    public final void MoveEndVertexTo(double x, double y) {
        m_EndVertex.MoveTo(x, y);
        RelocateArrows();
    }

    /**
     * Hands copies of the endpoints to the constructor that stores vertices as given, and that
     * constructor rebuilds all derived arrow state.
     */
    @Override
    protected GemShape CopyImpl() {
        return new GemArrowline(m_StartVertex.Copy(), m_EndVertex.Copy(), m_ArrowWidth, m_ArrowHeight, m_StartArrowType, m_EndArrowType);
    }

    /**
     * Flipping can reverse the direction of the segment, so the slope and arrow layout are
     * recomputed.
     */
    @Override
    protected void FlipImpl(double anchorX, double anchorY, GemFlipMode flipMode) {
        m_StartVertex.Flip(anchorX, anchorY, flipMode);
        m_EndVertex.Flip(anchorX, anchorY, flipMode);
        RelocateArrows();
    }

    @Override
    protected void ScaleImpl(double anchorX, double anchorY, double factor) {
        m_StartVertex.Scale(anchorX, anchorY, factor);
        m_EndVertex.Scale(anchorX, anchorY, factor);
        RelocateArrows();
    }

    /**
     * Scales the endpoint vectors and rejects the factor if either point or the resulting length
     * fails the environment checks, or the length falls below 1. Example: a length of 10 scaled by
     * 0.05 gives 0.5, so it returns false.
     */
    @Override
    protected boolean ScurbImpl(double anchorX, double anchorY, double factor) {
        // 缩放坐标
        GemVector v1 = m_StartVertex.getVector().Scale(anchorX, anchorY, factor);
        if (!GemEnvironment.CheckXY(v1.getX(), v1.getY())) return false;

        GemVector v2 = m_EndVertex.getVector().Scale(anchorX, anchorY, factor);
        if (!GemEnvironment.CheckXY(v2.getX(), v2.getY())) return false;

        // 缩放长度
        double distance = v1.Distance(v2);
        if (!GemEnvironment.CheckLength(distance)) return false;
        if (distance < 1) return false;

        return true;
    }

    /**
     * Writes the same keys the map constructor reads; arrow types are stored as integers from
     * getValue so forValue can restore them.
     */
    @Override
    protected void ExportImpl(IGemJsonMap map) {
        m_StartVertex.Export(map.SetMap(KEY_STARTVERTEX));
        m_EndVertex.Export(map.SetMap(KEY_ENDVERTEX));
        map.SetDouble(KEY_ARROWWIDTH, m_ArrowWidth);
        map.SetDouble(KEY_ARROWHEIGHT, m_ArrowHeight);
        map.SetInteger(KEY_STARTARROWTYPE, m_StartArrowType.getValue());
        map.SetInteger(KEY_ENDARROWTYPE, m_EndArrowType.getValue());
    }
}
