/*
 * Wraps a GemIsorightTriangle shape as an entity that draws, edits and docks on an Android canvas.
 * Every constructor hands a shape to the base class and then calls Initialize, which casts that
 * shape back and caches its vertex list, a reusable Path and a vertex tagger; the other methods
 * depend on these cached fields. Picker order numbers equal vertex indexes, so MoveRelavertex and
 * DrawIrremoving receive the same index that ReplenishPickers registered. Draw fills and strokes
 * the closed three-vertex outline, and Barge/Berth pass the three edges to a dock matcher.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemIsorightTriangle;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GeeIsorightTriangle extends GeeEntity
{
    private GemIsorightTriangle m_Noumenon;
	private GemVertexes m_Vertexes;
	private Path m_Points;
	private GeeVertexTagger m_Tagger;

    public GeeIsorightTriangle(GemIsorightTriangle shape)
    {
    	super(shape);
    	Initialize();
    }

    public GeeIsorightTriangle(double vertax, double vertay, double direction)
    {
    	super(new GemIsorightTriangle(vertax,vertay,direction));
    	Initialize();
    }

    public GeeIsorightTriangle(IGemJsonMap map )
    {
    	super(GemIsorightTriangle.class, map);
    	Initialize();
    }

    public final GemVertex getVertex1()
    {
        return m_Noumenon.getVertex1();
    }

    public final GemVertex getVertex2()
    {
        return m_Noumenon.getVertex2();
    }

    public final GemVertex getVertex3()
    {
        return m_Noumenon.getVertex3();
    }

    private void Initialize()
    {
        // Every constructor supplies a GemIsorightTriangle or its class, and this cast relies on
        // getShape returning that type.
        m_Noumenon = (GemIsorightTriangle)super.getShape();
        m_Vertexes = m_Noumenon.getVertexes();
        m_Points = new Path();
        m_Tagger = new GeeVertexTagger(this);
    }

    @Override
    protected void ReplenishPickers()
    {
    	int size = m_Vertexes.getCount();
    	for ( int i = 0; i < size; i++ )
    	{
            RegistVertexPicker(i, m_Vertexes.getItem(i));
    	}
    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetx, double offsety)
    {
        // The shape decides whether the move happens and also receives the base class's
        // vertex-immovable setting.
        return m_Noumenon.MoveVertex(orderno, offsetx, offsety, super.getVertexImmovable());
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, 
                                  int orderno, 
                                  GemVector location, 
                                  int pencolor)
    {
    	GemVector fore, back, curr;
    	int maxi = m_Vertexes.getCount() - 1;
    	// Neighbours wrap around the vertex list: with three vertexes, orderno 0 gives i = 2 and j
    	// = 1, and orderno 2 gives i = 1 and j = 0.
    	int i = (orderno == 0 ? maxi : orderno - 1);
    	int j = (orderno == maxi ? 0 : orderno + 1);
        fore = m_Vertexes.getItem(i).getVector();
        back = m_Vertexes.getItem(j).getVector();
        curr = m_Vertexes.getItem(orderno).getVector();
        Paint pen = BuildIrregularPen(pencolor);
        graphics.drawLine(fore.getFloatX(), fore.getFloatY(),  location.getFloatX(),  location.getFloatY(), pen);
        graphics.drawLine(curr.getFloatX(), curr.getFloatY(),  location.getFloatX(),  location.getFloatY(), pen);
        graphics.drawLine(back.getFloatX(), back.getFloatY(),  location.getFloatX(),  location.getFloatY(), pen);
    }

	@Override
	public GeeEntity Copy() throws Exception
	{
		GeeIsorightTriangle entity = new GeeIsorightTriangle((GemIsorightTriangle)m_Noumenon.Copy());
		entity.Inherit(this);
		return entity;
	}

	@Override
	public void Draw(Canvas graphics)
	{
		// The cached Path is reset and rebuilt on each call, so vertex moves made since the last
		// draw are picked up without allocating a new Path.
		m_Points.reset();
        for(int i = 0; i < 3; i++)
        {
        	GemVector vect = m_Vertexes.getItem(i).getVector();
            if (i == 0) m_Points.moveTo(vect.getFloatX(), vect.getFloatY());
            else m_Points.lineTo(vect.getFloatX(), vect.getFloatY());
        }
        m_Points.close();
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
        // Fill goes first so the outline stroke is painted on top of it.
        graphics.drawPath(m_Points, brush);
        graphics.drawPath(m_Points, pen);
        if ( super.getVertagVisibility() )
        	m_Tagger.DrawPolygonTag(graphics, m_Vertexes);
        if ( super.getBangleVisibility() )
        	m_Tagger.DrawPolygonInterangle(graphics, m_Vertexes);
	}

	@Override
	public void Barge(GeeDockMatcher matcher)
	{
       	// Edges are given in outline order, starting with the closing edge from vertex 3 back to
       	// vertex 1.
       	matcher.Barge(m_Noumenon.getVertex3(), m_Noumenon.getVertex1());
       	matcher.Barge(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
       	matcher.Barge(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
	}

	@Override
	public void Berth(GeeDockMatcher matcher)
	{
       	matcher.Berth(m_Noumenon.getVertex3(), m_Noumenon.getVertex1());
       	matcher.Berth(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
       	matcher.Berth(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
	}


}
