/*
 * Declares range checks for coordinates, segment lengths and areas; GemVerifier implements them
 * with fixed bounds.
 */
package allrun.drawing.geometrys;

public interface IGemVerifier
{
	/**
	 * 验证坐标值是否在范围内
	 */
	boolean VerifyXY(double x, double y);

	/**
	 * 验证线段长度是否在范围内
	 */
	boolean VerifyLength(double length);

	/**
	 * 验证面积是否有效
	 */
	boolean VerifyArea(double area);
}
