/*
 * Lets the user narrow an entity's angle restraint to a pie section by dragging two handles, then
 * cuts the entity along that section. The constructor reads paints and handle sizes from the board
 * setting and starts the section at the restraint's start angle with half its sweep, clamped to
 * ±45 degrees. Touch picks a handle, Move snaps its angle through ApproachAngle and recomputes the
 * sweep, and Confirm ends the drag; these three share the touch, snap and pointer fields. Draw
 * paints the section, the handles with a degree label, and dashed guides while a drag is snapped;
 * Refine passes the current start and sweep to Angincise.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigure.utils.DotStyle;
import allrun.drawing.geometrys.GemAngrestraint;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemShapes;
import allrun.drawing.geometrys.GemVector;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * 
 * 角度切刀
 * 
 */
public class GeeAngleInciser extends GeeInciser {
	private GeeEntity m_Entity;
	private GemAngrestraint m_Restraint;
	private Paint m_OrdinaryPen;
	private Paint m_ValveBrush;

	private Paint m_SectionPen;
	private Paint m_SectionBackBrush;
	private Typeface m_SectionTextFont;
	private Paint m_SectionTextBrush;

	private Paint m_IrregularPen;

	private Typeface m_KeystoneFont;
	private Paint m_KeystoneBrush;

	private int m_ValveStick;
	private int m_ValveWidth;
	private int m_ValveHeight;

	private Matrix m_Transform;
	private double m_MarkoffsetX;
	private double m_MarkoffsetY;

	private double m_StartAngle;
	private double m_SweepAngle;
	private double m_EndAngle;

	private GemVector m_StartValve;
	private GemVector m_EndValve;
	/**
	 * 0 while no handle is held, 1 for the start handle, 2 for the end handle.
	 */
	private int m_TouchValve;
	/**
	 * True when the last Move snapped the angle away from the pointer; m_FootmarkX and m_FootmarkY
	 * then hold the raw pointer position.
	 */
	private boolean m_Irregular;
	private double m_FootmarkX;
	private double m_FootmarkY;

	/**
	 * 
	 * 创建角度切刀
	 * 
	 * @param board 切割板
	 * @param entity 图元
	 * 
	 * @see GeeIncisionBoard
	 * @see GeeEntity
	 * 
	 */
	public GeeAngleInciser(GeeIncisionBoard board, GeeEntity entity) {
		super(board);

		if (entity == null) {
			throw new GeeException("图元为空引用");
		}

		m_Entity = entity;
		m_Restraint = m_Entity.Angrestrain();

		// With no restraint the other fields keep their defaults: Draw paints nothing, Touch
		// returns false, and so Move stays idle.
		if (m_Restraint != null) {
			m_OrdinaryPen =super.getBoard().getSetting().getOrdinaryPen();
			m_ValveBrush = super.getBoard().getSetting().getValveBrush();

			m_SectionPen = ComUtils.newPenPaint(m_Entity.getPenColor(), m_Entity.getPenThickness());
			m_SectionBackBrush =super.getBoard().getSetting().getSectionBackBrush();
			m_SectionTextFont =super.getBoard().getSetting().getSectionTextFont();
			m_SectionTextBrush =super.getBoard().getSetting().getSectionTextBrush();

			m_IrregularPen =ComUtils.newPenPaint(super.getBoard().getSetting().getOrdinaryColor());

			m_KeystoneFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			m_KeystoneBrush = m_SectionBackBrush;

			m_ValveStick =super.getBoard().getSetting().getValveStick();
			m_ValveWidth =super.getBoard().getSetting().getValveWidth();
			m_ValveHeight =super.getBoard().getSetting().getValveHeight();

			// With a matrix, the label origin is the restraint centre mapped through the inverse,
			// because DrawControl translates to it after applying m_Transform; without one, the
			// centre is used as is.
			if (m_Restraint.getMatrix() == null) {
				m_Transform = null;
				m_MarkoffsetX = m_Restraint.getCentreX();
				m_MarkoffsetY = m_Restraint.getCentreY();
			} else {
				m_Transform = GeeUtils.BuildTransform(m_Restraint.getMatrix());
				m_MarkoffsetX = m_Restraint.getInverse().TransformX(m_Restraint.getCentreX(),
						m_Restraint.getCentreY());
				m_MarkoffsetY = m_Restraint.getInverse().TransformY(m_Restraint.getCentreX(),
						m_Restraint.getCentreY());
			}

			m_StartAngle = m_Restraint.getStartAngle();
			// Half the restraint sweep, clamped to ±45: a sweep of 120 gives 60 and then 45, while
			// a sweep of -30 gives -15.
			m_SweepAngle = m_Restraint.getSweepAngle() / 2d;
			if (m_SweepAngle > 45d) {
				m_SweepAngle = 45d;
			} else if (m_SweepAngle < -45d) {
				m_SweepAngle = -45d;
			}
			m_EndAngle = m_Restraint.NormalizeAngle(m_StartAngle + m_SweepAngle);

			m_StartValve = m_Restraint.GetEccentricPoint(m_StartAngle, m_ValveStick);
			// The end handle is placed from the raw sum, not from the normalized m_EndAngle.
			m_EndValve = m_Restraint.GetEccentricPoint(m_StartAngle + m_SweepAngle,
					m_ValveStick);
			m_TouchValve = 0;
			m_Irregular = false;
			m_FootmarkX = 0d;
			m_FootmarkY = 0d;
		}
	}

