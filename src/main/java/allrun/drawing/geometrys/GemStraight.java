/*
 * Represents a line segment by two separately held vertices, applying every transform to both and
 * building every query from them. The hit tests stretch the segment far past both ends around
 * vertex 1 before asking GemMath, so they act like tests against the whole line. Export and the
 * map constructor share the two keys, and copies go through the vertex constructor.
 */
package allrun.drawing.geometrys;

/**
 * 线段
 */
public class GemStraight extends GemShape
{
	// ================================================================
	// 数据阵
	
	/*** 1号点 ***/
	private static final String KEY_VERTEX1 = "vertex1";
	
	/*** 2号点 ***/
	private static final String KEY_VERTEX2 = "vertex2";
	
	/*** 1号点 ***/
	private GemVertex m_Vertex1;
	/*** 1号点 ***/
	public final GemVertex getVertex1() { return m_Vertex1; }
	
	/*** 2号点 ***/
	private GemVertex m_Vertex2;
	/*** 2号点 ***/
	public final GemVertex getVertex2() { return m_Vertex2; }

	// ================================================================
	// 构造
	
	/**
	 * 初始化实例 (顶点置零)
	 */
	public GemStraight()
	{
		super(GemCategory.Line, 0, 0);

		// Fresh vertices get serial numbers 0 and 1, matching their roles as ends.
		m_Vertex1 = new GemVertex();
		m_Vertex2 = new GemVertex();
		m_Vertex1.getDescriptor().setSerialNo(0);
		m_Vertex2.getDescriptor().setSerialNo(1);
	}
	
	/**
	 * 初始化实例
	 * @param vertex1 1号点
	 * @param vertex2 2号点
	 */
	public GemStraight(GemVertex vertex1, GemVertex vertex2)
	{
		super(GemCategory.Line, 0, 0);
		
		// Null ends are rejected; the given vertex objects are kept themselves, and their serial
		// numbers are left untouched.
		if (vertex1 == null || vertex2 == null) throw new GemException("端点为空引用");
		m_Vertex1 = vertex1;
		m_Vertex2 = vertex2;
	}

	/**
	 * 初始化实例
	 * @param vector1 1号点
	 * @param vector2 2号点
	 */
	public GemStraight(GemVector vector1, GemVector vector2)
	{
		super(GemCategory.Line, 0, 0);
		
		if (vector1 == null || vector2 == null) throw new GemException("端点为空引用");
		m_Vertex1 = new GemVertex(vector1);
		m_Vertex2 = new GemVertex(vector2);
		m_Vertex1.getDescriptor().setSerialNo(0);
		m_Vertex2.getDescriptor().setSerialNo(1);
	}
	
	/**
	 * 初始化实例
	 * @param x1 1号点X值
	 * @param y1 1号点Y值
	 * @param x2 2号点X值
	 * @param y2 2号点Y值
	 */
	public GemStraight(double x1, double y1, double x2, double y2)
	{
		super(GemCategory.Line, 0, 0);
		
		m_Vertex1 = new GemVertex(x1, y1);
		m_Vertex2 = new GemVertex(x2, y2);
		m_Vertex1.getDescriptor().setSerialNo(0);
		m_Vertex2.getDescriptor().setSerialNo(1);
	}

	/**
	 * 初始化实例
	 * @param map 结构映射
	 */
	public GemStraight(IGemJsonMap map)
	{
		super(GemCategory.Line, 0, 0);

		try
		{
			// Each end is read from its own nested map; any runtime exception other than
			// GemException is wrapped in one.
			m_Vertex1 = new GemVertex(map.GetMap(KEY_VERTEX1));
			m_Vertex2 = new GemVertex(map.GetMap(KEY_VERTEX2));
		}
		catch (GemException ex)
		{
			throw ex;
		}
		catch (RuntimeException ex)
		{
			throw new GemException(ex);
		}
	}

	// ================================================================
	// 被覆写的外接方法
	
	@Override protected void TranslateImpl(double meshes_X, double meshes_Y)
	{
		m_Vertex1.Translate(meshes_X, meshes_Y);
		m_Vertex2.Translate(meshes_X, meshes_Y);
	}

	@Override protected void RotateImpl(double center_X, double center_Y, double anchor_og)
	{
		m_Vertex1.Rotate(center_X, center_Y, anchor_og);
		m_Vertex2.Rotate(center_X, center_Y, anchor_og);
	}

	@Override protected GemDelimition DelimitImpl(GemDelimition src)
	{
		return GemDelimition.Build(src, m_Vertex1.getVector(), m_Vertex2.getVector());
	}

	@Override protected boolean InsideImpl(double vertex_X, double vertex_Y)
	{
		float linear_beginX;
		float linear_beginY;
		float linear_endX;
		float linear_endY;

		// 扩展线段 (终点沿方向外推，起点为终点关于1号点的对称点)
		{
			GemVector vector1 = m_Vertex1.getVector();
			GemVector vector2 = m_Vertex2.getVector();

			// The end is vertex 1 plus 1000 times the segment vector, and the start mirrors it
			// about vertex 1: for (0,0) to (1,2) this gives (-1000,-2000) to (1000,2000). The
			// arithmetic runs in float, so large coordinates lose precision.
			linear_endX = vector1.getFloatX() + (vector2.getFloatX() - vector1.getFloatX()) * 1000;
			linear_endY = vector1.getFloatY() + (vector2.getFloatY() - vector1.getFloatY()) * 1000;
			linear_beginX = vector1.getFloatX() * 2 - linear_endX;
			linear_beginY = vector1.getFloatY() * 2 - linear_endY;
		}
		
		GemVector start = new GemVector(linear_beginX, linear_beginY);
		GemVector end = new GemVector(linear_endX, linear_endY);
		return GemMath.InsideSegment(start, end, vertex_X, vertex_Y);
	}

