/*
 * Models an ellipse or an elliptical arc laid out in a box (left, top, width, height) and
 * optionally placed by a matrix. Each constructor stores the box and angles and then calls
 * Initialize, which derives the centre, end angle and inverse matrix, then the bounds through
 * Measure. Point queries map input back through the inverse matrix before testing against
 * GemMath's ellipse and the arc's angle range. Angles are degrees; the arc constructor normalizes
 * the start to [0,360) and clamps the sweep to [-360,360].
 */
package allrun.drawing.geometrys;

public class GemAngrestraint {

	private double m_Left; // 左
	private double m_Top; // 上
	private double m_Width; // 宽
	private double m_Height; // 高
	private double m_CentreX; // 中心点X
	private double m_CentreY; // 中心点Y
	/**
	 * True only from the full-turn constructor; ReckonSweepAngle uses it to wrap differences
	 * around the whole circle instead of measuring from the start angle.
	 */
	private boolean m_IsClosure; // 是否闭包
	private double m_StartAngle; // 起始角度
	private double m_SweepAngle; // 扫掠角度
	/**
	 * Derived in Initialize and kept in [0,360).
	 */
	private double m_EndAngle; // 终止角度
	private GemMatrix m_Matrix; // 矩阵
	/**
	 * Null whenever m_Matrix is null; InsideRestraint and GetEccentricAngle read it only after
	 * checking m_Matrix.
	 */
	private GemMatrix m_Inverse; // 逆矩阵
	private GemDelimition m_Delimition; // 范围

	/**
	 * 构造函数
	 *
	 * @param left
	 *            左坐标
	 * @param top
	 *            上坐标
	 * @param width
	 *            宽幅
	 * @param height
	 *            高度
	 * @param martix
	 *            矩阵
	 */
	public GemAngrestraint(double left, double top, double width, double height, GemMatrix martix) {
		m_Left = left;
		m_Top = top;
		m_Width = width;
		m_Height = height;
		// A full turn: start 0 and sweep 360 make ContainsAngle accept every angle and make
		// Measure use the whole box.
		m_IsClosure = true;
		m_StartAngle = 0;
		m_SweepAngle = 360;
		m_Matrix = martix;

		this.Initialize();
	}

	/**
	 * 构造函数
	 *
	 * @param left
	 *            左坐标
	 * @param top
	 *            上坐标
	 * @param width
	 *            宽幅
	 * @param height
	 *            高度
	 * @param startAngle
	 *            开始角度
	 * @param sweepAngle
	 *            扫掠角度
	 * @param martix
	 *            矩阵
	 */
	public GemAngrestraint(double left, double top, double width, double height,
						   double startAngle, double sweepAngle, GemMatrix martix) {
		m_Left = left;
		m_Top = top;
		m_Width = width;
		m_Height = height;
		m_IsClosure = false;
		// The sweep keeps its sign, so a negative sweep runs backwards from the start; e.g.
		// startAngle -30 becomes 330, and a sweep of 400 is clamped to 360.
		m_StartAngle = this.NormalizeAngle(startAngle);
		m_SweepAngle = sweepAngle;
		if (m_SweepAngle > 360) {
			m_SweepAngle = 360;
		} else if (m_SweepAngle < -360) {
			m_SweepAngle = -360;
		}
		m_Matrix = martix;

		this.Initialize();
	}

	// region 属性

	/**
	 * 左
	 */
	public final double getLeft() {
		return m_Left;
	}

	/**
	 * 上
	 */
	public final double getTop() {
		return m_Top;
	}

	/**
	 * 宽
	 */
	public final double getWidth() {
		return m_Width;
	}

	/**
	 * 高
	 */
	public final double getHeight() {
		return m_Height;
	}

	/**
	 * 开始角度
	 */
	public final double getStartAngle() {
		return m_StartAngle;
	}

	/**
	 * 扫掠角度
	 */
	public final double getSweepAngle() {
		return m_SweepAngle;
	}

	/**
	 * 矩阵
	 */
	public final GemMatrix getMatrix() {
		return m_Matrix;
	}

	/**
	 * 中点X
	 */
	public final double getCentreX() {
		return m_CentreX;
	}

	/**
	 * 中点Y
	 */
	public final double getCentreY() {
		return m_CentreY;
	}

	/**
	 * 逆矩阵
	 */
	public final GemMatrix getInverse() {
		return m_Inverse;
	}

	/**
	 * 范围
	 */
	public final GemDelimition getDelimition() {
		return m_Delimition;
	}

	// endregion

	// region 基础操作

	/**
	 * 初始化
	 */
	private void Initialize() {
		// The centre is taken in box space first and only then mapped by the matrix.
		double centreX = m_Left + (m_Width / 2.0);
		double centreY = m_Top + (m_Height / 2.0);

		// 中点
		if (m_Matrix == null) {
			m_CentreX = centreX;
			m_CentreY = centreY;
		} else {
			m_CentreX = m_Matrix.TransformX(centreX, centreY);
			m_CentreY = m_Matrix.TransformY(centreX, centreY);
		}

		// Example: start 300, sweep 90 gives 390 % 360 = 30; start 10, sweep -40 gives -30, lifted
		// to 330.
		m_EndAngle = (m_StartAngle + m_SweepAngle) % 360.0;
		if (m_EndAngle < 0) {
			m_EndAngle += 360;
		}

		if (m_Matrix == null) {
			m_Inverse = null;
		} else {
			// The inverse is computed once here, so m_Matrix must be set before Initialize runs.
			m_Inverse = m_Matrix.InvertTo(null);
		}

		// 范围
		m_Delimition = this.Measure();
	}

