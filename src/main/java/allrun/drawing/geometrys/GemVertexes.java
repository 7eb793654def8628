/*
 * Keeps an ordered list of GemVertex objects. It offers edits (add, remove, truncate, in-place
 * translate, rotate, flip and scale) and geometric queries over the positions, read as a closed
 * polygon or an open polyline: area, hit tests, segment relation, intersections and cutting. Each
 * vertex's descriptor serial number is kept equal to its index on add and remove. Blockade freezes
 * the size. AsReadonly returns a view that re-syncs its own list of read-only vertices from the
 * source whenever Items() is called, so queries read through Items() or Vectors() rather than the
 * raw field. The closed flag on each query decides whether the last vertex links back to the
 * first.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * 顶点集合。顶点按引用存放,变换就地移动顶点;顶点序号即其索引。
 * Blockade 之后顶点数量不可再变;AsReadonly 为实时的只读视图。
 */
public class GemVertexes implements Iterable<GemVertex>
{
	private static final String VERTEXES_IS_BLOCKADED = "顶点集合已封锁";

	// ======== 成员变量 ======== //

	private ArrayList<GemVertex> m_Vertexes = new ArrayList<GemVertex>();
	/**
	 * Set by Blockade and never cleared on this instance. Once true, CheckResizable rejects Add,
	 * Remove, Clear and Truncate, while the in-place transforms stay allowed.
	 */
	private boolean m_Blockaded = false;
	// 只读视图的源集合(可写集合为空)
	private GemVertexes m_Source = null;

	public GemVertexes()
	{
	}

	/**
	 * 从json创建
	 */
	public GemVertexes(IGemJsonList list)
	{
		// Builds one vertex from each map in list order; Add assigns serial numbers 0..count-1.
		int count = list.Count();
		for (int i = 0; i < count; i++)
		{
			Add(new GemVertex(list.GetMap(i)));
		}
	}

	public GemVertexes(Collection<GemVector> vectors)
	{
		if (vectors == null)
		{
			throw new GemException(GemErrorInfo.VECTOR_SET_IS_NULL);
		}
		for (GemVector vector : vectors)
		{
			Add(vector);
		}
	}

	public GemVertexes(GemVector[] vectors)
	{
		if (vectors == null)
		{
			throw new GemException(GemErrorInfo.VECTOR_ARRAY_IS_NULL);
		}
		for (GemVector vector : vectors)
		{
			Add(vector);
		}
	}

	/**
	 * 当前顶点;只读视图按源集合同步其只读顶点
	 */
	private ArrayList<GemVertex> Items()
	{
		// For a view, m_Vertexes acts as a cache. An entry is kept while the source vertex still
		// returns the same vector object (compared by reference) and replaced with a new read-only
		// wrapper when it differs. Entries are appended when the source grew and trimmed from the
		// end when it shrank. A writable collection returns its field unchanged.
		if (m_Source != null)
		{
			ArrayList<GemVertex> source = m_Source.Items();
			int count = source.size();
			for (int i = 0; i < count; i++)
			{
				GemVertex vertex = source.get(i);
				if (i == m_Vertexes.size())
				{
					m_Vertexes.add(vertex.AsReadonly());
				}
				else if (m_Vertexes.get(i).getVector() != vertex.getVector())
				{
					m_Vertexes.set(i, vertex.AsReadonly());
				}
			}
			while (m_Vertexes.size() > count)
			{
				m_Vertexes.remove(m_Vertexes.size() - 1);
			}
		}
		return m_Vertexes;
	}

	private ArrayList<GemVector> Vectors()
	{
		ArrayList<GemVertex> items = Items();
		// A new list on every call, holding the getVector results in vertex order.
		ArrayList<GemVector> vectors = new ArrayList<GemVector>(items.size());
		for (GemVertex vertex : items)
		{
			vectors.add(vertex.getVector());
		}
		return vectors;
	}

	private void CheckWritable()
	{
		// Only views have a source, so this is the one read-only test.
		if (m_Source != null)
		{
			throw new GemException(GemErrorInfo.VERTEXES_IS_READONLY);
		}
	}

	private void CheckResizable()
	{
		CheckWritable();
		if (m_Blockaded)
		{
			throw new GemException(VERTEXES_IS_BLOCKADED);
		}
	}