	/**
	 * 
	 * 绘制切面
	 * 
	 * @param graphics 包含操作堂口
	 * 
	 */
	private void DrawSection(Canvas graphics) {
		if (m_Restraint == null) {
			return;
		}

		float x = (float) m_Restraint.getLeft();
		float y = (float) m_Restraint.getTop();

		float width = (float) m_Restraint.getWidth();
		// A negative extent is flipped into a positive rectangle, so left 10 with width -40
		// becomes x -30 with width 40; both sides are kept at least 1 so the arc never collapses.
		if (width < 0f) {
			x += width;
			width = -width;
		}
		if (width < 1f) {
			width = 1f;
		}

		float height = (float) m_Restraint.getHeight();
		if (height < 0f) {
			y += height;
			height = -height;
		}
		if (height < 1f) {
			height = 1f;
		}

		float startAngle = (float) m_StartAngle;
		float sweepAnle = (float) m_SweepAngle;

		Matrix origin = null;
		// The canvas matrix is swapped for the restraint transform and restored after both arcs
		// are drawn.
		if (m_Transform != null) {
			origin = graphics.getMatrix();
			graphics.setMatrix(m_Transform);
		}

		// Inside ±360, both ends are converted using the rectangle's width and height, and the
		// sweep is rebuilt from them in the original direction; a full turn or more converts only
		// the start and keeps the sweep.
		if (sweepAnle < 360f && sweepAnle > -360f) {
			float endAngle = (float) GeeUtils.degreeTranslate(width, height,
					startAngle + sweepAnle);
			startAngle = (float) GeeUtils.degreeTranslate(width, height, startAngle);
			sweepAnle = (float) GemMath.GetSweepAngle(startAngle, endAngle, (sweepAnle >= 0d));
		} else {
			startAngle = (float) GeeUtils.degreeTranslate(width, height, startAngle);
		}

		// The fill is drawn first and the outline in the entity's pen second, so the outline stays
		// visible.
		graphics.drawArc(new RectF(x, y, x + width, y + height), startAngle, sweepAnle, true,
				m_SectionBackBrush);

		graphics.drawArc(new RectF(x, y, x + width, y + height), startAngle, sweepAnle, true,
				m_SectionPen);

		if (m_Transform != null) {
			graphics.setMatrix(origin);
		}
		
	}

