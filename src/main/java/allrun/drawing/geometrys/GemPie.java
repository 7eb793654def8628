/*
 * Models an elliptical pie (a sector bounded by an ellipse arc and two straight edges from its
 * centre) as a GemShape. The geometry is kept in local coordinates (location, width, height,
 * angles) and mapped to drawing space by m_Matrix, with m_Inverse used to map input points back.
 * Each constructor sets the local values and then calls Initialize, which builds the matrix pair
 * and the derived points. Edits that change local values call RelocateOrigin before
 * RelocatePresent, so the transformed points are rebuilt from fresh local ones. Hit tests,
 * relations and intersections map their input through m_Inverse and then test against the local
 * ellipse and the sweep.
 */
package allrun.drawing.geometrys;

// < summary >
// summary:		Structure: 
//				{Property:IsClockwise,EndAngle,SweepAngle,StartAngle,Height,
//							Width,Location,Transform}.
// <	remarks >
// invalid throws GemException.
// </ remarks>
// </ summary>
public class GemPie extends GemShape {

	private static final String KEY_LOCATION = "location";// GemVertex
	private static final String KEY_WIDTH = "width";// double
	private static final String KEY_HEIGHT = "height";// double
	private static final String KEY_STARTANGLE = "startangle";// double
	private static final String KEY_SWEEPANGLE = "sweepangle";// double
	private static final String KEY_ISCLOCKWISE = "isclockwise";// boolean
	private static final String KEY_MATRIX = "matrix";// GemMatrix

	//
	private GemVertex m_Location;
	/**
	 * Width and height may be negative after a flip or a negative scale; the code that measures
	 * the box reads the sign to decide which edge is left or top.
	 */
	private double m_Width;
	private double m_Height;
	/**
	 * Kept in [0,360) by every constructor and edit path. Degrees grow from +x toward +y, because
	 * SituateVertex adds sin of the angle to y.
	 */
	private double m_StartAngle;
	/**
	 * Clamped to [-360,360]; a negative value sweeps the other way. When the absolute value is
	 * 360, InvolveAngle accepts every angle.
	 */
	private double m_SweepAngle;
	/**
	 * Derived as (start + sweep) mod 360, folded into [0,360). RectifyEndPoint writes it directly
	 * and recomputes the sweep from it.
	 */
	private double m_EndAngle;
	/**
	 * The 7-argument constructors derive this from the sweep sign. The JSON constructor reads it
	 * as stored, and the Rectify methods use it to choose the sign of the recomputed sweep.
	 */
	private boolean m_IsClockwise;

	//
	private GemVertex m_CentreOrigin;
	/**
	 * The Origin vertices hold the centre, start and end points in local, untransformed
	 * coordinates.
	 */
	private GemVertex m_StartOrigin;
	private GemVertex m_EndOrigin;
	//
	private GemVertex m_CentrePresent;
	/**
	 * The Present vertices are the Origin vertices mapped through m_Matrix. The Relocate helpers
	 * update them in place.
	 */
	private GemVertex m_StartPresent;
	private GemVertex m_EndPresent;
	//
	private GemVertex m_CentreStandin;
	/**
	 * The values that the point getters return, produced by AsReadonly on the Present vertices in
	 * Initialize.
	 */
	private GemVertex m_StartStandin;
	private GemVertex m_EndStandin;
	//
	private GemMatrix m_Matrix;
	/**
	 * Must stay the inverse of m_Matrix. Every path that changes m_Matrix calls InvertTo again
	 * before anything maps a point back to local space.
	 */
	private GemMatrix m_Inverse;
	private GemMatrix m_MatirxStandin;
	private GemMatrix m_InverseStandin;

	//
	private GemVertex m_LeftPolePresent;
	/**
	 * The pole vertices are the midpoints of the four sides of the local bounding rectangle,
	 * mapped through m_Matrix.
	 */
	private GemVertex m_RightPolePresent;
	private GemVertex m_TopPolePresent;
	private GemVertex m_BottomPolePresent;
	//
	private GemVertex m_LeftPoleStandin;
	/**
	 * The values that getLeftPole and the other pole getters return, taken by AsReadonly from the
	 * pole Present vertices.
	 */
	private GemVertex m_RightPoleStandin;
	private GemVertex m_TopPoleStandin;
	private GemVertex m_BottomPoleStandin;

	/**
	 * Builds an empty pie at the local origin with zero size and zero angles, counted as
	 * clockwise, and Initialize then gives it a new GemMatrix.
	 */
	public GemPie( ) {
		super( GemCategory.Pie, 0, 5 );

		m_Location = new GemVertex( );
		m_Width = 0;
		m_Height = 0;
		m_StartAngle = 0;
		m_SweepAngle = 0;
		m_EndAngle = 0;
		m_IsClockwise = true;
		//
		this.Initialize( null );
	}
	/**
	 * Normalises the angles before Initialize derives the points. For example, start -30 gives -30
	 * % 360 = -30 and then 330. A sweep of 400 is clamped to 360, so the end is (330 + 360) % 360
	 * = 330.
	 */
	public GemPie( double x, double y, double width, double height, double start, double sweep ) {
		super( GemCategory.Pie, 0, 5 );

		m_Location = new GemVertex( x, y );
		m_Width = width;
		m_Height = height;
		m_StartAngle = start % 360;
		if ( m_StartAngle < 0 ) {
			m_StartAngle += 360;
		}
		if ( sweep > 360 ) {
			m_SweepAngle = 360;
		}
		else if ( sweep < -360 ) {
			m_SweepAngle = -360;
		}
		else {
			m_SweepAngle = sweep;
		}
		m_EndAngle = ( m_StartAngle + m_SweepAngle ) % 360;
		if ( m_EndAngle < 0 ) {
			m_EndAngle += 360;
		}
		m_IsClockwise = ( m_SweepAngle >= 0 );
		//
		this.Initialize( null );
	}
	/**
	 * Same normalisation as the 6-argument constructor, but the given matrix is passed to
	 * Initialize and used as is rather than replaced. A null matrix falls back to a new GemMatrix.
	 */
	public GemPie( double x, double y, double width, double height, double start, double sweep , GemMatrix matrix ) {
		super( GemCategory.Pie, 0, 5 );

		m_Location = new GemVertex( x, y );
		m_Width = width;
		m_Height = height;
		m_StartAngle = start % 360;
		if ( m_StartAngle < 0 ) {
			m_StartAngle += 360;
		}
		if ( sweep > 360 ) {
			m_SweepAngle = 360;
		}
		else if ( sweep < -360 ) {
			m_SweepAngle = -360;
		}
		else {
			m_SweepAngle = sweep;
		}
		m_EndAngle = ( m_StartAngle + m_SweepAngle ) % 360;
		if ( m_EndAngle < 0 ) {
			m_EndAngle += 360;
		}
		m_IsClockwise = ( m_SweepAngle >= 0 );
		//
		this.Initialize( matrix );
	}