	/**
	 * After a removal at index from, every later vertex has moved down one place, so serial
	 * numbers are rewritten from that index to the end.
	 */
	private void Renumber(int from)
	{
		for (int i = from; i < m_Vertexes.size(); i++)
		{
			m_Vertexes.get(i).getDescriptor().setSerialNo(i);
		}
	}

	public final int getCount()
	{
		return Items().size();
	}

	public final GemVertex getItem(int index)
	{
		ArrayList<GemVertex> items = Items();
		if (index < 0 || index >= items.size())
		{
			throw new GemException(GemErrorInfo.INDEX_OUTOF_RANGE);
		}
		return items.get(index);
	}

	@Override
	public Iterator<GemVertex> iterator()
	{
		// Iterates over a snapshot copy, so a for-each loop can change the collection without a
		// ConcurrentModificationException.
		return new ArrayList<GemVertex>(Items()).iterator();
	}

	public final GemVertex Add(GemVertex vertex)
	{
		CheckResizable();
		if (vertex == null)
		{
			throw new GemException(GemErrorInfo.VERTEX_IS_NULL);
		}
		// The serial number is the index the vertex is about to take, e.g. 3 when three vertices
		// already exist.
		vertex.getDescriptor().setSerialNo(m_Vertexes.size());
		m_Vertexes.add(vertex);
		return vertex;
	}

	public final GemVertex Add(GemVector vector)
	{
		if (vector == null)
		{
			throw new GemException(GemErrorInfo.VECTOR_IS_NULL);
		}
		return Add(new GemVertex(vector));
	}

	public final GemVertex Add(double x, double y)
	{
		return Add(new GemVertex(x, y));
	}

	public final void Remove(int index)
	{
		CheckResizable();
		// Bounds are checked against the raw list; CheckResizable has already ruled out views.
		if (index < 0 || index >= m_Vertexes.size())
		{
			throw new GemException(GemErrorInfo.INDEX_OUTOF_RANGE);
		}
		m_Vertexes.remove(index);
		Renumber(index);
	}

	public final void Remove(GemVertex vertex)
	{
		CheckResizable();
		// Matches by reference, not equality; a vertex that is not in the list is ignored without
		// error.
		for (int i = 0; i < m_Vertexes.size(); i++)
		{
			if (m_Vertexes.get(i) == vertex)
			{
				m_Vertexes.remove(i);
				Renumber(i);
				return;
			}
		}
	}

	public final void Clear()
	{
		CheckResizable();
		// Nothing remains, so no renumbering is needed.
		m_Vertexes.clear();
	}

	/**
	 * 只保留前count个顶点
	 */
	public final void Truncate(int count)
	{
		CheckResizable();
		// A count at or above the current size removes nothing; zero or less empties the list.
		// Remaining serial numbers are unchanged because only the tail goes.
		while (m_Vertexes.size() > count)
		{
			m_Vertexes.remove(m_Vertexes.size() - 1);
		}
	}

	/**
	 * 封锁顶点数量
	 */
	public final void Blockade()
	{
		CheckWritable();
		// Only the size is locked; the transform methods can still move the vertices.
		m_Blockaded = true;
	}

	/**
	 * 只读视图(实时)
	 */
	public final GemVertexes AsReadonly()
	{
		GemVertexes view = new GemVertexes();
		// A view of a view points at the original writable collection, so views never nest.
		view.m_Source = (m_Source == null) ? this : m_Source;
		return view;
	}

	/**
	 * 深度副本(可写,未封锁)
	 */
	public final GemVertexes Copy()
	{
		// Each vertex copy is re-added, so the result gets serial numbers 0..n-1 and is neither
		// blockaded nor a view.
		GemVertexes copy = new GemVertexes();
		for (GemVertex vertex : Items())
		{
			copy.Add(vertex.Copy());
		}
		return copy;
	}

	public final void Translate(double offsetX, double offsetY)
	{
		// Works on m_Vertexes directly; CheckWritable has ruled out views, so no sync is needed.
		CheckWritable();
		for (GemVertex vertex : m_Vertexes)
		{
			vertex.Translate(offsetX, offsetY);
		}
	}

	public final void Rotate(double anchorX, double anchorY, double radian)
	{
		CheckWritable();
		for (GemVertex vertex : m_Vertexes)
		{
			vertex.Rotate(anchorX, anchorY, radian);
		}
	}

	public final void Flip(double anchorX, double anchorY, GemFlipMode mode)
	{
		CheckWritable();
		for (GemVertex vertex : m_Vertexes)
		{
			vertex.Flip(anchorX, anchorY, mode);
		}
	}

