/*
 * Three orientation results whose values are their ordinals; forValue indexes values(), so
 * anything outside 0 to 2 throws ArrayIndexOutOfBoundsException.
 */
package allrun.drawing.geometrys;

	public enum GemClockorention
	{
		/** 顺时针 */
		Clockwise,
		/** 逆时针 */
		Anticlockwise,
		/** 共线 */
		Collineation;

	    public int getValue()
	    {
	        return this.ordinal();
	    }

	    public static GemClockorention forValue(int value)
	    {
	        return values()[value];
	    }
	}
