/*
 * Models a three-vertex shape held in one blockaded vertex collection, to which transforms, hit
 * tests, splitting, copying and export are forwarded. Constructors only fill and blockade that
 * collection; nothing else is cached.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

/**
 * 三角形。
 */
public class GemTriangle extends GemShape {

	/**
	 * Key shared by the map constructor and ExportImpl, so exported shapes can be read back.
	 */
	private static final String KEY_VERTEXES = "vertexes";

	private GemVertexes m_Vertexes; // 顶点。

	/**
	 * 构造函数。
	 * @param vertexes 顶点集合。
	 */
	public GemTriangle(GemVertexes vertexes) {
		super(GemCategory.Triangle, 0, 2);
		// The caller's collection is kept by reference; the getters assume it has at least three
		// vertices.
		m_Vertexes = vertexes;
		m_Vertexes.Blockade();
	}

	/**
	 * 构造函数。
	 */
	public GemTriangle() {
		super(GemCategory.Triangle, 0, 2);
		m_Vertexes = new GemVertexes();
		// Default triangle has all three vertices at the origin.
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Blockade();
	}

	/**
	 * 构造函数。
	 * @param o1 第1个顶点。
	 * @param o2 第2个顶点。
	 * @param o3 第3个顶点。
	 */
	public GemTriangle(GemVertex o1, GemVertex o2, GemVertex o3) {
		super(GemCategory.Triangle, 0, 2);
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(o1);
		m_Vertexes.Add(o2);
		m_Vertexes.Add(o3);
		m_Vertexes.Blockade();
	}

	/**
	 * 构造函数。
	 * @param p1 第1个点。
	 * @param p2 第2个点。
	 * @param p3 第3个点。
	 */
	public GemTriangle(GemVector p1, GemVector p2, GemVector p3) {
		super(GemCategory.Triangle, 0, 2);
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(p1);
		m_Vertexes.Add(p2);
		m_Vertexes.Add(p3);
		m_Vertexes.Blockade();
	}

	/**
	 * 构造函数。
	 * @param x1 第1个点的X坐标。
	 * @param y1 第1个点的Y坐标。
	 * @param x2 第2个点的X坐标。
	 * @param y2 第2个点的Y坐标。
	 * @param x3 第3个点的X坐标。
	 * @param y3 第3个点的Y坐标。
	 */
	public GemTriangle(double x1, double y1, double x2, double y2, double x3, double y3) {
		super(GemCategory.Triangle, 0, 2);
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(x1, y1);
		m_Vertexes.Add(x2, y2);
		m_Vertexes.Add(x3, y3);
		m_Vertexes.Blockade();
	}

	/**
	 * 构造函数。
	 * @param map JSON映射。
	 */
	public GemTriangle(IGemJsonMap map) {
		super(GemCategory.Triangle, 0, 2);
		try {
			m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));
		} catch (GemException e) {
			throw e;
		} catch (RuntimeException e) {
			// Non-Gem runtime failures while reading the map are rethrown as GemException.
			throw new GemException(e);
		}
		m_Vertexes.Blockade();
	}

	/**
	 * 获取第1个点。
	 * 注意：index为0。
	 * @return 第1个点。
	 */
	public final GemVertex getVertex1() {
		// Getters read the collection by index on each call, so they see the current vertex
		// objects.
		return m_Vertexes.getItem(0);
	}

	/**
	 * 获取第2个点。
	 * 注意：index为1。
	 * @return 第2个点。
	 */
	public final GemVertex getVertex2() {
		return m_Vertexes.getItem(1);
	}

	/**
	 * 获取第3个点。
	 * 注意：index为2。
	 * @return 第3个点。
	 */
	public final GemVertex getVertex3() {
		return m_Vertexes.getItem(2);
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

	@Override
	protected GemShape CopyImpl() {
		// The copied collection passes through the collection constructor, so the copy is
		// blockaded too.
		return new GemTriangle(m_Vertexes.Copy());
	}

	@Override
	protected void FlipImpl(double originX, double originY, GemFlipMode mode) {
		m_Vertexes.Flip(originX, originY, mode);
	}

	@Override
	protected void ScaleImpl(double originX, double originY, double factor) {
		m_Vertexes.Scale(originX, originY, factor);
	}

	@Override
	protected boolean ScurbImpl(double factorX, double factorY, double radian) {
		return m_Vertexes.Scurb(true, factorX, factorY, radian);
	}

	@Override
	protected void ExportImpl(IGemJsonMap map) {
		// Writes under the same key the map constructor reads.
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));
	}

}
