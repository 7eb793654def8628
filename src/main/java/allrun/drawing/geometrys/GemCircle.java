/*
 * Models a circle as a square in local, untransformed coordinates (top-left location and diameter)
 * that an affine GemMatrix places in the drawing, with the inverse matrix kept alongside. Queries
 * such as hit-testing, relating, intersecting and eccentric angles map present-space points
 * through the inverse into the local square, work there with GemMath, and map any results back
 * through the matrix. Present-space centre and pole vertices are cached and refreshed by
 * RelocatePresent. After the matrix changes, the inverse must be recomputed and copied with it
 * into the Standin matrices before RelocatePresent; after location or diameter change,
 * RelocateOrigin must run before RelocatePresent, which reads m_CentreOrigin.
 */
package allrun.drawing.geometrys;

	public class GemCircle extends GemShape
	{
		/**
		 * Top-left corner of the local bounding square, not the centre; every query adds half or
		 * all of the diameter to it.
		 */
		private GemVertex	m_Location;
		/**
		 * Side of the local square. FlipImpl negates it, so it can be negative, and PickableImpl
		 * then widens the square in the opposite direction.
		 */
		private double		m_Diameter;
		/**
		 * m_CentreOrigin is the centre in local coordinates; the Present vertices hold the centre
		 * and the four poles after the matrix is applied.
		 */
		private GemVertex	m_CentreOrigin,m_LeftPolePresent,m_RightPolePresent,m_TopPolePresent,m_BottomPolePresent,m_CentrePresent;
		/**
		 * Values returned by AsReadonly on the matching Present vertices; they are assigned only
		 * in Initialize and are what the pole and centre getters return.
		 */
		private GemVertex	m_CentreStandin,m_LeftPoleStandin,m_RightPoleStandin,m_TopPoleStandin,m_BottomPoleStandin;
		/**
		 * m_Inverse must stay the inverse of m_Matrix. The two Standin matrices are created once
		 * in Initialize and afterwards only overwritten through CopyFrom, so getTransform and
		 * getInverseform return the same objects for the circle's lifetime.
		 */
		private GemMatrix	m_Matrix,m_Inverse,m_MatirxStandin,m_InverseStandin;
		
	    private final static String KEY_LOCATION = "location";
	    private final static String KEY_DIAMETER = "diameter";
	    private final static String KEY_MATRIX = "matrix";
		
	    public GemCircle()
	    {
	        super(GemCategory.Circle,0, 5);

	        this.m_Location = new GemVertex();
	        this.m_Diameter = 0;
	        // Passing null makes Initialize use a default GemMatrix.
	        this.Initialize(null);
	    }

	    public GemCircle(double locationX,double locationY,double diameter)
	    {
	        super(GemCategory.Circle, 0, 5);

	        this.m_Location = new GemVertex(locationX, locationY);
	        this.m_Diameter = diameter;
	        this.Initialize(null);
	    }
	    
	    public GemCircle(double locationX, double locationY, double diameter, GemMatrix matrix)
	    {
	        super(GemCategory.Circle, 0, 5);

	        this.m_Location = new GemVertex(locationX, locationY);
	        this.m_Diameter = diameter;
	        this.Initialize(matrix);
	    }

	    /**
	     * Reads the three entries that ExportImpl writes; the inverse and the present points are
	     * not stored and are rebuilt by Initialize. A GemException passes through unchanged, while
	     * any other runtime exception is wrapped in one.
	     */
	    public GemCircle(IGemJsonMap wrapper)
	    {
	        super(GemCategory.Circle, 0, 5);

	        try
	        {
	            this.m_Location = new GemVertex(wrapper.GetMap(KEY_LOCATION));
	            this.m_Diameter = wrapper.GetDouble(KEY_DIAMETER);
	            this.Initialize(new GemMatrix(wrapper.GetMap(KEY_MATRIX)));
	        }
	        catch(GemException ex)
	        {
	            throw ex;
	        }
	        catch (RuntimeException ex)
	        {
	            throw new GemException(ex);
	        }
	    }
	    
	    /**
	     * This is the local, pre-matrix position, not where the circle appears in the drawing.
	     */
	    public final GemVector	getLocation() 
	    {
	        return this.m_Location.getVector();
	    }
	    
	    public final double	getDiameter()
	    { 
	        return this.m_Diameter;
	    }
	  
	    public final GemVertex	getCentrePoint() 
	    {
	        return this.m_CentreStandin; 
	    }
	    
	    public final GemVertex	getLeftPole()
	    {
	        return this.m_LeftPoleStandin; 
	    }
	   
	    public final GemVertex	getRightPole()
	    {
	        return this.m_RightPoleStandin; 
	    }
	   
	    public final GemVertex	getTopPole() 
	    { 
	        return this.m_TopPoleStandin;
	    }
	   
	    public final GemVertex	getBottomPole() 
	    { 
	        return this.m_BottomPoleStandin;
	    }
	   
	    public final GemMatrix	getTransform() 
	    { 
	        return this.m_MatirxStandin; 
	    }
	   
	    public final GemMatrix	getInverseform() 
	    { 
	        return this.m_InverseStandin;
	    }
	   
	    /**
	     * Order matters: the inverse comes from the final m_Matrix, then the points are derived.
	     * With location (10,20) and diameter 40 the centre origin is (30,40), and the left, right,
	     * top and bottom poles are (10,40), (50,40), (30,20) and (30,60) before the matrix maps
	     * them.
	     */
	    private void Initialize(GemMatrix matrix)
	    {
	        if (matrix == null)
	        {
	            this.m_Matrix = new GemMatrix();
	        }
	        else
	        {
	            this.m_Matrix = matrix;
	        }
	        this.m_Inverse = this.m_Matrix.InvertTo(null);

	        this.m_MatirxStandin = this.m_Matrix.Copy();
	        this.m_InverseStandin = this.m_Inverse.Copy();

	        this.m_CentreOrigin = new GemVertex(this.m_Location.getVector().getX() + this.m_Diameter / 2.0, this.m_Location.getVector().getY() + this.m_Diameter / 2.0);
	        this.m_CentrePresent = new GemVertex(this.m_Matrix.Transform(null, this.m_CentreOrigin.getVector().getX(), this.m_CentreOrigin.getVector().getY()));
	        this.m_CentreStandin = this.m_CentrePresent.AsReadonly();

	        this.m_LeftPolePresent = new GemVertex(this.m_Matrix.Transform(null, this.m_Location.getVector().getX(), this.m_Location.getVector().getY() + this.m_Diameter / 2.0));
	        this.m_RightPolePresent = new GemVertex(this.m_Matrix.Transform(null, this.m_Location.getVector().getX() + this.m_Diameter, this.m_Location.getVector().getY() + this.m_Diameter / 2.0));
	        this.m_TopPolePresent = new GemVertex(this.m_Matrix.Transform(null, this.m_Location.getVector().getX() + this.m_Diameter / 2.0, this.m_Location.getVector().getY()));
	        this.m_BottomPolePresent = new GemVertex(this.m_Matrix.Transform(null, this.m_Location.getVector().getX() + this.m_Diameter / 2.0, this.m_Location.getVector().getY() + this.m_Diameter));

	        this.m_LeftPoleStandin = this.m_LeftPolePresent.AsReadonly();
	        this.m_RightPoleStandin = this.m_RightPolePresent.AsReadonly();
	        this.m_TopPoleStandin = this.m_TopPolePresent.AsReadonly();
	        this.m_BottomPoleStandin = this.m_BottomPolePresent.AsReadonly();
	    }
	    
	    /**
	     * Only the local centre depends on location and diameter; it must be updated before
	     * RelocatePresent whenever either one changes.
	     */
	    private void RelocateOrigin()
	    {
	        this.m_CentreOrigin.MoveTo(this.m_Location.getVector().getX() + this.m_Diameter / 2.0, this.m_Location.getVector().getY() + this.m_Diameter / 2.0);
	    }
	   
	    /**
	     * Recomputes the same five points as Initialize, passing each existing Present vector as
	     * the Transform target instead of creating new vertices.
	     */
	    private void RelocatePresent()
	    {
	        this.m_Matrix.Transform(this.m_CentrePresent.getVector(), this.m_CentreOrigin.getVector().getX(), this.m_CentreOrigin.getVector().getY());
	        
	        this.m_Matrix.Transform(this.m_LeftPolePresent.getVector(), this.m_Location.getVector().getX(), this.m_Location.getVector().getY() + this.m_Diameter / 2.0);
	        this.m_Matrix.Transform(this.m_RightPolePresent.getVector(), this.m_Location.getVector().getX() + this.m_Diameter, this.m_Location.getVector().getY() + this.m_Diameter / 2.0);
	        this.m_Matrix.Transform(this.m_TopPolePresent.getVector(), this.m_Location.getVector().getX() + this.m_Diameter / 2.0, this.m_Location.getVector().getY());
	        this.m_Matrix.Transform(this.m_BottomPolePresent.getVector(), this.m_Location.getVector().getX() + this.m_Diameter / 2.0, this.m_Location.getVector().getY() + this.m_Diameter);
	    }

	    @Override
	    protected void TranslateImpl(double offsetX,double offsetY)
	    {
	        // The present-space offset is added to where the local origin (0,0) lands and mapped
	        // back through the inverse; with an identity matrix this gives (offsetX, offsetY)
	        // unchanged. Only the matrix moves, so location, diameter and m_CentreOrigin stay as
	        // they are.
	        double presentOffsetX = this.m_Matrix.TransformX(0.0, 0.0) + offsetX;
	        double presentOffsetY = this.m_Matrix.TransformY(0.0, 0.0) + offsetY;

	        double locationX = this.m_Inverse.TransformX(presentOffsetX, presentOffsetY);
	        double locationY = this.m_Inverse.TransformY(presentOffsetX, presentOffsetY);

	        this.m_Matrix.Translate(locationX, locationY);
	        this.m_Inverse = this.m_Matrix.InvertTo(this.m_Inverse);

	        this.m_MatirxStandin.CopyFrom(this.m_Matrix);
	        this.m_InverseStandin.CopyFrom(this.m_Inverse);

	        this.RelocatePresent();
	    }

	    @Override
	    protected void RotateImpl(double anchorX,double anchorY, double radian)
	    {
	        // The anchor arrives in present space and is converted to local coordinates before the
	        // matrix is rotated about it; as with translation, only the matrix changes.
	        double locationX = this.m_Inverse.TransformX(anchorX, anchorY);
	        double locationY = this.m_Inverse.TransformY(anchorX, anchorY);

	        this.m_Matrix.Rotate(locationX, locationY, radian);
	        this.m_Inverse = this.m_Matrix.InvertTo(this.m_Inverse);

	        this.m_MatirxStandin.CopyFrom(this.m_Matrix);
	        this.m_InverseStandin.CopyFrom(this.m_Inverse);

	        this.RelocatePresent();
	    }

	    @Override
	    protected GemDelimition DelimitImpl(GemDelimition delimition)
	    {
	        double left = this.m_Location.getVector().getX();
	        double top = this.m_Location.getVector().getY();
	       
	        double right = left + this.m_Diameter;
	        double bottom = top + this.m_Diameter;
	        
	        return GemDelimition.Build(delimition, left, top, right, bottom, this.m_Matrix);
	    }

	    @Override
	    protected boolean InsideImpl(double x,double y)
	    {
	        // The point is first taken into local space, where the circle is an axis-aligned
	        // ellipse with equal axes, so any rotation or offset in the matrix is undone.
	        double axisX = this.m_Inverse.TransformX(x, y);
	        double axisY = this.m_Inverse.TransformY(x, y);

	        double left = this.m_Location.getVector().getX();
	        double top = this.m_Location.getVector().getY();
	        
	        return GemMath.InsideEllipse(left, top, this.m_Diameter, this.m_Diameter, axisX, axisY);
	    }

	    @Override
	    protected GemShapeRelation RelateImpl(GemVector p,GemVector q)
	    {
	        GemShapeRelation relation;

	        // Both segment ends are mapped into local space. When both ends lie outside,
	        // GetIntersection is still needed, because the segment can cross the circle.
	        GemVector axisP = this.m_Inverse.Transform(null,p.getX(), p.getY());
	        GemVector axisQ = this.m_Inverse.Transform(null,q.getX(), q.getY());
	        
	        double left = this.m_Location.getVector().getX();
	        double top = this.m_Location.getVector().getY();
	        
	        boolean insideFore = GemMath.InsideEllipse(left, top, this.m_Diameter, this.m_Diameter, axisP.getX(), axisP.getY());
	        boolean insideBack = GemMath.InsideEllipse(left, top, this.m_Diameter, this.m_Diameter, axisQ.getX(), axisQ.getY());

	        if (insideFore && insideBack) // 前后都在内部
	        {
	            relation = GemShapeRelation.Internality;
	        }
	        else if (insideFore || insideBack) // 只有一个在内部
	        {
	            relation = GemShapeRelation.Intersectant;
	        }
	        else // 前后都在外部
	        {
	            GemVector[] intersections = GemMath.GetIntersection(left, top, this.m_Diameter, this.m_Diameter, axisP, axisQ);

	            if (intersections == null || intersections.length == 0) // 无交点
	            {
	                relation = GemShapeRelation.Externality;
	            }
	            else // 有一个及以上的交点
	            {
	                relation = GemShapeRelation.Intersectant;
	            }
	        }

	        return relation;
	    }

	    @Override
	    protected boolean ShelterImpl(GemVector p,GemVector q)
	    {
	        // Any relation other than Externality counts as sheltering, including a segment that
	        // lies wholly inside.
	        GemShapeRelation relation = this.RelateImpl(p, q);

	        return relation != GemShapeRelation.Externality;
	    }

	    @Override
	    protected boolean PickableImpl(double x,double y,int delta)
	    {
	        double axisX = this.m_Inverse.TransformX(x, y);
	        double axisY = this.m_Inverse.TransformY(x, y);

	        double left = this.m_Location.getVector().getX();
	        double top = this.m_Location.getVector().getY();

	        // Widens the square by delta on every side. A negative diameter extends the square
	        // back from the location, so the shift is reversed: left 10, diameter -20 and delta 3
	        // give left 13 and diameter -26, spanning 13 down to -13 instead of 10 down to -10.
	        double diameter = this.m_Diameter;
	        if (diameter < 0.0)
	        {
	            left += delta;
	            top += delta;
	           
	            diameter -= delta * 2.0;
	        }
	        else
	        {
	            left -= delta;
	            top -= delta;

	            diameter += delta * 2.0;
	        }
	        
	        return GemMath.InsideEllipse(left, top, diameter, diameter, axisX, axisY);
	    }

	    @Override
	    protected GemIntersections IntersectImpl(GemVector p, GemVector q)
	    {
	        GemIntersections intersections = null;

	        
	        double left = this.m_Location.getVector().getX();
	        double top = this.m_Location.getVector().getY();

	        GemVector axisFore = this.m_Inverse.Transform(null,p.getX(), p.getY());
	        GemVector axisBack = this.m_Inverse.Transform(null,q.getX(), q.getY());

	        GemVector[] points = GemMath.GetIntersection(left, top, this.m_Diameter, this.m_Diameter, axisFore,axisBack);

	        // With no intersection points, the method returns null rather than an empty
	        // collection.
	        if (points != null && points.length != 0)
	        {
	            intersections = new GemIntersections();
	            for (GemVector scr : points)
	            {
	                // Each local point is mapped back to present space in the same vector before
	                // it is wrapped.
	                this.m_Matrix.Transform(scr, scr.getX(), scr.getY());

	                intersections.Add(new GemIntersection(scr, null, null));
	            }

	            GemIntersection preIntersection = intersections.getItem(0);
	            int count = intersections.getCount();
	            // Consecutive distinct points are linked, with the earlier one marked
	            // back-connected and the later one fore-connected. A point that SimilarTo matches
	            // to its predecessor, as with a tangent, is left unlinked.
	            for (int index = 1; index < count; index++)
	            {
	               GemIntersection curIntersection = intersections.getItem(index);

	                if (!curIntersection.getVector().SimilarTo(preIntersection.getVector()))
	                {
	                    preIntersection.setBackConnected(true);
	                    curIntersection.setForeConnected(true);
	                }

	                preIntersection = curIntersection;
	            }
	        }

	        return intersections;
	    }

	    @Override
	    protected GemShapes SeginciseImpl(GemVector p,GemVector q,int distance)
	    {
	        return null;
	    }

	    @Override
	    protected GemAngrestraint AngrestrainImpl()
	    {
	        double left = this.m_Location.getVector().getX();
	        double top = this.m_Location.getVector().getY();

	        // Passes the local square with m_MatirxStandin, the same object that getTransform
	        // returns.
	        GemAngrestraint restraint = new GemAngrestraint(left, top, this.m_Diameter, this.m_Diameter, this.m_MatirxStandin);

	        return restraint;
	    }

	    @Override
	    protected GemShapes AnginciseImpl(double sweepAngle, double spanAngle,int distance)
	    {
	        GemShapes slices = null;

	        // No slices are made for a zero span or for a span of a full turn or more in either
	        // direction.
	        if (spanAngle == 0.0 || spanAngle >= 360.0 || spanAngle <= -360.0)
	        {
	            return slices;
	        }

	        // Normalizes the start angle into [0, 360): -30 stays -30 after the remainder and
	        // becomes 330 after adding 360.
	        double realSwingAngle = sweepAngle % 360.0;
	        if (realSwingAngle < 0.0)
	        {
	            realSwingAngle += 360.0;
	        }

	        double cutLeft = this.m_Location.getVector().getX();
	        double cutTop = this.m_Location.getVector().getY();
	        double cutWidth = this.m_Diameter;
	        double cutHeight = this.m_Diameter;
	        double cutAngle = realSwingAngle;
	        double cutSpan = spanAngle;
	        double cutOffsetX = 0.0;
	        double cutOffsetY = 0.0;
	        // A nonzero distance pushes the cut pie outward along the bisector of its span, in
	        // local units: start 0, span 90 and distance 10 give a 45° bisector and an offset of
	        // about (7.07, 7.07).
	        if (distance != 0)
	        {
	            double rad1 = cutAngle + cutSpan / 2;
	            double rad2 = GemMath.AngleToRadian(rad1);
	            cutOffsetX = Math.cos(rad2) * distance;
	            cutOffsetY = Math.sin(rad2) * distance;
	        }
	        GemPie cutting = new GemPie(cutLeft + cutOffsetX, cutTop + cutOffsetY, cutWidth, cutHeight, cutAngle, cutSpan, this.m_Matrix.Copy());

	        // The remnant starts where the cut ends and covers the rest of the turn with the same
	        // sign, so span 90 leaves 270 and span -90 leaves -270. It is never offset.
	        double remAngle = realSwingAngle + spanAngle;
	        double remSpan = spanAngle < 0.0 ? (-360.0 - spanAngle) : (360.0 - spanAngle);
	        GemPie remnant = new GemPie(cutLeft, cutTop, cutWidth, cutHeight, remAngle, remSpan, this.m_Matrix.Copy());
	        
	        // The list holds the remnant first and the cut piece second.
	        slices = new GemShapes();
	        slices.add(remnant);
	        slices.add(cutting);

	        return slices;
	    }

	    @Override
	    public String toString()
	    {
	        return "{" + this.m_Location.toString() + "," + this.m_Diameter + "," + this.m_Matrix.toString();
	    }

	    /**
	     * Returns null when the point maps exactly onto the local centre, where no direction
	     * exists. The comparison is exact, so a point merely close to the centre still gets an
	     * angle.
	     */
	    public final Double GetEccentricAngle(double x, double y)
	    {
	        Double result = Double.valueOf(0.0);

	        double centreX = this.m_Location.getVector().getX() + this.m_Diameter / 2.0;
	        double centreY = this.m_Location.getVector().getY() + this.m_Diameter / 2.0;

	        double eccentricPntX = this.m_Inverse.TransformX(x, y);
	        double eccentricPntY = this.m_Inverse.TransformY(x, y);
	        if (eccentricPntX == centreX && eccentricPntY == centreY)
	        {
	            result = null;
	        }
	        else
	        {
	            double radian = GemMath.GetAzimuthAngle(centreX, centreY, eccentricPntX, eccentricPntY);
	            // Converts to degrees and lifts negatives into [0, 360): -90 becomes 270.
	            result = GemMath.RadianToAngle(radian);

	            if (result < 0.0)
	            {
	                result += 360.0;
	            }
	        }

	        return result;
	    }

	    /**
	     * eccentricAngle is in degrees. The point at that angle is found on the local circle,
	     * moved a further distance along the same angle, then mapped through the matrix into the
	     * vector GetEllipsePoint returned.
	     */
	    public final GemVector GetEccentricPoint(double eccentricAngle, int distance)
	    {
	        double radian = GemMath.AngleToRadian(eccentricAngle);
	       
	        GemVector vector = GemMath.GetEllipsePoint(this.m_Location.getVector().getX(), this.m_Location.getVector().getY(), this.m_Diameter, this.m_Diameter, radian);

	        double x = vector.getX();
	        double y = vector.getY();

	        if (distance != 0)
	        {
	            x += Math.cos(radian) * distance;
	            y += Math.sin(radian) * distance;
	        }

	        this.m_Matrix.Transform(vector, x, y);
	        
	        return vector;
	    }

	    /**
	     * Gives the bounds the circle would have with another diameter at the current location and
	     * matrix, without changing the circle.
	     */
	    public final GemDelimition Measure(double diameter)
	    {
	        double left = this.m_Location.getVector().getX();
	        double top = this.m_Location.getVector().getY();
	       
	        double right = left + diameter;
	        double bottom = top + diameter;
	        
	        return GemDelimition.Build(null,left, top, right, bottom, this.m_Matrix);
	    }

	    /**
	     * The argument is a present-space point; the inverse writes its local equivalent straight
	     * into m_Location. The origin and then the present points are rebuilt, in that order.
	     */
	    public final void Relocate(double locationX, double locationY)
	    {
	        this.m_Inverse.Transform(this.m_Location.getVector(), locationX, locationY);
	        
	        this.RelocateOrigin();
	        this.RelocatePresent();
	    }

	    /**
	     * Each nonzero edge value shifts the location and changes the diameter by that value: left
	     * and top subtract from it, right and bottom add to it. The matrix is not touched, so no
	     * Standin copy is needed.
	     */
	    public final void Reflate(double left,double top,double right,double bottom)
	    {
	        if (left != 0.0)
	        {
	            this.m_Location.Translate(left, left / 2.0);

	            this.m_Diameter -= left;
	        }

	        if (top != 0.0)
	        {
	            this.m_Location.Translate(top / 2.0, top);

	            this.m_Diameter -= top;
	        }

	        if (right != 0.0)
	        {
	            this.m_Location.Translate(0.0, -right / 2.0);

	            this.m_Diameter += right;
	        }

	        if (bottom != 0.0)
	        {
	            this.m_Location.Translate(-bottom / 2.0, 0.0);

	            this.m_Diameter += bottom;
	        }

	        this.RelocateOrigin();
	        this.RelocatePresent();
	    }

	    @Override
	    protected GemShape CopyImpl()
	    {
	        double locationX = this.m_Location.getVector().getX();
	        double locationY = this.m_Location.getVector().getY();

	        // Going through the matrix constructor makes the replica run Initialize, so its
	        // inverse and present points are computed from the copied matrix.
	        GemCircle replica = new GemCircle(locationX, locationY, this.m_Diameter, this.m_Matrix.Copy());

	        return replica;
	    }

	    @Override
	    protected void FlipImpl(double x,double y, GemFlipMode mode)
	    {
	        // theta0 is the present direction from the centre to the right pole. With a zero
	        // diameter the two coincide, so a point one unit right of the local centre supplies
	        // the direction instead.
	        double cx1 = this.m_CentrePresent.getVector().getX();
	        double cy1 = this.m_CentrePresent.getVector().getY();

	        double cx2 = this.m_RightPolePresent.getVector().getX();
	        double cy2 = this.m_RightPolePresent.getVector().getY();

	        if (this.m_Diameter == 0)
	        {
	            cx2 = this.m_Matrix.TransformX(this.m_CentreOrigin.getVector().getX() + 1.0, this.m_CentreOrigin.getVector().getY());
	            cy2 = this.m_Matrix.TransformY(this.m_CentreOrigin.getVector().getX() + 1.0, this.m_CentreOrigin.getVector().getY());
	        }

	        double theta0 = GemMath.GetAzimuthAngle(cx1, cy1, cx2, cy2);

	        // Rotating by -theta0 about the local centre removes the present rotation, so that the
	        // flip acts on an axis-aligned square.
	        this.m_Matrix.Rotate(this.m_CentreOrigin.getVector().getX(), this.m_CentreOrigin.getVector().getY(), -theta0);
	        this.m_Inverse = this.m_Matrix.InvertTo(this.m_Inverse);

	        double lX1 = this.m_Location.getVector().getX();
	        double lY1 = this.m_Location.getVector().getY();
	        // The location is taken into present space, flipped about (x, y) in the given mode,
	        // then returned to local space through the refreshed inverse.
	        double lX2 = this.m_Matrix.TransformX(lX1, lY1);
	        double lY2 = this.m_Matrix.TransformY(lX1, lY1);
	        this.m_Location.MoveTo(lX2, lY2);

	        this.m_Location.Flip(x, y, mode);
	        this.m_Inverse.Transform(this.m_Location.getVector(), this.m_Location.getVector().getX(), this.m_Location.getVector().getY());

	        // Mirrors the square by moving the location one diameter along one axis and negating
	        // the diameter, so it keeps the same extent: location (0,0) and diameter 40 become
	        // (0,40) and -40 under Horizontal, still covering y from 0 to 40.
	        if (mode == GemFlipMode.Horizontal)
	        {
	            this.m_Location.Translate(0.0, this.m_Diameter);

	            this.m_Diameter = -this.m_Diameter;
	        }
	        else
	        {
	            this.m_Location.Translate(this.m_Diameter, 0.0);

	            this.m_Diameter = -this.m_Diameter;
	        }

	        // The centre origin must be current before the second rotation, which turns about the
	        // new local centre.
	        this.RelocateOrigin();

	        // Together with the earlier -theta0, the matrix gains 2π − 2·theta0 of rotation in
	        // total.
	        this.m_Matrix.Rotate(this.m_CentreOrigin.getVector().getX(), this.m_CentreOrigin.getVector().getY(), 2.0 * Math.PI - theta0);
	        this.m_Inverse = this.m_Matrix.InvertTo(this.m_Inverse);

	        this.m_MatirxStandin.CopyFrom(this.m_Matrix);
	        this.m_InverseStandin.CopyFrom(this.m_Inverse);

	        this.RelocatePresent();
	    }

	    @Override
	    protected void ScaleImpl(double anchorX, double anchorY,double scale) 
	    {
	        // Scales in local space about the mapped anchor: the location moves and the diameter
	        // is multiplied, while the matrix stays unchanged. A negative scale also flips the
	        // diameter's sign.
	        double baseX = this.m_Inverse.TransformX(anchorX, anchorY);
	        double baseY = this.m_Inverse.TransformY(anchorX, anchorY);

	        this.m_Location.Scale(baseX, baseY, scale);
	        
	        this.m_Diameter *= scale;

	        this.RelocateOrigin();
	        this.RelocatePresent();
	    }

	    @Override
	    protected boolean ScurbImpl(double anchorX,double anchorY, double scale)
	    {
	        // Checks a scale without applying it. It is rejected for a zero diameter, for a scaled
	        // location that GemEnvironment.CheckXY refuses, or for a shrink that leaves the
	        // diameter under 1 in magnitude, such as diameter 10 with scale 0.05, giving 0.5.
	        if (this.m_Diameter == 0)
	        {
	            return false;
	        }

	        double baseX = this.m_Inverse.TransformX(anchorX, anchorY);
	        double baseY = this.m_Inverse.TransformY(anchorX, anchorY);

	        GemVector vector = this.m_Location.getVector().Scale(baseX, baseY, scale);
	        if (!GemEnvironment.CheckXY(vector.getX(), vector.getY()))
	        {
	            return false;
	        }

	        if (Math.abs(scale) < 1)
	        {
	            double diameter = this.m_Diameter;
	            diameter *= scale;
	            if (Math.abs(diameter) < 1)
	            {
	                return false;
	            }
	        }

	        return true;
	    }

	    @Override
	    protected void ExportImpl(IGemJsonMap wrapper)
	    {
	        // Only location, diameter and matrix are written; the map constructor rebuilds
	        // everything else from them.
	        this.m_Location.Export(wrapper.SetMap(KEY_LOCATION));

	        wrapper.SetDouble(KEY_DIAMETER, this.m_Diameter);
	        this.m_Matrix.Export(wrapper.SetMap(KEY_MATRIX));
	    }
	}
