package allrun.drawing.geometrys;

/**
 * 线段
 */
public class GemLine extends GemShape {
    //region 私有字段
    /**
     * 顶点1导出键
     */
    private static final String KEY_VERTEX1 = "vertex1";

    /**
     * 顶点2导出键
     */
    private static final String KEY_VERTEX2 = "vertex2";

    /**
     * 顶点1
     */
    private GemVertex m_Vertex1;

    /**
     * 顶点2
     */
    private GemVertex m_Vertex2;
    //endregion

    //region 构造函数
    /**
     * 初始化空线段
     */
    public GemLine() {
        super(GemCategory.Line, 0, 0);

        m_Vertex1 = new GemVertex();
        m_Vertex2 = new GemVertex();
        // Serial numbers 0 and 1 mark the end order. Every constructor that builds its own
        // vertices sets them.
        m_Vertex1.getDescriptor().setSerialNo(0);
        m_Vertex2.getDescriptor().setSerialNo(1);
    }

    /**
     * 指定两个顶点构造线段
     *
     * @param v1 顶点1
     * @param v2 顶点2
     */
    public GemLine(GemVertex v1, GemVertex v2) {
        super(GemCategory.Line, 0, 0);

        if (v1 == null || v2 == null) {
            throw new GemException("端点为空引用");
        }

        // The given vertices are stored as they are, serial numbers untouched. CopyImpl passes
        // copies here, so a copy shares no vertices with the original.
        m_Vertex1 = v1;
        m_Vertex2 = v2;
    }

    /**
     * 指定两个点构造线段
     *
     * @param v1 第1点
     * @param v2 第2点
     */
    public GemLine(GemVector v1, GemVector v2) {
        super(GemCategory.Line, 0, 0);

        if (v1 == null || v2 == null) {
            throw new GemException("端点为空引用");
        }

        m_Vertex1 = new GemVertex(v1);
        m_Vertex2 = new GemVertex(v2);
        m_Vertex1.getDescriptor().setSerialNo(0);
        m_Vertex2.getDescriptor().setSerialNo(1);
    }

    /**
     * 指定两个顶点构造线段
     *
     * @param x1 顶点1x
     * @param y1 顶点1y
     * @param x2 顶点2x
     * @param y2 顶点2y
     */
    public GemLine(double x1, double y1, double x2, double y2) {
        super(GemCategory.Line, 0, 0);

        m_Vertex1 = new GemVertex(x1, y1);
        m_Vertex2 = new GemVertex(x2, y2);
        m_Vertex1.getDescriptor().setSerialNo(0);
        m_Vertex2.getDescriptor().setSerialNo(1);
    }

    /**
     * 指定映射，初始化线段
     *
     * @param map 数据映射
     */
    public GemLine(IGemJsonMap map) {
        super(GemCategory.Line, 0, 0);

        // An existing GemException passes through unchanged, and any other runtime failure while
        // reading either end is wrapped. Callers therefore see only GemException.
        try {
            m_Vertex1 = new GemVertex(map.GetMap(KEY_VERTEX1));
            m_Vertex2 = new GemVertex(map.GetMap(KEY_VERTEX2));
        } catch (GemException error) {
            throw error;
        } catch (RuntimeException error) {
            throw new GemException(error);
        }
    }

    /**
     * 顶点1
     */
    public final GemVertex getVertex1() {
        return m_Vertex1;
    }

    /**
     * 顶点2
     */
    public final GemVertex getVertex2() {
        return m_Vertex2;
    }
    //endregion

    //region 重写
    /**
     * 平移
     *
     * @param x x轴方向位移
     * @param y y轴方向位移
     */
    @Override
    protected void TranslateImpl(double x, double y) {
        m_Vertex1.Translate(x, y);
        m_Vertex2.Translate(x, y);
    }

    /**
     * 旋转
     *
     * @param centreX 旋转中心点x
     * @param centreY 旋转中心点y
     * @param theta   旋转角
     */
    @Override
    protected void RotateImpl(double centreX, double centreY, double theta) {
        m_Vertex1.Rotate(centreX, centreY, theta);
        m_Vertex2.Rotate(centreX, centreY, theta);
    }

    /**
     * 获取定界框
     *
     * @param delimition 初始定界框
     * @return 定界框
     */
    @Override
    protected GemDelimition DelimitImpl(GemDelimition delimition) {
        return GemDelimition.Build(delimition, m_Vertex1.getVector(), m_Vertex2.getVector());
    }

    /**
     * 检测点是否在形状内部
     *
     * @param x 点x
     * @param y 点y
     * @return Flag = true 点在形状内部
     */
    @Override
    protected boolean InsideImpl(double x, double y) {
        return GemMath.InsideSegment(m_Vertex1.getVector(), m_Vertex2.getVector(), x, y);
    }

    /**
     * 检测线段关系
     *
     * @param a 线段2起点
     * @param b 线段2端点
     * @return 线段关系
     */
    @Override
    protected GemShapeRelation RelateImpl(GemVector a, GemVector b) {
        GemSegmentRelation result = GemMath.GetSegmentRelation(
                m_Vertex1.getVector(), m_Vertex2.getVector(), a, b);
        // Only an intersection or an overlap is kept. Every other segment relation is reported as
        // Externality.
        if (result == GemSegmentRelation.Intersectant) {
            return GemShapeRelation.Intersectant;
        }

        return result == GemSegmentRelation.Overlapped ? GemShapeRelation.Internality : GemShapeRelation.Externality;
    }

