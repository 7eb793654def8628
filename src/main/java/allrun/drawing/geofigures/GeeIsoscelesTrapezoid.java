/*
 * Wraps a GemIsoscelesTrapezoid shape as an editable, drawable entity and adds two extra handles
 * at the midpoints of the vertex1–vertex2 and vertex3–vertex4 edges. Initialize caches the shape,
 * its vertex list, a Path and a tagger, then computes both midpoints. Every operation that can
 * move vertices (a handle drag, Translate, Rotate, Flip, a successful Scale) calls
 * RelocateMidpoints afterwards so the handles stay on their edges. Picker numbers 0 and 1 are the
 * two midpoint handles and numbers from 2 upward are the vertexes, and MoveRelavertex and
 * DrawIrremoving undo that offset.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemIsoscelesTrapezoid;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GeeIsoscelesTrapezoid extends GeeEntity
{
	private GemIsoscelesTrapezoid m_Noumenon;
	private GemVertexes m_Vertexes;
	/**
	 * The midpoint handles are separate vertices owned by this entity, not part of the shape's
	 * vertex list, so they change only through RelocateMidpoints.
	 */
	private GemVertex m_UpperMidpoint;
	private GemVertex m_LowerMidpoint;
	private Path m_Points;
	private GeeVertexTagger m_Tagger;

    public GeeIsoscelesTrapezoid(GemIsoscelesTrapezoid shape) 
    {
    	super(shape);
    	Initialize();
    }

	public GeeIsoscelesTrapezoid(double upspotx, 
                                 double upspoty,
                                 double upbreadth,
                                 double midheight,
                                 double lowbreadth) 
	{
    	super(new GemIsoscelesTrapezoid(upspotx,upspoty,upbreadth,midheight,lowbreadth));
    	Initialize();
    }

    public GeeIsoscelesTrapezoid(IGemJsonMap map) 
    {
        super(GemIsoscelesTrapezoid.class, map);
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

    public final GemVertex getVertex4() 
    {
        return m_Noumenon.getVertex4();
    }

    private void Initialize()
    {
        m_Noumenon = (GemIsoscelesTrapezoid)super.getShape();
        m_Vertexes = m_Noumenon.getVertexes();
        m_UpperMidpoint = new GemVertex();
        m_LowerMidpoint = new GemVertex();
        m_Points = new Path();
        m_Tagger = new GeeVertexTagger(this);
        
        RelocateMidpoints();
    }

    private void RelocateMidpoints()
    {
    	GemVector v1 = m_Noumenon.getVertex1().getVector();
    	GemVector v2 = m_Noumenon.getVertex2().getVector();
    	GemVector v3 = m_Noumenon.getVertex3().getVector();
    	GemVector v4 = m_Noumenon.getVertex4().getVector();
    	// Plain averages of the edge endpoints: with vertex1 at (0,0) and vertex2 at (10,4) the
    	// upper handle lands at (5,2).
    	m_UpperMidpoint.MoveTo((v1.getX() + v2.getX()) / 2, (v1.getY() + v2.getY()) / 2);
    	m_LowerMidpoint.MoveTo((v3.getX() + v4.getX()) / 2, (v3.getY() + v4.getY()) / 2);
    }

    @Override
    protected void ReplenishPickers()
    {
    	int size = m_Vertexes.getCount();
        RegistVertexPicker(0, m_UpperMidpoint);
        RegistVertexPicker(1, m_LowerMidpoint);
    	// count runs two ahead of i, so vertex index 0 is registered as picker 2 and vertex index
    	// 3 as picker 5.
    	for ( int i = 0, count = 2; i < size; count++, i++ )
            RegistVertexPicker(count, m_Vertexes.getItem(i));
    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetx, double offsety)
    {
        boolean yes = false;
        switch ( orderno )
        {
            case 0:
                // Handle 0 hands the drag to the shape's MoveUpperline and handle 1 to
                // MoveLowerline; any other number moves a single vertex.
                yes = m_Noumenon.MoveUpperline(offsetx, offsety);
                break;
            case 1:
                yes = m_Noumenon.MoveLowerline(offsetx, offsety);
                break;
            default:
                yes = m_Noumenon.MoveVertex(orderno - 2, offsetx, offsety, super.getVertexImmovable());
                break;
        }
        // Midpoints are recomputed only when the shape accepted the move; otherwise the handles
        // stay where they were.
        if (yes) RelocateMidpoints();
        return yes;
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, 
            					  int orderno, 
	                              GemVector location, 
	                              int pencolor) 
    {
        // Converts the picker number back to a vertex index; the two midpoint handles become
        // negative and draw nothing.
        orderno -= 2; 
        if (orderno >= 0)
        {
        	GemVector fore, back, curr;
        	// The neighbour indexes wrap with four vertexes hard-coded: index 0 pairs with 3 and
        	// 1, and index 3 pairs with 2 and 0.
        	int i = (orderno == 0 ? 3 : orderno - 1);
        	int j = (orderno == 3 ? 0 : orderno + 1);
            fore = m_Vertexes.getItem(i).getVector();
            back = m_Vertexes.getItem(j).getVector();
            curr = m_Vertexes.getItem(orderno).getVector();
            Paint pen = BuildIrregularPen(pencolor);
            graphics.drawLine(fore.getFloatX(), fore.getFloatY(),  location.getFloatX(),  location.getFloatY(), pen);
            graphics.drawLine(curr.getFloatX(), curr.getFloatY(),  location.getFloatX(),  location.getFloatY(), pen);
            graphics.drawLine(back.getFloatX(), back.getFloatY(),  location.getFloatX(),  location.getFloatY(), pen);
        }
    }

	@Override
	public GeeEntity Copy() throws Exception
	{
		GeeIsoscelesTrapezoid entity = new GeeIsoscelesTrapezoid((GemIsoscelesTrapezoid)m_Noumenon.Copy());
		entity.Inherit(this);
		return entity;
	}

	@Override
	public void Draw(Canvas graphics)
	{
		// The Path is rebuilt from the four vertexes on each call, then filled before being
		// stroked so the outline stays visible on top.
		m_Points.reset();
        for(int i = 0; i < 4; i++)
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
        if ( super.getVertagVisibility() )
        	m_Tagger.DrawPolygonTag(graphics, m_Vertexes);
        if ( super.getBangleVisibility() )
        	m_Tagger.DrawPolygonInterangle(graphics, m_Vertexes);
	}

	@Override
	public void Barge(GeeDockMatcher matcher)
	{
       	// The four edges are passed in outline order, starting with the closing edge from vertex 4
       	// to vertex 1.
       	matcher.Barge(m_Noumenon.getVertex4(), m_Noumenon.getVertex1());
       	matcher.Barge(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
       	matcher.Barge(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
       	matcher.Barge(m_Noumenon.getVertex3(), m_Noumenon.getVertex4());
	}

	@Override
	public void Berth(GeeDockMatcher matcher)
	{
       	matcher.Berth(m_Noumenon.getVertex4(), m_Noumenon.getVertex1());
       	matcher.Berth(m_Noumenon.getVertex1(), m_Noumenon.getVertex2());
       	matcher.Berth(m_Noumenon.getVertex2(), m_Noumenon.getVertex3());
       	matcher.Berth(m_Noumenon.getVertex3(), m_Noumenon.getVertex4());
	}

	@Override
	public void Translate(double x, double y)
	{
		super.Translate(x, y);
		RelocateMidpoints();
	}

	@Override
	public void Rotate(double x, double y, double radian)
	{
		super.Rotate(x, y, radian);
		RelocateMidpoints();
	}

	@Override
	public void Flip(double x, double y, GemFlipMode mode)
	{
		super.Flip(x, y, mode);
		RelocateMidpoints();
	}

	@Override
	public boolean Scale(double x, double y, double value)
	{
		// Scale reports through its return value whether it took effect, so the handles are moved
		// only when it did.
		boolean scaled = super.Scale(x, y, value);
		if ( scaled ) RelocateMidpoints();
		return scaled;
	}

	

}