	public final void Scale(double anchorX, double anchorY, double scale)
	{
		CheckWritable();
		for (GemVertex vertex : m_Vertexes)
		{
			vertex.Scale(anchorX, anchorY, scale);
		}
	}

	/**
	 * 判别缩放是否可行,不改变顶点
	 */
	public final boolean Scurb(boolean closed, double anchorX, double anchorY, double scale)
	{
		// Every scaled point must pass GemEnvironment.CheckXY. Then a closed shape needs an
		// allowed absolute area, and an open one needs each segment at an allowed length of at
		// least 1. The first failure returns false, and only the values returned by vector.Scale
		// are checked.
		ArrayList<GemVector> scaled = new ArrayList<GemVector>();
		for (GemVector vector : Vectors())
		{
			GemVector s = vector.Scale(anchorX, anchorY, scale);
			if (!GemEnvironment.CheckXY(s.getX(), s.getY()))
			{
				return false;
			}
			scaled.add(s);
		}
		if (closed)
		{
			return GemEnvironment.CheckArea(Math.abs(GemMath.GetPolygonArea(scaled)));
		}
		// Example: an open two-point line of length 4 scaled by 0.2 has length 0.8 and fails the
		// length < 1 test.
		for (int i = 1; i < scaled.size(); i++)
		{
			double length = scaled.get(i - 1).Distance(scaled.get(i));
			if (!GemEnvironment.CheckLength(length) || length < 1)
			{
				return false;
			}
		}
		return true;
	}

	public final GemDelimition Delimit(GemDelimition delimition)
	{
		return GemDelimition.Build(delimition, Vectors());
	}

