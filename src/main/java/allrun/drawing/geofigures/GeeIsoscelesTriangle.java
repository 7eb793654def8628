/*
 * Wraps a GemIsoscelesTriangle, built from a vertex point, a margin and a direction or from a JSON
 * map, as an entity that draws, edits and docks on an Android canvas. Each constructor lets the
 * base class hold the shape and then calls Initialize to cache the typed shape, its vertex list, a
 * reusable Path and a vertex tagger. Picker numbers match vertex indexes one to one, so edits
 * coming back through MoveRelavertex need no conversion. Drawing fills then strokes the closed
 * outline and adds tagger output controlled by two visibility flags.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemIsoscelesTriangle;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GeeIsoscelesTriangle extends GeeEntity
{
    private GemIsoscelesTriangle m_Noumenon;
	private GemVertexes m_Vertexes;
	private Path m_Points;
	private GeeVertexTagger m_Tagger;

    public GeeIsoscelesTriangle(GemIsoscelesTriangle shape)
    {
    	super(shape);
    	Initialize();
    }

    public GeeIsoscelesTriangle(double vertax, double vertay, double margin, double direction)
    {
    	super(new GemIsoscelesTriangle(vertax,vertay,margin,direction));
    	Initialize();
    }

    public GeeIsoscelesTriangle(IGemJsonMap map )
    {
    	super(GemIsoscelesTriangle.class, map);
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
        // The cast holds because every constructor passes either a GemIsoscelesTriangle or its
        // class to the base class.
        m_Noumenon = (GemIsoscelesTriangle)super.getShape();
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
        // Returns the shape's verdict on the move; the base class's vertex-immovable flag is
        // forwarded to the shape.
        return m_Noumenon.MoveVertex(orderno, offsetx, offsety, super.getVertexImmovable());
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, 
                                  int orderno, 
                                  GemVector location, 
                                  int pencolor)
    {
    	GemVector fore, back, curr;
    	// maxi is the last index, 2 here, and the ternaries wrap around, so vertex 0's neighbours
    	// are 2 and 1, and vertex 1's are 0 and 2.
    	int maxi = m_Vertexes.getCount() - 1;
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
		GeeIsoscelesTriangle entity = new GeeIsoscelesTriangle((GemIsoscelesTriangle)m_Noumenon.Copy());
		entity.Inherit(this);
		return entity;
	}

	@Override
	public void Draw(Canvas graphics)
	{
		m_Points.reset();
        // The loop is fixed at three points, matching the triangle, rather than reading the vertex
        // count.
        for(int i = 0; i < 3; i++)
        {
        	GemVector vect = m_Vertexes.getItem(i).getVector();
            if (i == 0) m_Points.moveTo(vect.getFloatX(), vect.getFloatY());
            else m_Points.lineTo(vect.getFloatX(), vect.getFloatY());
        }
        m_Points.close();
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
        graphics.drawPath(m_Points, brush);
        graphics.drawPath(m_Points, pen);
        // The tagger's output is drawn last so the fill does not cover it.
        if ( super.getVertagVisibility() )
        	m_Tagger.DrawPolygonTag(graphics, m_Vertexes);
        if ( super.getBangleVisibility() )
        	m_Tagger.DrawPolygonInterangle(graphics, m_Vertexes);
	}

	@Override
	public void Barge(GeeDockMatcher matcher)
	{
       	// Edges go in outline order, from the closing edge vertex 3 to vertex 1; Berth below uses
       	// the same order.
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
