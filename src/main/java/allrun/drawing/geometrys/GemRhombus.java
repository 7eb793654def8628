/*
 * Models a rhombus as four vertices in ring order, with most shape operations handed to a
 * GemVertexes collection. Constructors fill and blockade the collection and finish with
 * Initialize, which caches a read-only view and the first four vertices. MoveVertex and
 * MoveVertexTo check the index and choose between two drags. The private MoveVertex keeps the
 * opposite vertex fixed and rebuilds both neighbours while keeping their distance apart.
 * ImmoveVertex keeps both neighbours fixed and mirrors the opposite vertex through their midpoint.
 * Both report whether anything moved.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

public class GemRhombus extends GemShape {
	private static final String KEY_VERTEXES = "vertexes";
	
	private GemVertexes m_Vertexes; // 顶点集合
	
	private GemVertexes m_Standins; // 只读的顶点集合

	private GemVertex m_Standin1; // 顶点1
	
	private GemVertex m_Standin2; // 顶点2
	
	private GemVertex m_Standin3; // 顶点3
	
	private GemVertex m_Standin4; // 顶点4

	//region 构造函数
	public GemRhombus(GemVertexes vertexes) {
		super(GemCategory.Rhombus, 0, 2);
	
		// The caller's collection is stored by reference and blockaded; it must hold at least four
		// vertices for Initialize.
		m_Vertexes = vertexes;
		m_Vertexes.Blockade();
		
		Initialize();
	}
	
	public GemRhombus() {
		super(GemCategory.Rhombus, 0, 2);
		
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Blockade();
		
		Initialize();
	}
	
	public GemRhombus(double x, double y, double phi, double length) {
		super(GemCategory.Rhombus, 0, 2);
		
		// Folds phi into 0..180. For example, -450 becomes -90 by the remainder, then 270 after
		// adding 360, then 90 after subtracting 180. Exactly 360 skips the remainder step and ends
		// as 180.
		if (phi > 360 || phi < -360) {
			phi %= 360;
		}
		if (phi < 0) {
			phi += 360;
		}
		if (phi > 180) {
			phi -= 180;
		}
		
		// phi is the angle at the first vertex: each side leaves (x,y) at half of phi from the y
		// axis and has length `length`. For example, phi 90 and length 10 give sideX = sideY ≈
		// 7.07, so the vertices are (x,y),(x+7.07,y+7.07),(x,y+14.14),(x-7.07,y+7.07); phi 180
		// makes sideY zero and flattens the shape.
		double radian = GemMath.AngleToRadian(phi / 2);
		double sideXLength = length * Math.sin(radian);
		double sideYLength = length * Math.cos(radian);	
		
		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(x, y);
		m_Vertexes.Add(x + sideXLength, y + sideYLength);
		m_Vertexes.Add(x, y + 2 * sideYLength);
		m_Vertexes.Add(x - sideXLength, y + sideYLength);
		m_Vertexes.Blockade();
		
		Initialize();
	}
	
	public GemRhombus(GemVector standout1, GemVector standout2, GemVector standout3, GemVector standout4) {
		super(GemCategory.Rhombus, 0, 2);
		
		m_Vertexes = new GemVertexes();
		// The order given becomes the ring order that the vertex moves rely on for neighbours and
		// opposites.
		m_Vertexes.Add(standout1);
		m_Vertexes.Add(standout2);
		m_Vertexes.Add(standout3);
		m_Vertexes.Add(standout4);
		m_Vertexes.Blockade();
		
		Initialize();
	}

	public GemRhombus(GemVertex standin1, GemVertex standin2, GemVertex standin3, GemVertex standin4) {
		super(GemCategory.Rhombus, 0, 2);

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(standin1);
		m_Vertexes.Add(standin2);
		m_Vertexes.Add(standin3);
		m_Vertexes.Add(standin4);
		m_Vertexes.Blockade();
		
		Initialize();
	}
	
	public GemRhombus(IGemJsonMap map) {
		super(GemCategory.Rhombus, 0, 2);
		
		try {
			// A runtime failure while reading the list is wrapped in GemException, and a
			// GemException passes through unchanged.
			m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));
		} catch (GemException exception) {
			throw exception;
		} catch (RuntimeException exception) {
			throw new GemException(exception);
		}
		m_Vertexes.Blockade();
		
		Initialize();
	}
	//endregion 构造函数
	
	//region 顶点集合
	public final GemVertexes getVertexes() {
		return m_Standins;
	}
	//endregion 顶点集合

	//region 顶点
	public final GemVertex getVertex1() {
		return m_Standin1;
	}
	
	public final GemVertex getVertex2() {
		return m_Standin2;
	}

	public final GemVertex getVertex3() {
		return m_Standin3;
	}
	
	public final GemVertex getVertex4() {
		return m_Standin4;
	}
	//endregion 顶点
	
	//region 基础方法
	private void Initialize() {
		m_Standins = m_Vertexes.AsReadonly();
		m_Standin1 = m_Standins.getItem(0);
		m_Standin2 = m_Standins.getItem(1);
		m_Standin3 = m_Standins.getItem(2);
		m_Standin4 = m_Standins.getItem(3);
	}
	
	/**
	 * Works in a frame rotated about the fixed opposite vertex so that the new diagonal, from that
	 * vertex to the target, lies along the x axis. The neighbours are placed at the diagonal's
	 * midpoint, each offset across it by half their current distance apart, and then rotated back
	 * by -r. If the target equals the opposite vertex, the diagonal has no direction, so nothing
	 * moves and false is returned.
	 */
	private boolean MoveVertex(int vertexIndex, GemVertex vertex, double x, double y) {
		int pendingIndex = (vertexIndex == 0) ? 3 : vertexIndex - 1;
		int olateIndex = (vertexIndex == 3) ? 0 : vertexIndex + 1;
		int bradIndex = (vertexIndex + 2) % 4;
		
		GemVertex pendingVertex = m_Vertexes.getItem(pendingIndex);
		GemVertex olateVertex = m_Vertexes.getItem(olateIndex);
		GemVertex bradVertex = m_Vertexes.getItem(bradIndex);

		GemVector pendingVector = pendingVertex.getVector();
		GemVector olateVector = olateVertex.getVector();
		GemVector bradVector = bradVertex.getVector();
		GemVector standoutVector = vertex.getVector();
		
		boolean isMoved = false;
		if (!bradVector.equals(x, y)) {
			double centreX = bradVector.getX();
			double centreY = bradVector.getY();
			
			// side measures the previous neighbour against the current diagonal, and isPending
			// records which side it lies on. The rebuilt neighbours keep those sides, so the
			// ring's winding does not flip.
			double r = -GemMath.GetAzimuthAngle(centreX, centreY, standoutVector.getX(), standoutVector.getY());
			double sin = Math.sin(r);
			double cos = Math.cos(r);
			//side <= 0表示，pendingPoint在Brad和Standout的左边（上面）
			double side = (pendingVector.getX() - centreX) * sin + (pendingVector.getY() - centreY) * cos;
			boolean isPending = (side <= 0);
			
			r = -GemMath.GetAzimuthAngle(centreX, centreY, x, y);
			sin = Math.sin(r);
			cos = Math.cos(r);
			// midx - centreX is the target's distance from the opposite vertex along the new
			// diagonal, which makes centreMidx that diagonal's midpoint in the rotated frame.
			double midx = (x - centreX) * cos - (y - centreY) * sin + centreX;
			double centreMidx = (midx + centreX) / 2;
			double halfSideLength = pendingVector.Distance(olateVector) / 2;
			
			// Example: (0,0),(3,4),(0,8),(-3,4) with vertex 2 dragged to (0,10). The opposite
			// vertex is (0,0) and the half distance is 6/2 = 3. The new midpoint is (0,5), so the
			// neighbours land at (3,5) and (-3,5).
			if (isPending) {
				pendingVertex.MoveTo(centreMidx, centreY - halfSideLength);
				olateVertex.MoveTo(centreMidx, centreY + halfSideLength);
			} else {
				pendingVertex.MoveTo(centreMidx, centreY + halfSideLength);
				olateVertex.MoveTo(centreMidx, centreY - halfSideLength);
			}
			pendingVertex.Rotate(centreX, centreY, -r);
			olateVertex.Rotate(centreX, centreY, -r);
			vertex.MoveTo(x, y);

			isMoved = true;
		}
		
		return isMoved;
	}
	
	/**
	 * The centre is the midpoint of the two fixed neighbours. The dragged vertex can only slide
	 * along the line from the centre through itself, and the opposite vertex mirrors it, so both
	 * diagonals keep their direction and still cross at the centre.
	 */
	private boolean ImmoveVertex(int vertexIndex, GemVertex vertex, double x, double y) {
		int pendingIndex = (vertexIndex == 0) ? 3 : vertexIndex - 1;
		int olateIndex = (vertexIndex == 3) ? 0 : vertexIndex + 1;
		int bradIndex = (vertexIndex + 2) % 4;
		
		GemVertex pendingVertex = m_Vertexes.getItem(pendingIndex);
		GemVertex olateVertex = m_Vertexes.getItem(olateIndex);
		GemVertex bradVertex = m_Vertexes.getItem(bradIndex);

		GemVector pendingVector = pendingVertex.getVector();
		GemVector olateVector = olateVertex.getVector();
		GemVector standoutVector = vertex.getVector();
		
		double centreX = (pendingVector.getX() + olateVector.getX()) / 2;
		double centreY = (pendingVector.getY() + olateVector.getY()) / 2;
		
		boolean isMoved;
		
		if (standoutVector.equals(centreX, centreY)) {
			// 顶点恰好位于另一条对角线的中点，无法确定方向，按普通方式移动
			isMoved = MoveVertex(vertexIndex, vertex, x, y);
		} else {
			double r = GemMath.GetAzimuthAngle(centreX, centreY, standoutVector.getX(), standoutVector.getY());
			// 将目标点投影到顶点所在的对角线上
			double midx = (x - centreX) * Math.cos(-r) - (y - centreY) * Math.sin(-r);
			// Example: (0,0),(3,4),(0,8),(-3,4) with vertex 2 dragged to (1,10). The centre is
			// (0,4), and projecting the target gives (0,10). The opposite vertex becomes (0*2-0,
			// 4*2-10) = (0,-2). A target past the centre gives a negative midx and puts the vertex
			// on the other side.
			double movedX = Math.cos(r) * midx + centreX;
			double movedY = Math.sin(r) * midx + centreY;

			// A projection exactly on the centre would collapse this diagonal to a point, so
			// nothing moves and false is returned.
			if (movedX == centreX && movedY == centreY) {
				isMoved = false;
			} else {
				bradVertex.MoveTo(centreX * 2 - movedX, centreY * 2 - movedY);
				vertex.MoveTo(movedX, movedY);
				isMoved = true;
			}
		}
		return isMoved;
	}
	//endregion 基础方法

	//region 继承自父类
	@Override
	protected void ExportImpl(IGemJsonMap map) {
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));
	}

	@Override
	protected GemShape CopyImpl() {
		// The copy goes through the collection constructor, which blockades it and rebuilds the
		// cached view and vertices.
		return new GemRhombus(m_Vertexes.Copy());
	}

	@Override
	protected void TranslateImpl(double dx, double dy) {
		m_Vertexes.Translate(dx, dy);
	}

	@Override
	protected void RotateImpl(double x, double y, double phi) {
		m_Vertexes.Rotate(x, y, phi);
	}

	@Override
	protected void FlipImpl(double x, double y, GemFlipMode flipMode) {
		m_Vertexes.Flip(x, y, flipMode);
	}

	@Override
	protected boolean ScurbImpl(double x, double y, double scale) {
		return m_Vertexes.Scurb(true, x, y, scale);
	}

	@Override
	protected void ScaleImpl(double x, double y, double scale) {
		m_Vertexes.Scale(x, y, scale);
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
	protected GemAngrestraint AngrestrainImpl() {
		return null;
	}
	
	@Override
	public String toString() {
		return m_Vertexes.toString();
	}
	//endregion 继承自父类
	
	//region 成员方法
	public final boolean MoveVertex(int index, double dx, double dy, boolean immovable) {
		// dx and dy are added to the vertex's current position. When immovable is true,
		// ImmoveVertex keeps the neighbours fixed; otherwise MoveVertex keeps the opposite vertex
		// fixed. The result tells whether the drag changed anything.
		if (index < 0 || index >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}
		GemVertex vertex = m_Vertexes.getItem(index);
		double x = vertex.getVector().getX() + dx;
		double y = vertex.getVector().getY() + dy;
		
		boolean result;
		if (immovable) {
			result = ImmoveVertex(index, vertex, x, y);
		} else {
			result = MoveVertex(index, vertex, x, y);
		}
		return result;
	}
	
	public final boolean MoveVertexTo(int index, double x, double y, boolean immovable) {
		// This is the absolute-target form of MoveVertex, with the same index check and the same
		// choice between the two drags.
		if (index < 0 || index >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}
		
		boolean result;
		if (immovable) {
			result = ImmoveVertex(index, m_Vertexes.getItem(index), x, y);
		} else {
			result = MoveVertex(index, m_Vertexes.getItem(index), x, y);
		}
		return result;
	}
	//endregion 成员方法
}
