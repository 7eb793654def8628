/*
 * Implements IGemVerifier with fixed bounds: coordinates and lengths must lie within ±20000
 * inclusive. An area is valid only when its magnitude is at least 1, so near-zero areas of either
 * sign are rejected.
 */
package allrun.drawing.geometrys;

public class GemVerifier implements IGemVerifier
{
	private static final double AREA_NEGATIVE = -1;
	private static final double X_NEGATIVE = -20000;
	private static final double LENGTH_NEGATIVE = X_NEGATIVE;
	private static final double Y_NEGATIVE = X_NEGATIVE;
	private static final double AREA_POSITIVE = 1;
	private static final double X_POSITIVE = 20000;
	private static final double LENGHT_POSITIVE = X_POSITIVE;
	private static final double Y_POSITIVE = X_POSITIVE;

	@Override
	public boolean VerifyXY(double x, double y)
	{
		// The bounds are inclusive: 20000 passes and 20000.1 fails.
		if (x > X_POSITIVE || x < X_NEGATIVE)
		{
			return false;
		}
		if (y > Y_POSITIVE || y < Y_NEGATIVE)
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean VerifyLength(double length)
	{
		if (length > LENGHT_POSITIVE || length < LENGTH_NEGATIVE)
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean VerifyArea(double area)
	{
		// 0.5 and 0 are rejected, while -1 and 1 are accepted.
		if (area >= AREA_POSITIVE || area <= AREA_NEGATIVE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
