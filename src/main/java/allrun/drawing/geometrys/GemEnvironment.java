/*
 * Holds one process-wide verifier for coordinates, lengths and areas, which callers consult
 * through the static Check methods. ApplyVerifier swaps the verifier, and passing null restores a
 * default GemVerifier.
 */
package allrun.drawing.geometrys;

public class GemEnvironment
{
    private static IGemVerifier m_Verifier = new GemVerifier();

    public static void ApplyVerifier(IGemVerifier verifier)
    {
        if (verifier == null)
            m_Verifier = new GemVerifier();
        else
            m_Verifier = verifier;
    }

    public static final IGemVerifier getVerifier()
    {
        return m_Verifier;
    }

    /**
     * Infinite values are rejected here before the verifier is called.
     */
    public static boolean CheckXY(double x, double y)
    {
        return Double.isInfinite(x) || Double.isInfinite(y) ? false : m_Verifier.VerifyXY(x, y);
    }

    public static boolean CheckLength(double length)
    {
        return Double.isInfinite(length) ? false : m_Verifier.VerifyLength(length);
    }

    public static boolean CheckArea(double area)
    {
        return Double.isInfinite(area) ? false : m_Verifier.VerifyArea(area);
    }
}