	/**
	 * 
	 * 绘制控制点
	 * 
	 * @param graphics 包含操作堂口
	 * 
	 */
	private void DrawControl(Canvas graphics) {
		if (m_Restraint != null) {
			// These points at zero offset give the radii for the label, while the handles
			// themselves sit m_ValveStick away.
			GemVector startPoint = m_Restraint.GetEccentricPoint(m_StartAngle, 0);
			GemVector endPoint = m_Restraint.GetEccentricPoint(m_StartAngle
					+ m_SweepAngle, 0);

			float startX = (float) m_StartValve.getX();
			float startY = (float) m_StartValve.getY();

			float endX = (float) m_EndValve.getX();
			float endY = (float) m_EndValve.getY();

			float centreX = (float) m_Restraint.getCentreX();
			float centreY = (float) m_Restraint.getCentreY();

			graphics.drawLine(centreX, centreY, startX, startY, m_OrdinaryPen);
			graphics.drawLine(centreX, centreY, endX, endY, m_OrdinaryPen);

			// Halving uses integer division, so a width of 9 offsets by 4. Each handle is drawn
			// with the outline pen and then the valve brush, over the same box that Touch tests.
			float valveX = startX - m_ValveWidth / 2;
			float valveY = startY - m_ValveHeight / 2;
			graphics.drawRect(valveX, valveY, valveX + m_ValveWidth, valveY
					+ m_ValveHeight, m_OrdinaryPen);
			graphics.drawRect(valveX, valveY, valveX + m_ValveWidth, valveY
					+ m_ValveHeight, m_ValveBrush);

			valveX = endX - m_ValveWidth / 2;
			valveY = endY - m_ValveHeight / 2;
			graphics.drawRect(valveX, valveY, valveX + m_ValveWidth, valveY
					+ m_ValveHeight, m_OrdinaryPen);
			graphics.drawRect(valveX, valveY, valveX + m_ValveWidth, valveY
					+ m_ValveHeight, m_ValveBrush);

			int startRadius = (int) GemMath.GetDistance(m_Restraint.getCentreX(),
					m_Restraint.getCentreY(), startPoint.getX(), startPoint.getY());
			int endRadius = (int) GemMath.GetDistance(m_Restraint.getCentreX(), m_Restraint
					.getCentreY(), endPoint.getX(), endPoint.getY());

			// The label sits at the shorter radius, capped at 20, along the bisector: a start of
			// 30 and a sweep of 40 rotate it to 50 degrees.
			int radius = Math.min(startRadius, endRadius);
			if (radius > 20) {
				radius = 20;
			}

			float rotateAngle = (float) (m_StartAngle + m_SweepAngle / 2d);
			float sweepAngle = (float) m_SweepAngle;
			if (sweepAngle < 0f) {
				sweepAngle = -sweepAngle;
			}

			float markoffsetX = (float) m_MarkoffsetX;
			float markoffsetY = (float) m_MarkoffsetY;

			// Only the magnitude is shown, rounded, so a sweep of -37.6 prints 38°.
			String text = String.format("%.0f°", sweepAngle);

			Matrix restore = null;
			if (m_Transform != null) {
				restore = new Matrix();
			}

			Rect rect = new Rect();
			m_SectionTextBrush.getTextBounds(text, 0, text.length(), rect);
			float charHeight = rect.height();

			// The current matrix is saved in every case, so the translate and rotate below are
			// undone even when there is no m_Transform.
			Matrix origin = graphics.getMatrix();
			if (m_Transform != null) {
				graphics.setMatrix(m_Transform);
			}

			graphics.translate(markoffsetX, markoffsetY);
			graphics.rotate(rotateAngle);
			m_SectionTextBrush.setTypeface(m_SectionTextFont);
			// A y of half the text height centres the text vertically on the bisector.
			graphics.drawText(text, radius, charHeight / 2, m_SectionTextBrush);

			graphics.setMatrix(origin);
		}
	}

	/**
	 * 
	 * 绘制特殊形态
	 * 
	 * @param graphics 包含操作堂口
	 * 
	 */
	private void DrawIrregular(Canvas graphics) {
		// Guides are shown only while a handle is held and the last Move snapped: one runs from
		// the held handle and one from the centre, each to the raw pointer.
		if (m_TouchValve != 0 && m_Irregular) {
			m_IrregularPen.setPathEffect(DotStyle.getDashStyle());
			if (m_TouchValve == 1) {
				graphics.drawLine(m_StartValve.getIntX(),
						m_StartValve.getIntY(),
						Math.round((float) m_FootmarkX),
						Math.round((float) m_FootmarkY), m_IrregularPen);
			} else {
				graphics.drawLine(m_EndValve.getIntX(),
						m_EndValve.getIntY(),
						Math.round((float) m_FootmarkX),
						Math.round((float) m_FootmarkY), m_IrregularPen);
			}

			graphics.drawLine((int) Math.round((float) m_Restraint.getCentreX()), (int) Math
					.round((float) m_Restraint.getCentreY()), Math.round((float) m_FootmarkX),
					Math.round((float) m_FootmarkY), m_IrregularPen);
		}
	}