	/**
	 * 测量
	 *
	 * @return 范围
	 */
	private GemDelimition Measure() {
		GemDelimition delimition;

		double left = m_Left;
		double top = m_Top;
		double right = m_Left + m_Width;
		double bottom = m_Top + m_Height;

		// A full sweep keeps the whole box; a partial arc shrinks each side whose axis angle the
		// arc misses to the extreme of the centre and the two arc end points, with a negative
		// width or height swapping which edge is moved.
		if (m_SweepAngle == 360 || m_SweepAngle == -360) {
			delimition = GemDelimition.Build(null, left, top, right, bottom, m_Matrix);
		} else {
			GemVector vStart = GemMath.GetEllipsePoint(m_Left, m_Top, m_Width,
					m_Height, GemMath.AngleToRadian(m_StartAngle));
			GemVector vEnd = GemMath.GetEllipsePoint(m_Left, m_Top, m_Width,
					m_Height, GemMath.AngleToRadian(m_EndAngle));
			double centreX = left + (m_Width / 2.0);
			double centreY = top + (m_Height / 2.0);

			if (!this.ContainsAngle(180)) { // 左不包括中点
				if (m_Width < 0) {
					right = Math.min(centreX, Math.min(vStart.getX(), vEnd.getX()));
				} else {
					left = Math.min(centreX, Math.min(vStart.getX(), vEnd.getX()));
				}
			}
			if (!this.ContainsAngle(0)) { // 右不包括中点
				if (m_Width < 0) {
					left = Math.max(centreX, Math.max(vStart.getX(), vEnd.getX()));
				} else {
					right = Math.max(centreX, Math.max(vStart.getX(), vEnd.getX()));
				}
			}
			if (!this.ContainsAngle(270)) { // 上不包括中点
				if (m_Height < 0) {
					bottom = Math.min(centreY, Math.min(vStart.getY(), vEnd.getY()));
				} else {
					top = Math.min(centreY, Math.min(vStart.getY(), vEnd.getY()));
				}
			}
			if (!this.ContainsAngle(90)) { // 下不包括中点
				if (m_Height < 0) {
					top = Math.max(centreY, Math.max(vStart.getY(), vEnd.getY()));
				} else {
					bottom = Math.max(centreY, Math.max(vStart.getY(), vEnd.getY()));
				}
			}

			delimition = GemDelimition.Build(null, left, top, right, bottom, m_Matrix);
		}

		return delimition;
	}

	// endregion

