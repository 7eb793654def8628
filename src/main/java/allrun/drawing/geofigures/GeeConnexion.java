/*
 * A segment between two GemVector endpoints, usually stored with start not after end under
 * GemVector.CompareTo. The two-argument constructor rejects null endpoints and always puts them in
 * that order. The three-argument one reorders only when checkup is true and does not check for
 * null. The protected setters let GeeConnexions move endpoints while it merges segments.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemVector;

public class GeeConnexion {
	private GemVector m_Start;
	private GemVector m_End;

	/**
	 * GeeConnexions passes checkup as false because it has already ordered the endpoints.
	 */
	public GeeConnexion(GemVector vector1, GemVector vector2, boolean checkup) {
		if (checkup && vector1.CompareTo(vector2) > 0) {
			this.m_Start = vector2;
			this.m_End = vector1;
		} else {
			this.m_Start = vector1;
			this.m_End = vector2;
		}
	}

	public GeeConnexion(GemVector start, GemVector end) {
		if (start == null || end == null) {
			throw new GeeException("端点为空引用");
		}
		if (start.CompareTo(end) <= 0) {
			this.m_Start = start;
			this.m_End = end;
		} else {
			this.m_Start = end;
			this.m_End = start;
		}
	}

	public final GemVector getStart() {
		return m_Start;
	}

	protected final void setStart(GemVector value) {
		this.m_Start = value;
	}

	public final GemVector getEnd() {
		return m_End;
	}

	protected final void setEnd(GemVector value) {
		this.m_End = value;
	}

	@Override
	public String toString() {
		return "[" + m_Start.toString() + "," + m_End.toString() + "]";
	}
}