	@Override protected GemShapeRelation RelateImpl(GemVector start, GemVector end)
	{
		GemSegmentRelation relation = GemMath.GetSegmentRelation(
			m_Vertex1.getVector(), m_Vertex2.getVector(),
			start, end);
		
		// A crossing maps to Intersectant, an overlap to Internality, and every other segment
		// relation to Externality.
		return
		relation == GemSegmentRelation.Intersectant
		? GemShapeRelation.Intersectant
		: relation == GemSegmentRelation.Overlapped
		? GemShapeRelation.Internality
		: GemShapeRelation.Externality;
	}

	@Override protected boolean ShelterImpl(GemVector start, GemVector end)
	{
		// Only an overlap counts as covering, unlike GemSquare, where any relation but Externality
		// does.
		return RelateImpl(start, end) == GemShapeRelation.Internality;
	}

	@Override protected boolean PickableImpl(double vertex_X, double vertex_Y, int maxRange)
	{
		float linear_beginX;
		float linear_beginY;
		float linear_endX;
		float linear_endY;

		// 扩展线段 (终点沿方向外推，起点为终点关于1号点的对称点)
		{
			GemVector vector1 = m_Vertex1.getVector();
			GemVector vector2 = m_Vertex2.getVector();

			linear_endX = vector1.getFloatX() + (vector2.getFloatX() - vector1.getFloatX()) * 1000;
			linear_endY = vector1.getFloatY() + (vector2.getFloatY() - vector1.getFloatY()) * 1000;
			linear_beginX = vector1.getFloatX() * 2 - linear_endX;
			linear_beginY = vector1.getFloatY() * 2 - linear_endY;
		}
		
        GemVector start = new GemVector(linear_beginX, linear_beginY);
        GemVector end = new GemVector(linear_endX, linear_endY);

		// A point is pickable only when it lies inside the stretched segment's boundary widened by
		// maxRange and its perpendicular distance to that line is at most maxRange.
		return GemMath.InsideBoundary(start, end, vertex_X, vertex_Y, maxRange) && GemMath.GetPerpendicularDistance(start.getX(), start.getY(), end.getX(), end.getY(), vertex_X, vertex_Y) <= maxRange;
	}

	@Override protected GemIntersections IntersectImpl(GemVector start, GemVector end)
	{
		GemIntersections collection = new GemIntersections();
		// At most one crossing point is recorded, tagged with both end vertices; when there is
		// none the collection stays empty.
		GemVector origin = GemMath.GetIntersection(m_Vertex1.getVector(), m_Vertex2.getVector(), start, end, false);
		if (origin != null) collection.Add(new GemIntersection(origin, m_Vertex1, m_Vertex2));
		
		return collection;
	}

	@Override protected GemShapes SeginciseImpl(GemVector start, GemVector end, int inciseRange)
	{
		// Cutting a segment returns null, as do both angle-based methods below.
		return null;
	}

	@Override protected GemAngrestraint AngrestrainImpl()
	{
		return null;
	}

	@Override protected GemShapes AnginciseImpl(double start_Og, double sweep_Og, int inciseRange)
	{
		return null;
	}

	@Override public String toString()
	{
		return "{" + m_Vertex1.toString() + "," + m_Vertex2.toString() + "}";
	}
	
	@Override protected GemShape CopyImpl()
	{
		// Each vertex is copied and passed through the vertex constructor, so the copies keep
		// whatever serial numbers Copy gives them.
		return new GemStraight(m_Vertex1.Copy(), m_Vertex2.Copy());
	}

	@Override protected void FlipImpl(double editor_X, double editor_Y, GemFlipMode mode)
	{
		m_Vertex1.Flip(editor_X, editor_Y, mode);
		m_Vertex2.Flip(editor_X, editor_Y, mode);
	}

	@Override protected void ScaleImpl(double anchor_X, double anchor_Y, double factor)
	{
		m_Vertex1.Scale(anchor_X, anchor_Y, factor);
		m_Vertex2.Scale(anchor_X, anchor_Y, factor);
	}

	@Override protected boolean ScurbImpl(double anchor_X, double anchor_Y, double factor)
	{
		// Checks a scaling before ScaleImpl applies it: both scaled ends must pass CheckXY, and
		// their distance must pass CheckLength and be at least 1, so a 4-unit segment scaled by
		// 0.2 (0.8 long) is refused.
		GemVector vector1 = m_Vertex1.getVector().Scale(anchor_X, anchor_Y, factor);
		
		// 容差
		if (!GemEnvironment.CheckXY(vector1.getX(), vector1.getY())) return false;
		
		GemVector vector2 = m_Vertex2.getVector().Scale(anchor_X, anchor_Y, factor);
		
		// 容差
		if (!GemEnvironment.CheckXY(vector2.getX(), vector2.getY())) return false;
		
		double distance = vector1.Distance(vector2);
		
		// 容差
		if (!GemEnvironment.CheckLength(distance)) return false;
		// 容差
		if (distance < 1) return false;

		return true;
	}
	
	@Override protected void ExportImpl(IGemJsonMap map)
	{
		// Written under the same two keys that the map constructor reads back.
		m_Vertex1.Export(map.SetMap(KEY_VERTEX1));
		m_Vertex2.Export(map.SetMap(KEY_VERTEX2));
	}
}