	// Constructor.
	public GemPie( IGemJsonMap json ) {
		// All values are read before any field is set. A GemException from the readers is rethrown
		// unchanged, and any other RuntimeException is wrapped in a GemException. The sweep is
		// clamped like in the other constructors, but the clockwise flag is taken from the map
		// instead of from the sweep sign.
		super( GemCategory.Pie, 0, 5 );

		try {
			GemVertex location = new GemVertex( json.GetMap( KEY_LOCATION ) );
			double width = json.GetDouble( KEY_WIDTH );
			double height = json.GetDouble( KEY_HEIGHT );
			double startAngle = json.GetDouble( KEY_STARTANGLE );
			double sweepAngle = json.GetDouble( KEY_SWEEPANGLE );
			boolean isClockwise = json.GetBoolean( KEY_ISCLOCKWISE );
			GemMatrix matrix = new GemMatrix( json.GetMap( KEY_MATRIX ) );

			//
			m_Location = location;
			m_Width = width;
			m_Height = height;

			m_StartAngle = startAngle % 360;
			if ( m_StartAngle < 0 ) {
				m_StartAngle += 360;
			}
			m_SweepAngle = sweepAngle;
			if ( m_SweepAngle > 360 ) {
				m_SweepAngle = 360;
			}
			else if ( m_SweepAngle < -360 ) {
				m_SweepAngle = -360;
			}
			m_EndAngle = ( m_StartAngle + m_SweepAngle ) % 360;
			if ( m_EndAngle < 0 ) {
				m_EndAngle += 360;
			}
			m_IsClockwise = isClockwise;
			//
			this.Initialize( matrix );
		}
		catch ( GemException ex ) {
			throw ex;
		}
		catch ( RuntimeException ex ) {
			throw new GemException( ex );
		}
	}

	/**
	 * Returns the top-left corner of the bounding rectangle in local coordinates, not in drawing
	 * coordinates.
	 */
	public final GemVector getLocation( ) { return m_Location.getVector( ); }
	public final double getStartAngle( ) { return m_StartAngle; }
	public final double getSweepAngle( ) { return m_SweepAngle; }
	public final double getEndAngle( ) { return m_EndAngle; }
	public final double getWidth( ) { return m_Width; }
	public final double getHeight( ) { return m_Height; }
	//
	public final GemVertex getCentrePoint( ) { return m_CentreStandin; }
	public final GemVertex getStartPoint( ) { return m_StartStandin; }
	public final GemVertex getEndPoint( ) { return m_EndStandin; }
	//
	public final GemMatrix getTransform( ) { return m_MatirxStandin; }
	//
	public GemVertex getLeftPole( ) { return m_LeftPoleStandin; }
	public GemVertex getRightPole( ) { return m_RightPoleStandin; }
	public GemVertex getTopPole( ) { return m_TopPoleStandin; }
	public GemVertex getBottomPole( ) { return m_BottomPoleStandin; }
	//
	public final GemMatrix getInverseform( ) { return m_InverseStandin; }

	//
	private void Initialize( GemMatrix martix ) {
		// Needs location, size and angles to be set already, because the Origin points are derived
		// from them. The Present points must be built after the Origin points and after m_Matrix
		// is fixed. The end point uses start + sweep instead of m_EndAngle, which gives the same
		// point because sin and cos repeat every 360 degrees.
		if ( martix == null ) {
			m_Matrix = new GemMatrix( );
		}
		else {
			m_Matrix = martix;
		}
		m_Inverse = m_Matrix.InvertTo( null );
		//
		m_MatirxStandin = m_Matrix.Copy( );
		m_InverseStandin = m_Inverse.Copy( );
		//
		m_CentreOrigin = new GemVertex( m_Location.getVector( ).getX( ) + m_Width / 2, m_Location.getVector( ).getY( ) + m_Height / 2 );
		m_StartOrigin = this.SituateVertex( null, m_Width, m_Height, m_StartAngle );
		m_EndOrigin = this.SituateVertex( null, m_Width, m_Height, m_StartAngle + m_SweepAngle );
		//
		m_CentrePresent = new GemVertex( m_Matrix.Transform( null, m_CentreOrigin.getVector( ).getX( ), m_CentreOrigin.getVector( ).getY( ) ) );
		m_StartPresent = new GemVertex( m_Matrix.Transform( null, m_StartOrigin.getVector( ).getX( ), m_StartOrigin.getVector( ).getY( ) ) );
		m_EndPresent = new GemVertex( m_Matrix.Transform( null, m_EndOrigin.getVector( ).getX( ), m_EndOrigin.getVector( ).getY( ) ) );
		//
		m_CentreStandin = m_CentrePresent.AsReadonly( );
		m_StartStandin = m_StartPresent.AsReadonly( );
		m_EndStandin = m_EndPresent.AsReadonly( );
		//
		m_LeftPolePresent = new GemVertex( m_Matrix.Transform( null, m_Location.getVector( ).getX( ), m_Location.getVector( ).getY( ) + m_Height / 2 ) );
		m_RightPolePresent = new GemVertex( m_Matrix.Transform( null, m_Location.getVector( ).getX( ) + m_Width, m_Location.getVector( ).getY( ) + m_Height / 2 ) );
		m_TopPolePresent = new GemVertex( m_Matrix.Transform( null, m_Location.getVector( ).getX( ) + m_Width / 2, m_Location.getVector( ).getY( ) ) );
		m_BottomPolePresent = new GemVertex( m_Matrix.Transform( null, m_Location.getVector( ).getX( ) + m_Width / 2, m_Location.getVector( ).getY( ) + m_Height ) );
		//
		m_LeftPoleStandin = m_LeftPolePresent.AsReadonly( );
		m_RightPoleStandin = m_RightPolePresent.AsReadonly( );
		m_TopPoleStandin = m_TopPolePresent.AsReadonly( );
		m_BottomPoleStandin = m_BottomPolePresent.AsReadonly( );
	}
	/**
	 * Finds where the ray from the centre at the given angle in degrees meets the ellipse. The
	 * atan2 call turns the polar angle into the ellipse parameter t, with tan t = (w/h)·tan angle.
	 * Example: location (0,0), w=200, h=100, angle 45: t = atan2(2,1) ≈ 63.43°, giving x ≈ 144.7
	 * and y ≈ 94.7, which is 44.7 from the centre (100,50) on both axes. The given vertex is moved
	 * in place, or a new one is made when it is null.
	 */
	private GemVertex SituateVertex( GemVertex vertex, double width, double height, double angle ) {
		double x = m_Location.getVector( ).getX( );
		double y = m_Location.getVector( ).getY( );
		// bound rectangle.
		if ( width < 0 ) {
			x = x + width;
			width = -width;
		}
		if ( height < 0 ) {
			y = y + height;
			height = -height;
		}

		//
		double radian = GemMath.AngleToRadian( angle );
		radian = Math.atan2( Math.sin( radian ) * width, Math.cos( radian ) * height );
		x = x + ( Math.cos( radian ) * 0.5 + 0.5 ) * width;
		y = y + ( Math.sin( radian ) * 0.5 + 0.5 ) * height;
		//
		if ( vertex == null ) {
			vertex = new GemVertex( x, y );
		}
		else {
			vertex.MoveTo( x, y );
		}
		//
		return vertex;
	}

