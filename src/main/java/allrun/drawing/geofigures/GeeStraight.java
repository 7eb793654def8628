/*
 * Wraps a GemStraight as an entity drawn as an unbounded line through its two vertices. Initialize
 * keeps the writable vertices for internal use and hands out read-only views through the getters.
 * Each vertex gets its own picker and moves freely by translation. There is no irregular-move
 * preview, and the line takes no part in dock matching.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemStraight;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GeeStraight extends GeeEntity
{
	private GemStraight m_Noumenon;
	private GemVertex m_Vertex1;
	private GemVertex m_Vertex2;
	private GemVertex m_RdoVertex1;
	private GemVertex m_RdoVertex2;
	private GeeVertexTagger m_Tagger;

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeStraight(GemStraight straight)
	{
		super(straight);

		Initialize();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeStraight(GemVertex vertex1, GemVertex vertex2)
	{
		super(new GemStraight(vertex1, vertex2));

		Initialize();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeStraight(GemVector vertex1, GemVector vertex2)
	{
		super(new GemStraight(vertex1, vertex2));

		Initialize();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeStraight(double x1, double y1, double x2, double y2)
	{
		super(new GemStraight(x1, y1, x2, y2));

		Initialize();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeStraight(IGemJsonMap map)
	{
		super(GemStraight.class, map);

		Initialize();
	}


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 访问器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final GemVertex getVertex1()
	{
		return m_RdoVertex1;
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 访问器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final GemVertex getVertex2()
	{
		return m_RdoVertex2;
	}


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 私有方法 ◇◇
	//////////////////////////////////////////////////////////////////////
	private void Initialize()
	{
		m_Noumenon = (GemStraight)super.getShape();

		// Read-only views are what the public getters return, so outside code cannot move the
		// vertices directly.
		m_RdoVertex1 = m_Noumenon.getVertex1().AsReadonly();
		m_RdoVertex2 = m_Noumenon.getVertex2().AsReadonly();

		// The writable vertices are used for pickers, drags and drawing.
		m_Vertex1 = m_Noumenon.getVertex1();
		m_Vertex2 = m_Noumenon.getVertex2();

		m_Tagger = new GeeVertexTagger(this);
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected void ReplenishPickers()
	{
		// Order numbers 0 and 1 are the ones MoveRelavertex maps back to the two vertices.
		RegistVertexPicker(0, m_Vertex1);
		RegistVertexPicker(1, m_Vertex2);
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected boolean MoveRelavertex(int orderno, double dx, double dy)
	{
		(orderno == 0 ? m_Vertex1 : m_Vertex2).Translate(dx, dy);
		// Any order number other than 0 has moved vertex 2 above, and the move is always reported
		// as accepted.
		return true;
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected void DrawIrremoving(Canvas canva, int orderno, GemVector anchor, int penColor)
	{
		// Intentionally empty, since a dragged line needs no neighbour guide lines.
		;
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public GeeEntity Copy() throws Exception
	{
		GeeStraight figure = new GeeStraight((GemStraight)m_Noumenon.Copy());
		figure.Inherit(this);
		return figure;
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public void Draw(Canvas canva)
	{
		GemVector vec1 = m_Vertex1.getVector();
		GemVector vec2 = m_Vertex2.getVector();

		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		// 以第一顶点为中心, 沿两点方向向两侧延伸.
		float x1 = vec1.getFloatX() - ((vec2.getFloatX() - vec1.getFloatX()) * 1000);
		float y1 = vec1.getFloatY() - ((vec2.getFloatY() - vec1.getFloatY()) * 1000);
		float x2 = vec1.getFloatX() + ((vec2.getFloatX() - vec1.getFloatX()) * 1000);
		float y2 = vec1.getFloatY() + ((vec2.getFloatY() - vec1.getFloatY()) * 1000);

		// The line is extended 1000 times the vertex gap each way from vertex 1, so vertices (0,0)
		// and (1,2) give endpoints (-1000,-2000) and (1000,2000); coinciding vertices collapse it
		// to a point.
		canva.drawLine(x1, y1, x2, y2, pen);

		// Tags are drawn at the two defining vertices, not at the extended ends.
		if (super.getVertagVisibility())
			m_Tagger.DrawLineTag(canva, m_Vertex1, m_Vertex2);
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public void Barge(GeeDockMatcher matcher)
	{
		// An unbounded line offers no edges for docking, so both matcher hooks do nothing.
		;
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public void Berth(GeeDockMatcher matcher)
	{
		;
	}
}
