package allrun.drawing.geometrys;

import java.util.ArrayList;

/**
 * 等腰三角形
 */
public class GemIsoscelesTriangle extends GemShape {
    //region 私有字段
    /**
     * 顶点集导出键
     */
    private static final String KEY_VERTEXES = "vertexes";

    /**
     * 顶点集
     */
    private GemVertexes m_Vertexes;

    /**
     * 顶点1
     */
    private GemVertex m_Standin1;

    /**
     * 顶点2
     */
    private GemVertex m_Standin2;

    /**
     * 顶点3
     */
    private GemVertex m_Standin3;

    /**
     * 顶点集替身
     */
    private GemVertexes m_Standins;
    //endregion

    //region 构造函数
    /**
     * 初始化
     *
     * @param vertexes 顶点集
     */
    public GemIsoscelesTriangle(GemVertexes vertexes) {
        super(GemCategory.IsoscelesTriangle, 0, 2);

        // The given set itself is kept, not copied, so the caller and this triangle share
        // vertices. Initialize reads items 0 to 2, so the set must hold at least three vertices.
        m_Vertexes = vertexes;
        m_Vertexes.Blockade();

        Initialize();
    }

    /**
     * 初始化等腰三角形
     */
    public GemIsoscelesTriangle() {
        super(GemCategory.IsoscelesTriangle, 0, 2);

        //顶点0为腰顶点
        m_Vertexes = new GemVertexes();
        m_Vertexes.Add(0, 0);
        //顶点1
        m_Vertexes.Add(0, 0);
        //顶点2
        m_Vertexes.Add(0, 0);
        m_Vertexes.Blockade();

        Initialize();
    }

    /**
     * 指定腰顶点、顶角和腰长(且底边平行于x)，初始化等腰三角形
     *
     * @param x      腰顶点X坐标
     * @param y      腰顶点Y坐标
     * @param a      顶角(度)，[0,360]
     * @param length 腰长
     */
    public GemIsoscelesTriangle(double x, double y, double a, double length) {
        super(GemCategory.IsoscelesTriangle, 0, 2);

        // Normalises the apex angle to [0,180]: 450 becomes 90, and -90 becomes 270 and then 90.
        // Exactly ±360 skip the modulo; -360 ends as 0 and 360 as 180.
        if (a > 360 || a < -360) {
            a = a % 360;
        }

        if (a < 0) {
            a += 360;
        }

        if (a > 180) {
            a -= 180;
        }

        //顶点0为腰顶点
        m_Vertexes = new GemVertexes();
        //顶点0
        m_Vertexes.Add(x, y);
        //顶点1
        m_Vertexes.Add(x, y + length);
        //顶点2
        m_Vertexes.Add(x, y + length);
        m_Vertexes.Blockade();

        //以腰顶点为原点旋转
        double radian = GemMath.AngleToRadian(a / 2);
        m_Vertexes.getItem(1).Rotate(x, y, -radian);
        m_Vertexes.getItem(2).Rotate(x, y, radian);

        Initialize();
    }

    /**
     * 指定腰角的三个顶点，初始化等腰三角形
     *
     * @param v1 顶点0(腰顶点)
     * @param v2 顶点1
     * @param v3 顶点2
     */
    public GemIsoscelesTriangle(GemVector v1, GemVector v2, GemVector v3) {
        super(GemCategory.IsoscelesTriangle, 0, 2);

        //顶点0为腰顶点
        m_Vertexes = new GemVertexes();
        //顶点0
        m_Vertexes.Add(v1);
        //顶点1
        m_Vertexes.Add(v2);
        //顶点2
        m_Vertexes.Add(v3);
        m_Vertexes.Blockade();

        Initialize();
    }

    /**
     * 指定腰角的三个顶点，初始化等腰三角形
     *
     * @param v1 顶点0(腰顶点)
     * @param v2 顶点1
     * @param v3 顶点2
     */
    public GemIsoscelesTriangle(GemVertex v1, GemVertex v2, GemVertex v3) {
        super(GemCategory.IsoscelesTriangle, 0, 2);

        //顶点0为腰顶点
        m_Vertexes = new GemVertexes();
        //顶点0
        m_Vertexes.Add(v1);
        //顶点1
        m_Vertexes.Add(v2);
        //顶点2
        m_Vertexes.Add(v3);
        m_Vertexes.Blockade();

        Initialize();
    }