	//
	private boolean InvolveAngle( double angle ) {
		// Reports whether an angle in degrees lies on the sweep, ends included. Example: start 30,
		// sweep 90, angle 100 gives 70 ≤ 90, so true; angle 10 gives -20, folded to 340 > 90, so
		// false. For a negative sweep the offset is negated: start 30, sweep -90, angle 300 gives
		// 270, then -270, then 90 ≤ 90, so true.
		boolean result = true;
		if ( m_SweepAngle >= 360 || m_SweepAngle <= -360 ) {
			return result;
		}

		if ( angle >= 360 || angle <= -360 ) {
			angle = angle % 360;
		}
		if ( angle < 0 ) {
			angle += 360;
		}
		angle = angle - m_StartAngle;
		double sweep = m_SweepAngle;
		//
		if ( sweep < 0 ) {
			angle = -angle;
			sweep = -sweep;
		}
		// angle[0,360): standard Direct.
		if ( angle < 0 ) {
			angle += 360;
		}
		if ( angle > sweep ) {
			result = false;
		}
		return result;
	}
	/**
	 * Takes a local point and tests the azimuth from the local centre. A point exactly at the
	 * centre counts as inside the sweep, since it has no direction.
	 */
	private boolean InvolveAngle( double x, double y ) {
		boolean result;
		if ( m_CentreOrigin.getVector( ).equals( x, y ) ) {
			result = true;
		}
		else {
			double radian = GemMath.GetAzimuthAngle( m_CentreOrigin.getVector( ).getX( ), m_CentreOrigin.getVector( ).getY( ), x, y );
			double angle = GemMath.RadianToAngle( radian );
			result = this.InvolveAngle( angle );
		}
		return result;
	}

	//
	private GemDelimition MeasureDelimition( GemDelimition delimition, GemVector start, GemVector end, double width, double height ) {
		// Starts from the full bounding rectangle and pulls in each side whose extreme direction
		// (180 left, 0 right, 270 top, 90 bottom) lies outside the sweep. That side is pulled to
		// the farthest of the centre, the start point and the end point. A negative size swaps
		// which side a direction controls. Example: location (0,0), 100×100, start 0, sweep 90:
		// 180 and 270 are excluded, so left = min(50,100,50) = 50 and top = min(50,50,100) = 50,
		// giving (50,50)-(100,100) before m_Matrix is applied.
		double left = m_Location.getVector( ).getX( );
		double top = m_Location.getVector( ).getY( );
		double right = left + width;
		double bottom = top + height;
		double l = left + width / 2.0;
		double t = top + height / 2.0;
		//
		if ( !this.InvolveAngle( 180 ) ) {
			if ( width < 0 ) {
				right = Math.min( l, Math.min( start.getX( ), end.getX( ) ) );
			}
			else {
				left = Math.min( l, Math.min( start.getX( ), end.getX( ) ) );
			}
		}
		if ( !this.InvolveAngle( 0 ) ) {
			if ( width < 0 ) {
				left = Math.max( l, Math.max( start.getX( ), end.getX( ) ) );
			}
			else {
				right = Math.max( l, Math.max( start.getX( ), end.getX( ) ) );
			}
		}
		if ( !this.InvolveAngle( 270 ) ) {
			if ( height < 0 ) {
				bottom = Math.min( t, Math.min( start.getY( ), end.getY( ) ) );
			}
			else {
				top = Math.min( t, Math.min( start.getY( ), end.getY( ) ) );
			}
		}
		if ( !this.InvolveAngle( 90 ) ) {
			if ( height < 0 ) {
				top = Math.max( t, Math.max( start.getY( ), end.getY( ) ) );
			}
			else {
				bottom = Math.max( t, Math.max( start.getY( ), end.getY( ) ) );
			}
		}
		//
		return GemDelimition.Build( delimition, left, top, right, bottom, m_Matrix );
	}