	public final boolean Inside(boolean closed, double x, double y)
	{
		ArrayList<GemVector> vectors = Vectors();
		if (closed)
		{
			return GemMath.InsidePolygon(vectors, x, y);
		}
		for (int i = 1; i < vectors.size(); i++)
		{
			if (GemMath.InsideSegment(vectors.get(i - 1), vectors.get(i), x, y))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 线段(p,q)与集合的关系
	 */
	public final GemShapeRelation Relate(boolean closed, GemVector p, GemVector q)
	{
		ArrayList<GemVector> vectors = Vectors();
		int size = vectors.size();
		// A closed shape has size edges, the last wrapping to vertex 0 through (i + 1) % size; an
		// open one has size - 1. With fewer than two vertices an open shape has no edges.
		int edges = closed ? size : size - 1;
		boolean crossed = false;
		for (int i = 0; i < edges; i++)
		{
			GemSegmentRelation relation = GemMath.GetSegmentRelation(vectors.get(i), vectors.get((i + 1) % size), p, q);
			// For an open polyline, an overlap with any edge ends the search at once.
			if (!closed && relation == GemSegmentRelation.Overlapped)
			{
				return GemShapeRelation.Internality;
			}
			crossed |= (relation == GemSegmentRelation.Intersectant);
		}
		if (closed)
		{
			boolean insideP = GemMath.InsidePolygon(vectors, p.getX(), p.getY());
			boolean insideQ = GemMath.InsidePolygon(vectors, q.getX(), q.getY());
			// Both endpoints inside with no crossing gives Internality. Otherwise an endpoint
			// inside still counts as a crossing, so one end in and one out gives Intersectant, and
			// no contact at all gives Externality.
			if (insideP && insideQ && !crossed)
			{
				return GemShapeRelation.Internality;
			}
			crossed |= insideP || insideQ;
		}
		return crossed ? GemShapeRelation.Intersectant : GemShapeRelation.Externality;
	}

	public final boolean Pickable(boolean closed, double x, double y, int threshold)
	{
		ArrayList<GemVector> vectors = Vectors();
		int size = vectors.size();
		// A point inside a closed shape is a hit at once. Otherwise it must be within threshold of
		// some edge by both the boundary test and the perpendicular distance.
		if (closed && GemMath.InsidePolygon(vectors, x, y))
		{
			return true;
		}
		int edges = closed ? size : size - 1;
		for (int i = 0; i < edges; i++)
		{
			GemVector a = vectors.get(i);
			GemVector b = vectors.get((i + 1) % size);
			if (GemMath.InsideBoundary(a, b, x, y, threshold)
					&& GemMath.GetPerpendicularDistance(a.getX(), a.getY(), b.getX(), b.getY(), x, y) <= threshold)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 线段(p,q)与各边的交点;闭合时,内部的相邻交点对标记为相连
	 */
	public final GemIntersections Intersect(boolean closed, GemVector p, GemVector q)
	{
		// items and vectors follow the same vertex order; each intersection keeps the two vertices
		// of the edge it lies on.
		ArrayList<GemVertex> items = Items();
		ArrayList<GemVector> vectors = Vectors();
		int size = items.size();
		int edges = closed ? size : size - 1;
		GemIntersections intersections = new GemIntersections();
		for (int i = 0; i < edges; i++)
		{
			GemVertex start = items.get(i);
			GemVertex end = items.get((i + 1) % size);
			GemVector point = GemMath.GetIntersection(start.getVector(), end.getVector(), p, q, false);
			if (point != null)
			{
				intersections.Add(new GemIntersection(point, start, end));
			}
		}
		if (closed)
		{
			// Neighbouring intersections, in edge order, are linked when the segment between them
			// is an interior chord. Example: a cut through edges 0 and 2 of a square gives two
			// points whose midpoint is strictly inside, so the first is back-connected and the
			// second fore-connected.
			for (int i = 1; i < intersections.getCount(); i++)
			{
				GemIntersection fore = intersections.getItem(i - 1);
				GemIntersection back = intersections.getItem(i);
				if (IsChord(vectors, fore.getVector(), back.getVector()))
				{
					fore.setBackConnected(true);
					back.setForeConnected(true);
				}
			}
		}
		return intersections;
	}

	/**
	 * (a,b)是否为多边形的内部弦:两端不同,中点在内部且不在边上
	 */
	private static boolean IsChord(ArrayList<GemVector> vectors, GemVector a, GemVector b)
	{
		// Points that are SimilarTo each other form no chord. The midpoint must lie on no edge,
		// the closing edge included, and inside the polygon.
		if (a.SimilarTo(b))
		{
			return false;
		}
		GemVector middle = a.Middle(b);
		int size = vectors.size();
		for (int i = 0; i < size; i++)
		{
			if (GemMath.InsideSegment(vectors.get(i), vectors.get((i + 1) % size), middle.getX(), middle.getY()))
			{
				return false;
			}
		}
		return GemMath.InsidePolygon(vectors, middle.getX(), middle.getY());
	}

	/**
	 * 沿线段(p,q)在多边形内部的各条弦切割,返回新的顶点集合;各块离开切线width/2。未切透时为空列表。
	 */
	public final ArrayList<GemVertexes> Incise(GemVector p, GemVector q, int width)
	{
		// pending holds polygons still to cut and sides holds their side signs in parallel;
		// finished pieces collect in pieces and pieceSides. The uncut whole starts with side 0.
		ArrayList<ArrayList<GemVector>> pending = new ArrayList<ArrayList<GemVector>>();
		ArrayList<Double> sides = new ArrayList<Double>();
		ArrayList<ArrayList<GemVector>> pieces = new ArrayList<ArrayList<GemVector>>();
		ArrayList<Double> pieceSides = new ArrayList<Double>();
		pending.add(Vectors());
		sides.add(0.0);
		double dx = q.getX() - p.getX();
		double dy = q.getY() - p.getY();
		while (!pending.isEmpty())
		{
			// Pops the last pending polygon, so cutting goes depth-first. Each pass either splits
			// one polygon into two pending ones or moves it to pieces.
			ArrayList<GemVector> polygon = pending.remove(pending.size() - 1);
			double side = sides.remove(sides.size() - 1);
			int size = polygon.size();
			// 交点按沿(p,q)的位置排序
			ArrayList<GemVector> points = new ArrayList<GemVector>();
			ArrayList<Integer> edges = new ArrayList<Integer>();
			for (int i = 0; i < size; i++)
			{
				GemVector point = GemMath.GetIntersection(polygon.get(i), polygon.get((i + 1) % size), p, q, false);
				if (point != null)
				{
					int at = 0;
					// t is the dot product of (point - p) with (q - p), a projection along the cut
					// used only for ordering. The insertion loop keeps points sorted by t, puts
					// ties after earlier ones, and keeps edges in the same order.
					double t = (point.getX() - p.getX()) * dx + (point.getY() - p.getY()) * dy;
					while (at < points.size() && (points.get(at).getX() - p.getX()) * dx + (points.get(at).getY() - p.getY()) * dy <= t)
					{
						at++;
					}
					points.add(at, point);
					edges.add(at, i);
				}
			}
			// Only the first interior chord in sorted order is cut per pass; both halves return to
			// pending and are searched again, so further chords are cut later.
			int chord = -1;
			for (int i = 1; i < points.size() && chord < 0; i++)
			{
				if (IsChord(polygon, points.get(i - 1), points.get(i)))
				{
					chord = i;
				}
			}
			if (chord < 0)
			{
				pieces.add(polygon);
				pieceSides.add(side);
				continue;
			}
			GemVector a = points.get(chord - 1);
			GemVector b = points.get(chord);
			int ea = edges.get(chord - 1);
			int eb = edges.get(chord);
			// first runs from a through the vertices after edge ea up to vertex eb, then to b.
			// second runs from b through the vertices after eb round to vertex ea, then to a.
			// Example: square 0..3 with a on edge 0 and b on edge 2 gives first = a,1,2,b and
			// second = b,3,0,a.
			ArrayList<GemVector> first = new ArrayList<GemVector>();
			ArrayList<GemVector> second = new ArrayList<GemVector>();
			first.add(a);
			for (int i = (ea + 1) % size; ; i = (i + 1) % size)
			{
				first.add(polygon.get(i));
				if (i == eb) break;
			}
			first.add(b);
			second.add(b);
			for (int i = (eb + 1) % size; ; i = (i + 1) % size)
			{
				second.add(polygon.get(i));
				if (i == ea) break;
			}
			second.add(a);
			// 块的内部在弦b->a的一侧,由面积符号与弦方向定出相对(p,q)的一侧
			double direction = Math.signum((a.getX() - b.getX()) * dx + (a.getY() - b.getY()) * dy);
			for (ArrayList<GemVector> piece : Arrays.asList(first, second))
			{
				// Drops each vertex closer than GemMath.DEVIATION to its wrapped successor, as
				// when a cut point lands on an existing vertex. The last remaining vertex is never
				// dropped.
				for (int i = piece.size() - 1; i >= 0 && piece.size() > 1; i--)
				{
					if (piece.get(i).Distance(piece.get((i + 1) % piece.size())) < GemMath.DEVIATION)
					{
						piece.remove(i);
					}
				}
				pending.add(piece);
				sides.add(Math.signum(GemMath.GetPolygonArea(piece)) * (piece == first ? direction : -direction));
			}
		}
		ArrayList<GemVertexes> result = new ArrayList<GemVertexes>();
		// Fewer than two pieces means no chord was found, so an empty list is returned.
		if (pieces.size() < 2)
		{
			return result;
		}
		// Each piece moves along the normal (-dy, dx) of the cut, and dividing by the cut length
		// makes the move width/2. Example: p=(0,0), q=(10,0), width 4 gives shift 0.2, moving a +1
		// piece by (0, +2) and a -1 piece by (0, -2).
		double length = Math.sqrt(dx * dx + dy * dy);
		for (int k = 0; k < pieces.size(); k++)
		{
			double shift = pieceSides.get(k) * width / 2.0 / length;
			GemVertexes vertexes = new GemVertexes();
			for (GemVector vector : pieces.get(k))
			{
				// New vertices are built from plain coordinates, so the results share no vertex
				// objects with this collection.
				vertexes.Add(vector.getX() - dy * shift, vector.getY() + dx * shift);
			}
			result.add(vertexes);
		}
		return result;
	}

	public final boolean IsSelfIntersectedVariant(int index, GemVector variant)
	{
		return GemMath.IsSelfIntersectedVariant(Vectors(), index, variant);
	}

	public final double GetPolygonArea()
	{
		return GemMath.GetPolygonArea(Vectors());
	}

	/**
	 * 导出为Json
	 */
	public final void Export(IGemJsonList list)
	{
		// One map per vertex in index order, so the list constructor reads them back in the same
		// order and with the same serial numbers.
		for (GemVertex vertex : Items())
		{
			vertex.Export(list.AddMap());
		}
	}

	@Override
	public String toString()
	{
		// The length > 1 test puts commas only between entries, giving {} when there are no
		// vertices.
		StringBuilder builder = new StringBuilder("{");
		for (GemVertex vertex : Items())
		{
			if (builder.length() > 1)
			{
				builder.append(",");
			}
			builder.append(vertex.toString());
		}
		return builder.append("}").toString();
	}
}
