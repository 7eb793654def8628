/*
 * Wraps a GemSquare shape as a drawable, editable entity. Initialize runs after the base
 * constructor has stored the shape, caching it, its vertex list and a reusable Path. Drawing
 * closes the four vertices into a filled and outlined path with optional vertex tags and interior
 * angles. Vertex drags are delegated to the shape through one picker per vertex, and the four
 * edges, taken in vertex order, are handed to the dock matcher.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemSquare;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GeeSquare extends GeeEntity
{
	private GemSquare m_Noumenon;
	private GemVertexes m_Vertexes;
	private Path m_Points;
	private GeeVertexTagger m_Tagger;


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeSquare(GemSquare square)
	{
		super(square);

		Initialize();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeSquare(double centreX, double centreY, double circumradius)
	{
		super(new GemSquare(centreX, centreY, circumradius));

		Initialize();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeSquare(IGemJsonMap map)
	{
		super(GemSquare.class, map);

		Initialize();
	}


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 访问器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final GemVertex getVertex1()
	{
		return m_Noumenon.getVertex1();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 访问器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final GemVertex getVertex2()
	{
		return m_Noumenon.getVertex2();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 访问器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final GemVertex getVertex3()
	{
		return m_Noumenon.getVertex3();
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 访问器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final GemVertex getVertex4()
	{
		return m_Noumenon.getVertex4();
	}


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 私有方法 ◇◇
	//////////////////////////////////////////////////////////////////////
	private void Initialize()
	{
		// The cast holds because each constructor gives the base class a GemSquare, either
		// directly or through GemSquare.class for the map form.
		m_Noumenon = (GemSquare)super.getShape();
		m_Vertexes = m_Noumenon.getVertexes();
		// One Path is reused for every draw and reset at the start of Draw.
		m_Points = new Path();
		m_Tagger = new GeeVertexTagger(this);
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected void ReplenishPickers()
	{
		// Each vertex is registered under its index, which comes back as orderno in MoveRelavertex
		// and DrawIrremoving.
		int size = m_Vertexes.getCount();
		for (int i=0 ; i<size ;  i++)
			RegistVertexPicker(i, m_Vertexes.getItem(i));
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected boolean MoveRelavertex(int orderno, double dx, double dy)
	{
		// The shape decides how the square reacts to the drag, given the base class's
		// immovable-vertex setting, and its result is returned unchanged.
		return m_Noumenon.MoveVertex(orderno, dx, dy, super.getVertexImmovable());
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected void DrawIrremoving(Canvas canva, int orderno, GemVector anchor, int penColor)
	{
		// Neighbours wrap around the four vertices: orderno 0 gives 3 and 1, and orderno 3 gives 2
		// and 0; orderno is expected to be 0 to 3.
		int fz = (orderno == 0 ? 3 : orderno - 1);
		int bz = (orderno == 3 ? 0 : orderno + 1);

		GemVector fv = m_Vertexes.getItem(fz).getVector();
		GemVector bv = m_Vertexes.getItem(bz).getVector();
		GemVector cv = m_Vertexes.getItem(orderno).getVector();
		Paint pen = BuildIrregularPen(penColor);

		// Guide lines run to the anchor from both neighbours and from the dragged vertex itself.
		canva.drawLine(fv.getFloatX(), fv.getFloatY(), anchor.getFloatX(), anchor.getFloatY(), pen);
		canva.drawLine(cv.getFloatX(), cv.getFloatY(), anchor.getFloatX(), anchor.getFloatY(), pen);
		canva.drawLine(bv.getFloatX(), bv.getFloatY(), anchor.getFloatX(), anchor.getFloatY(), pen);
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public GeeEntity Copy() throws Exception
	{
		// The shape is copied first, then Inherit is called with this entity on the new figure.
		GeeSquare figure = new GeeSquare((GemSquare)m_Noumenon.Copy());
		figure.Inherit(this);
		return figure;
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public void Draw(Canvas canva)
	{
		m_Points.reset();
		// The loop is fixed at four vertices, unlike ReplenishPickers, which uses the vertex
		// count.
		for (int i=0 ; i<4 ;  i++)
		{
			GemVector v = m_Vertexes.getItem(i).getVector();

			if (i == 0)
				m_Points.moveTo(v.getFloatX(), v.getFloatY());
			else
				m_Points.lineTo(v.getFloatX(), v.getFloatY());
		}
		// Closing the path supplies the fourth edge, from the last vertex back to the first.
		m_Points.close();

		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
		// The fill is drawn before the outline so the outline stays on top.
		canva.drawPath(m_Points, brush);
		canva.drawPath(m_Points, pen);

		if (super.getVertagVisibility())
			m_Tagger.DrawPolygonTag(canva, m_Vertexes);
		if (super.getBangleVisibility())
			m_Tagger.DrawPolygonInterangle(canva, m_Vertexes);
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public void Barge(GeeDockMatcher matcher)
	{
		// Edges are passed as 4-1, 1-2, 2-3 and 3-4, which covers the closed outline once per
		// side.
		matcher.Barge(m_Noumenon.getVertex4(), m_Noumenon.getVertex1());
		matcher.Barge(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
		matcher.Barge(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
		matcher.Barge(m_Noumenon.getVertex3(), m_Noumenon.getVertex4());
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public void Berth(GeeDockMatcher matcher)
	{
		matcher.Berth(m_Noumenon.getVertex4(), m_Noumenon.getVertex1());
		matcher.Berth(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
		matcher.Berth(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
		matcher.Berth(m_Noumenon.getVertex3(), m_Noumenon.getVertex4());
	}
}