	//
	private void RelocateStart( ) {
		// Updates only the start vertex, in local and then drawing coordinates, for use after the
		// start angle alone has changed.
		this.SituateVertex( m_StartOrigin, m_Width, m_Height, m_StartAngle );
		m_Matrix.Transform( m_StartPresent.getVector( ), m_StartOrigin.getVector( ).getX( ), m_StartOrigin.getVector( ).getY( ) );
	}
	private void RelocateEnd( ) {
		this.SituateVertex( m_EndOrigin, m_Width, m_Height, m_StartAngle + m_SweepAngle );
		m_Matrix.Transform( m_EndPresent.getVector( ), m_EndOrigin.getVector( ).getX( ), m_EndOrigin.getVector( ).getY( ) );
	}
	/**
	 * Must run before RelocatePresent whenever location, size or angles change, because
	 * RelocatePresent reads these Origin values.
	 */
	private void RelocateOrigin( ) {
		m_CentreOrigin.MoveTo( m_Location.getVector( ).getX( ) + m_Width / 2, m_Location.getVector( ).getY( ) + m_Height / 2 );
		this.SituateVertex( m_StartOrigin, m_Width, m_Height, m_StartAngle );
		this.SituateVertex( m_EndOrigin, m_Width, m_Height, m_StartAngle + m_SweepAngle );
	}
	/**
	 * Rewrites every Present vertex in place from the Origin values and m_Matrix, so it must
	 * follow any change to either one.
	 */
	private void RelocatePresent( ) {
		m_Matrix.Transform( m_CentrePresent.getVector( ), m_CentreOrigin.getVector( ).getX( ), m_CentreOrigin.getVector( ).getY( ) );
		m_Matrix.Transform( m_StartPresent.getVector( ), m_StartOrigin.getVector( ).getX( ), m_StartOrigin.getVector( ).getY( ) );
		m_Matrix.Transform( m_EndPresent.getVector( ), m_EndOrigin.getVector( ).getX( ), m_EndOrigin.getVector( ).getY( ) );
		//
		m_Matrix.Transform( m_LeftPolePresent.getVector( ), m_Location.getVector( ).getX( ), m_Location.getVector( ).getY( ) + m_Height / 2 );
		m_Matrix.Transform( m_RightPolePresent.getVector( ), m_Location.getVector( ).getX( ) + m_Width, m_Location.getVector( ).getY( ) + m_Height / 2 );
		m_Matrix.Transform( m_TopPolePresent.getVector( ), m_Location.getVector( ).getX( ) + m_Width / 2, m_Location.getVector( ).getY( ) );
		m_Matrix.Transform( m_BottomPolePresent.getVector( ), m_Location.getVector( ).getX( ) + m_Width / 2, m_Location.getVector( ).getY( ) + m_Height );
	}

	//
	@Override
	protected void TranslateImpl( double offsetX, double offsetY ) {
		// Takes where the local origin lands in drawing space, adds the offset, and maps the
		// result back through the inverse. This expresses a drawing-space offset as a local (ox,
		// oy) for m_Matrix.Translate. Location is not touched, so the move lives entirely in the
		// matrix.
		double tx = m_Matrix.TransformX( 0, 0 ) + offsetX;
		double ty = m_Matrix.TransformY( 0, 0 ) + offsetY;
		double ox = m_Inverse.TransformX( tx, ty );
		double oy = m_Inverse.TransformY( tx, ty );
		//
		m_Matrix.Translate( ox, oy );
		m_Inverse = m_Matrix.InvertTo( m_Inverse );
		//
		m_MatirxStandin.CopyFrom( m_Matrix );
		m_InverseStandin.CopyFrom( m_Inverse );
		//
		this.RelocatePresent( );
	}
	/**
	 * The anchor is given in drawing space and converted to local space for m_Matrix.Rotate. As
	 * with translation, only the matrix changes, and the inverse, its copies and the Present
	 * points are refreshed afterwards.
	 */
	@Override
	protected void RotateImpl( double anchorX, double anchorY, double radian ) {
		// Translate to ZeroPoint.
		double ax = m_Inverse.TransformX( anchorX, anchorY );
		double ay = m_Inverse.TransformY( anchorX, anchorY );
		// Rotate.
		m_Matrix.Rotate( ax, ay, radian );
		m_Inverse = m_Matrix.InvertTo( m_Inverse );
		//
		m_MatirxStandin.CopyFrom( m_Matrix );
		m_InverseStandin.CopyFrom( m_Inverse );
		//
		this.RelocatePresent( );
	}
	/**
	 * Measures from the stored Origin points and the current size. The box is in local
	 * coordinates, and m_Matrix is handed to GemDelimition.Build.
	 */
	@Override
	protected GemDelimition DelimitImpl( GemDelimition delimition ) {
		GemDelimition result = this.MeasureDelimition( delimition, m_StartOrigin.getVector( ), m_EndOrigin.getVector( ), m_Width, m_Height );
		return result;
	}
	/**
	 * The point is mapped to local space and must pass two tests: its direction from the centre
	 * must be on the sweep, and it must lie inside the full ellipse.
	 */
	@Override
	protected boolean InsideImpl( double x, double y ) {
		double px = m_Inverse.TransformX( x, y );
		double py = m_Inverse.TransformY( x, y );
		boolean result;
		if ( !InvolveAngle( px, py ) ) {
			result = false;
		}
		else {
			double left = m_Location.getVector( ).getX( );
			double top = m_Location.getVector( ).getY( );
			result = GemMath.InsideEllipse( left, top, m_Width, m_Height, px, py );
		}
		return result;
	}

