/*
 * Collects segments into a list kept sorted by CompareTo, merging any segment that overlaps or
 * touches ones already stored. Each public Join puts its endpoints in order and hands them to the
 * private Join, which finds where the new segment belongs by binary search. That Join then inserts
 * it, appends it, or widens an existing segment and removes the ones it now covers.
 * Join(GemIntersections) walks an intersection chain and adds a segment for each linked pair.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemIntersection;
import allrun.drawing.geometrys.GemIntersections;
import allrun.drawing.geometrys.GemVector;

import java.util.ArrayList;
import java.util.Iterator;

public class GeeConnexions implements Iterable<GeeConnexion> {
	public GeeConnexions() {
		m_Connextions = new ArrayList<GeeConnexion>();
	}

	public final Iterator<GeeConnexion> GetEnumerator() {
		return m_Connextions.iterator();
	}

	public final int getCount() {
		return m_Connextions.size();
	}

	public final GeeConnexion getItem(int index) {
		return m_Connextions.get(index);
	}

	// Inserts the segment into the sorted list, merging it with overlapping segments.
	private void Join(ArrayList<GeeConnexion> lines, GemVector start,
			GemVector end) {
		int nStartPos = 0;
		int nEndPos = lines.size() - 1;
		if (nEndPos == -1) {
			lines.add(new GeeConnexion(start, end, false));
		} else {
			if (nEndPos == 0) {
				if (lines.get(0).getEnd().CompareTo(start) < 0) {
					nStartPos = 1;
				}
			} else if (nEndPos == 1) {
				if (lines.get(1).getEnd().CompareTo(start) < 0) {
					nStartPos = 2;
				} else if (lines.get(0).getEnd().CompareTo(start) < 0) {
					nStartPos = 1;
				}
			} else {
				int nHighPos = nEndPos;
				while (nStartPos <= nHighPos) {
					int nPos = nStartPos + ((nHighPos - nStartPos) >> 1);
					int nCompare = lines.get(nPos).getEnd().CompareTo(start);
					if (nCompare == 0) {
						nStartPos = nPos;
						break;
					}
					if (nCompare < 0) {
						nStartPos = nPos + 1;
					} else {
						nHighPos = nPos - 1;
					}
				}
			}
			if (nStartPos > nEndPos) {
				lines.add(new GeeConnexion(start, end, false));
			} else {
				GeeConnexion line = lines.get(nStartPos);
				// The found segment begins after the new end, so there is no overlap and the new
				// segment goes in before it to keep the order.
				if (line.getStart().CompareTo(end) > 0) {
					lines.add(nStartPos, new GeeConnexion(start, end, false));
				} else {
					if (line.getStart().CompareTo(start) > 0) {
						line.setStart(start);
					}
					if (line.getEnd().CompareTo(end) < 0) {
						GemVector vector = null;
						int nPos = nStartPos + 1;
						int nLength = lines.size();
						// Takes in every later segment that starts no later than the new end,
						// remembering the last end seen. Example with endpoints written as ranks:
						// joining 1..6 into [0..2, 5..7, 9..10] gives [0..7, 9..10].
						while (nPos < nLength) {
							GeeConnexion next = lines.get(nPos);
							if (next.getStart().CompareTo(end) > 0) {
								break;
							}
							vector = next.getEnd();
							nPos++;
						}
						if (vector == null) {
							line.setEnd(end);
							return;
						}
						if (vector.CompareTo(end) > 0) {
							line.setEnd(vector);
						} else {
							line.setEnd(end);
						}
						// Removes from the highest index down so the lower indices stay valid
						// while the absorbed segments are deleted.
						for (int i = nPos - 1; i > nStartPos; i--) {
							lines.remove(i);
						}
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		boolean boo = true;
		for (GeeConnexion item : m_Connextions) {
			if (boo) {
				boo = false;
			} else {
				builder.append("\r\n");
			}
			builder.append(item.toString());
		}
		return builder.toString();
	}

	public final void Join(GemVector vector1, GemVector vector2) {
		if (vector1.CompareTo(vector2) <= 0) {
			Join(m_Connextions, vector1, vector2);
		} else {
			Join(m_Connextions, vector2, vector1);
		}
	}

	public final void Join(double x1, double y1, double x2, double y2) {
		Join(new GemVector(x1, y1), new GemVector(x2, y2));
	}

	/**
	 * Follows getBackward links from the first intersection and adds a segment only where
	 * getBackConnected is true for that link; the loop ends when getBackward returns null.
	 */
	public final void Join(GemIntersections lines) {
		GemIntersection line1 = lines.getFirst();
		while (line1 != null) {
			if (line1.getBackConnected()) {
				Join(line1.getVector(), line1.getBackward().getVector());
			}
			line1 = line1.getBackward();
		}
	}

	public final void Clear() {
		m_Connextions.clear();
	}

	private ArrayList<GeeConnexion> m_Connextions;

	@Override
	public Iterator<GeeConnexion> iterator() {
		return m_Connextions.iterator();
	}
}