    /**
     * 检测线段是否被线段遮蔽
     *
     * @param a 线段起点
     * @param b 线段端点
     * @return Flag = true 形状被另一形状遮蔽
     */
    @Override
    protected boolean ShelterImpl(GemVector a, GemVector b) {
        // A line is sheltered only when the other segment overlaps it. A mere crossing does not
        // count, unlike for closed shapes.
        return RelateImpl(a, b) == GemShapeRelation.Internality;
    }

    /**
     * 检测点是否可选取形状
     *
     * @param x         点x
     * @param y         点y
     * @param threshold 点选取阙值
     * @return Flag = true 点可选取形状
     */
    @Override
    protected boolean PickableImpl(double x, double y, int threshold) {
        GemVector head = m_Vertex1.getVector();
        GemVector tail = m_Vertex2.getVector();

        // Both tests must pass. The && short-circuits, so the perpendicular distance is computed
        // only when the boundary test succeeds.
        return GemMath.InsideBoundary(head, tail, x, y, threshold) &&
                (GemMath.GetPerpendicularDistance(head.getX(), head.getY(), tail.getX(), tail.getY(), x, y) <= threshold);
    }

    /**
     * 检测形状与线段交汇点
     *
     * @param a 线段2起点
     * @param b 线段2端点
     * @return 焦点列表
     */
    @Override
    protected GemIntersections IntersectImpl(GemVector a, GemVector b) {
        GemIntersections intersections = new GemIntersections();

        GemVector inter = GemMath.GetIntersection(m_Vertex1.getVector(), m_Vertex2.getVector(), a, b, false);
        // Two segments give at most one intersection. It is recorded together with both end
        // vertices of this line.
        if (inter != null) {
            intersections.Add(new GemIntersection(inter, m_Vertex1, m_Vertex2));
        }

        return intersections;
    }

    /**
     * 使用线段切割形状
     *
     * @param a         线段2起点
     * @param b         线段2端点
     * @param threshold 切割阙值
     * @return 形状列表
     */
    @Override
    protected GemShapes SeginciseImpl(GemVector a, GemVector b, int threshold) {
        return null;
    }

    /**
     * 角约束
     */
    @Override
    protected GemAngrestraint AngrestrainImpl() {
        return null;
    }

    /**
     * 使用角切割形状
     *
     * @param startAngle 起始度(0..360)
     * @param sweepAngle 扫描角(-360..360)，负值表示顺时针扫描
     * @param threshold  切割阙值
     * @return 形状列表
     */
    @Override
    protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int threshold) {
        return null;
    }

    /**
     * 获取端点文本
     *
     * @return 端点文本
     */
    @Override
    public String toString() {
        return "{" + m_Vertex1.toString() + "," + m_Vertex2.toString() + "}";
    }

    /**
     * 拷贝实现
     */
    @Override
    protected GemShape CopyImpl() {
        return new GemLine(m_Vertex1.Copy(), m_Vertex2.Copy());
    }

    /**
     * 翻转线段
     *
     * @param centreX 翻转中心点x
     * @param centreY 翻转中心点y
     * @param mode    翻转模式
     */
    @Override
    protected void FlipImpl(double centreX, double centreY, GemFlipMode mode) {
        m_Vertex1.Flip(centreX, centreY, mode);
        m_Vertex2.Flip(centreX, centreY, mode);
    }

    /**
     * 缩放线段
     *
     * @param centreX 缩放中心点x
     * @param centreY 缩放中心点y
     * @param scale   缩放比例
     */
    @Override
    protected void ScaleImpl(double centreX, double centreY, double scale) {
        m_Vertex1.Scale(centreX, centreY, scale);
        m_Vertex2.Scale(centreX, centreY, scale);
    }

    /**
     * 尝试缩放线段
     *
     * @param centreX 缩放中心点x
     * @param centreY 缩放中心点y
     * @param scale   缩放比例
     * @return Flag = true  可缩放
     */
    @Override
    protected boolean ScurbImpl(double centreX, double centreY, double scale) {
        //缩放后的端点1
        GemVector first = m_Vertex1.getVector().Scale(centreX, centreY, scale);
        // Each scaled end is checked against the coordinate limits before the length is computed.
        // The first failure refuses the scale.
        if (!GemEnvironment.CheckXY(first.getX(), first.getY())) {
            return false;
        }

        //缩放后的端点2
        GemVector second = m_Vertex2.getVector().Scale(centreX, centreY, scale);
        if (!GemEnvironment.CheckXY(second.getX(), second.getY())) {
            return false;
        }

        //新边长
        double length = first.Distance(second);
        if (!GemEnvironment.CheckLength(length)) {
            return false;
        }

        //边长过短
        return !(length < 1);
    }

    /**
     * 导出实现
     *
     * @param map 数据映射
     */
    @Override
    protected void ExportImpl(IGemJsonMap map) {
        // These keys must match those read by the map constructor, or exported lines cannot be
        // rebuilt.
        m_Vertex1.Export(map.SetMap(KEY_VERTEX1));
        m_Vertex2.Export(map.SetMap(KEY_VERTEX2));
    }
    //endregion
}