	/**
	 * Classifies the segment p–q after mapping it to local space. Exactly one end inside gives
	 * Intersectant. Both ends inside gives Intersectant only if the segment crosses both straight
	 * edges, and Internality otherwise. With neither end inside, crossing either edge, or meeting
	 * the arc within the sweep, gives Intersectant, and anything else is Externality.
	 */
	@Override
	protected GemShapeRelation RelateImpl( GemVector p, GemVector q ) {
		GemShapeRelation relation;
		GemVector a = m_Inverse.Transform( null, p.getX( ), p.getY( ) );
		GemVector b = m_Inverse.Transform( null, q.getX( ), q.getY( ) );
		double left = m_Location.getVector( ).getX( );
		double top = m_Location.getVector( ).getY( );

		boolean pinside = false;
		boolean qinside = false;
		if ( this.InvolveAngle( a.getX( ), a.getY( ) ) ) {
			pinside = GemMath.InsideEllipse( left, top, m_Width, m_Height, a.getX( ), a.getY( ) );
		}
		if ( this.InvolveAngle( b.getX( ), b.getY( ) ) ) {
			qinside = GemMath.InsideEllipse( left, top, m_Width, m_Height, b.getX( ), b.getY( ) );
		}
		// This test is true exactly when one endpoint is inside and the other is not.
		if ( ( pinside || qinside ) && pinside != qinside ) {
			relation = GemShapeRelation.Intersectant;
		}
		else {
			GemSegmentRelation ss = GemMath.GetSegmentRelation( m_CentreOrigin.getVector( ), m_StartOrigin.getVector( ), a, b );
			GemSegmentRelation es = GemMath.GetSegmentRelation( m_CentreOrigin.getVector( ), m_EndOrigin.getVector( ), a, b );
			// In this branch pinside and qinside are equal, so pinside being true means both ends
			// are inside.
			if ( pinside ) {
				if ( ss == GemSegmentRelation.Intersectant && es == GemSegmentRelation.Intersectant ) {
					relation = GemShapeRelation.Intersectant;
				}
				else {
					relation = GemShapeRelation.Internality;
				}
			}
			else {
				if ( ss == GemSegmentRelation.Intersectant || es == GemSegmentRelation.Intersectant ) {
					relation = GemShapeRelation.Intersectant;
				}
				else {
					GemVector[ ] vectors = GemMath.GetIntersection( left, top, m_Width, m_Height, a, b );
					if ( vectors == null || vectors.length == 0 ) {
						relation = GemShapeRelation.Externality;
					}
					else {
						if ( this.InvolveAngle( vectors[ 0 ].getX( ), vectors[ 0 ].getY( ) ) ) {
							relation = GemShapeRelation.Intersectant;
						}
						else if ( vectors.length > 1 && this.InvolveAngle( vectors[ 1 ].getX( ), vectors[ 1 ].getY( ) ) ) {
							relation = GemShapeRelation.Intersectant;
						}
						else {
							relation = GemShapeRelation.Externality;
						}
					}
				}
			}
		}
		return relation;
	}
	/**
	 * Counts every relation except Externality, whether the segment crosses the pie or lies inside
	 * it.
	 */
	@Override
	protected boolean ShelterImpl( GemVector p, GemVector q ) {
		GemShapeRelation relation = this.RelateImpl( p, q );
		return ( relation != GemShapeRelation.Externality );
	}

	//
	@Override
	protected boolean PickableImpl( double x, double y, int threshold ) {
		// Hits the exact centre, lies within threshold of either straight edge, or lies within the
		// sweep inside an ellipse grown by threshold on every side. The growth respects the sign
		// of the size. For example, left 100 with width -50 (covering 50..100) and threshold 3
		// becomes left 103 with width -56, covering 47..103.
		double px = m_Inverse.TransformX( x, y );
		double py = m_Inverse.TransformY( x, y );
		boolean result = false;
		if ( m_CentreOrigin.getVector( ).equals( px, py ) ) {
			result = true;
		}
		else {
			GemVector centre = m_CentreOrigin.getVector( );
			//
			GemVector cutoff = m_StartOrigin.getVector( );
			if ( GemMath.InsideBoundary( centre, cutoff, px, py, threshold ) ) {
				if ( GemMath.GetPerpendicularDistance( centre.getX( ), centre.getY( ), cutoff.getX( ), cutoff.getY( ), px, py ) <= threshold ) {
					result = true;
				}
			}
			if ( result == false ) {
				cutoff = m_EndOrigin.getVector( );
				if ( GemMath.InsideBoundary( centre, cutoff, px, py, threshold ) ) {
					if ( GemMath.GetPerpendicularDistance( centre.getX( ), centre.getY( ), cutoff.getX( ), cutoff.getY( ), px, py ) <= threshold ) {
						result = true;
					}
				}
			}
			if ( result == false ) {
				if ( !InvolveAngle( px, py ) ) {
					result = false;
				}
				else {
					double left = m_Location.getVector( ).getX( );
					double top = m_Location.getVector( ).getY( );
					double width = m_Width;
					double height = m_Height;
					if ( width < 0 ) {
						left += threshold;
						width -= threshold * 2;
					}
					else {
						left -= threshold;
						width += threshold * 2;
					}
					if ( height < 0 ) {
						top += threshold;
						height -= threshold * 2;
					}
					else {
						top -= threshold;
						height += threshold * 2;
					}
					result = GemMath.InsideEllipse( left, top, width, height, px, py );
				}
			}
		}
		return result;
	}

	@Override
	protected GemIntersections IntersectImpl( GemVector p, GemVector q ) {
		GemVector a = m_Inverse.Transform( null, p.getX( ), p.getY( ) );
		GemVector b = m_Inverse.Transform( null, q.getX( ), q.getY( ) );
		//
		GemIntersections intersections;
		GemIntersection preIntersection;
		GemVector firstIntersection = null;
		GemVector secondIntersection = null;
		// arc intersections, kept only within the sweep.
		GemVector[ ] vectors = GemMath.GetIntersection( m_Location.getVector( ).getX( ), m_Location.getVector( ).getY( ), m_Width, m_Height, a, b );
		if ( vectors != null ) {
			if ( vectors.length > 0 && this.InvolveAngle( vectors[ 0 ].getX( ), vectors[ 0 ].getY( ) ) ) {
				firstIntersection = vectors[ 0 ];
			}
			if ( vectors.length > 1 && this.InvolveAngle( vectors[ 1 ].getX( ), vectors[ 1 ].getY( ) ) ) {
				secondIntersection = vectors[ 1 ];
			}
		}
		// Edge hits use GemMath.GetIntersection on the centre–start and centre–end edges against
		// a–b, with the final argument false.
		GemVector startIntersection = GemMath.GetIntersection( m_CentreOrigin.getVector( ), m_StartOrigin.getVector( ), a, b, false );
		GemVector endIntersection = GemMath.GetIntersection( m_CentreOrigin.getVector( ), m_EndOrigin.getVector( ), a, b, false );
		if ( firstIntersection == null && secondIntersection == null && startIntersection == null && endIntersection == null ) {
			intersections = null;
		}
		else {
			intersections = new GemIntersections( );
			if ( firstIntersection != null ) {
				// Each hit is rewritten in place into drawing space before it is stored. The two
				// edge hits carry their edge endpoints (centre→start and end→centre), while arc
				// hits carry none.
				m_Matrix.Transform( firstIntersection, firstIntersection.getX( ), firstIntersection.getY( ) );
				intersections.Add( new GemIntersection( firstIntersection, null, null ) );
			}
			if ( secondIntersection != null ) {
				m_Matrix.Transform( secondIntersection, secondIntersection.getX( ), secondIntersection.getY( ) );
				intersections.Add( new GemIntersection( secondIntersection, null, null ) );
			}
			if ( startIntersection != null ) {
				m_Matrix.Transform( startIntersection, startIntersection.getX( ), startIntersection.getY( ) );
				intersections.Add( new GemIntersection( startIntersection, m_CentrePresent, m_StartPresent ) );
			}
			if ( endIntersection != null ) {
				m_Matrix.Transform( endIntersection, endIntersection.getX( ), endIntersection.getY( ) );
				intersections.Add( new GemIntersection( endIntersection, m_EndPresent, m_CentrePresent ) );
			}
			//
			preIntersection = intersections.getItem( 0 );
			int count = intersections.getCount( );
			for ( int i = 1; i < count; i++ ) {
				GemIntersection curIntersection = intersections.getItem( i );
				if ( !curIntersection.getVector( ).SimilarTo( preIntersection.getVector( ) )
						&& ( preIntersection.getLineStart( ) == null
						|| preIntersection.getLineStart( ) != null && curIntersection.getLineStart( ) == null ) ) {
					preIntersection.setBackConnected( true );
					curIntersection.setForeConnected( true );
				}
				preIntersection = curIntersection;
			}
		}
		return intersections;
	}
	@Override
	protected GemShapes SeginciseImpl( GemVector p, GemVector q, int distance ) {
		// not support.
		return null;
	}

