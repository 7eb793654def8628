/*
 * Keeps a four-corner shape in one vertex list and keeps it square when a single corner is
 * dragged. Every constructor fills m_Vertexes with four points, calls Blockade on it and then
 * Initialize, which caches a read-only view and its four items for the public getters. Translate,
 * rotate, flip, scale, the hit tests, cutting and export all pass straight through to that list.
 * Corner dragging enters through MoveVertex or MoveVertexTo, which choose a free square rebuild or
 * a diagonal-locked one; both keep the opposite corner fixed and recompute the two neighbours.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

/**
 * 矩形
 */
public class GemSquare extends GemShape
{
	// ================================================================
	// 数据阵

	/*** 顶点阵 ***/
	private static final String KEY_VERTEXES = "vertexes";
	
	/*** 点阵 ***/
	private GemVertexes m_Vertexes;
	
	// ================================================================
	// 外部

	/*** 点阵 ***/
	public final GemVertexes getVertexes() { return m_Standins; }
	
	// ================================================================
	// 派生

	/*** 点阵 (只读) ***/
	private GemVertexes m_Standins;
	
	/*** 1号点 ***/
	private GemVertex m_Standin1;
	/*** 1号点 ***/
	public final GemVertex getVertex1() { return m_Standin1; }

	/*** 2号点 ***/
	private GemVertex m_Standin2;
	/*** 2号点 ***/
	public final GemVertex getVertex2() { return m_Standin2; }

	/*** 3号点 ***/
	private GemVertex m_Standin3;
	/*** 3号点 ***/
	public final GemVertex getVertex3() { return m_Standin3; }

	/*** 4号点 ***/
	private GemVertex m_Standin4;
	/*** 4号点 ***/
	public final GemVertex getVertex4() { return m_Standin4; }
	
	/**
	 * 初始化
	 */
	private void Initialize()
	{
		// Must run only after the list holds its points and Blockade has been called; the getters
		// hand out this read-only view and its items, while the move helpers below edit through
		// m_Vertexes.
		m_Standins = m_Vertexes.AsReadonly();

		// Items 0 to 3 are cached once, so the list has to hold at least four points; the list and
		// map constructors do not check the count before this.
		m_Standin1 = m_Standins.getItem(0);
		m_Standin2 = m_Standins.getItem(1);
		m_Standin3 = m_Standins.getItem(2);
		m_Standin4 = m_Standins.getItem(3);
	}
	
	// ================================================================
	// 构造

	/**
	 * 初始化实例
	 * @param vertexes 矩形顶点集
	 */
	public GemSquare(GemVertexes vertexes)
	{
		super(GemCategory.Square, 0, 2);

		// The given list is stored itself rather than copied, so it becomes this square's own
		// list; CopyImpl relies on this by passing a fresh copy.
		m_Vertexes = vertexes;
		m_Vertexes.Blockade();

		Initialize();
	}

	/**
	 * 初始化实例 (顶点置零)
	 */
	public GemSquare()
	{
		super(GemCategory.Square, 0, 2);

		// All four corners start at (0,0); a later free-mode drag of one corner then builds a
		// square from the origin to the target.
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Blockade();

		Initialize();
	}

	/**
	 * 初始化实例
	 * @param x 首点的X值
	 * @param y 首点的Y值
	 * @param length 边长
	 */
	public GemSquare(double x, double y, double length)
	{
		super(GemCategory.Square, 0, 2);

		m_Vertexes = new GemVertexes();
		// Corners go round from (x, y): for x=1, y=2, length=3 they are (1,2), (4,2), (4,5),
		// (1,5), so index i sits opposite index (i+2)%4, as the move helpers assume.
		m_Vertexes.Add(x, y);
		m_Vertexes.Add(x + length, y);
		m_Vertexes.Add(x + length, y + length);
		m_Vertexes.Add(x, y + length);
		m_Vertexes.Blockade();

		Initialize();
	}

