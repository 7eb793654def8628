/*
 * Holds a 2x3 affine transform as six doubles and edits it in place. Translate and Rotate
 * right-multiply the current matrix, so their arguments are in local coordinates. InvertTo writes
 * the inverse into another matrix, and TransformX, TransformY and Transform map points. The six
 * entries round-trip through an IGemJsonMap under the m00…m12 keys, read by the map constructor
 * and written by Export.
 */
package allrun.drawing.geometrys;

/**
 * 仿射变换矩阵。x' = m00·x + m01·y + m02, y' = m10·x + m11·y + m12。
 * Translate 与 Rotate 为前置乘法(M = M·T),参数在局部坐标中。
 */
public class GemMatrix
{
	// ======== Json标识字段 ======== //

	private static final String KEY_M00 = "m00";
	private static final String KEY_M10 = "m10";
	private static final String KEY_M01 = "m01";
	private static final String KEY_M11 = "m11";
	private static final String KEY_M02 = "m02";
	private static final String KEY_M12 = "m12";

	// ======== 成员变量 ======== //

	private double m_M00, m_M01, m_M02;
	private double m_M10, m_M11, m_M12;

	/**
	 * 单位矩阵
	 */
	public GemMatrix()
	{
		// Identity: m00 = m11 = 1, all other entries 0.
		Revise(1, 0, 0, 0, 1, 0);
	}

	/**
	 * 从json创建
	 */
	public GemMatrix(IGemJsonMap map)
	{
		// Any RuntimeException raised while reading the six values is rethrown wrapped in
		// GemException.
		try
		{
			Revise(map.GetDouble(KEY_M00), map.GetDouble(KEY_M01), map.GetDouble(KEY_M02), map.GetDouble(KEY_M10), map.GetDouble(KEY_M11), map.GetDouble(KEY_M12));
		} catch (RuntimeException ex)
		{
			throw new GemException(ex);
		}
	}

	/**
	 * Arguments go row by row (m00, m01, m02, m10, m11, m12), not in the order Export writes the
	 * keys.
	 */
	private void Revise(double m00, double m01, double m02, double m10, double m11, double m12)
	{
		m_M00 = m00;
		m_M01 = m01;
		m_M02 = m02;
		m_M10 = m10;
		m_M11 = m11;
		m_M12 = m12;
	}

	public final double getM00() { return m_M00; }
	public final double getM01() { return m_M01; }
	public final double getM02() { return m_M02; }
	public final double getM10() { return m_M10; }
	public final double getM11() { return m_M11; }
	public final double getM12() { return m_M12; }

	/**
	 * 副本逻辑
	 */
	public final GemMatrix Copy()
	{
		GemMatrix matrix = new GemMatrix();
		matrix.CopyFrom(this);
		return matrix;
	}

	/**
	 * 拷贝赋值操作
	 */
	public final void CopyFrom(GemMatrix other)
	{
		if (other == null)
		{
			throw new GemException(GemErrorInfo.MARTIX_IS_NULL);
		}
		Revise(other.m_M00, other.m_M01, other.m_M02, other.m_M10, other.m_M11, other.m_M12);
	}

	/**
	 * 逆矩阵,写入target(为空时新建)
	 */
	public final GemMatrix InvertTo(GemMatrix target)
	{
		// Determinant of the 2x2 linear part; the translation column does not affect
		// invertibility. The test is an exact comparison with zero.
		double det = m_M00 * m_M11 - m_M01 * m_M10;
		if (det == 0)
		{
			throw new GemException("仿射变换矩阵不可逆");
		}
		if (target == null)
		{
			target = new GemMatrix();
		}
		// Closed-form inverse. target may be this, because all six values are computed before any
		// field is written. Example: translation [1,0,5;0,1,3] has det 1 and gives m02 = (0*3 -
		// 1*5)/1 = -5 and m12 = (0*5 - 1*3)/1 = -3.
		target.Revise(m_M11 / det, -m_M01 / det, (m_M01 * m_M12 - m_M11 * m_M02) / det,
				-m_M10 / det, m_M00 / det, (m_M10 * m_M02 - m_M00 * m_M12) / det);
		return target;
	}

	/**
	 * 前置平移(局部坐标)
	 */
	public final void Translate(double offsetX, double offsetY)
	{
		// Adds M·(offsetX, offsetY) to the translation column, the same as M = M·T. Example: with
		// m00 = m11 = 2, Translate(1, 0) adds 2 to m02.
		m_M02 += m_M00 * offsetX + m_M01 * offsetY;
		m_M12 += m_M10 * offsetX + m_M11 * offsetY;
	}

	/**
	 * 前置绕局部点(x,y)旋转
	 */
	public final void Rotate(double x, double y, double radian)
	{
		double cos = Math.cos(radian);
		double sin = Math.sin(radian);
		// Moving to the pivot, rotating, then moving back gives M = M·T(x,y)·R·T(-x,-y), a
		// rotation about (x, y) in local coordinates.
		Translate(x, y);
		// Right-multiplies the linear part by [cos,-sin;sin,cos]. Results go to temporaries
		// because each formula reads both old columns.
		double m00 = m_M00 * cos + m_M01 * sin;
		double m01 = m_M01 * cos - m_M00 * sin;
		double m10 = m_M10 * cos + m_M11 * sin;
		double m11 = m_M11 * cos - m_M10 * sin;
		m_M00 = m00;
		m_M01 = m01;
		m_M10 = m10;
		m_M11 = m11;
		Translate(-x, -y);
	}

	public final double TransformX(double x, double y)
	{
		return m_M00 * x + m_M01 * y + m_M02;
	}

	public final double TransformY(double x, double y)
	{
		return m_M10 * x + m_M11 * y + m_M12;
	}

	/**
	 * 变换(x,y),写入target(为空时新建)
	 */
	public final GemVector Transform(GemVector target, double x, double y)
	{
		double tx = TransformX(x, y);
		double ty = TransformY(x, y);
		// Without a target a new GemVector is returned; otherwise the given one is overwritten and
		// returned.
		if (target == null)
		{
			return new GemVector(tx, ty);
		}
		target.CopyFrom(tx, ty);
		return target;
	}

	/**
	 * 导出为Json
	 */
	public final void Export(IGemJsonMap map)
	{
		map.SetDouble(KEY_M00, m_M00);
		map.SetDouble(KEY_M10, m_M10);
		map.SetDouble(KEY_M01, m_M01);
		map.SetDouble(KEY_M11, m_M11);
		map.SetDouble(KEY_M02, m_M02);
		map.SetDouble(KEY_M12, m_M12);
	}

	@Override
	public String toString()
	{
		return "[" + m_M00 + "," + m_M01 + "," + m_M02 + ";" + m_M10 + "," + m_M11 + "," + m_M12 + "]";
	}
}