	// angrestraint.
	@Override
	protected GemAngrestraint AngrestrainImpl( ) {
		// Passes the local rectangle, the angles and m_MatirxStandin to GemAngrestraint.
		double left = m_Location.getVector( ).getX( );
		double top = m_Location.getVector( ).getY( );
		GemAngrestraint restraint = new GemAngrestraint( left, top, m_Width, m_Height, m_StartAngle, m_SweepAngle, m_MatirxStandin );
		return restraint;
	}

	/**
	 * Splits out the sub-sector [start, start+sweep] and returns the remaining header and tailer
	 * pies followed by the cut piece, or null if there is nothing to cut. Example: this pie has
	 * start 0 and sweep 180; a cut with start 30 and sweep 60 gives a header 0..30 (a1=30), a
	 * tailer from 90 with sweep 90 (a2=180-90), and the cut 30..90. Reversing the cut to start 90,
	 * sweep -60 gives the same three pies.
	 */
	@Override
	protected GemShapes AnginciseImpl( double start, double sweep, int distance ) {
		GemShapes shapes;
		// Rejects a zero sweep on either side and any cut at least as wide as the pie, so the cut
		// is always a strict part of the pie.
		if ( m_SweepAngle == 0 || sweep == 0 || Math.abs( sweep ) >= Math.abs( m_SweepAngle ) ) {
			shapes = null;
		}
		else {
			//
			start = start % 360;
			if ( start < 0 ) {
				start = start + 360;
			}
			if ( !this.InvolveAngle( start ) ) {
				shapes = null;
			}
			else {
				double end = ( start + sweep ) % 360;
				if ( end < 0 ) {
					end = end + 360;
				}
				if ( !this.InvolveAngle( end ) ) {
					shapes = null;
				}
				else {
					double a1, a2, a3;
					// When the cut runs in the same direction as the pie, its start borders the
					// header. Otherwise its end does, and the roles of start and end swap.
					if ( ( sweep >= 0 && m_SweepAngle >= 0 ) || ( sweep < 0 && m_SweepAngle < 0 ) ) {
						a1 = start - m_StartAngle;
						a2 = m_EndAngle - end;
						a3 = end;
					}
					else {
						a1 = end - m_StartAngle;
						a2 = m_EndAngle - start;
						a3 = start;
					}
					//
					if ( m_SweepAngle >= 0 ) {
						if ( a1 < 0 ) {
							a1 += 360;
						}
						if ( a2 < 0 ) {
							a2 += 360;
						}
					}
					else {
						if ( a1 > 0 ) {
							a1 += -360;
						}
						if ( a2 > 0 ) {
							a2 += -360;
						}
					}
					//
					double x = m_Location.getVector( ).getX( );
					double y = m_Location.getVector( ).getY( );
					double width = m_Width;
					double height = m_Height;
					double dx = 0;
					double dy = 0;
					// Pushes the cut piece out by the given distance along its bisector. Example:
					// start 30, sweep 60, distance 10 gives a bisector of 60°, so dx = 5 and dy ≈
					// 8.66. The offset is in local units, before the copied matrix is applied.
					if ( distance != 0 ) {
						double angle = start + sweep / 2;
						double radian = GemMath.AngleToRadian( angle );
						dx = Math.cos( radian ) * distance;
						dy = Math.sin( radian ) * distance;
					}
					GemPie cutting = new GemPie( x + dx, y + dy, width, height, start, sweep, m_Matrix.Copy( ) );
					GemPie header = null;
					if ( a1 != 0 ) {
						header = new GemPie( x, y, width, height, m_StartAngle, a1, m_Matrix.Copy( ) );
					}
					GemPie tailer = null;
					if ( a2 != 0 ) {
						tailer = new GemPie( x, y, width, height, a3, a2, m_Matrix.Copy( ) );
					}
					//
					shapes = new GemShapes( );
					if ( header != null ) {
						shapes.add( header );
					}
					if ( tailer != null ) {
						shapes.add( tailer );
					}
					shapes.add( cutting );
				}
			}
		}
		return shapes;
	}

	//
	@Override
	public String toString( ) {
		// Lists location, size, start, sweep, the clockwise flag and the matrix, separated by
		// commas.
		StringBuilder builder = new StringBuilder( );
		builder.append( "{" );
		builder.append( m_Location.toString( ) );
		builder.append( "," );
		builder.append( m_Width );
		builder.append( "," );
		builder.append( m_Height );
		builder.append( "," );
		builder.append( m_StartAngle );
		builder.append( "," );
		builder.append( m_SweepAngle );
		builder.append( "," );
		builder.append( m_IsClockwise ? "true" : "false" );
		builder.append( "," );
		builder.append( m_Matrix.toString( ) );
		return builder.toString( );
	}

