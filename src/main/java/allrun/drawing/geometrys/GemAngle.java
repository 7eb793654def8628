package allrun.drawing.geometrys;

/**
 * An angle built from three vertices: the common vertex is the apex and the other two end its
 * arms. All three sit in one collection in the fixed order vertex1, common, vertex2.
 */
public class GemAngle extends GemShape {

	private static final String KEY_VERTEX1 = "vertex1";
	private static final String KEY_COMMON = "common";
	private static final String KEY_VERTEX2 = "vertex2";

	private GemVertex m_Common; // 公共顶点
	private GemVertex m_Vertex1; // 顶点1
	private GemVertex m_Vertex2; // 顶点2
	private GemVertexes m_Vertexes = new GemVertexes(); // 顶点集合

	// region 属性

	/**
	 * 构造函数
	 */
	public GemAngle() {
		super(GemCategory.Angle, 0, 0);

		// Three placeholder vertices at the origin, so Initialize always finds indices 0 to 2.
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);

		m_Vertexes.Blockade();
		this.Initialize();
	}

	/**
	 * 构造函数
	 *
	 * @param common
	 *            公共顶点
	 * @param vertex1
	 *            另一顶点
	 * @param vertex2
	 *            另一顶点
	 */
	public GemAngle(GemVertex common, GemVertex vertex1, GemVertex vertex2) {
		super(GemCategory.Angle, 0, 0);

		// Stored order differs from argument order: vertex1 goes to index 0 and common to index 1,
		// as Initialize expects.
		m_Vertexes.Add(vertex1);
		m_Vertexes.Add(common);
		m_Vertexes.Add(vertex2);

		m_Vertexes.Blockade();
		this.Initialize();
	}

	/**
	 * 构造函数
	 *
	 * @param common
	 *            公共顶点
	 * @param vertex1
	 *            另一顶点
	 * @param vertex2
	 *            另一顶点
	 */
	public GemAngle(GemVector common, GemVector vertex1, GemVector vertex2) {
		super(GemCategory.Angle, 0, 0);

		m_Vertexes.Add(vertex1);
		m_Vertexes.Add(common);
		m_Vertexes.Add(vertex2);

		m_Vertexes.Blockade();
		this.Initialize();
	}

	/**
	 * 构造函数
	 *
	 * @param commonX
	 *            公共顶点X
	 * @param commonY
	 *            公共顶点Y
	 * @param vertex1X
	 *            顶点1X
	 * @param vertex1Y
	 *            顶点1Y
	 * @param vertex2X
	 *            顶点2X
	 * @param vertex2Y
	 *            顶点2Y
	 */
	public GemAngle(double commonX, double commonY, double vertex1X, double vertex1Y, double vertex2X, double vertex2Y) {
		super(GemCategory.Angle, 0, 0);

		m_Vertexes.Add(vertex1X, vertex1Y);
		m_Vertexes.Add(commonX, commonY);
		m_Vertexes.Add(vertex2X, vertex2Y);

		m_Vertexes.Blockade();
		this.Initialize();
	}

	/**
	 * 构造函数
	 * 【线性化】使用【构造函数】还原【线性化】
	 *
	 * @param map
	 *            数据
	 */
	public GemAngle(IGemJsonMap map) {
		super(GemCategory.Angle, 0, 0);

		try {
			m_Vertexes.Add(new GemVertex(map.GetMap(KEY_VERTEX1)));
			m_Vertexes.Add(new GemVertex(map.GetMap(KEY_COMMON)));
			m_Vertexes.Add(new GemVertex(map.GetMap(KEY_VERTEX2)));
		} catch (GemException e) {
			// A GemException passes through unchanged; any other runtime failure while reading the
			// three entries is wrapped, so callers only have to handle GemException.
			throw e;
		} catch (RuntimeException e) {
			throw new GemException(e);
		}

		m_Vertexes.Blockade();
		this.Initialize();
	}

	/**
	 * 公共顶点
	 */
	public final GemVertex getCommon() {
		return m_Common;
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

	/**
	 * 构成管理器
	 */
	public GemVertexes getVertexes() {
		return m_Vertexes;
	}

	// endregion

	// region 基础操作

	private void Initialize() {
		// 获取构成
		m_Common = m_Vertexes.getItem(1);
		// Indices follow the insertion order used by every constructor: 0 is vertex1, 1 is common,
		// 2 is vertex2.
		m_Vertex1 = m_Vertexes.getItem(0);
		m_Vertex2 = m_Vertexes.getItem(2);
	}

	/**
	 * 平移
	 *
	 * @param x
	 *            距离X
	 * @param y
	 *            距离Y
	 */
	protected void TranslateImpl(double x, double y) {
		m_Vertexes.Translate(x, y);
	}

	/**
	 * 旋转
	 *
	 * @param x
	 *            旋转点X
	 * @param y
	 *            旋转点Y
	 * @param radian
	 *            旋转弧度
	 */
	protected void RotateImpl(double x, double y, double radian) {
		m_Vertexes.Rotate(x, y, radian);
	}

	/**
	 * 定界
	 *
	 * @param borrower
	 *            搁架
	 * @return 范围
	 */
	protected GemDelimition DelimitImpl(GemDelimition borrower) {
		return m_Vertexes.Delimit(borrower);
	}

	/**
	 * 内含
	 *
	 * @param x
	 *            X
	 * @param y
	 *            Y
	 * @return true：包含，false：未包含
	 */
	protected boolean InsideImpl(double x, double y) {
		return m_Vertexes.Inside(false, x, y);
	}

	/**
	 * 关系
	 *
	 * @param min
	 *            范围最小点
	 * @param max
	 *            范围最大点
	 * @return 关系
	 */
	protected GemShapeRelation RelateImpl(GemVector min, GemVector max) {
		return m_Vertexes.Relate(false, min, max);
	}

	/**
	 * 遮蔽
	 *
	 * @param min
	 *            范围最小点
	 * @param max
	 *            范围最大点
	 * @return true：已遮蔽，false：未遮蔽
	 */
	protected boolean ShelterImpl(GemVector min, GemVector max) {
		return this.RelateImpl(min, max) == GemShapeRelation.Internality;
	}

	/**
	 * 可拾取
	 *
	 * @param x
	 *            X
	 * @param y
	 *            Y
	 * @param accuracy
	 *            精度
	 * @return true：可拾取，false：不可拾取
	 */
	protected boolean PickableImpl(double x, double y, int accuracy) {
		return m_Vertexes.Pickable(false, x, y, accuracy);
	}

	/**
	 * 相交
	 *
	 * @param min
	 *            范围最小点
	 * @param max
	 *            范围最大点
	 * @return 相交点集
	 */
	protected GemIntersections IntersectImpl(GemVector min, GemVector max) {
		return m_Vertexes.Intersect(false, min, max);
	}

	// endregion

	/**
	 * 分段
	 *
	 * @param min
	 *            范围最小点
	 * @param max
	 *            范围最大点
	 * @param stride
	 *            跨度
	 * @return 子图形集
	 */
	protected GemShapes SeginciseImpl(GemVector min, GemVector max, int stride) {
		return null;
	}

	/**
	 * 角约束
	 *
	 * @return 角约束
	 */
	protected GemAngrestraint AngrestrainImpl() {
		return null;
	}

	/**
	 * 角分段
	 *
	 * @param startAngle
	 *            开始角度
	 * @param sweepAngle
	 *            扫掠角度
	 * @param stride
	 *            跨度
	 * @return 子图形集
	 */
	protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int stride) {
		return null;
	}

	/**
	 * 描述
	 *
	 * @return 描述
	 */
	public String toString() {
		return m_Vertexes.toString();
	}

	/**
	 * 获取角度
	 *
	 * @return 角度
	 */
	public final double GetAngle() {
		GemVector common = m_Common.getVector();
		GemVector vertex1 = m_Vertex1.getVector();
		GemVector vertex2 = m_Vertex2.getVector();

		// The included angle comes back in radians and may be negative; negative results are
		// shifted up one turn, so -90 degrees reads as 270.
		double radian = GemMath.GetIncludedAngle(common.getX(), common.getY(),
				vertex1.getX(), vertex1.getY(),
				vertex2.getX(), vertex2.getY());
		double degree = GemMath.RadianToAngle(radian);
		if (degree < 0) {
			degree += 360;
		}

		return degree;
	}

	/**
	 * 设置角度
	 *
	 * @param degree
	 *            角度
	 * @return 操作结果
	 */
	public final boolean SetAngle(double degree) {
		boolean result;

		GemVector common = m_Common.getVector();
		GemVector vertex1 = m_Vertex1.getVector();
		GemVector vertex2 = m_Vertex2.getVector();

		// If the apex coincides with either arm end there is no direction to work from, so nothing
		// moves and false is returned.
		if (common.equals(vertex1) || common.equals(vertex2)) {
			result = false;
		} else {
			// Only vertex1 moves. It keeps its distance from the apex and is placed at the azimuth
			// of vertex2 minus the requested angle. With vertex2 at azimuth 0 and degree 90,
			// vertex1 lands at azimuth -π/2 at its old distance.
			double distance = common.Distance(vertex1);
			double azimuth = GemMath.GetAzimuthAngle(common.getX(), common.getY(),
					vertex2.getX(), vertex2.getY()) - GemMath.AngleToRadian(degree);
			double x = common.getX() + (distance * Math.cos(azimuth));
			double y = common.getY() + (distance * Math.sin(azimuth));

			m_Vertex1.MoveTo(x, y);

			result = true;
		}

		return result;
	}

	// region 出口/入口

	/**
	 * 复制
	 *
	 * @return 图形
	 */
	protected GemShape CopyImpl() {
		// Arguments go in constructor order, common first; the constructor restores the index
		// order.
		return new GemAngle(m_Common.Copy(), m_Vertex1.Copy(), m_Vertex2.Copy());
	}

	/**
	 * 翻转
	 *
	 * @param x
	 *            翻转点X
	 * @param y
	 *            翻转点Y
	 * @param mode
	 *            翻转模式
	 */
	protected void FlipImpl(double x, double y, GemFlipMode mode) {
		m_Vertexes.Flip(x, y, mode);
	}

	/**
	 * 缩放
	 *
	 * @param x
	 *            缩放点X
	 * @param y
	 *            缩放点Y
	 * @param scale
	 *            比例
	 */
	protected void ScaleImpl(double x, double y, double scale) {
		m_Vertexes.Scale(x, y, scale);
	}

	/**
	 * 缩放校验
	 *
	 * @param x
	 *            锚点X
	 * @param y
	 *            锚点Y
	 * @param scale
	 *            比例
	 * @return 操作结果
	 */
	protected boolean ScurbImpl(double x, double y, double scale) {
		return m_Vertexes.Scurb(false, x, y, scale);
	}

	// endregion

	// region 序列化

	/**
	 * 导出
	 * 【线性化】使用【构造函数】还原【线性化】
	 *
	 * @param map
	 *            出口
	 */
	protected void ExportImpl(IGemJsonMap map) {
		// Each vertex is written under its own key and the map constructor reads by key, so the
		// write order here does not matter.
		m_Vertex1.Export(map.SetMap(KEY_VERTEX1));
		m_Common.Export(map.SetMap(KEY_COMMON));
		m_Vertex2.Export(map.SetMap(KEY_VERTEX2));
	}

	// endregion

}
