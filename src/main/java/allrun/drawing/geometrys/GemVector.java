/*
 * Holds a 2D point as a pair of doubles plus a rounded int copy and a float copy of each
 * coordinate, so drawing code can read whichever precision it needs. The constructors, the double
 * setters and the in-place transforms (CopyFrom, TranslateSelf, RotateSelf, FlipSelf, ScaleSelf)
 * derive or copy the int and float forms alongside the doubles. The public Copy, Middle,
 * Translate, Rotate, Flip and Scale methods build new vectors and leave this one unchanged.
 * Equality and ordering use the doubles, SimilarTo uses the rounded ints, and Export with the map
 * constructor round-trips only the doubles through the "x" and "y" keys.
 */
package allrun.drawing.geometrys;

import android.annotation.SuppressLint;

/**
 * 二维向量坐标
 */
@SuppressLint("DefaultLocale")
public class GemVector
{
	// ======== Json标识字段 ======== //

	private static final String KEY_X = "x";
	private static final String KEY_Y = "y";

	// ======== 成员变量 ======== //

	// 原始坐标
	private double m_X;
	/**
	 * The double coordinates are the values every transform reads, and the int and float forms are
	 * derived from them.
	 */
	private double m_Y;
	/**
	 * Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
	 */
	private int m_IntX;
	private int m_IntY;
	private float m_FloatX;
	private float m_FloatY;

	/**
	 * Copy Construct
	 */
	protected GemVector(GemVector reference)
	{
		// Copies all six fields rather than re-deriving them, so an int or float value set
		// directly on the reference carries over as is.
		m_X = reference.getX();
		m_Y = reference.getY();
		m_IntX = reference.getIntX();
		m_IntY = reference.getIntY();
		m_FloatX = reference.getFloatX();
		m_FloatY = reference.getFloatY();
	}

	/**
	 * 从json创建
	 */
	public GemVector(IGemJsonMap map)
	{
		// Only a RuntimeException from the two lookups is wrapped in GemException; the rounding
		// below cannot throw.
		try
		{
			m_X = map.GetDouble(KEY_X);
			m_Y = map.GetDouble(KEY_Y);
		} catch (RuntimeException ex)
		{
			throw new GemException(ex);
		}
		m_IntX = (int) Math.round(m_X);
		m_IntY = (int) Math.round(m_Y);
		m_FloatX = (float) m_X;
		m_FloatY = (float) m_Y;
	}

	public GemVector()
	{
		m_X = 0;
		m_Y = 0;
		m_IntX = 0;
		m_IntY = 0;
		m_FloatX = 0;
		m_FloatY = 0;
	}

	public GemVector(double x, double y)
	{
		m_X = x;
		m_Y = y;
		m_IntX = (int) Math.round(m_X);
		m_IntY = (int) Math.round(m_Y);
		m_FloatX = (float) m_X;
		m_FloatY = (float) m_Y;
	}