	//
	public final boolean ContainsAngle( double angle ) {
		return this.InvolveAngle( angle );
	}
	/**
	 * Maps a drawing-space point to local space and returns its azimuth in degrees from the local
	 * centre, folded into [0,360). It returns null when the point falls exactly on the centre.
	 */
	public final Double GetEccentricAngle( double x, double y ) {
		double cx = m_CentreOrigin.getVector( ).getX( );
		double cy = m_CentreOrigin.getVector( ).getY( );
		double px = m_Inverse.TransformX( x, y );
		double py = m_Inverse.TransformY( x, y );
		Double d;
		if ( px == cx && py == cy ) {
			d = null;
		}
		else {
			double angle = GemMath.RadianToAngle( GemMath.GetAzimuthAngle( cx, cy, px, py ) );
			if ( angle < 0 ) {
				angle += 360;
			}
			d = angle;
		}
		return d;
	}
	/**
	 * Takes the ellipse point for the given angle from GemMath.GetEllipsePoint and optionally
	 * pushes it outward by extension along that angle. The same vector is then transformed in
	 * place to drawing space and returned.
	 */
	public final GemVector GetEccentricPoint( double angle, int extension ) {
		double radian = GemMath.AngleToRadian( angle );
		GemVector vector = GemMath.GetEllipsePoint( m_Location.getVector( ).getX( ), m_Location.getVector( ).getY( ), m_Width, m_Height, radian );
		double x = vector.getX( );
		double y = vector.getY( );
		if ( extension != 0 ) {
			x += Math.cos( radian ) * extension;
			y += Math.sin( radian ) * extension;
		}
		m_Matrix.Transform( vector, x, y );
		return vector;
	}
	/**
	 * Computes the box the sector would have at a different size, keeping the current location and
	 * angles. The stored points are not changed.
	 */
	public final GemDelimition Measure( double width, double height ) {
		GemVertex start = this.SituateVertex( null, width, height, m_StartAngle );
		GemVertex end = this.SituateVertex( null, width, height, m_StartAngle + m_SweepAngle );
		return MeasureDelimition( null, start.getVector( ), end.getVector( ), width, height );
	}
	/**
	 * (x, y) is a drawing-space point. Its local image is written straight into the location
	 * vector, and then the derived points are rebuilt.
	 */
	public final void Relocate( double x, double y ) {
		m_Inverse.Transform( m_Location.getVector( ), x, y );
		RelocateOrigin( );
		RelocatePresent( );
	}
	//
	public final void Reflate( double left, double top, double right, double bottom ) {
		// Moves the four sides by the given amounts. A left or top shift moves the location and
		// shrinks the size by the same amount, so the opposite side stays put. Example: left = 10
		// moves x by +10 and cuts width by 10. Right and bottom only grow the size.
		if ( left != 0 ) {
			m_Location.Translate( left, 0 );
			m_Width -= left;
		}
		if ( top != 0 ) {
			m_Location.Translate( 0, top );
			m_Height -= top;
		}
		if ( right != 0 ) {
			m_Width += right;
		}
		if ( bottom != 0 ) {
			m_Height += bottom;
		}
		//
		this.RelocateOrigin( );
		this.RelocatePresent( );
	}
	/**
	 * Moves the start point by a drawing-space offset and makes its direction from the centre the
	 * new start angle, holding the end angle fixed. The sweep is re-signed by the clockwise flag.
	 * Example: end 90 and new start 120 give -30; when clockwise that becomes 330. Nothing changes
	 * if the moved point lands on the centre.
	 */
	public final void RectifyStartPoint( double offsetX, double offsetY ) {
		double px = m_StartPresent.getVector( ).getX( ) + offsetX;
		double py = m_StartPresent.getVector( ).getY( ) + offsetY;
		double ox = m_Inverse.TransformX( px, py );
		double oy = m_Inverse.TransformY( px, py );
		if ( !m_CentreOrigin.getVector( ).equals( ox, oy ) ) {
			m_StartAngle = GemMath.RadianToAngle( GemMath.GetAzimuthAngle( m_CentreOrigin.getVector( ).getX( ), m_CentreOrigin.getVector( ).getY( ), ox, oy ) );
			if ( m_StartAngle < 0 ) {
				m_StartAngle += 360;
			}
			m_SweepAngle = m_EndAngle - m_StartAngle;
			if ( m_IsClockwise ) {
				if ( m_SweepAngle < 0 ) {
					m_SweepAngle += 360;
				}
			}
			else {
				if ( m_SweepAngle > 0 ) {
					m_SweepAngle -= 360;
				}
			}
			//
			this.RelocateStart( );
		}
	}

	/**
	 * The mirror of RectifyStartPoint for the end: the start angle stays fixed and the new end
	 * angle comes from the moved point. Only the end vertex is relocated afterwards.
	 */
	public final void RectifyEndPoint( double offsetX, double offsetY ) {
		double px = m_EndPresent.getVector( ).getX( ) + offsetX;
		double py = m_EndPresent.getVector( ).getY( ) + offsetY;
		double ox = m_Inverse.TransformX( px, py );
		double oy = m_Inverse.TransformY( px, py );
		if ( !m_CentreOrigin.getVector( ).equals( ox, oy ) ) {
			m_EndAngle = GemMath.RadianToAngle( GemMath.GetAzimuthAngle( m_CentreOrigin.getVector( ).getX( ), m_CentreOrigin.getVector( ).getY( ), ox, oy ) );
			if ( m_EndAngle < 0 ) {
				m_EndAngle += 360;
			}
			m_SweepAngle = m_EndAngle - m_StartAngle;
			if ( m_IsClockwise ) {
				if ( m_SweepAngle < 0 ) {
					m_SweepAngle += 360;
				}
			}
			else {
				if ( m_SweepAngle > 0 ) {
					m_SweepAngle -= 360;
				}
			}
			//
			this.RelocateEnd( );
		}
	}

