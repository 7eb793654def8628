/*
 * Models a four-vertex shape whose vertices 0 and 1 form one base and 2 and 3 the other, all held
 * in one blockaded vertex collection that most transforms, hit tests, export and splitting
 * delegate to. Each constructor fills that collection and then calls Initialize, which caches a
 * read-only view and its first four items for the getters. The public drag methods pick or check
 * vertices and hand off to private helpers that rotate, project or shift vertices so the two bases
 * stay parallel. Each helper returns false before changing anything when a move would collapse or
 * cross a base.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

/**
 * 梯形。
 */
public class GemTrapezoid extends GemShape {

	/**
	 * Key under which the vertex list is read from and written to the JSON map, so Export and the
	 * map constructor round-trip.
	 */
	private static final String KEY_VERTEXES = "vertexes";

	/**
	 * Order matters to the drag helpers: 0-1 is the upper base, 2-3 the lower base, with legs 1-2
	 * and 3-0.
	 */
	private GemVertexes m_Vertexes;

	/**
	 * 构造函数。
	 * @param vertexes 顶点集合。
	 */
	public GemTrapezoid(GemVertexes vertexes) {
		super(GemCategory.Trapezoid, 0, 2);
		// The caller's collection is kept by reference and must already hold at least four
		// vertices in base order, since Initialize reads items 0 to 3.
		m_Vertexes = vertexes;
		m_Vertexes.Blockade();
		Initialize();
	}

	/**
	 * 构造函数。
	 */
	public GemTrapezoid() {
		super(GemCategory.Trapezoid, 0, 2);
		m_Vertexes = new GemVertexes();
		// Default shape has all four vertices at the origin, so both bases start as single points.
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Blockade();
		Initialize();
	}

	/**
	 * 构造函数。
	 * @param upperX 上底的左端点X坐标。
	 * @param upperY 上底的左端点Y坐标。
	 * @param lowerX 下底的左端点X坐标。
	 * @param lowerY 下底的左端点Y坐标。
	 * @param upperLength 上底的长度。
	 * @param lowerLength 下底的长度。
	 */
	public GemTrapezoid(double upperX, double upperY, double lowerX, double lowerY, double upperLength, double lowerLength) {
		super(GemCategory.Trapezoid, 0, 2);
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(upperX, upperY);
		// Example: upper (0,0) length 4 and lower (-1,3) length 6 give (0,0),(4,0),(5,3),(-1,3),
		// so vertex 1 joins 2 and 3 joins 0.
		m_Vertexes.Add(upperX + upperLength, upperY);
		m_Vertexes.Add(lowerX + lowerLength, lowerY);
		m_Vertexes.Add(lowerX, lowerY);
		m_Vertexes.Blockade();
		Initialize();
	}

	/**
	 * 构造函数。
	 * @param vector1 第1个点。
	 * @param vector2 第2个点。
	 * @param vector3 第3个点。
	 * @param vector4 第4个点。
	 */
	public GemTrapezoid(GemVector vector1, GemVector vector2, GemVector vector3, GemVector vector4) {
		super(GemCategory.Trapezoid, 0, 2);
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(vector1);
		m_Vertexes.Add(vector2);
		m_Vertexes.Add(vector3);
		m_Vertexes.Add(vector4);
		m_Vertexes.Blockade();
		Initialize();
	}

	/**
	 * 构造函数。
	 * @param vertex1 第1个点。
	 * @param vertex2 第2个点。
	 * @param vertex3 第3个点。
	 * @param vertex4 第4个点。
	 */
	public GemTrapezoid(GemVertex vertex1, GemVertex vertex2, GemVertex vertex3, GemVertex vertex4) {
		super(GemCategory.Trapezoid, 0, 2);
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(vertex1);
		m_Vertexes.Add(vertex2);
		m_Vertexes.Add(vertex3);
		m_Vertexes.Add(vertex4);
		m_Vertexes.Blockade();
		Initialize();
	}