	/**
	 * 包含约束
	 *
	 * @param x
	 *            X
	 * @param y
	 *            Y
	 * @return true：包含，false：未包含
	 */
	public final boolean InsideRestraint(double x, double y) {
		double scaleX = x;
		double scaleY = y;
		if (m_Matrix != null) {
			scaleX = m_Inverse.TransformX(x, y);
			scaleY = m_Inverse.TransformY(x, y);
		}

		// For a partial arc the exact centre counts as inside; any other point must first have its
		// direction from the centre within the arc's range before the ellipse test decides.
		if (m_SweepAngle == 360 || m_SweepAngle == -360) {
			return GemMath.InsideEllipse(m_Left, m_Top, m_Width, m_Height, scaleX, scaleY);
		} else {
			double centreX = m_Left + (m_Width / 2.0);
			double centreY = m_Top + (m_Height / 2.0);

			if (scaleX == centreX && scaleY == centreY) {
				return true;
			} else {
				double radian = GemMath.GetAzimuthAngle(centreX, centreY, scaleX, scaleY);
				double angle = GemMath.RadianToAngle(radian);
				if (this.ContainsAngle(angle)) {
					return GemMath.InsideEllipse(m_Left, m_Top, m_Width, m_Height, scaleX, scaleY);
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * 规范化角度
	 *
	 * @param degree
	 *            角度
	 * @return 角度
	 */
	public final double NormalizeAngle(double degree) {
		double value = degree;
		// Example: -725 % 360 gives -5, then +360 gives 355; 360 gives 0.
		if (value >= 360 || value <= -360) {
			value %= 360;
		}
		if (value < 0) {
			value += 360;
		}

		return value;
	}

	/**
	 * 包含角度
	 *
	 * @param degree
	 *            角度
	 * @return true：包含，false：未包含
	 */
	public final boolean ContainsAngle(double degree) {
		boolean result;

		double sweepAngle;

		// Otherwise the angle is reduced to [0,360) and offset from the start; a negative sweep
		// negates the offset so both directions compare against the sweep's magnitude. Example:
		// start 330, sweep 60, degree 10: offset -320 wraps to 40, which is within 60.
		if ((m_SweepAngle >= 360) || (m_SweepAngle <= -360)) // 全圆
		{
			result = true;
		} else {
			if (degree >= 360 || degree <= -360) {
				sweepAngle = degree % 360;
			} else {
				sweepAngle = degree;
			}

			if (sweepAngle < 0) {
				sweepAngle += 360;
			}

			sweepAngle -= m_StartAngle;

			double absSweep = m_SweepAngle;
			if (absSweep < 0) {
				sweepAngle = -sweepAngle;
				absSweep = -absSweep;
			}

			if (sweepAngle < 0) {
				sweepAngle += 360;
			}

			if (sweepAngle <= absSweep) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 趋近角度
	 *
	 * @param degree
	 *            角度
	 * @return 角度
	 */
	public final double ApproachAngle(double degree) {
		double angle = this.NormalizeAngle(degree);
		// An angle outside the arc snaps to whichever of start and end is nearer by circular
		// distance, ties going to the start. Example: start 0, end 90, degree 200: startDiff 160,
		// endDiff 110, so 90 is returned.
		if (!this.ContainsAngle(angle)) {
			double startDiff = (angle - m_StartAngle) % 360;
			if (startDiff < 0) {
				startDiff += 360;
			}
			if (startDiff > 180) {
				startDiff = 360 - startDiff;
			}
			double endDiff = (angle - m_EndAngle) % 360;
			if (endDiff < 0) {
				endDiff += 360;
			}
			if (endDiff > 180) {
				endDiff = 360 - endDiff;
			}

			if (startDiff > endDiff) {
				angle = m_EndAngle;
			} else {
				angle = m_StartAngle;
			}
		}

		return angle;
	}

	/**
	 * 伸展角
	 *
	 * @param x
	 *            X
	 * @param y
	 *            Y
	 * @return 角度
	 */
	public final Double GetEccentricAngle(double x, double y) {
		double scaleX = x, scaleY = y;

		if (m_Matrix != null) {
			scaleX = m_Inverse.TransformX(x, y);
			scaleY = m_Inverse.TransformY(x, y);
		}

		double centreX = m_Left + (m_Width / 2.0);
		double centreY = m_Top + (m_Height / 2.0);

		// A point at the centre has no direction, so null is returned; otherwise the result lies
		// in [0,360).
		if (scaleX == centreX && scaleY == centreY) {
			return null;
		} else {
			double radian = GemMath.GetAzimuthAngle(centreX, centreY, scaleX, scaleY);
			double degree = GemMath.RadianToAngle(radian);
			if (degree < 0) {
				degree += 360;
			}

			return degree;
		}
	}

	/**
	 * 伸展点
	 *
	 * @param angle
	 *            角度
	 * @param side
	 *            延伸长度
	 * @return 伸展点
	 */
	public final GemVector GetEccentricPoint(double angle, int side) {
		double radian = GemMath.AngleToRadian(angle);
		GemVector point = GemMath.GetEllipsePoint(m_Left, m_Top, m_Width, m_Height, radian);

		double x = point.getX();
		double y = point.getY();
		// A non-zero side pushes the point outward along the angle's direction by side units
		// before the matrix places it; with no matrix and side 0 the GemMath point is returned as
		// computed.
		if (side != 0) {
			x += (side * Math.cos(radian));
			y += (side * Math.sin(radian));
		}
		if (m_Matrix != null) {
			m_Matrix.Transform(point, x, y);
		} else if (side != 0) {
			point = new GemVector(x, y);
		}

		return point;
	}

	/**
	 * 计算扫掠角度
	 *
	 * @param startAngle
	 *            开始角度
	 * @param endAngle
	 *            截止角度
	 * @return 扫掠角度
	 */
	public final double ReckonSweepAngle(double startAngle, double endAngle) {
		double zvalue;
		double end = this.NormalizeAngle(endAngle);
		double start = this.NormalizeAngle(startAngle);

		// Equal normalized angles give 0. For a closure the raw difference is wrapped toward the
		// sweep's direction; e.g. start 350, end 10 with positive sweep gives -340 + 360 = 20.
		if (start == end) { // 首尾重叠
			zvalue = 0;
		} else if (m_IsClosure) { // 闭包
			zvalue = end - start;
			if (m_SweepAngle >= 0) { // 正向
				if (zvalue < 0) {
					zvalue += 360;
				}
			} else { // 逆向
				if (zvalue > 0) {
					zvalue -= 360;
				}
			}
		} else {
			// For an arc both angles are measured from m_StartAngle and wrapped in the sweep's
			// direction before subtracting; e.g. m_StartAngle 300, positive sweep, start 310, end
			// 20: zstart 10, zend 80, result 70.
			double zend = end - m_StartAngle;
			double zstart = start - m_StartAngle;

			if (m_SweepAngle >= 0) { // 正向
				if (zstart < 0) {
					zstart += 360;
				}
				if (zend < 0) {
					zend += 360;
				}
			} else { // 逆向
				if (zstart > 0) {
					zstart -= 360;
				}
				if (zend > 0) {
					zend -= 360;
				}
			}

			zvalue = zend - zstart;
		}

		return zvalue;
	}

}
