/*
 * Models an equilateral triangle as a GemVertexes collection of three vertices that each
 * constructor fills and then hands to Initialize, which caches a read-only view and its items 0 to
 * 2 for the getters. Most GemShape hooks (translate, rotate, flip, scale, hit tests, cutting, JSON
 * export) pass straight to that collection. The two public vertex-moving methods check the index
 * and turn an offset or an absolute target into a point. They then either move the vertex freely,
 * reshaping both neighbours around the midpoint of the opposite side, or slide it only along the
 * line from that midpoint through the vertex.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

public class GemEquilateralTriangle extends GemShape {

	/** 顶点集合在JSON结构上的键字符串 */
	private static final String KEY_VERTEXES = "vertexes";

	////////////////////////////////////////////////////////////////////////////////////
	// 物理变量

	/** 顶点集合 */
	private GemVertexes m_Vertexes;

	////////////////////////////////////////////////////////////////////////////////////
	// 逻辑变量

	/** 顶点集合（只读） */
	private GemVertexes m_Standins;

	/** 1号顶点（只读） */
	private GemVertex m_Standin1;

	/** 2号顶点（只读） */
	private GemVertex m_Standin2;

	/** 3号顶点（只读） */
	private GemVertex m_Standin3;

	////////////////////////////////////////////////////////////////////////////////////
	// 逻辑属性

	/** 构造器 */
	public GemEquilateralTriangle(GemVertexes vertexes) {
		super(GemCategory.EquilateralTriangle, 0, 2);

		m_Vertexes = vertexes;
		m_Vertexes.Blockade(); // 封锁集合
		Initialize();
	}

	/** 构造器 */
	public GemEquilateralTriangle() {
		super(GemCategory.EquilateralTriangle, 0, 2);

		m_Vertexes = new GemVertexes();
		// All three vertices start at (0, 0), which gives a zero-size triangle.
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Blockade(); // 封锁集合
		Initialize();
	}

	/**
	 * 构造器（特定边长、底边水平）
	 * 
	 * @param regionX 一号顶点X坐标
	 * @param regionY 一号顶点Y坐标
	 * @param length  边长
	 */
	public GemEquilateralTriangle(double regionX, double regionY, double length) {
		super(GemCategory.EquilateralTriangle, 0, 2);
		// For length 2 this gives height 2·sin 60° ≈ 1.732 and base 1, so the vertices are (x, y),
		// (x+1, y+1.732) and (x−1, y+1.732): the given point is the apex and the opposite side
		// lies level at y + height.
		double height = length * Math.sin(GemMath.AngleToRadian(60)); // 计算高度
		double base = length / 2;

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(regionX, regionY); // 1
		m_Vertexes.Add(regionX + base, regionY + height); // 2
		m_Vertexes.Add(regionX - base, regionY + height); // 3
		m_Vertexes.Blockade(); // 封锁集合
		Initialize();
	}

	/**
	 * 构造器
	 * 
	 * @param vector1 一号顶点向量
	 * @param vector2 二号顶点向量
	 * @param vector3 三号顶点向量
	 */
	public GemEquilateralTriangle(GemVector vector1, GemVector vector2, GemVector vector3) {
		super(GemCategory.EquilateralTriangle, 0, 2);

		// Callers must pass points that already form an equilateral triangle, here and in the
		// vertex overload below, because the side lengths are not checked.
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(vector1);
		m_Vertexes.Add(vector2);
		m_Vertexes.Add(vector3);
		m_Vertexes.Blockade(); // 封锁集合
		Initialize();
	}

	/**
	 * 构造器
	 * 
	 * @param vertex1 一号顶点
	 * @param vertex2 二号顶点
	 * @param vertex3 三号顶点
	 */
	public GemEquilateralTriangle(GemVertex vertex1, GemVertex vertex2, GemVertex vertex3) {
		super(GemCategory.EquilateralTriangle, 0, 2);

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(vertex1);
		m_Vertexes.Add(vertex2);
		m_Vertexes.Add(vertex3);
		m_Vertexes.Blockade(); // 封锁集合
		Initialize();
	}

	/** 构造器 */
	public GemEquilateralTriangle(IGemJsonMap map) {
		super(GemCategory.EquilateralTriangle, 0, 2);

		try {
			// A GemException from reading the list passes through unchanged and any other
			// RuntimeException is wrapped, so failures while reading the map reach the caller as
			// GemException.
			m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));
		} catch (GemException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new GemException(e);
		}

		m_Vertexes.Blockade(); // 封锁集合
		Initialize();
	}

	/** 封装顶点集合（只读） */
	public final GemVertexes getVertexes() {
		// Returns the view cached by Initialize rather than the m_Vertexes collection that the
		// move methods edit.
		return m_Standins;
	}

	/** 封装1号顶点（只读）（[0]） */
	public final GemVertex getVertex1() {
		return m_Standin1;
	}

	/** 封装2号顶点（只读）（[1]） */
	public final GemVertex getVertex2() {
		return m_Standin2;
	}

	/** 封装3号顶点（只读）（[2]） */
	public final GemVertex getVertex3() {
		return m_Standin3;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 逻辑方法

	/** 初始化 */
	private void Initialize() {
		// 创建对象
		m_Standins = m_Vertexes.AsReadonly();
		// Items 0, 1 and 2 are read without a count check, so the collection must already hold
		// three vertices here. These references are taken once, in the constructors, and are not
		// refreshed later.
		m_Standin1 = m_Standins.getItem(0);
		m_Standin2 = m_Standins.getItem(1);
		m_Standin3 = m_Standins.getItem(2);
	}

	/**
	 * 移动顶点（绝对移动）
	 * 
	 * @param index 顶点索引
	 * @param vertex 顶点对象
	 * @param x X坐标
	 * @param y Y坐标
	 * @return 是否移动成功
	 */
	private boolean MoveVertex(int index, GemVertex vertex, double x, double y) {
		// 获取相邻顶点
		int backward = index == 0 ? 2 : index - 1;
		// Neighbours wrap around the three slots: index 0 gives 2 and 1, index 1 gives 0 and 2,
		// and index 2 gives 1 and 0.
		int forward = index == 2 ? 0 : index + 1;
		GemVertex vertexA = m_Vertexes.getItem(backward);
		GemVertex vertexB = m_Vertexes.getItem(forward);
		GemVector vectorA = vertexA.getVector();
		GemVector vectorB = vertexB.getVector();

		// 移动到移动线中心则不变
		var moscX = (vectorA.getX() + vectorB.getX()) / 2;
		var moscY = (vectorA.getY() + vectorB.getY()) / 2;
		// A target exactly on the midpoint of the opposite side would give zero height, so the
		// method returns false and leaves every vertex where it is.
		var result = x != moscX || y != moscY;

		if (result) {
			// 1、旋转相邻顶点
			// 移动前先旋转到X轴垂直
			var mangle = Math.PI / 2 - GemMath.GetAzimuthAngle(moscX, moscY, vertex.getVector().getX(),
					vertex.getVector().getY());
			// lenght is the new height. Dividing it by sin 60° gives the side and halving that
			// gives base: lenght 1.732 yields side 2 and base 1.
			var lenght = GemMath.GetDistance(moscX, moscY, x, y);
			var base = lenght / Math.sin(GemMath.AngleToRadian(60)) / 2;
			// Rotating both neighbours about the midpoint keeps their distance from it. The angle
			// is π/2 minus the azimuth from the midpoint to the vertex's current position.
			vertexA.Rotate(moscX, moscY, mangle);
			vertexB.Rotate(moscX, moscY, mangle);

			// 2、按新的半边长放置相邻顶点
			var angle = Math.PI / 2 - GemMath.GetAzimuthAngle(moscX, moscY, x, y);
			// The neighbour with the smaller x goes to the minus side, so A and B keep their
			// left-to-right order instead of swapping.
			if (vectorA.getX() < vectorB.getX()) {
				vertexA.MoveTo(moscX - base, moscY);
				vertexB.MoveTo(moscX + base, moscY);
			} else {
				vertexA.MoveTo(moscX + base, moscY);
				vertexB.MoveTo(moscX - base, moscY);
			}

			// 3、旋转到与新位置方向垂直
			vertexA.Rotate(moscX, moscY, -angle);
			vertexB.Rotate(moscX, moscY, -angle);

			// 4、移动顶点到定点
			vertex.MoveTo(x, y);
			result = true;
		}

		return result;
	}

	/**
	 * 移动顶点（不变移动）
	 * 
	 * @param index 顶点索引
	 * @param vertex 顶点对象
	 * @param x X坐标
	 * @param y Y坐标
	 * @return 是否移动成功
	 */
	private boolean ImmoveVertex(int index, GemVertex vertex, double x, double y) {
		// 获取相邻顶点
		int backward = index == 0 ? 2 : index - 1;
		int forward = index == 2 ? 0 : index + 1;
		GemVertex vertexA = m_Vertexes.getItem(backward);
		GemVertex vertexB = m_Vertexes.getItem(forward);
		GemVector vectorA = vertexA.getVector();
		GemVector vectorB = vertexB.getVector();
		var vector = vertex.getVector();

		// 顶点位于相邻顶点中心时按绝对移动处理
		var moscX = (vectorA.getX() + vectorB.getX()) / 2;
		var moscY = (vectorA.getY() + vectorB.getY()) / 2;
		var result = false;

		// A vertex lying on the midpoint gives no direction to slide along, so the free move
		// handles it instead.
		if (vector.equals(moscX, moscY)) {
			// 1、绝对移动
			result = MoveVertex(index, vertex, x, y);
		} else {
			// 2、沿中线方向投影移动
			var mangle = -GemMath.GetAzimuthAngle(moscX, moscY, vector.getX(), vector.getY());
			// lenghtX is the signed length of the offset from the midpoint to the target, measured
			// along the midpoint-to-vertex direction. futureX and futureY place the vertex at that
			// length on the same line, which drops the sideways part of the target.
			var lenghtX = (x - moscX) * Math.cos(mangle) - (y - moscY) * Math.sin(mangle);
			var futureX = lenghtX * Math.cos(-mangle) + moscX;
			var futureY = lenghtX * Math.sin(-mangle) + moscY;

			// 定点不变化则不变
			if (futureX == moscX && futureY == moscY) {
				result = false;
			} else {
				// 计算沿Y轴移动的距离
				var base = lenghtX * Math.tan(GemMath.AngleToRadian(30));
				if (base < 0) {
					base = -base;
				}

				// 旋转使中线与X轴重合
				vertexA.Rotate(moscX, moscY, mangle);
				vertexB.Rotate(moscX, moscY, mangle);

				// 沿Y轴放置相邻顶点
				if (vectorA.getY() <= moscY) {
					vertexA.MoveTo(moscX, moscY - base);
					vertexB.MoveTo(moscX, moscY + base);
				} else {
					vertexA.MoveTo(moscX, moscY + base);
					vertexB.MoveTo(moscX, moscY - base);
				}

				// 旋转回原方向
				vertexA.Rotate(moscX, moscY, -mangle);
				vertexB.Rotate(moscX, moscY, -mangle);

				// 移动顶点到定点
				vertex.MoveTo(futureX, futureY);
				result = true;
			}
		}

		return result;

	}

	////////////////////////////////////////////////////////////////////////////////////
	// 属性方法

	@Override
	protected void ExportImpl(IGemJsonMap map) {
		// 导出属性
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 方法实现

	@Override
	protected GemShape CopyImpl() {
		// The copy is built from the result of m_Vertexes.Copy() through the same constructor, so
		// it goes through Blockade and Initialize like any other instance.
		return new GemEquilateralTriangle(m_Vertexes.Copy());
	}

	@Override
	protected void TranslateImpl(double x, double y) {
		// 平移形状
		m_Vertexes.Translate(x, y);
	}

	@Override
	protected void RotateImpl(double x, double y, double angle) {
		// 旋转形状
		m_Vertexes.Rotate(x, y, angle);
	}

	@Override
	protected void FlipImpl(double x, double y, GemFlipMode mode) {
		// 翻转形状
		m_Vertexes.Flip(x, y, mode);
	}

	@Override
	protected boolean ScurbImpl(double x, double y, double degree) {
		// 扭曲形状
		return m_Vertexes.Scurb(true, x, y, degree);
	}

	@Override
	protected void ScaleImpl(double x, double y, double degree) {
		// 缩放形状
		m_Vertexes.Scale(x, y, degree);
	}

	@Override
	protected GemDelimition DelimitImpl(GemDelimition origination) {
		// 界定形状
		return m_Vertexes.Delimit(origination);
	}

	@Override
	protected boolean InsideImpl(double x, double y) {
		// 内部验证
		return m_Vertexes.Inside(true, x, y);
	}

	@Override
	protected GemShapeRelation RelateImpl(GemVector beginVector, GemVector endVector) {
		// 关系判断
		return m_Vertexes.Relate(true, beginVector, endVector);
	}

	/**
	 * Any relation other than Externality, as computed by RelateImpl, counts as sheltering.
	 */
	@Override
	protected boolean ShelterImpl(GemVector beginVector, GemVector endVector) {
		// 覆盖判断
		return RelateImpl(beginVector, endVector) != GemShapeRelation.Externality;
	}

	@Override
	protected boolean PickableImpl(double x, double y, int boundary) {
		// 可否拾取
		return m_Vertexes.Pickable(true, x, y, boundary);
	}

	@Override
	protected GemIntersections IntersectImpl(GemVector beginVector, GemVector endVector) {
		// 交叉计算
		return m_Vertexes.Intersect(true, beginVector, endVector);
	}

	@Override
	protected GemShapes SeginciseImpl(GemVector fromVector, GemVector toVector, int negativeGap) {
		// 切割计算
		ArrayList<GemVertexes> fractionVs = m_Vertexes.Incise(fromVector, toVector, negativeGap);
		var fractions = new GemShapes();
		for (var vs : fractionVs) {
			if (vs.getCount() == 3) {
				fractions.add(new GemTriangle(vs));
			} else {
				fractions.add(new GemPolygon(vs));
			}
		}

		return fractions;
	}

	@Override
	protected GemAngrestraint AngrestrainImpl() {
		return null;
	}

	@Override
	protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int negativeGap) {
		return null;
	}

	@Override
	public String toString() {
		return m_Vertexes.toString();
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 公共方法

	/**
	 * 移动顶点
	 * 
	 * @param index 顶点索引
	 * @param offsetX  X偏移
	 * @param offsetY  Y偏移
	 * @param immovable 是否不变移动
	 * @return 是否移动成功
	 */
	public final boolean MoveVertex(int index, double offsetX, double offsetY, boolean immovable) {
		// 顶点不存在时异常
		if (index < 0 || index >= m_Vertexes.getCount()) {
			// Indices outside 0 to count−1 throw before any vertex is read.
			throw new GemException(GemErrorInfo.INDEX_OUTOF_RANGE);
		}

		var vertex = m_Vertexes.getItem(index);
		// The offset is added to the current position: a vertex at (2, 3) with offset (1, −1)
		// targets (3, 2). immovable then picks the slide along the line, otherwise the free move.
		var x = vertex.getVector().getX() + offsetX;
		var y = vertex.getVector().getY() + offsetY;

		return immovable ? ImmoveVertex(index, vertex, x, y) : MoveVertex(index, vertex, x, y);
	}

	/**
	 * 移动顶点（绝对移动）
	 * 
	 * @param index 顶点索引
	 * @param x 移动绝对X坐标
	 * @param y 移动绝对Y坐标
	 * @param immovable 是否不变移动
	 * @return 是否移动成功
	 */
	public final boolean MoveVertexTo(int index, double x, double y, boolean immovable) {
		// 顶点不存在时异常
		if (index < 0 || index >= m_Vertexes.getCount()) {
			throw new GemException(GemErrorInfo.INDEX_OUTOF_RANGE);
		}

		// Uses the same dispatch as the offset overload, but takes x and y as the absolute target.
		return immovable ? ImmoveVertex(index, m_Vertexes.getItem(index), x, y)
				: MoveVertex(index, m_Vertexes.getItem(index), x, y);
	}

}
