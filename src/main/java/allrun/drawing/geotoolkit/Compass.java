/*
 * Compass is a drawable entity whose geometry lives in a CompassShape and whose own state is three
 * fill colours, either set to defaults or read from a JSON map, and written back by Export. Each
 * constructor hands the shape to the base class, sets the colours, then calls Initialize, which
 * caches the shape and builds the CompassCycler. ReplenishPickers exposes three vertex handles
 * plus the cycler, and MoveRelavertex turns a drag on a handle into a rotation or a shape edit.
 * Draw turns six point sets from the shape into paths and paints them over the cycler's predraw.
 */
package allrun.drawing.geotoolkit;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;
import allrun.drawing.geotoolkit.sectioner.CompassCycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class Compass extends GekEntity {

	/**
	 * Metaconfig(map) and Export both use these keys, so a saved compass loads its colours back
	 * only while both sides keep the same strings.
	 */
	private static final String KEY_STEMCOLOR = "stemcolor";
	private static final String KEY_PINSTUBCOLOR = "pinstubcolor";
	private static final String KEY_PENSTUBCOLOR = "penstubcolor";

	private int m_StemColor;
	private int m_PinStubColor;
	private int m_PenStubColor;

	/**
	 * Set in Initialize by casting the base class's shape, so the accessors below fail until that
	 * has run.
	 */
	private CompassShape m_Shape;
	private CompassCycler m_Cycler;

	@Override
	public boolean getWithFramer() { return false; }

	@Override
	public boolean getWithRotater() { return false; }

	public final int getStemColor() { return m_StemColor; }
	
	public final void setStemColor(int value) { m_StemColor = value; }
	
	public final int getPinStubColor() { return m_PinStubColor; }
	
	public final void setPinStubColor(int value) { m_PinStubColor = value; }
	
	public final int getPenStubColor() { return m_PenStubColor; }
	
	public final void setPenStubColor(int value) { m_PenStubColor = value; }
	
	public final GemVertex getAxesCenter() {return m_Shape.getAxesCenter();}
	
	public final GemVertex getStemPeak() { return m_Shape.getStemPeak(); }
	
	public final GemVertex getPinPeak() { return m_Shape.getPinPeak(); }
	
	public final GemVertex getPenPeak() { return m_Shape.getPenPeak(); }
	
	/**
	 * Metaconfig must not touch m_Shape or m_Cycler, because Initialize, which creates them, runs
	 * after it.
	 */
	public Compass(CompassShape shape) {
		super(shape);

		Metaconfig(); 
		
		Initialize();
	}
	
	public Compass(double x, double y, 
	               double stemWidth, double stemHeight, 
				   double shaftWidth, double shaftHeight, double stumpHeight) throws Exception {
		// 调用基类构造函数
		super(new CompassShape(x, y, stemWidth, stemHeight, shaftWidth, shaftHeight, stumpHeight));

		Metaconfig(); 
		
		Initialize();
	}
	
	/**
	 * Only the three colours come from the map here; a missing or non-numeric key ends
	 * construction with a GeeException thrown from Metaconfig(map).
	 */
	public Compass(IGemJsonMap map) {
		// 调用基类构造函数
		super(CompassShape.class, map);

		Metaconfig(map);
		
		Initialize();
	}

	/**
	 * The cycler receives this entity and the cached shape, so it has to be built after m_Shape is
	 * assigned.
	 */
	private void Initialize() {

		m_Shape = (CompassShape)super.getShape();

		m_Cycler = new CompassCycler(this, m_Shape);
	}
	
	// --------------------------------------------------------------------
	// Override interfaces
	// --------------------------------------------------------------------
	
	@Override
	protected void ReplenishPickers() {
		
		// Order numbers 0, 1 and 2 given here are the cases that MoveRelavertex switches on.
		RegistVertexPicker(0, m_Shape.getAxesCenter(), true, 0);
		
		RegistVertexPicker(1, m_Shape.getPinPeak());
		
		RegistVertexPicker(2, m_Shape.getPenPeak());

		RegistSectionPicker(m_Cycler);

	}
	
	/**
	 * Case 0 does not move the axes centre itself; it rotates the whole compass about the pin
	 * peak, so the pin stays fixed. For a centre at (10,0) and a drag offset of (0,10), the target
	 * is (10,10), and the angle passed to Rotate is the included angle of pin peak, old centre and
	 * target. No rotation happens when the target lands on the pin peak or the angle is zero.
	 */
	@Override
	protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
		switch (orderno) {
			case 0:
				{
					GemVector contact = m_Shape.getAxesCenter().getVector();
					GemVector anchor = m_Shape.getPinPeak().getVector();
					double contrastX = contact.getX() + offsetX;
					double contrastY = contact.getY() + offsetY;
					if (!anchor.equals(contrastX, contrastY)) {
						double radian = GemMath.GetIncludedAngle(anchor.getX(), anchor.getY(), 
								contact.getX(), contact.getY(), 
								contrastX, contrastY);
						if (radian != 0) {
							Rotate(anchor.getX(), anchor.getY(), radian);
						}
					}
				}
				break;
			case 1:
				m_Shape.MovePinPeak(offsetX, offsetY);
				break;
			case 2:
				m_Shape.MovePenPeak(offsetX, offsetY);
				break;
		}
		// Returns true for every order number, unknown ones included.
		return true;
	}

	@Override
	protected void DrawIrremoving(Canvas graphics, int orderno, 
			GemVector location, int color) {
	}
	
	@Override
	public void Draw(Canvas graphics) {
		// Each part becomes an open polyline: the first point starts it with moveTo and every
		// later point adds a segment; a part with no points gives an empty path. Filling an open
		// Android Path fills it as though it were closed.
		int size = m_Shape.getPinPole().getCount();
		GemVector vector;
		Path pinPole = new Path();
		for (int i = 0; i < size; i++) {
			vector = m_Shape.getPinPole().getItem(i).getVector();
			if (i == 0) {
				pinPole.moveTo(vector.getFloatX(), vector.getFloatY());
			}
			else {
				pinPole.lineTo(vector.getFloatX(), vector.getFloatY());
			}
		}

		size = m_Shape.getPenPole().getCount();
		Path penPole = new Path();
		for (int i = 0; i < size; i++) {
			vector = m_Shape.getPenPole().getItem(i).getVector();
			if (i == 0) {
				penPole.moveTo(vector.getFloatX(), vector.getFloatY());
			}
			else {
				penPole.lineTo(vector.getFloatX(), vector.getFloatY());
			}
		}

		size = m_Shape.getPinStub().getCount();
		Path pinStub = new Path();
		for (int i = 0; i < size; i++) {
			vector = m_Shape.getPinStub().getItem(i).getVector();
			if (i == 0) {
				pinStub.moveTo(vector.getFloatX(), vector.getFloatY());
			}
			else {
				pinStub.lineTo(vector.getFloatX(), vector.getFloatY());
			}
		}
		
		size = m_Shape.getPenStub().getCount();
		Path penStub = new Path();
		for (int i = 0; i < size; i++) {
			vector = m_Shape.getPenStub().getItem(i).getVector();
			if (i == 0) {
				penStub.moveTo(vector.getFloatX(), vector.getFloatY());
			}
			else {
				penStub.lineTo(vector.getFloatX(), vector.getFloatY());
			}
		}
		
		size = m_Shape.getStem().getCount();
		Path stem = new Path();
		for (int i = 0; i < size; i++) {
			vector = m_Shape.getStem().getItem(i).getVector();
			if (i == 0) {
				stem.moveTo(vector.getFloatX(), vector.getFloatY());
			}
			else {
				stem.lineTo(vector.getFloatX(), vector.getFloatY());
			}
		}
		
		size = m_Shape.getGemel().getCount();
		Path gemel = new Path();
		for (int i = 0; i < size; i++) {
			vector = m_Shape.getGemel().getItem(i).getVector();
			if (i == 0) {
				gemel.moveTo(vector.getFloatX(), vector.getFloatY());
			}
			else {
				gemel.lineTo(vector.getFloatX(), vector.getFloatY());
			}
		}
		
		// Paints are created anew on every call, so colour or thickness changes show on the next
		// draw.
		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
		Paint stemBrush = ComUtils.newBrushPaint(m_StemColor);
		Paint penStubBrush = ComUtils.newBrushPaint(m_PenStubColor);
		Paint pinStubBrush = ComUtils.newBrushPaint(m_PinStubColor);
		
		// Called before the body so that the compass parts paint over whatever the cycler draws.
		m_Cycler.Predraw(graphics);
		
		// Each part is filled before it is stroked so its outline stays visible; parts drawn
		// later, ending with the gemel, cover earlier ones where they overlap.
		graphics.drawPath(pinPole, brush);
		graphics.drawPath(pinPole, pen);

		graphics.drawPath(penPole, brush);
		graphics.drawPath(penPole, pen);

		graphics.drawPath(pinStub, pinStubBrush);
		graphics.drawPath(pinStub, pen);

		graphics.drawPath(penStub, penStubBrush);
		graphics.drawPath(penStub, pen);

		graphics.drawPath(stem, stemBrush);
		graphics.drawPath(stem, pen);
		
		graphics.drawPath(gemel, brush);
		graphics.drawPath(gemel, pen);
	}

	// --------------------------------------------------------------------
	// Override interfaces
	// --------------------------------------------------------------------

	@Override
	public void Barge(GeeDockMatcher matcher) {
	}

	@Override
	public void Berth(GeeDockMatcher matcher) {
	}
	
	@Override
	public void Inherit(GeeEntity entity) {
		super.Inherit(entity);
		// A null entity casts to null and skips the colours, while an entity of another class
		// makes this cast throw.
		Compass compass = (Compass)entity;
		if (compass != null) {

			m_StemColor = compass.getStemColor();
			m_PinStubColor = compass.getPinStubColor();
			m_PenStubColor = compass.getPenStubColor();
		}
	}

	@Override
	public GeeEntity Copy() throws Exception {
		// The new compass first gets the default colours from Metaconfig, and Inherit then
		// replaces them with this one's colours.
		Compass entity = new Compass((CompassShape)m_Shape.Copy());
		entity.Inherit(this);
		return entity;
	}

	private void Metaconfig() {

		super.setBrushColor(Color.rgb(255, 185, 15));
		m_StemColor = Color.rgb(210, 105, 30);
		m_PinStubColor = Color.rgb(210, 105, 30); 
		m_PenStubColor = Color.rgb(205, 149, 12); 
	}

	/**
	 * Only RuntimeException is caught, which is what GesJsonMap's getters throw when a lookup
	 * fails.
	 */
	private void Metaconfig(IGemJsonMap map) {
		try {
			m_StemColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_STEMCOLOR));
			m_PinStubColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_PINSTUBCOLOR));
			m_PenStubColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_PENSTUBCOLOR));
		}
		catch (RuntimeException exception) {
			throw new GeeException(exception);
		}
	}
	
	@Override
	public void Export(IGemJsonMap map) {
		// Base properties are written first; the colours go in through GeeUtils.ColorToInteger,
		// while Metaconfig(map) reads them back with GeeUtils.IntegerToColor.
		super.Export(map);
		map.SetInteger(KEY_STEMCOLOR, GeeUtils.ColorToInteger(m_StemColor));
		map.SetInteger(KEY_PINSTUBCOLOR, GeeUtils.ColorToInteger(m_PinStubColor));
		map.SetInteger(KEY_PENSTUBCOLOR, GeeUtils.ColorToInteger(m_PenStubColor));
	}
	
}
