/*
 * Finds the best docking pair between registered segments of one figure (barges) and candidate
 * segments of other figures (berths). Barge adds segments, and ReviseBarge re-measures them and
 * clears the stored match. Each Berth call then tests one berth against every barge and replaces
 * the stored match only when the new pair ranks better. A pair passes when its extents touch, the
 * lengths differ within the length limit, the direction gap lies in the angle window and the
 * averaged perpendicular gap is within the interval limit.
 */
package allrun.drawing.geofigure.accessory;

import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

import java.util.ArrayList;

public class GeeDockMatcher
{
	private static final double DOUBLE_PI = Math.PI * 2d;
	private static final double HALF_PI = Math.PI / 2d;
	private static final double SESQUI_PI = 4.71238898038469;

	/**
	 * These hold the best match so far and are meaningful only while m_IsMatched is true; the
	 * barge start pairs with the berth start, and the barge end with the berth end.
	 */
	private GemVertex m_BargeStart, m_BargeEnd;

	private GemVertex m_BerthStart, m_BerthEnd;

	private double m_MaxDifference;
	private double m_MinRadian, m_MaxRadian;
	private double m_MaxInterval;

	/**
	 * Each flag is false when its limit was given as negative, which turns that check off.
	 */
	private boolean m_FaceDifference, m_FaceInterval;

	private boolean m_IsMatched;

	/**
	 * These are the ranking keys of the stored match, which IsOvermatched compares.
	 */
	private double m_DockDifference;
	private double m_DockRadian;
	private double m_DockInfactor;

	private ArrayList<GeeDockBarge> m_Barges;

	public final double getMaxDifference()
	{
		return m_MaxDifference;
	}

	public final double getMaxRadian()
	{
		return m_MaxRadian;
	}

	public final double getMaxInterval()
	{
		return m_MaxInterval;
	}

	public final boolean getIsEmpty()
	{
		return m_Barges.isEmpty();
	}

	public final boolean getIsMatched()
	{
		return m_IsMatched;
	}

	public final GemVertex getBargeStart()
	{
		return m_BargeStart;
	}

	public final GemVertex getBargeEnd()
	{
		return m_BargeEnd;
	}

	public final double getDockRadian()
	{
		return m_DockRadian;
	}

	public final GemVertex getBerthStart()
	{
		return m_BerthStart;
	}

	public final GemVertex getBerthEnd()
	{
		return m_BerthEnd;
	}

	/**
	 * The sign of maxRadian is dropped, so -0.2 and 0.2 both give the window [-0.2, 0.2]. The list
	 * starts empty, so the closing ReviseBarge only clears the match state.
	 */
	public GeeDockMatcher(double maxDifference, double maxRadian, double maxInterval)
	{
		m_MaxDifference = maxDifference;

		if (maxRadian >= 0d)
		{
			m_MinRadian = -maxRadian;
			m_MaxRadian = maxRadian;
		}
		else
		{
			m_MinRadian = maxRadian;
			m_MaxRadian = -maxRadian;
		}

		m_MaxInterval = maxInterval;

		m_FaceDifference = (m_MaxDifference >= 0d);
		m_FaceInterval = (m_MaxInterval >= 0d);

		m_Barges = new ArrayList<GeeDockBarge>();

		ReviseBarge();
	}