	/**
	 * 初始化实例
	 * @param vector1 顶点1
	 * @param vector2 顶点2
	 * @param vector3 顶点3
	 * @param vector4 顶点4
	 */
	public GemSquare(GemVector vector1, GemVector vector2, GemVector vector3, GemVector vector4)
	{
		super(GemCategory.Square, 0, 2);

		m_Vertexes = new GemVertexes();
		// The vectors become corners 0 to 3 in the order given; nothing checks that they form a
		// rectangle.
		m_Vertexes.Add(vector1);
		m_Vertexes.Add(vector2);
		m_Vertexes.Add(vector3);
		m_Vertexes.Add(vector4);
		m_Vertexes.Blockade();

		Initialize();
	}

	/**
	 * 初始化实例
	 * @param vertex1 顶点1
	 * @param vertex2 顶点2
	 * @param vertex3 顶点3
	 * @param vertex4 顶点4
	 */
	public GemSquare(GemVertex vertex1, GemVertex vertex2, GemVertex vertex3, GemVertex vertex4)
	{
		super(GemCategory.Square, 0, 2);

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(vertex1);
		m_Vertexes.Add(vertex2);
		m_Vertexes.Add(vertex3);
		m_Vertexes.Add(vertex4);
		m_Vertexes.Blockade();

		Initialize();
	}