	/**
	 * 构造函数。
	 * @param map JSON映射。
	 */
	public GemTrapezoid(IGemJsonMap map) {
		super(GemCategory.Trapezoid, 0, 2);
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

	/**
	 * 只读的顶点集合。
	 */
	private GemVertexes m_Standins;
	/**
	 * Getters hand out the view and items cached by Initialize, not the editable collection.
	 */
	public final GemVertexes getVertexes() {
		return m_Standins;
	}

	private GemVertex m_Standin1; // 第0个顶点。
	public final GemVertex getVertex1() {
		return m_Standin1;
	}

	private GemVertex m_Standin2; // 第1个顶点。
	public final GemVertex getVertex2() {
		return m_Standin2;
	}

	private GemVertex m_Standin3; // 第2个顶点。
	public final GemVertex getVertex3() {
		return m_Standin3;
	}

	private GemVertex m_Standin4; // 第3个顶点。
	public final GemVertex getVertex4() {
		return m_Standin4;
	}

	/**
	 * 初始化。
	 */
	private void Initialize() {
		// Must run after m_Vertexes is assigned; copies re-run it through the collection
		// constructor.
		m_Standins = m_Vertexes.AsReadonly();
		m_Standin1 = m_Standins.getItem(0);
		m_Standin2 = m_Standins.getItem(1);
		m_Standin3 = m_Standins.getItem(2);
		m_Standin4 = m_Standins.getItem(3);
	}

	/**
	 * 移动顶点。
	 * 注意：当拖动某一个顶点时，其它顶点还需调整以形成合格的梯形。
	 * @param i 顶点下标。
	 * @param o 要移动的顶点。
	 * @param x 要移动的顶点的X坐标。
	 * @param y 要移动的顶点的Y坐标。
	 * @return 移动成功返回true，否则返回false。
	 */
	private boolean MoveVertex(int i, GemVertex o, double x, double y) {
		// colo is the other vertex on the same base, near the vertex joined to i by a leg, diag
		// the one opposite.
		GemVertex colo, near, diag;

		// 当前拖动的是哪个顶点。
		switch (i) {
			case 0:
				colo = m_Vertexes.getItem(1);
				near = m_Vertexes.getItem(3);
				diag = m_Vertexes.getItem(2);
				break;
			case 1:
				colo = m_Vertexes.getItem(0);
				near = m_Vertexes.getItem(2);
				diag = m_Vertexes.getItem(3);
				break;
			case 2:
				colo = m_Vertexes.getItem(3);
				near = m_Vertexes.getItem(1);
				diag = m_Vertexes.getItem(0);
				break;
			default:
				colo = m_Vertexes.getItem(2);
				near = m_Vertexes.getItem(0);
				diag = m_Vertexes.getItem(1);
				break;
		}

		double originX, originY, radian;
		GemVector vnear = near.getVector();
		GemVector vdiag = diag.getVector();
		GemVector vcolo = colo.getVector();

		// 移动顶点。
		if (vcolo.equals(x, y)) {
			return false;
		} else if (vdiag.equals(vnear)) {
			o.MoveTo(x, y);
			return true;
		}

		// 以同边顶点为基准点。
		originX = vcolo.getX();
		originY = vcolo.getY();

		// 求要旋转的角度。（注意正负）
		radian = GemMath.GetAzimuthAngle(originX, originY, x, y) - GemMath.GetAzimuthAngle(vdiag.getX(), vdiag.getY(),
				vnear.getX(), vnear.getY());

		// 如果基准点在对边所在的线段上，则只绕对角顶点旋转近边顶点。
		if (GemMath.InsideLine(vdiag, vnear, originX, originY)) {
			// When colo lies on the opposite base's segment, pivoting near about diag keeps diag
			// in place.
			near.Rotate(vdiag.getX(), vdiag.getY(), radian);
		}
		// 否则，绕基准点旋转对边的两个顶点。
		else {
			// Both vertices of the opposite base turn by the same angle about colo, so its
			// direction matches the new colo-to-target direction.
			diag.Rotate(originX, originY, radian);
			near.Rotate(originX, originY, radian);
		}

		// The dragged vertex moves last, because the angle was computed from positions captured
		// before any vertex changed.
		o.MoveTo(x, y);
		return true;
	}

	/**
	 * 移动基准线。
	 * 注意：只保留位移在垂直于基准线方向上的分量。
	 * @param onear2 静基准线的近点。
	 * @param ofar2 静基准线的远点。
	 * @param onear1 动基准线的近点。
	 * @param ofar1 动基准线的远点。
	 * @param xOffset X方向的位移。
	 * @param yOffset Y方向的位移。
	 * @return 移动成功返回true，否则返回false。
	 */
	private boolean MoveBaseline(GemVertex onear2, GemVertex ofar2, GemVertex onear1, GemVertex ofar1, double xOffset, double yOffset) {
		GemVector vnear1 = onear1.getVector();
		GemVector vfar1 = ofar1.getVector();
		GemVector vnear2 = onear2.getVector();
		GemVector vfar2 = ofar2.getVector();
		// (x,y) starts as the moving base's far vertex shifted by the raw offset.
		double x = vfar1.getX(), y = vfar1.getY();
		x += xOffset;
		y += yOffset;
		double m, o, a, px, py, sin, cos;
		// b1 is true when the moving base is a single point, b2 when the static base is.
		boolean b1 = vnear1.equals(vfar1), b2 = vnear2.equals(vfar2);

		if (b1 && b2) {
			// 两条基准线都退化为点。如果移动后与静基准线重合，则取消移动。
			if (vnear2.equals(x, y)) {
				return false;
			}
		} else {
			// 以动基准线（动基准线退化为点时取静基准线）为方向，
			// 保留远点沿该方向的位置，只取位移后在垂直方向上的位置。
			if (b1) {
				m = vnear2.getX();
				o = vnear2.getY();
				a = -GemMath.GetAzimuthAngle(m, o, vfar2.getX(), vfar2.getY());
			} else {
				m = vnear1.getX();
				o = vnear1.getY();
				a = -GemMath.GetAzimuthAngle(m, o, vfar1.getX(), vfar1.getY());
			}
			// Rotating by a about (m,o) lays the axis horizontal; px keeps the far vertex's
			// original along-axis coordinate, py takes the shifted point's across-axis coordinate.
			// With a = 0, far (10,0) and offset (3,4) give px = 10, py = 4.
			sin = Math.sin(a);
			cos = Math.cos(a);
			px = (vfar1.getX() - m) * cos - (vfar1.getY() - o) * sin + m;
			py = (x - m) * sin + (y - o) * cos + o;
			// Rotating back gives the final far position, e.g. (10,4); the offset is rewritten to
			// (0,4) so the near vertex gets the same across-axis shift.
			a = -a;
			sin = Math.sin(a);
			cos = Math.cos(a);
			x = (px - m) * cos - (py - o) * sin + m;
			y = (px - m) * sin + (py - o) * cos + o;
			xOffset = x - vfar1.getX();
			yOffset = y - vfar1.getY();

			// 检查移动后的动基准线，是否越过静基准线。
			if (b1) {
				if (GemMath.InsideLine(vnear2, vfar2, x, y)) {
					return false;
				}
			} else {
				if (GemMath.InsideLine(vnear1, vfar1, vnear2.getX() - xOffset, vnear2.getY() - yOffset)) {
					return false;
				}
			}
		}

		// Both vertices get the same shift, so the moved base keeps its length and direction.
		onear1.Translate(xOffset, yOffset);
		ofar1.MoveTo(x, y);
		return true;
	}

	/**
	 * 拖动顶点，顶点只沿所在底边移动。
	 * @param i 顶点下标。
	 * @param o 被拖动的顶点。
	 * @param x 被拖动的顶点的X坐标。
	 * @param y 被拖动的顶点的Y坐标。
	 * @return 拖动成功返回true，否则返回false。
	 */
	private boolean ImmoveVertex(int i, GemVertex o, double x, double y) {
		// 同一底边上的另一个顶点。
		int p = (i + 1) % 2 + i - i % 2;
		// The formula pairs each vertex with its base partner: 0 with 1, 2 with 3 (i=3 gives
		// 0+3-1=2).
		GemVertex colo = m_Vertexes.getItem(p);
		GemVector vcolo = colo.getVector();
		GemVector vdrag = o.getVector();
		// 底边退化为点时，按普通方式移动。
		if (vdrag.equals(vcolo)) {
			// A base of zero length has no direction to slide along, so the free drag takes over.
			return MoveVertex(i, o, x, y);
		}

		// 以同边顶点为原点，求相对位移。
		double originX = vcolo.getX(), originY = vcolo.getY();
		// d is the dot product of the offset from colo with the base's unit direction, radian
		// being the negated base angle. If that angle is 0, vertex (5,0), colo (0,0) and target
		// (7,3) give d = 7 and a new position (7,0).
		double offsetX = x - originX, offsetY = y - originY;
		// 底边方向角度的相反数。
		double radian = -GemMath.GetAzimuthAngle(originX, originY, vdrag.getX(), vdrag.getY());
		// 位移在底边方向上的投影长度。
		double d = offsetX * Math.cos(radian) - offsetY * Math.sin(radian);

		// 投影长度必须大于0。
		if (d <= 0) {
			// A zero or negative projection would put the vertex on or past its partner, e.g.
			// target (-2,1) gives d = -2.
			return false;
		}

		// 计算被拖动的点。
		radian = -radian;
		// The new position is rebuilt on the base line, dropping the across-base part of the drag.
		x = originX + Math.cos(radian) * d;
		y = originY + Math.sin(radian) * d;

		// 被拖动的点不能与同边顶点重合。
		if (x == originX && y == originY) {
			// Rounding can still land a tiny d exactly on the partner, which would collapse the
			// base.
			return false;
		}

		o.MoveTo(x, y);
		return true;
	}

	@Override
	protected void ExportImpl(IGemJsonMap map) {
		// Writes under the same key the map constructor reads.
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));
	}

	@Override
	protected GemShape CopyImpl() {
		// Goes through the collection constructor, so the copy is blockaded and initialized like
		// any new trapezoid.
		return new GemTrapezoid(m_Vertexes.Copy());
	}

	@Override
	protected void TranslateImpl(double xOffset, double yOffset) {
		m_Vertexes.Translate(xOffset, yOffset);
	}

	@Override
	protected void RotateImpl(double originX, double originY, double radian) {
		m_Vertexes.Rotate(originX, originY, radian);
	}

	@Override
	protected void FlipImpl(double originX, double originY, GemFlipMode mode) {
		m_Vertexes.Flip(originX, originY, mode);
	}

	@Override
	protected boolean ScurbImpl(double factorX, double factorY, double radian) {
		return m_Vertexes.Scurb(true, factorX, factorY, radian);
	}

	@Override
	protected void ScaleImpl(double originX, double originY, double factor) {
		m_Vertexes.Scale(originX, originY, factor);
	}

	@Override
	protected GemDelimition DelimitImpl(GemDelimition delimition) {
		return m_Vertexes.Delimit(delimition);
	}

	@Override
	protected boolean InsideImpl(double x, double y) {
		return m_Vertexes.Inside(true, x, y);
	}

	@Override
	protected GemShapeRelation RelateImpl(GemVector p, GemVector q) {
		return m_Vertexes.Relate(true, p, q);
	}

	@Override
	protected boolean ShelterImpl(GemVector p, GemVector q) {
		// Any relation other than Externality counts as sheltering.
		return RelateImpl(p, q) != GemShapeRelation.Externality;
	}

	@Override
	protected boolean PickableImpl(double x, double y, int range) {
		return m_Vertexes.Pickable(true, x, y, range);
	}

	@Override
	protected GemIntersections IntersectImpl(GemVector p, GemVector q) {
		return m_Vertexes.Intersect(true, p, q);
	}

	@Override
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int sort) {
		ArrayList<GemVertexes> l = m_Vertexes.Incise(p, q, sort);
		GemShapes r = new GemShapes();
		for (GemVertexes o : l) {
			// Pieces with three vertices become triangles, all others polygons.
			if (o.getCount() == 3) {
				r.add(new GemTriangle(o));
			} else {
				r.add(new GemPolygon(o));
			}
		}
		return r;
	}

	@Override
	protected GemAngrestraint AngrestrainImpl() {
		return null;
	}

	@Override
	protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int distance) {
		return null;
	}

	@Override
	public String toString() {
		return m_Vertexes.toString();
	}

	/**
	 * 按位移移动指定索引的顶点。
	 * @param i 要移动的顶点下标。
	 * @param xOffset 要移动的顶点的X坐标的位移。
	 * @param yOffset 要移动的顶点的Y坐标的位移。
	 * @param immovable true表示顶点只沿所在底边移动，否则为false。
	 * @return 移动成功返回true，否则为false。
	 */
	public final boolean MoveVertex(int i, double xOffset, double yOffset, boolean immovable) {
		// Indexes outside 0 to count-1 raise GemException instead of returning false.
		if (i < 0 || i >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}
		GemVertex o = m_Vertexes.getItem(i);
		// The target is the vertex's current position plus the offset; immovable picks the
		// slide-along-base helper.
		double x = o.getVector().getX() + xOffset, y = o.getVector().getY() + yOffset;
		return immovable ? ImmoveVertex(i, o, x, y) : MoveVertex(i, o, x, y);
	}

	/**
	 * 将指定索引的顶点移动到指定位置。
	 * @param i 要移动的顶点下标。
	 * @param x 要移动的顶点的X坐标。
	 * @param y 要移动的顶点的Y坐标。
	 * @param immovable true表示顶点只沿所在底边移动，否则为false。
	 * @return 移动成功返回true，否则为false。
	 */
	public final boolean MoveVertexTo(int i, double x, double y, boolean immovable) {
		if (i < 0 || i >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}
		GemVertex o = m_Vertexes.getItem(i);
		return immovable ? ImmoveVertex(i, o, x, y) : MoveVertex(i, o, x, y);
	}

	/**
	 * 移动上底线。
	 * @param xOffset 要移动的顶点的X坐标的位移。
	 * @param yOffset 要移动的顶点的Y坐标的位移。
	 * @return 移动成功返回true，否则为false。
	 */
	public final boolean MoveUpperline(double xOffset, double yOffset) {
		// The lower base (2,3) stays fixed while the upper base (0,1) moves, with vertex 1 as its
		// far vertex.
		GemVertex onear2 = m_Vertexes.getItem(2);
		GemVertex ofar2 = m_Vertexes.getItem(3);
		GemVertex onear1 = m_Vertexes.getItem(0);
		GemVertex ofar1 = m_Vertexes.getItem(1);
		return MoveBaseline(onear2, ofar2, onear1, ofar1, xOffset, yOffset);
	}

	/**
	 * 移动下底线。
	 * @param xOffset 要移动的顶点的X坐标的位移。
	 * @param yOffset 要移动的顶点的Y坐标的位移。
	 * @return 移动成功返回true，否则为false。
	 */
	public final boolean MoveLowerline(double xOffset, double yOffset) {
		// The upper base (0,1) stays fixed while the lower base (2,3) moves, with vertex 3 as its
		// far vertex.
		GemVertex onear2 = m_Vertexes.getItem(0);
		GemVertex ofar2 = m_Vertexes.getItem(1);
		GemVertex onear1 = m_Vertexes.getItem(2);
		GemVertex ofar1 = m_Vertexes.getItem(3);
		return MoveBaseline(onear2, ofar2, onear1, ofar1, xOffset, yOffset);
	}

}