	/**
	 * Returns true when nothing is stored yet, or when the candidate is strictly lower by
	 * interval, then by signed radian, then by difference. For example, stored (2.0, 0.1, 5) loses
	 * to (2.0, 0.05, 9), and a full tie returns false, so the earlier pair stays.
	 */
	private boolean IsOvermatched(double difference, double radian, double infactor)
	{
		boolean result = true;

		if (m_IsMatched)
		{
			if (infactor < m_DockInfactor)
			{
			}
			else
			{
				if (infactor > m_DockInfactor)
				{
					result = false;
				}
				else
				{
					if (radian < m_DockRadian)
					{
					}
					else
					{
						if (radian > m_DockRadian)
						{
							result = false;
						}
						else
						{
							if (difference < m_DockDifference)
							{
							}
							else
							{
								result = false;
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Call this before each round of Berth calls, because Berth only replaces a stored match that
	 * it beats.
	 */
	public final void ReviseBarge()
	{
		for (GeeDockBarge barge : m_Barges)
		{
			barge.Revise();
		}

		m_IsMatched = false;

		m_BargeStart = null;
		m_BargeEnd = null;

		m_DockDifference = 0d;
		m_DockRadian = 0d;
		m_DockInfactor = 0d;

		m_BerthStart = null;
		m_BerthEnd = null;
	}

	/**
	 * Adds nothing and returns false for a null vertex or for two vertices that equals reports as
	 * the same; repeated pairs are not filtered.
	 */
	public final boolean Barge(GemVertex vertex1, GemVertex vertex2)
	{
		boolean result = false;

		if (vertex1 != null && vertex2 != null && !vertex1.equals(vertex2))
		{
			GeeDockBarge barge = new GeeDockBarge(vertex1, vertex2);

			m_Barges.add(barge);

			result = true;
		}

		return result;
	}

	/**
	 * Returns true when this call replaced the stored match at least once, which is not the same
	 * as a match existing.
	 */
	public final boolean Berth(GemVertex vertex1, GemVertex vertex2)
	{
		boolean result = false;

		if (vertex1 != null && vertex2 != null && !vertex1.equals(vertex2))
		{
			GemVector vector1 = vertex1.getVector();
			GemVector vector2 = vertex2.getVector();

			double left = vertex1.getVector().getX();
			double right = vertex2.getVector().getX();

			if (left > right)
			{
				double transit = left;

				left = right;
				right = transit;
			}

			double top = vertex1.getVector().getY();
			double bottom = vertex2.getVector().getY();

			if (top > bottom)
			{
				double transit = top;

				top = bottom;
				bottom = transit;
			}

			double centreX = (vertex1.getVector().getX() + vertex2.getVector().getX()) / 2d;
			double centreY = (vertex1.getVector().getY() + vertex2.getVector().getY()) / 2d;

			double distance = vector1.Distance(vector2);
			double azimuth = GemMath.GetAzimuthAngle(vector1.getX(), vector1.getY(), vector2.getX(), vector2.getY());

			for (GeeDockBarge barge : m_Barges)
			{
				// Skip only when the extents overlap on neither axis
				if ((left >= barge.Right || right <= barge.Left) && (top >= barge.Bottom || bottom <= barge.Top))
				{
					continue;
				}

				// This is the absolute length difference; lengths 10 and 7.5 give 2.5.
				double difference = distance - barge.Distance;

				if (difference < 0d)
				{
					difference = -difference;
				}

				if (m_FaceDifference && difference > m_MaxDifference)
				{
					continue;
				}

				double radian = azimuth - barge.Azimuth;

				// toneme marks a berth running roughly opposite to the barge, which crosses the
				// endpoint pairing later.
				boolean toneme = false;

				// Fold the azimuth difference into (-HALF_PI, HALF_PI], flagging opposite directions
				if (radian < 0d)
				{
					radian += DOUBLE_PI;
				}

				else if (radian >= DOUBLE_PI)
				{
					radian = 0d;
				}

				// For example, a gap of -0.1 becomes about 6.18 above, which is at least
				// SESQUI_PI, so it returns to -0.1 with no flip. A gap of 3.0 exceeds only
				// HALF_PI, so it becomes about -0.14 with toneme set.
				if (radian >= SESQUI_PI)
				{
					radian -= DOUBLE_PI;
				}

				else if (radian >= Math.PI)
				{
					radian -= Math.PI;
					toneme = true;
				}

				else if (radian > HALF_PI)
				{
					radian -= Math.PI;
					toneme = true;
				}

				if (radian > m_MaxRadian || radian < m_MinRadian)
				{
					continue;
				}

				// The interval is the mean of each segment's midpoint distance to the line through
				// the other segment.
				double interval = GemMath.GetPerpendicularDistance(barge.Vector1.getX(), barge.Vector1.getY(), barge.Vector2.getX(), barge
						.Vector2.getY(), centreX, centreY);

				interval += GemMath.GetPerpendicularDistance(vector1.getX(), vector1.getY(), vector2.getX(), vector2.getY(), barge.CentreX,
						barge.CentreY);

				interval /= 2;

				if (m_FaceInterval && interval > m_MaxInterval)
				{
					continue;
				}

				double ax = vector1.getX();
				double ay = vector1.getY();

				double bx = vector2.getX();
				double by = vector2.getY();

				// The berth endpoints are rotated about the berth midpoint by the signed gap.
				// sourceAx and sourceBx keep the old x values, because ax and bx are overwritten
				// before the y formulas read them.
				if (radian != 0d)
				{
					double sourceAx = ax;
					double sourceBx = bx;

					ax = (sourceAx - centreX) * Math.cos(radian) - (ay - centreY) * Math.sin(radian) + centreX;
					ay = (sourceAx - centreX) * Math.sin(radian) + (ay - centreY) * Math.cos(radian) + centreY;

					bx = (sourceBx - centreX) * Math.cos(radian) - (by - centreY) * Math.sin(radian) + centreX;
					by = (sourceBx - centreX) * Math.sin(radian) + (by - centreY) * Math.cos(radian) + centreY;
				}

				boolean revision = false;

				// The closer endpoint pairing wins, and its gap is added to the interval so that
				// pairs whose ends nearly meet rank better. revision records that the alternate
				// pairing was chosen.
				if (toneme)
				{
					double adist = barge.Vector2.Distance(ax, ay);
					double bdist = barge.Vector1.Distance(bx, by);

					if (bdist > adist)
					{
						revision = true;
						interval += adist;
					}
					else
					{
						interval += bdist;
					}
				}

				else
				{
					double adist = barge.Vector1.Distance(ax, ay);
					double bdist = barge.Vector2.Distance(bx, by);

					if (adist > bdist)
					{
						revision = true;
						interval += bdist;
					}
					else
					{
						interval += adist;
					}
				}

				if (this.IsOvermatched(difference, radian, interval))
				{
					m_IsMatched = true;

					m_DockDifference = difference;
					m_DockRadian = radian;
					m_DockInfactor = interval;

					// For example, an opposite direction without revision pairs barge Vertex1 with
					// berth vertex2.
					if (toneme)
					{
						if (revision)
						{
							m_BargeStart = barge.Vertex2;
							m_BargeEnd = barge.Vertex1;

							m_BerthStart = vertex1;
							m_BerthEnd = vertex2;
						}
						else
						{
							m_BargeStart = barge.Vertex1;
							m_BargeEnd = barge.Vertex2;

							m_BerthStart = vertex2;
							m_BerthEnd = vertex1;
						}
					}

					else
					{
						if (revision)
						{
							m_BargeStart = barge.Vertex2;
							m_BargeEnd = barge.Vertex1;

							m_BerthStart = vertex2;
							m_BerthEnd = vertex1;
						}
						else
						{
							m_BargeStart = barge.Vertex1;
							m_BargeEnd = barge.Vertex2;

							m_BerthStart = vertex1;
							m_BerthEnd = vertex2;
						}
					}

					result = true;
				}
			}
		}

		return result;
	}
}
