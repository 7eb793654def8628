/*
 * Holds one intersection point, the start and end vertices of the segment it lies on, and links to
 * its neighbours in a sorted sequence. The link setters are protected, so GemIntersections
 * maintains them as it inserts and removes points. Any caller can set the two connected flags.
 */
package allrun.drawing.geometrys;

public class GemIntersection
{
	private GemVector m_Vector;
	private GemVertex m_LineStart;
	private GemVertex m_LineEnd;
	/**
	 * Neighbour before this point in sorted order, or null at the front; m_Backward is the one
	 * after it.
	 */
	private GemIntersection m_Foreward;
	private boolean m_ForeConnected;
	private GemIntersection m_Backward;
	private boolean m_BackConnected;

	public GemIntersection(GemVector vector, GemVertex lineStart, GemVertex lineEnd)
	{
		m_Vector = vector;
		m_LineStart = lineStart;
		m_LineEnd = lineEnd;
		m_Foreward = null;
		m_ForeConnected = false;
		m_Backward = null;
		m_BackConnected = false;
	}

	public final GemVector getVector()
	{
		return m_Vector;
	}

	public final GemVertex getLineStart()
	{
		return m_LineStart;
	}

	public final GemVertex getLineEnd()
	{
		return m_LineEnd;
	}

	public final GemIntersection getForeward()
	{
		return m_Foreward;
	}

	protected final void setForeward(GemIntersection value)
	{
		m_Foreward = value;
	}

	public final boolean getForeConnected()
	{
		return m_ForeConnected;
	}

	public final void setForeConnected(boolean value)
	{
		m_ForeConnected = value;
	}

	public final GemIntersection getBackward()
	{
		return m_Backward;
	}

	protected final void setBackward(GemIntersection value)
	{
		m_Backward = value;
	}

	public final boolean getBackConnected()
	{
		return m_BackConnected;
	}

	public final void setBackConnected(boolean value)
	{
		m_BackConnected = value;
	}
}
