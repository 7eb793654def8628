/*
 * Scope codes are ordinals, so forValue throws an ArrayIndexOutOfBoundsException for values other
 * than 0 and 1.
 */
package allrun.drawing.geofigures;

public enum GeeScope
{
	Top,	// 顶层.

	All;	// 全部.

	public int getValue()
	{
		return this.ordinal();
	}
	public static GeeScope forValue(int value)
	{
		return values()[value];
	}
}
