package allrun.drawing.geometrys;

	/** 图形类别 */
	public enum GemCategory
	{
		/** 界限线 */
		Extension,
		/** 角扇形 */
		Angle,
		/** 箭线 */
		Arrowline,
		/** 圆 */
		Circle,
		/** 椭圆 */
		Ellipse,
		/** 等边三角形 */
		EquilateralTriangle,
		/** 等腰直角三角形 */
		IsorightTriangle,
		/** 等腰梯形 */
		IsoscelesTrapezoid,
		/** 等腰三角形 */
		IsoscelesTriangle,
		/** 直线 */
		Line,
		/** 平行四边形 */
		Parallelogram,
		/** 圆扇形 */
		Pie,
		/** 折线 */
		Polyline,
		/** 多边形 */
		Polygon,
		/** 矩形 */
		Rectangle,
		/** 菱形 */
		Rhombus,
		/** 直角梯形 */
		RightTrapezoid,
		/** 直角三角形 */
		RightTriangle,
		/** 正方形 */
		Square,
		/** 梯形 */
		Trapezoid,
		/** 三角形 */
		Triangle,
		/** 直线 */
		StraightLine,
		/** 射线 */
		RadiaLine;

		
	    /**
	     * The value is the ordinal, so reordering or inserting constants changes every stored
	     * value.
	     */
	    public int getValue()
	    {
	        return this.ordinal();
	    }

	    /**
	     * Throws ArrayIndexOutOfBoundsException for values outside 0..count-1.
	     */
	    public static GemCategory forValue(int value) 
	    {
	        return values()[value];
	    }
	}
