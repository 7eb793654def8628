/*
 * Models an isosceles trapezoid as four vertices in a fixed order, where 0 and 1 form one base, 2
 * and 3 the other, and the legs join 0 to 3 and 1 to 2. Every constructor fills and blockades the
 * vertex list, then calls Initialize, which caches a read-only view and its four items for the
 * getters. General transforms, hit tests, export and incision pass straight to the vertex list.
 * The vertex moves keep a vertex's base partner mirrored through the base midpoint. The base moves
 * shift a whole base across, perpendicular to itself.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

public class GemIsoscelesTrapezoid extends GemShape {
	private static final String KEY_VERTEXES = "vertexes";

	/**
	 * The mutable list the shape edits. Its items are also reached through the read-only view, so
	 * Initialize must run after the list is filled.
	 */
	private GemVertexes m_Vertexes;
	/**
	 * View obtained from AsReadonly; the public getters hand out this view and its items rather
	 * than m_Vertexes.
	 */
	private GemVertexes m_Standins;
	private GemVertex m_Standin1;
	private GemVertex m_Standin2;
	private GemVertex m_Standin3;
	private GemVertex m_Standin4;

	/**
	 * Keeps the passed list itself, not a copy. The list needs at least four items, since
	 * Initialize reads items 0 to 3.
	 */
	public GemIsoscelesTrapezoid(GemVertexes vertexes) {
		super(GemCategory.IsoscelesTrapezoid, 0, 2);

		m_Vertexes = vertexes;
		m_Vertexes.Blockade();

		Initialize();
	}

	public GemIsoscelesTrapezoid() {
		super(GemCategory.IsoscelesTrapezoid, 0, 2);

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Blockade();

		Initialize();
	}

	public GemIsoscelesTrapezoid(
		double upperX, double upperY,
		double altitude, double upperLength, double lowerLength) {
		super(GemCategory.IsoscelesTrapezoid, 0, 2);

		// Example: upperX 10, upperY 0, altitude 5, upperLength 4, lowerLength 8 give indent 2 and
		// lower corners (16,5) and (8,5), so both bases share the centre x 12.
		double indent = (lowerLength - upperLength) / 2;
		double lowerX = upperX - indent;
		double lowerY = upperY + altitude;

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(upperX, upperY);
		m_Vertexes.Add(upperX + upperLength, upperY);
		m_Vertexes.Add(lowerX + lowerLength, lowerY);
		m_Vertexes.Add(lowerX, lowerY);
		m_Vertexes.Blockade();

		Initialize();
	}

	public GemIsoscelesTrapezoid(GemVector vector1, GemVector vector2,
		GemVector vector3, GemVector vector4) {
		super(GemCategory.IsoscelesTrapezoid, 0, 2);

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(vector1);
		m_Vertexes.Add(vector2);
		m_Vertexes.Add(vector3);
		m_Vertexes.Add(vector4);
		m_Vertexes.Blockade();

		Initialize();
	}

	public GemIsoscelesTrapezoid(GemVertex vertex1, GemVertex vertex2,
		GemVertex vertex3, GemVertex vertex4) {
		super(GemCategory.IsoscelesTrapezoid, 0, 2);

		m_Vertexes = new GemVertexes();
		m_Vertexes.Add(vertex1);
		m_Vertexes.Add(vertex2);
		m_Vertexes.Add(vertex3);
		m_Vertexes.Add(vertex4);
		m_Vertexes.Blockade();

		Initialize();
	}

	public GemIsoscelesTrapezoid(IGemJsonMap map) {
		super(GemCategory.IsoscelesTrapezoid, 0, 2);

		// A GemException from parsing is rethrown unchanged; any other runtime failure is wrapped
		// so callers only see GemException.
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

	public final GemVertexes getVertexes() {
		return m_Standins;
	}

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

	private void Initialize() {
		m_Standins = m_Vertexes.AsReadonly();
		m_Standin1 = m_Standins.getItem(0);
		m_Standin2 = m_Standins.getItem(1);
		m_Standin3 = m_Standins.getItem(2);
		m_Standin4 = m_Standins.getItem(3);
	}

	/**
	 * Moves vertex to (x,y) and its base partner (colo) to the mirror point through their
	 * midpoint. The other base, near and diag, is rotated about that midpoint by the change in the
	 * base's direction. The default branch serves index 3; callers check the range first.
	 */
	private boolean MoveVertex(int index, GemVertex vertex, double x, double y) {
		GemVertex coloVertex;
		GemVertex nearVertex;
		GemVertex diagVertex;
		switch (index) {
		case 0:
			coloVertex = m_Vertexes.getItem(1);
			nearVertex = m_Vertexes.getItem(3);
			diagVertex = m_Vertexes.getItem(2);
			break;
		case 1:
			coloVertex = m_Vertexes.getItem(0);
			nearVertex = m_Vertexes.getItem(2);
			diagVertex = m_Vertexes.getItem(3);
			break;
		case 2:
			coloVertex = m_Vertexes.getItem(3);
			nearVertex = m_Vertexes.getItem(1);
			diagVertex = m_Vertexes.getItem(0);
			break;
		default:
			coloVertex = m_Vertexes.getItem(2);
			nearVertex = m_Vertexes.getItem(0);
			diagVertex = m_Vertexes.getItem(1);
			break;
		}

		boolean moved;
		GemVector nearVector = nearVertex.getVector();
		GemVector diagVector = diagVertex.getVector();
		GemVector coloVector = coloVertex.getVector();
		GemVector vector = vertex.getVector();
		double anchorX = (coloVector.getX() + vector.getX()) / 2;
		double anchorY = (coloVector.getY() + vector.getY()) / 2;
		// A target on the midpoint would collapse the base to a point, so it is refused.
		if (x == anchorX && y == anchorY) {
			moved = false;
		} else {
			boolean coloSameInit = coloVector.equals(vector);
			boolean diagSameNear = diagVector.equals(nearVector);
			boolean diagSameColo = diagVector.equals(coloVector);
			// When all four vertices coincide, no direction exists to rotate from, so only the
			// base pair is set.
			if (coloSameInit && diagSameNear && diagSameColo) {
				coloVertex.MoveTo(
					anchorX + anchorX - x,
					anchorY + anchorY - y);
				vertex.MoveTo(x, y);
				moved = true;
			} else {
				double goalRadian = GemMath.GetAzimuthAngle(
					anchorX, anchorY, x, y);
				double initRadian;
				// If this base has zero length, its direction is taken from the other base (diag
				// to near). If both bases are points, it is taken from the colo to diag azimuth
				// less a quarter turn.
				if (coloSameInit) {
					if (diagSameNear) {
						initRadian = GemMath.GetAzimuthAngle(
							coloVector.getX(), coloVector.getY(),
							diagVector.getX(), diagVector.getY()) - Math.PI / 2;
					} else {
						initRadian = GemMath.GetAzimuthAngle(
							diagVector.getX(), diagVector.getY(),
							nearVector.getX(), nearVector.getY());
					}
				} else {
					initRadian = GemMath.GetAzimuthAngle(
						coloVector.getX(), coloVector.getY(),
						vector.getX(), vector.getY());
				}

				double radian = goalRadian - initRadian;
				diagVertex.Rotate(anchorX, anchorY, radian);
				nearVertex.Rotate(anchorX, anchorY, radian);
				coloVertex.MoveTo(
					anchorX + anchorX - x,
					anchorY + anchorY - y);
				vertex.MoveTo(x, y);
				moved = true;
			}
		}

		return moved;
	}

	/**
	 * Moves the alive base by only the part of the offset that is perpendicular to the base line,
	 * so the base keeps its length and angle. Returns false if the result would touch the fixed
	 * base.
	 */
	private boolean MoveBaseline(GemVertex fixed1, GemVertex fixed2,
		GemVertex alive1, GemVertex alive2, double offsetX, double offsetY) {
		GemVector aliveVector1 = alive1.getVector();
		GemVector aliveVector2 = alive2.getVector();
		GemVector fixedVector1 = fixed1.getVector();
		GemVector fixedVector2 = fixed2.getVector();

		double originX = aliveVector2.getX(), originY = aliveVector2.getY();
		double adjustX = originX + offsetX, adjustY = originY + offsetY;

		boolean sameAlive = aliveVector1.equals(aliveVector2);
		boolean sameFixed = fixedVector1.equals(fixedVector2);
		// Both bases are points: the move is a plain translation, refused only if it lands on the
		// fixed point.
		if (sameAlive && sameFixed) {
			if (fixedVector1.equals(adjustX, adjustY)) {
				return false;
			}
		} else {
			double anchorX, anchorY, radian;
			// A zero-length alive base borrows its direction from the fixed base.
			if (sameAlive) {
				anchorX = fixedVector1.getX();
				anchorY = fixedVector1.getY();
				radian = -GemMath.GetAzimuthAngle(
					anchorX, anchorY, fixedVector2.getX(), fixedVector2.getY());
			} else {
				anchorX = aliveVector1.getX();
				anchorY = aliveVector1.getY();
				radian = -GemMath.GetAzimuthAngle(
					anchorX, anchorY, originX, originY);
			}
			// Rotating by -radian lays the base along the x axis. px keeps the original along-base
			// coordinate and py takes the target's across coordinate, and the reverse rotation
			// maps that point back. With a base of azimuth zero, offset (3,2) becomes (0,2).
			double sin = Math.sin(radian), cos = Math.cos(radian);
			double px = (originX - anchorX) * cos
				- (originY - anchorY) * sin + anchorX;
			double py = (adjustX - anchorX) * sin
				+ (adjustY - anchorY) * cos + anchorY;
			radian = -radian;
			sin = Math.sin(radian);
			cos = Math.cos(radian);
			adjustX = (px - anchorX) * cos
				- (py - anchorY) * sin + anchorX;
			adjustY = (px - anchorX) * sin
				+ (py - anchorY) * cos + anchorY;
			offsetX = adjustX - aliveVector2.getX();
			offsetY = adjustY - aliveVector2.getY();
			if (sameAlive) {
				if (GemMath.InsideLine(fixedVector1, fixedVector2, adjustX, adjustY)) {
					return false;
				}
			} else {
				if (GemMath.InsideLine(aliveVector1, aliveVector2,
					fixedVector1.getX() - offsetX, fixedVector1.getY() - offsetY)) {
					return false;
				}
			}
		}

		// alive1 is translated and alive2 is placed directly, so both end up shifted by the same
		// corrected offset.
		alive1.Translate(offsetX, offsetY);
		alive2.MoveTo(adjustX, adjustY);
		return true;
	}

	/**
	 * Resizes a base along its own line without touching the other base. Both ends move
	 * symmetrically about the fixed midpoint.
	 */
	private boolean ImmoveVertex(int index, GemVertex vertex, double x, double y) {
		boolean moved;
		// Maps 0 to 1, 1 to 0, 2 to 3 and 3 to 2, which is the other vertex of the same base.
		GemVertex coloVertex = m_Vertexes.getItem((index + 1) % 2 + index - index % 2);
		GemVector coloVector = coloVertex.getVector();
		GemVector vector = vertex.getVector();
		// A zero-length base has no line to slide along, so it falls back to the free move.
		if (vector.equals(coloVector)) {
			moved = MoveVertex(index, vertex, x, y);
		} else {
			double anchorX = (coloVector.getX() + vector.getX()) / 2;
			double anchorY = (coloVector.getY() + vector.getY()) / 2;
			double radian = GemMath.GetAzimuthAngle(
				coloVector.getX(), coloVector.getY(), vector.getX(), vector.getY());
			// delta projects the target onto the base direction, measured from the midpoint, using
			// the azimuth's cosine and sine as the unit direction. With colo (0,0), vertex (4,0)
			// and target (7,3), this gives delta 5, the vertex at (7,0) and colo at (-3,0).
			double delta = (x - anchorX) * Math.cos(-radian)
				- (y - anchorY) * Math.sin(-radian);
			// A non-positive delta would cross or reach the midpoint and flip or collapse the
			// base, so it is refused.
			if (delta <= 0) {
				moved = false;
			} else {
				double pointX = delta * Math.cos(radian) + anchorX;
				double pointY = delta * Math.sin(radian) + anchorY;
				if (pointX == anchorX && pointY == anchorY) {
					moved = false;
				} else {
					coloVertex.MoveTo(2 * anchorX - pointX, 2 * anchorY - pointY);
					vertex.MoveTo(pointX, pointY);
					moved = true;
				}
			}
		}

		return moved;
	}

	@Override
	protected void ExportImpl(IGemJsonMap map) {
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));
	}

	@Override
	protected GemShape CopyImpl() {
		return new GemIsoscelesTrapezoid(m_Vertexes.Copy());
	}

	@Override
	protected void TranslateImpl(double offsetX, double offsetY) {
		m_Vertexes.Translate(offsetX, offsetY);
	}

	@Override
	protected void RotateImpl(double anchorX, double anchorY, double radian) {
		m_Vertexes.Rotate(anchorX, anchorY, radian);
	}

	@Override
	protected void FlipImpl(double anchorX, double anchorY, GemFlipMode mode) {
		m_Vertexes.Flip(anchorX, anchorY, mode);
	}

	@Override
	protected boolean ScurbImpl(double anchorX, double anchorY, double scale) {
		return m_Vertexes.Scurb(true, anchorX, anchorY, scale);
	}

	@Override
	protected void ScaleImpl(double anchorX, double anchorY, double scale) {
		m_Vertexes.Scale(anchorX, anchorY, scale);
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
		// Any relation except Externality counts as sheltering.
		return RelateImpl(p, q) != GemShapeRelation.Externality;
	}

	@Override
	protected boolean PickableImpl(double x, double y, int threshold) {
		return m_Vertexes.Pickable(true, x, y, threshold);
	}

	@Override
	protected GemIntersections IntersectImpl(GemVector p, GemVector q) {
		return m_Vertexes.Intersect(true, p, q);
	}

	@Override
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int distance) {
		ArrayList<GemVertexes> list = m_Vertexes.Incise(p, q, distance);
		GemShapes shapes = new GemShapes();
		for (GemVertexes vertexes : list) {
			// Three-vertex pieces become triangles; any other count becomes a general polygon.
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
	protected GemShapes AnginciseImpl(
		double startAngle, double sweepAngle, int distance) {
		return null;
	}

	@Override
	public String toString() {
		return m_Vertexes.toString();
	}

	/**
	 * The offset is relative to the vertex's current position. immovable selects the
	 * slide-along-base resize instead of the free move.
	 */
	public final boolean MoveVertex(int index,
		double offsetX, double offsetY, boolean immovable) {
		if (index < 0 || index >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}

		GemVertex vertex = m_Vertexes.getItem(index);
		double x = vertex.getVector().getX() + offsetX;
		double y = vertex.getVector().getY() + offsetY;
		if (immovable) {
			return ImmoveVertex(index, vertex, x, y);
		} else {
			return MoveVertex(index, vertex, x, y);
		}
	}

	public final boolean MoveVertexTo(
		int index, double x, double y, boolean immovable) {
		if (index < 0 || index >= m_Vertexes.getCount()) {
			throw new GemException("索引超出范围");
		}

		if (immovable) {
			return ImmoveVertex(index, m_Vertexes.getItem(index), x, y);
		} else {
			return MoveVertex(index, m_Vertexes.getItem(index), x, y);
		}
	}

	/**
	 * Vertices 2 and 3 stay fixed while base 0 and 1 moves.
	 */
	public final boolean MoveUpperline(double offsetX, double offsetY) {
		return MoveBaseline(m_Vertexes.getItem(2), m_Vertexes.getItem(3),
			m_Vertexes.getItem(0), m_Vertexes.getItem(1), offsetX, offsetY);
	}

	/**
	 * The reverse of MoveUpperline: base 0 and 1 stays fixed and base 2 and 3 moves.
	 */
	public final boolean MoveLowerline(double offsetX, double offsetY) {
		return MoveBaseline(m_Vertexes.getItem(0), m_Vertexes.getItem(1),
			m_Vertexes.getItem(2), m_Vertexes.getItem(3), offsetX, offsetY);
	}
}