	//
	@Override
	protected GemShape CopyImpl( ) {
		// The copy gets its own matrix copy. Its clockwise flag is re-derived from the sweep sign
		// by the 7-argument constructor.
		double x = m_Location.getVector( ).getX( );
		double y = m_Location.getVector( ).getY( );
		return new GemPie( x, y, m_Width, m_Height, m_StartAngle, m_SweepAngle, m_Matrix.Copy( ) );
	}
	/**
	 * Measures the drawing-space direction of the local +x axis from the centre to the right pole
	 * and rotates it out of the matrix about the local centre. The location is then flipped in
	 * drawing space and mapped back. Afterwards the size and angles are mirrored, the origin
	 * points rebuilt, the matrix rotated again, and the inverse, copies and Present points
	 * refreshed.
	 */
	@Override
	protected void FlipImpl( double anchorX, double anchorY, GemFlipMode mode ) {
		double cpx = m_CentrePresent.getVector( ).getX( );
		double cpy = m_CentrePresent.getVector( ).getY( );
		// right pole gives the +x direction.
		double rpx = m_RightPolePresent.getVector( ).getX( );
		double rpy = m_RightPolePresent.getVector( ).getY( );
		//
		if ( m_Width == 0 ) {
			double x = m_CentreOrigin.getVector( ).getX( ) + 1;
			double y = m_CentreOrigin.getVector( ).getY( );
			rpx = m_Matrix.TransformX( x, y );
			rpy = m_Matrix.TransformY( x, y );
		}
		// undo the rotation around the centre before flipping.
		double radian = GemMath.GetAzimuthAngle( cpx, cpy, rpx, rpy );
		m_Matrix.Rotate( m_CentreOrigin.getVector( ).getX( ), m_CentreOrigin.getVector( ).getY( ), -radian );
		m_Inverse = m_Matrix.InvertTo( m_Inverse );
		double lox = m_Location.getVector( ).getX( );
		double loy = m_Location.getVector( ).getY( );
		double lpx = m_Matrix.TransformX( lox, loy );
		double lpy = m_Matrix.TransformY( lox, loy );
		m_Location.MoveTo( lpx, lpy );
		m_Location.Flip( anchorX, anchorY, mode );
		m_Inverse.Transform( m_Location.getVector( ), m_Location.getVector( ).getX( ), m_Location.getVector( ).getY( ) );
		// A horizontal flip maps angle s to 180 - s: start 30 with sweep 60 becomes start 150 with
		// sweep -60, ending at 90. A vertical flip maps s to -s: start 30 becomes 330 with sweep
		// -60, ending at 270.
		if ( mode == GemFlipMode.Horizontal ) {
			m_Width = -m_Width;// new value.
			m_StartAngle = 180 - m_StartAngle;
			if ( m_StartAngle < 0 ) {
				m_StartAngle += 360;
			}
			else if ( m_StartAngle >= 360 ) {
				m_StartAngle = m_StartAngle % 360;
			}
		}
		else {
			m_Height = -m_Height;// new value.
			m_StartAngle = -m_StartAngle;
			if ( m_StartAngle < 0 ) {
				m_StartAngle += 360;
			}
		}
		m_SweepAngle = -m_SweepAngle;
		m_EndAngle = ( m_StartAngle + m_SweepAngle ) % 360;
		if ( m_EndAngle < 0 ) {
			m_EndAngle += 360;
		}
		m_IsClockwise = ( m_SweepAngle >= 0 );
		RelocateOrigin( );
		// restore the rotation.
		m_Matrix.Rotate( m_CentreOrigin.getVector( ).getX( ), m_CentreOrigin.getVector( ).getY( ), 2 * Math.PI - radian );
		m_Inverse = m_Matrix.InvertTo( m_Inverse );
		m_MatirxStandin.CopyFrom( m_Matrix );
		m_InverseStandin.CopyFrom( m_Inverse );
		RelocatePresent( );
	}

	/**
	 * The anchor is converted to local space, and both the location and the size are scaled about
	 * it. The matrix itself is left alone.
	 */
	@Override
	protected void ScaleImpl( double anchorX, double anchorY, double scale ) {
		// Translate to ZeroPoint.
		double ax = m_Inverse.TransformX( anchorX, anchorY );
		double ay = m_Inverse.TransformY( anchorX, anchorY );
		// Scale.
		m_Location.Scale( ax, ay, scale );
		m_Width *= scale;
		m_Height *= scale;

		// adjust start and end angles.
		if ( scale < 0 ) {
			m_StartAngle += 180;
			if ( m_StartAngle >= 360 ) {
				m_StartAngle = m_StartAngle % 360;
			}
			m_EndAngle = ( m_StartAngle + m_SweepAngle ) % 360;
			if ( m_EndAngle < 0 ) {
				m_EndAngle += 360;
			}
		}

		//
		this.RelocateOrigin( );
		//
		this.RelocatePresent( );
	}
	/**
	 * Checks whether a scale may be applied and returns false for the cases that must be refused.
	 * A pie with zero width or height is refused, as is one whose scaled location fails
	 * GemEnvironment.CheckXY.
	 */
	@Override
	protected boolean ScurbImpl( double anchorX, double anchorY, double scale ) {
		boolean result;
		if ( m_Width == 0 || m_Height == 0 ) {
			result = false;
		}
		else {
			// Translate to ZeroPoint.
			double ax = m_Inverse.TransformX( anchorX, anchorY );
			double ay = m_Inverse.TransformY( anchorX, anchorY );
			// Scale.
			GemVector vector = m_Location.getVector( ).Scale( ax, ay, scale );
			//
			if ( !GemEnvironment.CheckXY( vector.getX( ), vector.getY( ) ) ) {
				result = false;
			}
			else {
				// shrinking must keep width and height at least 1.
				if ( Math.abs( scale ) < 1 ) {
					if ( Math.abs( m_Width * scale ) < 1 ) {
						return false;
					}
					if ( Math.abs( m_Height * scale ) < 1 ) {
						return false;
					}
				}
				result = true;
			}
		}
		return result;
	}

	//
	@Override
	protected void ExportImpl( IGemJsonMap json ) {
		// Writes the same keys that the JSON constructor reads. Size and angles are stored as they
		// are, so a negative width or height survives a round trip.
		m_Location.Export( json.SetMap( KEY_LOCATION ) );
		json.SetDouble( KEY_WIDTH, m_Width );
		json.SetDouble( KEY_HEIGHT, m_Height );
		//
		json.SetDouble( KEY_STARTANGLE, m_StartAngle );
		json.SetDouble( KEY_SWEEPANGLE, m_SweepAngle );
		json.SetBoolean( KEY_ISCLOCKWISE, m_IsClockwise );
		//
		m_Matrix.Export( json.SetMap( KEY_MATRIX ) );
	}
}