    /**
     * 指定顶点集映射，初始化三角形
     *
     * @param map 顶点集映射
     */
    public GemIsoscelesTriangle(IGemJsonMap map) {
        super(GemCategory.IsoscelesTriangle, 0, 2);

        // Keep this catch ahead of the RuntimeException one, so an existing GemException is
        // rethrown unchanged. Any other runtime failure while reading the map reaches callers as a
        // GemException.
        try {
            m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));
        } catch (GemException error) {
            throw error;
        } catch (RuntimeException error) {
            throw new GemException(error);
        }

        m_Vertexes.Blockade();

        Initialize();
    }

    /**
     * 获取顶点集
     */
    public final GemVertexes getVertexes() {
        // Returns the view built by AsReadonly in Initialize, not m_Vertexes itself. The same
        // holds for the three vertex getters below.
        return m_Standins;
    }

    /**
     * 顶点0
     */
    public final GemVertex getVertex1() {
        return m_Standin1;
    }

    /**
     * 顶点1
     */
    public final GemVertex getVertex2() {
        return m_Standin2;
    }

    /**
     * 顶点2
     */
    public final GemVertex getVertex3() {
        return m_Standin3;
    }
    //endregion

    //region 私有方法
    /**
     * 初始化
     */
    private void Initialize() {
        //设置顶点集替身
        m_Standins = m_Vertexes.AsReadonly();
        //获取顶点
        m_Standin1 = m_Standins.getItem(0);
        m_Standin2 = m_Standins.getItem(1);
        m_Standin3 = m_Standins.getItem(2);
    }

    /**
     * Flag = true  可移动 && 腰长不变
     * 移动腰顶点(可能发生位置交换)
     * 移动原理: (1)绕底边中点旋转顶点1和顶点2，使底边垂直于底边中点到目标的直线
     * (2)移动腰顶点到目标
     *
     * @param x 目标x
     * @param y 目标y
     * @return Flag = true  可移动 && 腰长不变
     */
    private boolean MoveApexVertex(double x, double y) {
        GemVertex apex = m_Vertexes.getItem(0);
        GemVertex vertex1 = m_Vertexes.getItem(1);
        GemVertex vertex2 = m_Vertexes.getItem(2);

        GemVector vector1 = vertex1.getVector();
        GemVector vector2 = vertex2.getVector();
        double midX = (vector2.getX() + vector1.getX()) / 2;
        double midY = (vector2.getY() + vector1.getY()) / 2;
        // A target on the base midpoint would flatten the triangle and leave no direction to turn
        // the base towards, so the move is refused.
        if (x == midX && y == midY) {
            return false;
        }

        //顶点1和顶点2重合
        if (vector2.equals(vector1)) {
            apex.MoveTo(x, y);
            return true;
        }

        //顶点按顺时针排列
        boolean convex = true;
        // The sign of the polygon area gives the winding. It decides whether the base direction is
        // measured from vertex 2 to 1 or from 1 to 2, so the rotated base keeps the triangle's
        // orientation.
        if (m_Vertexes.GetPolygonArea() < 0) {
            //逆时针
            convex = false;
        }

        //旋转角
        double angle = GemMath.GetAzimuthAngle(midX, midY, x, y);
        if (convex) {
            angle -= GemMath.GetAzimuthAngle(vector2.getX(), vector2.getY(), vector1.getX(), vector1.getY());
        } else {
            angle -= GemMath.GetAzimuthAngle(vector1.getX(), vector1.getY(), vector2.getX(), vector2.getY());
        }
        // The rotation equals the azimuth from the midpoint to the target, minus the base azimuth,
        // plus a right angle. Afterwards the base is perpendicular to the midpoint-to-target line,
        // so the target lies on the base's perpendicular bisector and the legs stay equal.
        angle += Math.PI / 2;

        //旋转顶点2和顶点1
        vertex2.Rotate(midX, midY, angle);
        vertex1.Rotate(midX, midY, angle);

        apex.MoveTo(x, y);
        return true;
    }

    /**
     * Flag = true  可移动 && 腰长不变
     * 移动底顶点(可能发生位置交换)
     * 移动原理: (1)以另一个底顶点为锚点平移并旋转腰顶点
     * (2)移动底顶点到目标
     *
     * @param index 顶点索引
     * @param x     目标x
     * @param y     目标y
     * @return Flag = true  可移动 && 腰长不变
     */
    private boolean MoveBaseVertex(int index, double x, double y) {
        //腰顶点
        GemVertex apex = m_Vertexes.getItem(0);
        //另外一个底顶点
        GemVertex vertex = index == 1 ? m_Vertexes.getItem(2) : m_Vertexes.getItem(1);
        //目标顶点
        GemVertex vertex1 = m_Vertexes.getItem(index);

        GemVector vector = vertex.getVector();
        GemVector vector1 = vertex1.getVector();

        // A target on the other base vertex would collapse the base to a point, so the move is
        // refused.
        if (vector.equals(x, y)) {
            return false;
        }

        //原底边与新底边的夹角
        double angle = GemMath.GetAzimuthAngle(vector.getX(), vector.getY(), vector1.getX(), vector1.getY());
        // This is the angle between the old base direction and the new one, both measured from the
        // fixed base vertex.
        angle -= GemMath.GetAzimuthAngle(vector.getX(), vector.getY(), x, y);

        //旋转角正余弦
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        //目标点绕另一个底顶点旋转后的坐标
        double deltaX = (x - vector.getX()) * cos - (y - vector.getY()) * sin + vector.getX();
        double deltaY = (x - vector.getX()) * sin + (y - vector.getY()) * cos + vector.getY();

        //腰顶点需要平移的距离
        deltaX = (deltaX - vector1.getX()) / 2;
        deltaY = (deltaY - vector1.getY()) / 2;

        //移动腰顶点
        apex.Translate(deltaX, deltaY);

        //旋转腰顶点
        apex.Rotate(vector.getX(), vector.getY(), -angle);

        //移动目标顶点
        vertex1.MoveTo(x, y);
        return true;
    }

    /**
     * Flag = true  腰顶点可移动 && 腰长等比例变化
     * 移动腰顶点(不可能发生位置交换)
     * 移动原理: 将目标投影到底边中点与腰顶点所在直线上，移动腰顶点到投影点
     *
     * @param x 目标x
     * @param y 目标y
     * @return Flag = true  腰顶点可移动 && 腰长等比例变化
     */
    private boolean ImmoveApexVertex(double x, double y) {
        GemVertex apex = m_Vertexes.getItem(0);
        GemVector apexVector = apex.getVector();
        GemVector vector1 = m_Vertexes.getItem(1).getVector();
        GemVector vector2 = m_Vertexes.getItem(2).getVector();

        double midX = (vector2.getX() + vector1.getX()) / 2;
        double midY = (vector2.getY() + vector1.getY()) / 2;

        // An apex on the base midpoint leaves no axis to project onto, so the call falls back to
        // the free apex move.
        if (apexVector.equals(midX, midY)) {
            return MoveApexVertex(x, y);
        }

        double angle = GemMath.GetAzimuthAngle(midX, midY, apexVector.getX(), apexVector.getY());

        //目标在中线上的投影长度
        double delta = (x - midX) * Math.cos(-angle) - (y - midY) * Math.sin(-angle);

        double a = Math.cos(angle) * delta + midX;
        double b = Math.sin(angle) * delta + midY;
        // A projection landing on the base midpoint would flatten the triangle, so the move is
        // refused.
        if (a == midX && b == midY) {
            return false;
        }

        apex.MoveTo(a, b);
        return true;
    }

    /**
     * Flag = true  底顶点可移动  && 腰长等比例变化
     * 移动底顶点(不可能发生位置交换)
     * 移动原理: 将目标投影到底边所在直线上，移动目标顶点到投影点，另一个底顶点关于底边中点对称移动
     *
     * @param index 目标顶点索引
     * @param x     目标x
     * @param y     目标y
     * @return Flag = true  底顶点可移动  && 腰长等比例变化
     */
    private boolean ImmoveBaseVertex(int index, double x, double y) {
        //另外一个底顶点
        GemVertex vertex = index == 1 ? m_Vertexes.getItem(2) : m_Vertexes.getItem(1);
        //目标顶点
        GemVertex vertex1 = m_Vertexes.getItem(index);
        GemVector vector1 = vertex.getVector();
        GemVector vector2 = vertex1.getVector();

        // Coincident base vertices give no base direction to project onto, so the call falls back
        // to the free base move.
        if (vector2.equals(vector1)) {
            return MoveBaseVertex(index, x, y);
        }

        double midX = (vector1.getX() + vector2.getX()) / 2;
        double midY = (vector1.getY() + vector2.getY()) / 2;

        //底边和水平线夹角
        double angle = GemMath.GetAzimuthAngle(
                vector1.getX(), vector1.getY(), vector2.getX(), vector2.getY());

        //目标在底边上的投影长度
        double delta = (x - midX) * Math.cos(-angle) - (y - midY) * Math.sin(-angle);

        double a = Math.cos(angle) * delta + midX;
        double b = Math.sin(angle) * delta + midY;
        // A projection on the midpoint would shrink the base to a point, so the move is refused.
        if (a == midX && b == midY) {
            return false;
        }

        vertex1.MoveTo(a, b);
        // The other base vertex is mirrored through the unchanged midpoint, so the apex stays on
        // the perpendicular bisector. With midpoint (2,0) and the moved vertex at (5,0), it goes
        // to (-1,0).
        vertex.MoveTo(midX * 2 - a, midY * 2 - b);
        return true;
    }
    //endregion

    //region 重写
    /**
     * 导出实现
     *
     * @param map 数据映射
     */
    @Override
    protected void ExportImpl(IGemJsonMap map) {
        m_Vertexes.Export(map.SetList(KEY_VERTEXES));
    }

    /**
     * 拷贝实现
     */
    @Override
    protected GemShape CopyImpl() {
        // The constructor keeps the set it is given, so it receives a copy and the new shape
        // shares no vertices with this one.
        return new GemIsoscelesTriangle(m_Vertexes.Copy());
    }

    /**
     * 平移
     *
     * @param x x轴方向位移
     * @param y y轴方向位移
     */
    @Override
    protected void TranslateImpl(double x, double y) {
        m_Vertexes.Translate(x, y);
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
        m_Vertexes.Rotate(centreX, centreY, theta);
    }

    /**
     * 翻转
     *
     * @param centreX 翻转中心点x
     * @param centreY 翻转中心点y
     * @param mode    翻转模式
     */
    @Override
    protected void FlipImpl(double centreX, double centreY, GemFlipMode mode) {
        m_Vertexes.Flip(centreX, centreY, mode);
    }

    /**
     * 尝试缩放(影响形状显示)
     *
     * @param centreX 缩放中心点x
     * @param centreY 缩放中心点y
     * @param scale   缩放比例
     * @return Flag=true 可缩放
     */
    @Override
    protected boolean ScurbImpl(double centreX, double centreY, double scale) {
        return m_Vertexes.Scurb(true, centreX, centreY, scale);
    }

    /**
     * 缩放
     *
     * @param centreX 缩放中心点x
     * @param centreY 缩放中心点y
     * @param scale   缩放比例
     */
    @Override
    protected void ScaleImpl(double centreX, double centreY, double scale) {
        m_Vertexes.Scale(centreX, centreY, scale);
    }

    /**
     * 获取定界框
     *
     * @param delimition 初始定界框
     * @return 定界框
     */
    @Override
    protected GemDelimition DelimitImpl(GemDelimition delimition) {
        return m_Vertexes.Delimit(delimition);
    }

    /**
     * 检测点是否在三角形内(含边界)
     *
     * @param x 点x
     * @param y 点y
     * @return Flag = true 点在三角形内
     */
    @Override
    protected boolean InsideImpl(double x, double y) {
        return m_Vertexes.Inside(true, x, y);
    }

    /**
     * 检测三角形和线段之间的关系
     *
     * @param a 线段起点
     * @param b 线段端点
     * @return 三角形和线段之间的关系
     */
    @Override
    protected GemShapeRelation RelateImpl(GemVector a, GemVector b) {
        return m_Vertexes.Relate(true, a, b);
    }

    /**
     * 检测线段是否被三角形遮蔽，只用于快速选取
     *
     * @param a 线段起点
     * @param b 线段端点
     * @return Flag = true 线段被三角形遮蔽
     */
    @Override
    protected boolean ShelterImpl(GemVector a, GemVector b) {
        // Any relation other than Externality, whether touching or inside, counts as sheltered.
        return RelateImpl(a, b) != GemShapeRelation.Externality;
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
        return m_Vertexes.Pickable(true, x, y, threshold);
    }

    /**
     * 检测形状与线段焦点
     *
     * @param a 线段起点
     * @param b 线段端点
     * @return 焦点列表
     */
    @Override
    protected GemIntersections IntersectImpl(GemVector a, GemVector b) {
        return m_Vertexes.Intersect(true, a, b);
    }

    /**
     * 使用线段切割形状
     *
     * @param a         线段起点
     * @param b         线段端点
     * @param threshold 切割阙值
     * @return 形状列表
     */
    @Override
    protected GemShapes SeginciseImpl(GemVector a, GemVector b, int threshold) {
        ArrayList<GemVertexes> list = m_Vertexes.Incise(a, b, threshold);

        GemShapes shapes = new GemShapes();
        for (GemVertexes item : list) {
            // Cut pieces are not kept isosceles. Three-vertex pieces become plain triangles and
            // all others polygons.
            if (item.getCount() == 3) {
                shapes.add(new GemTriangle(item));
            } else {
                shapes.add(new GemPolygon(item));
            }
        }

        return shapes;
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
     * 获取顶点集文本
     *
     * @return 顶点集文本
     */
    @Override
    public String toString() {
        return m_Vertexes.toString();
    }
    //endregion

    //region 公共方法
    /**
     * 尝试移动顶点，可移动且坐标严格变化才执行移动。此方法会变化三角形边角度
     *
     * @param index      顶点索引
     * @param x          顶点x轴方向位移
     * @param y          顶点y轴方向位移
     * @param invaribale Flag = true 腰顶点可移动 && 腰长等比例变化
     * @return Flag = true 可移动 && 腰长不变(或腰长等比例变化)
     */
    public final boolean MoveVertex(int index, double x, double y, boolean invaribale) {
        // Valid indices are 0 to count−1. Index 0 is the apex, and 1 and 2 are base vertices.
        if (index < 0 || index >= m_Vertexes.getCount()) {
            throw new GemException("索引超出范围");
        }

        GemVertex vertex = m_Vertexes.getItem(index);
        // x and y arrive as offsets and are turned into an absolute target. A vertex at (3,4) with
        // offset (1,-2) targets (4,2).
        x += vertex.getVector().getX();
        y += vertex.getVector().getY();

        //腰顶点
        if (index == 0) {
            //Flag = true 腰顶点可移动 && 腰长等比例变化
            if (invaribale) {
                return ImmoveApexVertex(x, y);
            } else {
                return MoveApexVertex(x, y);
            }
        }

        //底顶点
        //Flag = true 底顶点可移动  && 腰长等比例变化
        if (invaribale) {
            return ImmoveBaseVertex(index, x, y);
        } else {
            return MoveBaseVertex(index, x, y);
        }
    }

    /**
     * 尝试移动顶点，可移动且坐标严格变化才执行移动。此方法会变化三角形边角度
     *
     * @param index      顶点索引
     * @param x          顶点x
     * @param y          顶点y
     * @param invaribale Flag = true 腰顶点可移动 && 腰长等比例变化
     * @return Flag = true 可移动 && 腰长不变(或腰长等比例变化)
     */
    public final boolean MoveVertexTo(int index, double x, double y, boolean invaribale) {
        if (index < 0 || index >= m_Vertexes.getCount()) {
            throw new GemException("索引超出范围");
        }

        //腰顶点
        if (index == 0) {
            //Flag = true 腰顶点可移动 && 腰长等比例变化
            if (invaribale) {
                return ImmoveApexVertex(x, y);
            } else {
                return MoveApexVertex(x, y);
            }
        }

        //底顶点
        //Flag = true 底顶点可移动  && 腰长等比例变化
        if (invaribale) {
            return ImmoveBaseVertex(index, x, y);
        } else {
            return MoveBaseVertex(index, x, y);
        }
    }
    //endregion
}