	/**
	 * 坐标大小关系
	 */
	public int CompareTo(GemVector other)
	{
		// Orders by x first and looks at y only when x is exactly equal, so (1,5) against (2,0)
		// gives -1. The result is always 1, 0 or -1.
		if (m_X == other.getX())
		{
			if (m_Y == other.getY())
			{
				return 0;
			}
			else
			{
				if (m_Y > other.getY())
				{
					return 1;
				}
				else
				{
					return -1;
				}
			}
		}
		else
		{
			if (m_X > other.getX())
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
	}

	public double getX()
	{
		return m_X;
	}

	public void setX(double x)
	{
		m_X = x;
		m_IntX = (int) Math.round(m_X);
		m_FloatX = (float) m_X;
	}

	public double getY()
	{
		return m_Y;
	}

	public void setY(double y)
	{
		m_Y = y;
		m_IntY = (int) Math.round(m_Y);
		m_FloatY = (float) m_Y;
	}

	public int getIntX()
	{
		return m_IntX;
	}

	public void setIntX(int x)
	{
		// Changes only the int copy, so getX and getIntX can disagree until the next double-based
		// update re-derives it.
		m_IntX = x;
	}

	public int getIntY()
	{
		return m_IntY;
	}

	public void setIntY(int y)
	{
		m_IntY = y;
	}

	public float getFloatX()
	{
		return m_FloatX;
	}

	public void setFloatX(float x)
	{
		// Changes only the float copy; m_X and m_IntX keep their values.
		m_FloatX = x;
	}

	public float getFloatY()
	{
		return m_FloatY;
	}

	public void setFloatY(float y)
	{
		m_FloatY = y;
	}

	/**
	 * 赋值操作
	 */
	protected void CopyFrom(double x, double y)
	{
		m_X = x;
		m_Y = y;
		m_IntX = (int) Math.round(m_X);
		m_IntY = (int) Math.round(m_Y);
		m_FloatX = (float) m_X;
		m_FloatY = (float) m_Y;
	}

	/**
	 * 拷贝赋值操作
	 */
	protected void CopyFrom(GemVector other)
	{
		// Takes the other vector's int and float forms as they are instead of rounding its doubles
		// again.
		m_X = other.getX();
		m_Y = other.getY();
		m_IntX = other.getIntX();
		m_IntY = other.getIntY();
		m_FloatX = other.getFloatX();
		m_FloatY = other.getFloatY();
	}

	/**
	 * 平移本身
	 */
	protected void TranslateSelf(double offsetX, double offsetY)
	{
		// Accumulates in double and rounds afterwards, so small steps are not lost: two offsets of
		// 0.4 from 0 give 0.8 and an int value of 1.
		m_X = m_X + offsetX;
		m_Y = m_Y + offsetY;
		m_IntX = (int) Math.round(m_X);
		m_IntY = (int) Math.round(m_Y);
		m_FloatX = (float) m_X;
		m_FloatY = (float) m_Y;
	}

	/**
	 * 旋转本身
	 */
	protected void RotateSelf(double x, double y, double radian)
	{
		// Both results go into locals first because newY still needs the old m_X. Rotating (1,0)
		// by π/2 about (0,0) gives about (0,1), turning from +x toward +y.
		double newX = (m_X - x) * Math.cos(radian) - (m_Y - y) * Math.sin(radian) + x;
		double newY = (m_X - x) * Math.sin(radian) + (m_Y - y) * Math.cos(radian) + y;
		m_X = newX;
		m_Y = newY;
		m_IntX = (int) Math.round(m_X);
		m_IntY = (int) Math.round(m_Y);
		m_FloatX = (float) m_X;
		m_FloatY = (float) m_Y;
	}

	/**
	 * 重载GemVector相等逻辑
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Compares the exact doubles and ignores the int and float copies; null fails the
		// instanceof test and returns false.
		if (!(obj instanceof GemVector))
		{
			return false;
		}
		else
		{
			GemVector vector = (GemVector) obj;
			return (m_X == vector.getX() && m_Y == vector.getY()) ? true : false;
		}
	}

	/**
	 * 重载GemVector哈希逻辑
	 */
	@Override
	public int hashCode()
	{
		// Equal doubles always give equal hashes, which matches equals. For example, (1,2) hashes
		// to 39, while (1,0) and (0,37) share 37.
		return (int) Math.round(m_X * 37 + m_Y);
	}

	@Override
	public String toString()
	{
		// String.format uses the default locale, so the decimal separator can be a comma.
		return String.format("(%.2f,%.2f)", m_X, m_Y);
	}

	/**
	 * 坐标大小关系
	 */
	public int CompareTo(double x, double y)
	{
		// Uses the same x-then-y ordering as CompareTo(GemVector).
		if (m_X == x)
		{
			if (m_Y == y)
			{
				return 0;
			}
			else
			{
				if (m_Y > y)
				{
					return 1;
				}
				else
				{
					return -1;
				}
			}
		}
		else
		{
			if (m_X > x)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
	}

	/**
	 * 是否相似,同整型像素值
	 */
	public boolean SimilarTo(double x, double y)
	{
		// Rounds the arguments the same way as the stored ints. A stored x of 2.4 (int 2) is
		// similar to 1.6, which rounds to 2.
		int simx = (int) Math.round(x);
		int simy = (int) Math.round(y);
		return m_IntX == simx && m_IntY == simy ? true : false;
	}

	/**
	 * 是否相似,同整型像素值
	 */
	public boolean SimilarTo(GemVector vector)
	{
		return m_IntX == vector.getIntX() && m_IntY == vector.getIntY() ? true : false;
	}

	/**
	 * 是否同坐标,double值
	 */
	public boolean equals(double x, double y)
	{
		return m_X == x && m_Y == y ? true : false;
	}

	/**
	 * 副本逻辑
	 */
	public GemVector Copy()
	{
		return new GemVector(this);
	}

	/**
	 * 中点逻辑
	 */
	public GemVector Middle(GemVector other)
	{
		// Returns the midpoint as a new vector. For (0,0) and (3,4) it gives (1.5,2).
		return new GemVector((m_X + other.getX()) / 2, (m_Y + other.getY()) / 2);
	}

	/**
	 * 平移逻辑
	 */
	public GemVector Translate(double offsetX, double offsetY)
	{
		double x = m_X + offsetX;
		double y = m_Y + offsetY;
		return new GemVector(x, y);
	}

	/**
	 * 旋转逻辑
	 */
	public GemVector Rotate(double x, double y, double radian)
	{
		double newX = (m_X - x) * Math.cos(radian) - (m_Y - y) * Math.sin(radian) + x;
		double newY = (m_X - x) * Math.sin(radian) + (m_Y - y) * Math.cos(radian) + y;
		return new GemVector(newX, newY);
	}

	/**
	 * 两点距离
	 */
	public double Distance(double x, double y)
	{
		double distance = GemMath.GetDistance(m_X, m_Y, x, y);
		return distance;
	}

	/**
	 * 两点距离
	 */
	public double Distance(GemVector other)
	{
		double distance = GemMath.GetDistance(m_X, m_Y, other.getX(), other.getY());
		return distance;
	}

	/**
	 * 本身翻转逻辑,baseline为水平方向和垂直方向的基线
	 */
	protected final void FlipSelf(GemFlipMode mode, double baseline)
	{
		if (mode == GemFlipMode.Horizontal)
		{
			// Mirrors across the line at baseline, x' = 2b − x, so b = 10 and x = 3 give 17. Any
			// mode other than Horizontal, null included, mirrors y instead.
			m_X = baseline * 2 - m_X;
			m_IntX = (int) Math.round(m_X);
			m_FloatX = (float) m_X;
		}
		else
		{
			m_Y = baseline * 2 - m_Y;
			m_IntY = (int) Math.round(m_Y);
			m_FloatY = (float) m_Y;
		}
	}

	/**
	 * 翻转副本逻辑,baseline为水平方向和垂直方向的基线
	 */
	public GemVector Flip(GemFlipMode mode, double baseline)
	{
		if (mode == GemFlipMode.Horizontal)
		{
			return new GemVector(baseline * 2 - m_X, m_Y);
		}
		else
		{
			return new GemVector(m_X, baseline * 2 - m_Y);
		}
	}

	/**
	 * 本身翻转逻辑,水平模式绕(x,inf)转,垂直模式绕(inf,y)转
	 */
	protected void FlipSelf(double x, double y, GemFlipMode mode)
	{
		// Horizontal mode reads only x and the other mode reads only y; the unused argument is
		// ignored.
		if (mode == GemFlipMode.Horizontal)
		{
			m_X = x * 2 - m_X;
			m_IntX = (int) Math.round(m_X);
			m_FloatX = (float) m_X;
		}
		else
		{
			m_Y = y * 2 - m_Y;
			m_IntY = (int) Math.round(m_Y);
			m_FloatY = (float) m_Y;
		}
	}

	/**
	 * 翻转副本逻辑,水平模式绕(x,inf)转,垂直模式绕(inf,y)转
	 */
	public GemVector Flip(double x, double y, GemFlipMode mode)
	{
		if (mode == GemFlipMode.Horizontal)
		{
			return new GemVector(x * 2 - m_X, m_Y);
		}
		else
		{
			return new GemVector(m_X, y * 2 - m_Y);
		}
	}

	/**
	 * 缩放逻辑
	 */
	protected void ScaleSelf(double x, double y, double scale)
	{
		// Scales the distance from (x,y). A point (4,0) with centre (2,0) and scale 3 ends at
		// (8,0); scale 0 collapses onto the centre, and a negative scale mirrors through it.
		m_X = (m_X - x) * scale + x;
		m_Y = (m_Y - y) * scale + y;
		m_IntX = (int) Math.round(m_X);
		m_IntY = (int) Math.round(m_Y);
		m_FloatX = (float) m_X;
		m_FloatY = (float) m_Y;
	}

	/**
	 * 缩放副本逻辑
	 */
	public GemVector Scale(double x, double y, double scale)
	{
		double newX = (m_X - x) * scale + x;
		double newY = (m_Y - y) * scale + y;
		return new GemVector(newX, newY);
	}

	/**
	 * 导出为Json
	 */
	public final void Export(IGemJsonMap map)
	{
		// Only the doubles are written, and loading rounds them again, so values set through
		// setIntX or setFloatX are not saved.
		map.SetDouble(KEY_X, m_X);
		map.SetDouble(KEY_Y, m_Y);
	}
}
