/*
 * Models a rectangle as four vertices in ring order, so vertex i's neighbours are i-1 and i+1
 * modulo 4 and its opposite is i+2, with most shape operations handed to a GemVertexes collection.
 * Each constructor fills and blockades that collection and then calls Initialize, which caches a
 * read-only view and the first four vertices for the getters. MoveVertex and MoveVertexTo check
 * the index and call the private MoveVertex, which keeps the opposite corner fixed and moves both
 * neighbours so the four points stay a rectangle.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

public class GemRectangle extends GemShape {

	private static final String KEY_VERTEXES = "vertexes";

	private GemVertexes m_Vertexes; // 顶点集合
	
	private GemVertexes m_Standins; // 只读的顶点集合
	
	//region 常用顶点
	private GemVertex m_Standin1;
	
	private GemVertex m_Standin2;
	
	private GemVertex m_Standin3;
	
	private GemVertex m_Standin4;	
	//endregion 常用顶点

	//region 构造方法
	public GemRectangle(GemVertexes vertexes) {
		super(GemCategory.Rectangle, 0, 2);
	
		// The caller's collection is stored by reference, not copied, so it becomes this
		// rectangle's storage and is blockaded here; Initialize needs it to hold at least four
		// vertices.
		m_Vertexes = vertexes;
		m_Vertexes.Blockade();
		
		Initialize();
	}

	public GemRectangle() {
		super(GemCategory.Rectangle, 0, 2);
		
		m_Vertexes = new GemVertexes();
		// All four corners start at the origin, so the first drag takes the axis-aligned branch:
		// dragging vertex 2 to (4,2) gives (0,0),(4,0),(4,2),(0,2).
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Blockade();
		
		Initialize();
	}
	
	public GemRectangle(double left, double top, double width, double height) {
		super(GemCategory.Rectangle, 0, 2);
		
		m_Vertexes = new GemVertexes();
		// Corners go round the box in ring order, e.g. (1,2,3,4) gives (1,2),(4,2),(4,6),(1,6).
		m_Vertexes.Add(left, top);
		m_Vertexes.Add(left + width, top);
		m_Vertexes.Add(left + width, top + height);
		m_Vertexes.Add(left, top + height);
		m_Vertexes.Blockade();
		
		Initialize();
	}
	
	public GemRectangle(IGemJsonMap map) {
		super(GemCategory.Rectangle, 0, 2);
		
		// A runtime failure while reading the list is wrapped in GemException, and a GemException
		// passes through unchanged.
		try {
			m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));
		} catch (GemException exception) {
			throw exception;
		} catch (RuntimeException exception) {
			throw new GemException(exception);
		}
		m_Vertexes.Blockade();
		
		Initialize();
	}
	//endregion 构造方法
	
	//region 常用顶点
	/**
	 * 获得第一个顶点。
	 * @return 返回第一个顶点
	 */
	public final GemVertex getVertex1() {
		return m_Standin1;
	}

	/**
	 * 获得第二个顶点。
	 * @return 返回第二个顶点
	 */
	public final GemVertex getVertex2() {
		return m_Standin2;
	}
	
	/**
	 * 获得第三个顶点。
	 * @return 返回第三个顶点
	 */
	public final GemVertex getVertex3() {
		return m_Standin3;
	}
	
	/**
	 * 获得第四个顶点。
	 * @return 返回第四个顶点
	 */
	public final GemVertex getVertex4() {
		return m_Standin4;
	}
	//endregion 常用顶点
	
	//region 顶点集合
	public GemVertexes getVertexes() {
		return m_Standins;
	}
	//endregion 顶点集合

	//region 基础方法
	private void Initialize() {
		// Runs last in every constructor, once the collection is complete; the cached vertices
		// come from the same read-only view that getVertexes returns.
		m_Standins = m_Vertexes.AsReadonly();
		m_Standin1 = m_Standins.getItem(0);
		m_Standin2 = m_Standins.getItem(1);
		m_Standin3 = m_Standins.getItem(2);
		m_Standin4 = m_Standins.getItem(3);
	}
	
	/**
	 * Indices wrap around the ring: for vertexIndex 0 the previous is 3, the next is 1 and the
	 * opposite is (0+2)%4 = 2. The opposite corner never moves.
	 */
	private void MoveVertex(int vertexIndex, GemVertex vertex, double x, double y) {
		int pendingIndex = (vertexIndex == 0) ? 3 : vertexIndex - 1;
		int olateIndex = (vertexIndex == 3) ? 0 : vertexIndex + 1;
		int bradIndex = (vertexIndex + 2) % 4;
		
		GemVertex pendingVertex = m_Vertexes.getItem(pendingIndex);
		GemVertex olateVertex = m_Vertexes.getItem(olateIndex);
		GemVertex bradVertex = m_Vertexes.getItem(bradIndex);
		
		GemVector pendingVector = pendingVertex.getVector();
		GemVector olateVector = olateVertex.getVector();
		GemVector bradVector = bradVertex.getVector();
		
		// Example: (0,0),(4,0),(4,2),(0,2) with vertex 2 dragged to (5,3). The opposite corner is
		// (0,0) and the previous is (4,0). Taking the foot as (5,0), the previous corner moves
		// there and the next becomes (0+5-5, 0+3-0) = (0,3), giving (0,0),(5,0),(5,3),(0,3).
		if (!bradVector.equals(pendingVector)) {
			GemVector foundation = GemMath.GetPerpendicularFoot(bradVector.getX(), bradVector.getY(), pendingVector.getX(), pendingVector.getY(), x, y);
			pendingVertex.MoveTo(foundation);
			olateVertex.MoveTo(bradVector.getX() + x - foundation.getX(), bradVector.getY() + y - foundation.getY());
		} else if (!bradVector.equals(olateVector)) {
			GemVector foundation = GemMath.GetPerpendicularFoot(olateVector.getX(), olateVector.getY(), bradVector.getX(), bradVector.getY(), x, y);
			olateVertex.MoveTo(foundation);
			pendingVertex.MoveTo(bradVector.getX() + x - foundation.getX(), bradVector.getY() + y - foundation.getY());
		} else if (vertexIndex == 0 || vertexIndex == 2) {
			pendingVertex.MoveTo(x, bradVector.getY());
			olateVertex.MoveTo(bradVector.getX(), y);
		} else {
			pendingVertex.MoveTo(bradVector.getX(), y);
			olateVertex.MoveTo(x, bradVector.getY());
		}
		
		vertex.MoveTo(x, y);
	}
	//endregion 基础方法

	//region 继承自父类
	@Override
	protected void TranslateImpl(double dx, double dy) {
		m_Vertexes.Translate(dx, dy);
	}

	@Override
	protected void RotateImpl(double x, double y, double radian) {
		m_Vertexes.Rotate(x, y, radian);
	}

	@Override
	protected GemAngrestraint AngrestrainImpl() {
		return null;
	}

	@Override
	protected GemDelimition DelimitImpl(GemDelimition clone) {
		return m_Vertexes.Delimit(clone);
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
		// Any relation other than Externality counts as sheltering the segment.
		return RelateImpl(p, q) != GemShapeRelation.Externality;
	}

	@Override
	protected boolean PickableImpl(double x, double y, int thickness) {
		return m_Vertexes.Pickable(true, x, y, thickness);
	}

	@Override
	protected GemIntersections IntersectImpl(GemVector p, GemVector q) {
		return m_Vertexes.Intersect(true, p, q);
	}

	@Override
	protected GemShapes AnginciseImpl(double baseRadian, double sweepRadian, int precision) {
		return null;
	}

	@Override
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int precision) {
		// A piece with exactly three vertices becomes a GemTriangle and any other piece a
		// GemPolygon; no pieces gives an empty GemShapes.
		ArrayList<GemVertexes> m_Vertexeses = m_Vertexes.Incise(p, q, precision);
		
		GemShapes shapes = new GemShapes();
		for (GemVertexes vertexes : m_Vertexeses) {
			if (vertexes.getCount() == 3) {
				shapes.add(new GemTriangle(vertexes));
			} else {
				shapes.add(new GemPolygon(vertexes));
			}
		}
		return shapes;
	}

	@Override
	public String toString() {
		return m_Vertexes.toString();
	}
	//endregion 继承自父类

	//region 成员方法
	public final void MoveVertex(int index, double dx, double dy) {
		// The offset is added to the vertex's current position, e.g. vertex (4,2) with (1,1)
		// targets (5,3).
		if (index < 0 || index >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}
		GemVertex vertex = m_Vertexes.getItem(index);
		double x = vertex.getVector().getX() + dx;
		double y = vertex.getVector().getY() + dy;
		MoveVertex(index, vertex, x, y);
	}
	
	public final void MoveVertexTo(int index, double x, double y) {
		if (index < 0 || index >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}
		MoveVertex(index, m_Vertexes.getItem(index), x, y);
	}
	//endregion 成员方法

	@Override
	protected GemShape CopyImpl() {
		// The copy goes through the collection constructor, which blockades it and rebuilds the
		// cached view and vertices.
		return new GemRectangle(m_Vertexes.Copy());
	}

	@Override
	protected void FlipImpl(double x, double y, GemFlipMode flipMode) {
		m_Vertexes.Flip(x, y, flipMode);
	}

	@Override
	protected void ScaleImpl(double x, double y, double scale) {
		m_Vertexes.Scale(x, y, scale);
	}

	@Override
	protected boolean ScurbImpl(double x, double y, double scale) {
		return m_Vertexes.Scurb(true, x, y, scale);
	}

	@Override
	protected void ExportImpl(IGemJsonMap map) {
		// Uses the same key the map constructor reads, so an exported rectangle can be rebuilt
		// from the map.
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));
	}
}
