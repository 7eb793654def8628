/*
 * Wraps a two-endpoint GemLine as a drawable entity with draggable endpoints. Initialize keeps two
 * views of each endpoint: the AsReadonly form returned by the getters, and the shape's own
 * vertices, which the pickers, dragging and drawing use. The line has no fill, takes no part in
 * docking and draws nothing in DrawIrremoving, so those overrides are empty.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemLine;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GeeLine extends GeeEntity
{
    private GemLine m_Noumenon;
    /**
     * Handed out by getVertex1/getVertex2, so callers receive the AsReadonly form instead of the
     * shape's live vertex.
     */
    private GemVertex m_RdoVertex1;
    private GemVertex m_RdoVertex2;
    private GemVertex m_Vertex1;
    private GemVertex m_Vertex2;
    private GeeVertexTagger m_Tagger;

    public GeeLine(GemLine shape) 
    {
    	super(shape);
    	Initialize();
    }
    public GeeLine(GemVertex vertex1, GemVertex vertex2) 
    {
    	super(new GemLine(vertex1,vertex2));
    	Initialize();
    }
    public GeeLine(GemVector vector1, GemVector vector2) 
    {
    	super(new GemLine(vector1,vector2));
    	Initialize();
    }
    public GeeLine(double vectorx1, double vectory1, double vectorx2, double vectory2) 
    {
    	super(new GemLine(vectorx1,vectory1,vectorx2,vectory2));
    	Initialize();
    }

    public GeeLine(IGemJsonMap map) 
    {
        super(GemLine.class, map);
    	Initialize();

     }

    public final GemVertex getVertex1() 
    {
        return m_RdoVertex1;
    }
    
    public final GemVertex getVertex2() 
    {
        return m_RdoVertex2;
    }

    private void Initialize()
    {
        m_Noumenon = (GemLine)super.getShape();
        m_RdoVertex1 = m_Noumenon.getVertex1().AsReadonly();
        m_RdoVertex2 = m_Noumenon.getVertex2().AsReadonly();
        m_Vertex1 = m_Noumenon.getVertex1();
        m_Vertex2 = m_Noumenon.getVertex2();
        m_Tagger = new GeeVertexTagger(this);
    }

    @Override
    protected void ReplenishPickers()
    {
        RegistVertexPicker(0, m_Vertex1);
        RegistVertexPicker(1, m_Vertex2);
    }

    @Override
    protected boolean MoveRelavertex(int orderno, double offsetx, double offsety)
    {
        // Any order number other than 0 moves the second endpoint; the move is applied directly
        // and always reported as accepted.
        GemVertex vertex = (orderno == 0 ? m_Vertex1 : m_Vertex2);
        vertex.Translate(offsetx, offsety);
        return true;
    }

    @Override
    protected void DrawIrremoving(Canvas graphics, 
            					  int orderno, 
	                              GemVector location, 
	                              int pencolor) 
    {
    	// nothing to do
    }

	@Override
	public void Draw(Canvas graphics)
	{
        GemVector vertex1 = m_Vertex1.getVector();
        GemVector vertex2 = m_Vertex2.getVector();
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        // Integer coordinates are passed here, where the polygon entities pass float ones.
        graphics.drawLine(vertex1.getIntX(), vertex1.getIntY(), vertex2.getIntX(), vertex2.getIntY(), pen);
        if ( super.getVertagVisibility() )
        	m_Tagger.DrawLineTag(graphics, m_Vertex1, m_Vertex2);
	}

	@Override
	public void Barge(GeeDockMatcher matcher)
	{
		// nothing to do
	}

	@Override
	public void Berth(GeeDockMatcher matcher)
	{
		// nothing to do
	}

	@Override
	public GeeEntity Copy() throws Exception
	{
		// The copy is built from a copied shape, so its Initialize caches that shape's vertices,
		// not this one's; Inherit then takes over settings from this entity.
		GeeLine entity = new GeeLine((GemLine)m_Noumenon.Copy());
		entity.Inherit(this);
		return entity;
	}



}