	/**
	 * 
	 * 绘制切刀
	 * 
	 * @param graphics 包含操作堂口
	 * 
	 */
	public void Draw(Canvas graphics) {
		DrawSection(graphics);
		DrawControl(graphics);
		DrawIrregular(graphics);
	}

	/**
	 * 
	 * 精炼切割
	 * 
	 * @param tolerance 误差
	 * @return 各切割项
	 * 
	 */
	public GeeIncisionReport Refine(int tolerance) {
	
		// If Angincise yields no shapes, the report stays empty instead of listing the entity.
		GeeIncisionReport report = new GeeIncisionReport();

		GemShapes shapes = m_Entity.Angincise(m_StartAngle,
				m_SweepAngle, tolerance);
		if (shapes.size() > 0) {
			report.Add(m_Entity, shapes);
		}

		return report;
	}

	/**
	 * 
	 * 触碰
	 * 
	 * @param x X轴坐标
	 * @param y Y轴坐标
	 * @return 是否触碰到
	 * 
	 */
	public final boolean Touch(double x, double y) {
		boolean resume;

		// Drag state is cleared first, so a miss also ends any earlier drag; the start handle is
		// tested first and wins where the two handles overlap.
		m_TouchValve = 0;
		m_Irregular = false;

		if (m_Restraint == null) {
			return false;
		}

		double left = m_StartValve.getX() - m_ValveWidth / 2;
		double top = m_StartValve.getY() - m_ValveHeight / 2;
		if (GemMath.InsideRectangle(left, top, m_ValveWidth, m_ValveHeight, x, y)) {
			m_TouchValve = 1;

			resume = true;
		} else {
			left = m_EndValve.getX() - m_ValveWidth / 2;
			top = m_EndValve.getY() - m_ValveHeight / 2;

			if (GemMath.InsideRectangle(left, top, m_ValveWidth, m_ValveHeight, x, y)) {
				m_TouchValve = 2;

				resume = true;
			} else {
				resume = false;
			}
		}

		return resume;
	}

	/**
	 * 
	 * 移动
	 * 
	 * @param x X轴坐标
	 * @param y Y轴坐标
	 */
	public final void Move(double x, double y) {
		// Nothing happens unless Touch grabbed a handle.
		if (m_TouchValve != 0) {
			Double angle;
			double calibration;

			m_Irregular = false;

			// A null angle leaves both handles and the sweep unchanged, but Update still runs.
			angle = m_Restraint.GetEccentricAngle(x, y);
			if (angle != null) {
				calibration = m_Restraint.ApproachAngle(angle);
				if (m_TouchValve == 1) {
					m_StartAngle = calibration;
					m_StartValve = m_Restraint.GetEccentricPoint(calibration, m_ValveStick);
				} else {
					m_EndAngle = calibration;
					m_EndValve = m_Restraint.GetEccentricPoint(calibration, m_ValveStick);
				}

				// This unboxes angle and compares values; any snap records the pointer for
				// DrawIrregular.
				if (calibration != angle) {
					m_Irregular = true;
					m_FootmarkX = x;
					m_FootmarkY = y;
				}

				// The sweep is recomputed from both ends on each step, since only one of them
				// moved.
				m_SweepAngle = m_Restraint.ReckonSweepAngle(m_StartAngle, m_EndAngle);
			}

			Update();
		}
	}

	/**
	 * 
	 * 确定操作
	 * 
	 * @param x X轴坐标
	 * @param y Y轴坐标
	 * @return 切割结果
	 */
	public final boolean Confirm(double x, double y) {
		boolean resume;

		boolean invalidate;

		// Only a tap without a drag on a non-empty section reports whether the point lies inside
		// the restraint, and ending a drag always returns false. With no restraint the sweep is 0,
		// so m_Restraint is never dereferenced.
		if (m_TouchValve == 0 && m_SweepAngle != 0d) {
			resume = m_Restraint.InsideRestraint(x, y);
		} else {
			resume = false;
		}

		// Update is requested only if dashed guides were showing, since clearing the flags below
		// removes them from the next Draw.
		invalidate = (m_TouchValve != 0 && m_Irregular);

		m_TouchValve = 0;
		m_Irregular = false;

		if (invalidate) {
			Update();
		}

		return resume;
	}
}