	/**
	 * 初始化实例
	 * @param map 结构映射
	 */
	public GemSquare(IGemJsonMap map)
	{
		super(GemCategory.Square, 0, 2);

		// A GemException from parsing passes through unchanged, and any other runtime exception is
		// wrapped, so callers only have to catch GemException.
		try
		{
			m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));
		}
		catch (GemException ex)
		{
			throw ex;
		}
		catch (RuntimeException ex)
		{
			throw new GemException(ex);
		}
		m_Vertexes.Blockade();

		Initialize();
	}
	
	// ================================================================
	// 内部
	
	/**
	 * 移动顶点(内接)
	 * @param index 顶点索引
	 * @param vertex 被移动顶点
	 * @param norml_x 向量X轴坐标
	 * @param norml_y 向量Y轴坐标
	 * @return 是否形变
	 */
	private boolean MoveVertex(int index, GemVertex vertex, double norml_x, double norml_y)
	{
		// 前连接点索引
		int index_prev = (index == 0) ? 3 : index - 1;

		// 后连接点索引
		int index_back = (index == 3) ? 0 : index + 1;

		// 已连接点索引
		int index_able  = (index + 2) % 4;
		
		// ****************************************************************
		// 变量赋值
		
		// 前连接点
		GemVertex vertex_prev = m_Vertexes.getItem(index_prev);

		// 后连接点
		GemVertex vertex_back = m_Vertexes.getItem(index_back);
		
		// 已连接点
		GemVertex vertex_able = m_Vertexes.getItem(index_able);
		
		// Free rebuild: the dragged corner goes to the target, the opposite corner stays as
		// anchor, and the two neighbours are placed so the four points form a square whose
		// diagonal runs from anchor to target. For index 0 the neighbours are 3 and 1 and the
		// anchor is 2; for index 3 they are 2 and 0 and the anchor is 1.
		GemVector vector_prev = vertex_prev.getVector();
		GemVector vector_able = vertex_able.getVector();
		GemVector vector = vertex.getVector();
		
		// ****************************************************************
		// 设置点的值
		
		// 判断可变形
		if (vector_able.equals(norml_x, norml_y)) return false;

		// 拉伸原点(不变的顶点)
		double anchor_x = vector_able.getX();
		// A target equal to the anchor has already returned false with nothing moved, since the
		// new diagonal would have zero length.
		double anchor_y = vector_able.getY();
		
		// 原象限
		// 在水平直线上方吗？
		boolean above_level;
		{
			// 求旋转角
			double radian = -GemMath.GetAzimuthAngle(anchor_x, anchor_y, vector.getX(), vector.getY());
			
			// 求准备量
			double sin = Math.sin(radian);
			double cos = Math.cos(radian);
			
			// 前连接点参与旋转运算
			double m = (vector_prev.getX() - anchor_x) * sin + (vector_prev.getY() - anchor_y) * cos;
			// m is the y offset of the previous neighbour after rotating about the anchor so the
			// current diagonal lies flat; m <= 0 records which side of that diagonal it is on, so
			// the rebuilt square keeps the same side instead of mirroring.
			above_level = (m <= 0.0)? true : false;
		}

		// 旋转
		// 联动点在水平直线上的位置(直线是以原点为基点的水平线)
		double together_x;
		// The target is rotated about the anchor by the negated azimuth of anchor-to-target, which
		// lays the new diagonal along the horizontal through the anchor; only the rotated x is
		// needed.
		double radian;
		{
			// 求旋转角
			radian = -GemMath.GetAzimuthAngle(anchor_x, anchor_y, norml_x, norml_y);

			// 求准备量
			double sin = Math.sin(radian);
			double cos = Math.cos(radian);
			
			// 求旋转后的点位置
			together_x = (norml_x - anchor_x) * cos - (norml_y - anchor_y) * sin + anchor_x;
		}
		
		// ****************************************************************
		// 设置点的位置
		
		// 联动半径
		double together_radius = (together_x - anchor_x) / 2.0;
		
		// X轴联动点
		double together_axisX = (together_x + anchor_x) / 2.0;

		// 是否同象限
		if (above_level)
		{
			// With the anchor at (0,0) and the rotated target at (4,0), the radius is 2 and the
			// midpoint x is 2, so the neighbours go to (2,-2) and (2,2), the other diagonal of the
			// square, before both are rotated back by the same angle.
			vertex_prev.MoveTo(together_axisX, anchor_y - together_radius);
			vertex_back.MoveTo(together_axisX, anchor_y + together_radius);
		}
		else
		{
			// Mirrored placement for a previous neighbour that was on the positive side of the old
			// diagonal.
			vertex_prev.MoveTo(together_axisX, anchor_y + together_radius);
			vertex_back.MoveTo(together_axisX, anchor_y - together_radius);
		}

		// ****************************************************************
		// 旋转到位和设点
		
		// 反向旋转前连接点
		vertex_prev.Rotate(anchor_x, anchor_y, -radian);
		
		// 反向旋转后连接点
		vertex_back.Rotate(anchor_x, anchor_y, -radian);

		// 调整到位
		vertex.MoveTo(norml_x, norml_y);

		// Reached only after both neighbours and the dragged corner have moved; the anchor corner
		// is never changed.
		return true;
	}
	
	/**
	 * 移动顶点(外接)
	 * @param index 顶点索引
	 * @param vertex 被移动顶点
	 * @param norml_x 化线X值
	 * @param norml_y 化线Y值
	 * @return 是否形变
	 */
	private boolean ImmoveVertex(int index, GemVertex vertex, double norml_x, double norml_y)
	{
		// 前连接点索引
		int index_prev = (index == 0) ? 3 : index - 1;

		// 后连接点索引
		int index_back = (index == 3) ? 0 : index + 1;

		// 已连接点索引
		int index_able  = (index + 2) % 4;
		
		// ****************************************************************
		// 变量赋值
		
		// 前连接点
		GemVertex vertex_prev = m_Vertexes.getItem(index_prev);

		// 后连接点
		GemVertex vertex_back = m_Vertexes.getItem(index_back);
		
		// 已连接点
		GemVertex vertex_able = m_Vertexes.getItem(index_able);
		
		// 矩形顶点
		GemVector vector_otherPrev = vertex_prev.getVector();
		// Diagonal-locked rebuild: the dragged corner may only slide along the line from the
		// opposite corner through its current position, so the square can grow, shrink or pass
		// through the anchor but cannot turn.
		GemVector vector_ableVect = vertex_able.getVector();

		// 操作顶点
		GemVector vectr_thisVect = vertex.getVector();
		
		// ****************************************************************
		// 设置点的值
		
		// 同一个点
		if (vectr_thisVect.equals(vector_ableVect)) return MoveVertex(index, vertex, norml_x, norml_y);
		
		// 基点
		double basic_x = vector_ableVect.getX();
		// A dragged corner already sitting on the opposite corner leaves no diagonal to keep,
		// which is why that case has been handed to the free rebuild in MoveVertex.
		double basic_y = vector_ableVect.getY();
		
		// 基点到待操作顶点的向量角
		double vector_og = GemMath.GetAzimuthAngle(basic_x, basic_y, vectr_thisVect.getX(), vectr_thisVect.getY());

		// 原斜矩线角(只想以基点为中心)
		double ancli_og_central;

		// 目标点在对角线上的投影长度
		double distance_central;

		// 目标点投影到对角线上的位置
		double target_x, target_y;
		
		// 求化线参数
		{
			// 求旋转后的点位置
			distance_central = (norml_x - basic_x) * Math.cos(-vector_og) - (norml_y - basic_y) * Math.sin(-vector_og);
			
			// 旋转回对角线方向
			target_x = Math.cos(vector_og) * distance_central + basic_x;
			// distance_central is the signed projection of the target onto the diagonal direction,
			// and the target is snapped to that point; with the anchor at (0,0), the diagonal at
			// 45° and a target of (6,4), the projection is 10/√2 ≈ 7.07 and the corner lands at
			// (5,5).
			target_y = Math.sin(vector_og) * distance_central + basic_y;
			ancli_og_central = vector_og;
			
			// 溢出检测(矩形边长)
			if (target_x == basic_x && target_y == basic_y) return false;
		}

		// ****************************************************************
		// 旋转后连接点
		
		// 反向旋转前连接点
		vertex_prev.Rotate(basic_x, basic_y, -ancli_og_central);
		
		// 反向旋转后连接点
		vertex_back.Rotate(basic_x, basic_y, -ancli_og_central);

		// 半长
		distance_central /= 2.0;
		
		// 判断前连接点在哪侧
		if (vector_otherPrev.getY() <= basic_y)
		{
			// 待调整点到前连接点
			vertex_prev.MoveTo(basic_x + distance_central, basic_y - distance_central);
			// With the diagonal rotated flat, the neighbours go to (d, ±d) from the anchor, where
			// d is half the projection; in the example above d ≈ 3.54, and rotating back by 45°
			// gives (5,0) and (0,5). The side test reads vector_otherPrev, fetched before the
			// rotations, against basic_y.
			vertex_back.MoveTo(basic_x + distance_central, basic_y + distance_central);
		}
		else
		{
			vertex_prev.MoveTo(basic_x + distance_central, basic_y + distance_central);
			vertex_back.MoveTo(basic_x + distance_central, basic_y - distance_central);
		}

		// 转回前连接点
		vertex_prev.Rotate(basic_x, basic_y, ancli_og_central);
		
		// 转回后连接点
		vertex_back.Rotate(basic_x, basic_y, ancli_og_central);
		
		// 调整到位
		vertex.MoveTo(target_x, target_y);
		
		// A projection that lands on the anchor has already returned false with nothing moved.
		return true;
	}
	
	// ================================================================
	// 内覆写
	
	@Override protected void ExportImpl(IGemJsonMap map)
	{
		// Written under the same key that the map constructor reads back.
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));
	}

	@Override protected GemShape CopyImpl()
	{
		// The copied list enters through the list constructor, so the copy runs Blockade and
		// Initialize on its own list.
		return new GemSquare(m_Vertexes.Copy());
	}
	
	// ================================================================
	// 被覆写的外接方法

	@Override protected void TranslateImpl(double meshes_X, double meshes_Y)
	{
		m_Vertexes.Translate(meshes_X, meshes_Y);
	}

	@Override protected void RotateImpl(double center_X, double center_Y, double anchor_og)
	{
		m_Vertexes.Rotate(center_X, center_Y, anchor_og);
	}

	@Override protected void FlipImpl(double editor_X, double editor_Y, GemFlipMode mode)
	{
		m_Vertexes.Flip(editor_X, editor_Y, mode);
	}

	@Override protected boolean ScurbImpl(double anchor_X, double anchor_Y, double factor)
	{
		return m_Vertexes.Scurb(true, anchor_X, anchor_Y, factor);
	}

	@Override protected void ScaleImpl(double anchor_X, double anchor_Y, double factor)
	{
		m_Vertexes.Scale(anchor_X, anchor_Y, factor);
	}

	@Override protected GemDelimition DelimitImpl(GemDelimition src)
	{
		return m_Vertexes.Delimit(src);
	}

	@Override protected boolean InsideImpl(double vertex_X, double vertex_Y)
	{
		return m_Vertexes.Inside(true, vertex_X, vertex_Y);
	}

	@Override protected GemShapeRelation RelateImpl(GemVector start, GemVector end)
	{
		return m_Vertexes.Relate(true, start, end);
	}

	@Override protected boolean ShelterImpl(GemVector start, GemVector end)
	{
		// 去除外离=遮盖
		return RelateImpl(start, end) != GemShapeRelation.Externality;
	}

	@Override protected boolean PickableImpl(double vertex_X, double vertex_Y, int maxRange)
	{
		return m_Vertexes.Pickable(true, vertex_X, vertex_Y, maxRange);
	}

	@Override protected GemIntersections IntersectImpl(GemVector start, GemVector end)
	{
		return m_Vertexes.Intersect(true, start, end);
	}

	@Override protected GemShapes SeginciseImpl(GemVector start, GemVector end, int inciseRange)
	{
		ArrayList<GemVertexes> list = m_Vertexes.Incise(start, end, inciseRange);
		
		GemShapes shapes = new GemShapes();
		// Each piece with three vertices becomes a GemTriangle and every other piece a GemPolygon,
		// so cutting never yields another GemSquare.
		for (GemVertexes verts : list)
		{
			// 三角形
			if (verts.getCount() == 3)
				shapes.add(new GemTriangle(verts));
			// 多边形
			else
				shapes.add(new GemPolygon(verts));
		}
		
		return shapes;
	}

	@Override protected GemAngrestraint AngrestrainImpl()
	{
		// This shape has no angle restraint, and callers receive null; angle-based cutting below
		// likewise returns null.
		return null;
	}

	@Override protected GemShapes AnginciseImpl(double start_og, double sweep_og, int inciseRange)
	{
		return null;
	}
	
	// ================================================================
	// 接口成员
	
	@Override public String toString()
	{
		return m_Vertexes.toString();
	}
	
	// ================================================================
	// 成员
	
	/**
	 * 移动一个顶点
	 * <p>
	 * 移动到指定位置时，其他顶点会尝试形变为矩形。
	 * @param vertexIndex 顶点索引
	 * @param meshes_X 网格X移量
	 * @param meshes_Y 网格Y移量
	 * @param immuable 不可形变矩形
	 * @return 是否成功移动
	 */
	public final boolean MoveVertex(int vertexIndex, double meshes_X, double meshes_Y, boolean immuable)
	{
		// Rejects any index outside 0 to count-1 before the helpers index neighbours by
		// wrap-around and the opposite corner by (index+2)%4.
		if (vertexIndex < 0 || vertexIndex >= m_Vertexes.getCount()) throw new GemException("索引超出范围");
		
		// 获取顶点
		GemVertex vertex = m_Vertexes.getItem(vertexIndex);
		
		// Offsets are relative: a corner at (1,2) moved by (3,-1) targets (4,1).
		double norml_x = vertex.getVector().getX() + meshes_X;
		double norml_y = vertex.getVector().getY() + meshes_Y;

		// immuable selects the diagonal-locked rebuild, otherwise the free square rebuild; both
		// return false when the move would collapse the diagonal onto the anchor.
		return (immuable)
		? ImmoveVertex(vertexIndex, vertex, norml_x, norml_y)
		: MoveVertex(vertexIndex, vertex, norml_x, norml_y);
	}

	/**
	 * 移动一个顶点
	 * <p>
	 * 移动到指定位置时，其他顶点会尝试形变为矩形。
	 * @param vertexIndex 顶点索引
	 * @param target_X 顶点到X值
	 * @param target_Y 顶点到Y值
	 * @param immuable 不可形变矩形
	 * @return 是否成功移动
	 */
	public final boolean MoveVertexTo(int vertexIndex, double target_X, double target_Y, boolean immuable)
	{
		if (vertexIndex < 0 || vertexIndex >= m_Vertexes.getCount()) throw new GemException("索引超出范围");

		// Same as MoveVertex, except that the target is absolute, so no offset is added.
		return (immuable)
		? ImmoveVertex(vertexIndex, m_Vertexes.getItem(vertexIndex), target_X, target_Y)
		: MoveVertex(vertexIndex, m_Vertexes.getItem(vertexIndex), target_X, target_Y);
	}
}
