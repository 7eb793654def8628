/*
 * Keeps intersection points in a list sorted by GemVector.CompareTo and links each point to its
 * sorted neighbours through its foreward and backward fields. Two hash maps index the points by
 * segment start vertex and by segment end vertex. Add, both Remove overloads and Clear update the
 * list and both maps together, and removal also repairs the neighbours' links and connected flags.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GemIntersections implements Iterable<GemIntersection>
{
	private ArrayList<GemIntersection> m_Intersections;
	/**
	 * Holds only non-null vertices, each mapped to one point; Add rejects a repeat.
	 */
	private HashMap<GemVertex, GemIntersection> m_LineStarts;
	private HashMap<GemVertex, GemIntersection> m_LineEnds;

	public GemIntersections()
	{
		m_Intersections = new ArrayList<GemIntersection>();
		m_LineStarts = new HashMap<GemVertex, GemIntersection>();
		m_LineEnds = new HashMap<GemVertex, GemIntersection>();
	}

	public final Iterator<GemIntersection> GetEnumerator()
	{
		return m_Intersections.iterator();
	}

	public final int getCount()
	{
		return m_Intersections.size();
	}

	/**
	 * Point with the smallest vector, or null when empty; getLast gives the largest.
	 */
	public final GemIntersection getFirst()
	{
		return m_Intersections.isEmpty() ? null : m_Intersections.get(0);
	}

	public final GemIntersection getLast()
	{
		return m_Intersections.isEmpty() ? null : m_Intersections.get(m_Intersections.size() - 1);
	}

	public final GemIntersection getItem(int index)
	{
		return m_Intersections.get(index);
	}

	/**
	 * Inserts after every point whose vector compares equal, so equal points keep insertion order.
	 * Longer lists use a binary search in which low ends at the first greater vector. Example:
	 * with A < B < C and a new point equal to B, the median compares equal, low moves to 2, and
	 * the point goes between B and C.
	 */
	private void InsertInto(ArrayList<GemIntersection> intersections, GemIntersection intersection)
	{
		// 若无已知交点，直接放入
		GemVector vector = intersection.getVector();
		int size = intersections.size();
		if (size == 0)
		{
			intersection.setForeward(null);
			intersection.setBackward(null);
			intersections.add(intersection);
			return;
		}

		// 变量备用
		int maxidx = size - 1;

		// 确定插入位置
		int index = 0;
		if (size == 1)
		{
			index = (intersections.get(0).getVector().CompareTo(vector) <= 0 ? 1 : 0);
		}
		else if (size == 2)
		{
			if (intersections.get(1).getVector().CompareTo(vector) <= 0)
			{
				index = 2;
			}
			else if (intersections.get(0).getVector().CompareTo(vector) <= 0)
			{
				index = 1;
			}
			else
			{
				index = 0;
			}
		}
		else
		{
			int low = 0;
			int high = maxidx;

			while (low <= high)
			{
				// 二分值取中
				int median = low + ((high - low) >> 1);

				// 若相同，MEDIAN即找到的位置
				int compare = intersections.get(median).getVector().CompareTo(vector);
				if (compare == 0)
				{
					// 若存在，则跳过存在的
					low = median + 1;
					// The match may sit among several equal vectors; walking right past them all
					// keeps the insert-after-equals rule.
					while (low <= maxidx && intersections.get(low).getVector().CompareTo(vector) == 0)
					{
						low++;
					}
					break;
				}

				// 移动边界
				if (compare < 0)
				{
					low = median + 1;
				}
				else
				{
					high = median - 1;
				}
			}

			// 记录插入位置
			index = low;
		}

		// 若靠左或靠右，直接放入指定位置
		if (index == 0)
		{
			// 记录后继对象
			GemIntersection backward = intersections.get(0);
			// The old first point was fetched before this add shifts it to index 1.
			intersections.add(0, intersection);
			intersection.setForeward(null);
			intersection.setBackward(backward);
			backward.setForeward(intersection);
			return;
		}
		else if (index > maxidx)
		{
			// 记录前驱对象
			GemIntersection foreward = intersections.get(maxidx);
			intersections.add(intersection);
			intersection.setBackward(null);
			intersection.setForeward(foreward);
			foreward.setBackward(intersection);
			return;
		}

		// 记录前驱与后继对象
		GemIntersection foreward = intersections.get(index - 1);
		GemIntersection backward = intersections.get(index);
		intersections.add(index, intersection);
		intersection.setForeward(foreward);
		intersection.setBackward(backward);
		foreward.setBackward(intersection);
		backward.setForeward(intersection);
	}

	/**
	 * Relinks the neighbours, then removes the point. For a middle point, the predecessor and
	 * successor stay connected only if the removed point was connected on both sides, and both
	 * flags get that value. Removing an end point clears the new end's exposed link and flag.
	 */
	private void RemoveFrom(ArrayList<GemIntersection> intersections, int index)
	{
		int size = intersections.size();
		if (size == 0)
		{
			return;
		}

		// 调整链表
		if (size > 1)
		{
			// 若是前端
			if (index == 0)
			{
				// 维护关系
				GemIntersection backward = intersections.get(1);
				backward.setForeward(null);
				backward.setForeConnected(false);
			}

			// 若是后端
			else if (index == size - 1)
			{
				// 维护关系
				GemIntersection foreward = intersections.get(index - 1);
				foreward.setBackward(null);
				foreward.setBackConnected(false);
			}

			// 若是中端
			else
			{
				// 维护关系
				GemIntersection foreward = intersections.get(index - 1);
				GemIntersection backward = intersections.get(index + 1);
				foreward.setBackward(backward);
				foreward.setBackConnected(foreward.getBackConnected() ? backward.getForeConnected() : false);
				backward.setForeward(foreward);
				backward.setForeConnected(foreward.getBackConnected());
			}
		}

		// 移除交点
		intersections.remove(index);
	}

	public final boolean Exists(GemIntersection intersection)
	{
		return m_Intersections.contains(intersection);
	}

	public final int IndexOf(GemIntersection intersection)
	{
		return m_Intersections.indexOf(intersection);
	}

	/**
	 * An empty collection gives false.
	 */
	public final boolean ExistsConnexPair()
	{
		// 遍历全部交点
		for (GemIntersection intersection : m_Intersections)
		{
			if (intersection.getForeConnected() || intersection.getBackConnected())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Both vertex checks run before anything is stored, so a rejected point leaves the list and
	 * maps unchanged. Null vertices are allowed and simply not indexed.
	 */
	public final GemIntersection Add(GemIntersection intersection)
	{
		// 异常控制
		if (intersection == null)
		{
			throw new GemException("交点为空引用");
		}
		if (intersection.getLineStart() != null && m_LineStarts.containsKey(intersection.getLineStart()))
		{
			throw new GemException("端点已存在");
		}
		if (intersection.getLineEnd() != null && m_LineEnds.containsKey(intersection.getLineEnd()))
		{
			throw new GemException("端点已存在");
		}

		// 存储此交点
		InsertInto(m_Intersections, intersection);
		if (intersection.getLineStart() != null)
		{
			m_LineStarts.put(intersection.getLineStart(), intersection);
		}
		if (intersection.getLineEnd() != null)
		{
			m_LineEnds.put(intersection.getLineEnd(), intersection);
		}

		return intersection;
	}

	/**
	 * Throws for an index outside 0 to count - 1, whereas the object overload returns false for an
	 * absent point.
	 */
	public final GemIntersection Remove(int index)
	{
		// 异常控制
		if (index < 0 || index >= m_Intersections.size())
		{
			throw new GemException("索引超出范围");
		}

		// 获得此交点
		GemIntersection intersection = m_Intersections.get(index);

		// 移除此交点
		RemoveFrom(m_Intersections, index);
		if (intersection.getLineStart() != null)
		{
			m_LineStarts.remove(intersection.getLineStart());
		}
		if (intersection.getLineEnd() != null)
		{
			m_LineEnds.remove(intersection.getLineEnd());
		}

		return intersection;
	}

	public final boolean Remove(GemIntersection intersection)
	{
		// indexOf uses equals, so the first matching point in sorted order is removed.
		int index = m_Intersections.indexOf(intersection);

		// 若未找到
		if (index == -1)
		{
			return false;
		}

		// 移除此交点
		RemoveFrom(m_Intersections, index);
		if (intersection.getLineStart() != null)
		{
			m_LineStarts.remove(intersection.getLineStart());
		}
		if (intersection.getLineEnd() != null)
		{
			m_LineEnds.remove(intersection.getLineEnd());
		}

		return true;
	}

	public final void Clear()
	{
		m_Intersections.clear();
		m_LineStarts.clear();
		m_LineEnds.clear();
	}

	/**
	 * A null vertex returns null without a lookup; otherwise this returns the point Add stored
	 * under that start vertex, or null.
	 */
	public final GemIntersection FindByLineStart(GemVertex segmentStart)
	{
		GemIntersection intersection = null;

		if (segmentStart != null)
		{
			intersection = m_LineStarts.get(segmentStart);
		}

		return intersection;
	}

	public final GemIntersection FindByLineEnd(GemVertex segmentEnd)
	{
		GemIntersection intersection = null;

		if (segmentEnd != null)
		{
			intersection = m_LineEnds.get(segmentEnd);
		}

		return intersection;
	}

    /**
     * Iterates in sorted order, as GetEnumerator does.
     */
    @Override
    public Iterator<GemIntersection> iterator() {
        return m_Intersections.iterator();
    }
}
