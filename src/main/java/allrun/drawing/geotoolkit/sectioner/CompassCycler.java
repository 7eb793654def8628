/*
 * Turns drag gestures on a compass figure into drawn arcs. MovingBefore records the contact point
 * and the pin-to-pen start angle. Each Moving step rotates the compass about its pin and adds the
 * signed step to a running sweep. MovingAfter then turns that sweep into a finished pie or full
 * ellipse in the compass's world. Predraw previews the same shape and Draw labels the sweep while
 * a move is in progress. The contact point, start angle and sweep are shared state that
 * MovingBefore resets, so it must run before Moving.
 */
package allrun.drawing.geotoolkit.sectioner;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeEllipse;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeMoveStatus;
import allrun.drawing.geofigures.GeePie;
import allrun.drawing.geofigures.GeeSectioner;
import allrun.drawing.geometrys.GemClockorention;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geotoolkit.Compass;
import allrun.drawing.geotoolkit.CompassShape;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class CompassCycler extends GeeSectioner // 绘圆轮
{
	// //////////////////////////////////////////////////
	// 成员变量
	// //////////////////////////////////////////////////

	/**
	 * 绘圆扇轮实体
	 */
	private Compass m_Entity;
	/**
	 * 绘圆扇轮图元
	 */
	private CompassShape m_Shape;
	/**
	 * 接触点
	 */
	private GemVertex m_Contactor;
	/**
	 * 开始的角度
	 */
	private double m_StartAngle;
	/**
	 * 扫描的角度
	 */
	private double m_SweepAngle;

	// //////////////////////////////////////////////////
	// 构造
	// //////////////////////////////////////////////////

	public CompassCycler(Compass entity, CompassShape shape) {
		m_Entity = entity;
		m_Shape = shape;
		Initialize();
	}

	private void Initialize() {
		m_Contactor = new GemVertex();
		m_StartAngle = 0.0;
		m_SweepAngle = 0.0;
	}

	// //////////////////////////////////////////////////
	// 重载函数
	// //////////////////////////////////////////////////

	@Override
	protected boolean Touchable(double x, double y) {
		// The pen leg is tested first, so a point inside both the pen leg and the stem does not
		// grab; only a stem hit starts a rotation.
		boolean Hitest = false;
		do {
			if (m_Shape.getGemel().Inside(true, x, y)) { // 支笔
				Hitest = false;
				break;
			}
			if (m_Shape.getStem().Inside(true, x, y)) { // 支杆
				Hitest = true;
				break;
			}
		} while (false);
		return Hitest;
	}

	@Override
	protected void MovingBefore(double x, double y) {
		// 起始角度
		m_Contactor.MoveTo(x, y);
		GemVector vc = m_Shape.getPinPeak().getVector(); // 支针
		GemVector vt = m_Shape.getPenPeak().getVector(); // 画笔
		double AzimuthAngle = GemMath.GetAzimuthAngle(vc.getX(), vc.getY(), vt.getX(), vt.getY());
		// The azimuth is converted to degrees and shifted once into the non-negative range, e.g.
		// -30 becomes 330, giving the degree start angle later used for the arc.
		m_StartAngle = GemMath.RadianToAngle(AzimuthAngle);
		if (m_StartAngle < 0)
			m_StartAngle += 360;
		m_SweepAngle = 0;
	}

	@Override
	protected GeeMoveStatus Moving(double x, double y) {
		GeeMoveStatus MoveStatus = GeeMoveStatus.Regular;
		GemVector ct = m_Contactor.getVector();
		GemVector pt = m_Shape.getPinPeak().getVector();
		do {
			// 判断状态
			if (ct.equals(x, y) || pt.equals(x, y)) {
				MoveStatus = GeeMoveStatus.Unaltered;
				break;
			}
			// 扫角
			double Angle = GemMath.GetIncludedAngle(pt.getX(), pt.getY(), ct.getX(), ct.getY(), x, y);
			double sweep = GemMath.RadianToAngle(Angle);
			GemClockorention clockorention = GemMath.GetClockorention(pt.getX(), pt.getY(), ct.getX(), ct.getY(), x, y);
			// The sign is forced to follow the turning direction: anticlockwise steps become zero
			// or negative and others zero or positive, e.g. an anticlockwise step measured as 10
			// becomes -350.
			if (clockorention == GemClockorention.Anticlockwise) {
				if (sweep > 0)
					sweep -= 360;
			}
			else {
				if (sweep < 0)
					sweep += 360;
			}
			m_SweepAngle += sweep;

			// 转动
			m_Entity.Rotate(pt.getX(), pt.getY(), Angle);

			// 接触点
			m_Contactor.MoveTo(x, y);

			// 状态
			MoveStatus = GeeMoveStatus.Regular;

		} while (false);
		return MoveStatus;
	}

	@Override
	protected void MovingAfter() {
		do {
			// A move with no net sweep, or a compass whose pen sits on its pin, adds nothing to
			// the world.
			if (m_SweepAngle == 0.0)
				break;
			GemVector vc = m_Shape.getPinPeak().getVector(); // 支针顶点
			GemVector vt = m_Shape.getPenPeak().getVector(); // 画笔顶点
			float radius = (float) vt.Distance(vc); // 半径
			if (radius == 0)
				break;
			float sldia = radius * 2;
			float slleft = vc.getFloatX() - radius; // 圆弧矩形左上角
			float sltop = vc.getFloatY() - radius; // 圆弧矩形左上角
			GeeEntity entity = null;
			do {
				// A sweep of a full turn or more either way, e.g. 370 or -360, becomes a closed
				// ellipse. Anything smaller, e.g. -90, becomes a pie that starts at m_StartAngle
				// with that signed sweep.
				if (m_SweepAngle >= 360 || m_SweepAngle <= -360) {
					entity = new GeeEllipse(slleft, sltop, sldia, sldia);
					break;
				}
				entity = new GeePie(slleft, sltop, sldia, sldia, m_StartAngle, m_SweepAngle);
			} while (false);
			if (entity != null) {
				entity.setPenColor(m_Entity.getInkpenColor());
				entity.setPenThickness(m_Entity.getInkpenThickness());
				entity.setBrushColor(m_Entity.getInkbrushColor());
				m_Entity.getWorld().AddEntity(entity);
				// After the new shape is added, the compass itself is picked again in the world.
				m_Entity.getWorld().PickEntity(m_Entity);
			}
		} while (false);
	}

	public final void Predraw(Canvas graphics) {
		// 背景
		do {
			// Builds the same circle or pie that MovingAfter will create, but only during a move,
			// as a live preview.
			if (!IsMoving() || m_SweepAngle == 0.0)
				break;
			GemVector vc = m_Shape.getPinPeak().getVector(); // 支针顶点
			GemVector vt = m_Shape.getPenPeak().getVector(); // 画笔顶点
			float radius = (float) vt.Distance(vc); // 半径
			if (radius == 0)
				break;
			float sldia = radius * 2;
			float slleft = vc.getFloatX() - radius; // 圆弧矩形左上角
			float sltop = vc.getFloatY() - radius; // 圆弧矩形左上角
			float clstart = (float) m_StartAngle; // 扇形起始角度
			float clsweep = (float) m_SweepAngle; // 扇形扫过的角度
			Paint penPaint = ComUtils.newPenPaint(m_Entity.getInkpenColor(), m_Entity.getInkpenThickness()); // 笔
			Paint brushPaint = ComUtils.newBrushPaint(m_Entity.getInkbrushColor()); // 刷
			do {
				if (m_SweepAngle >= 360 || m_SweepAngle <= -360) {
					RectF rectf = new RectF(slleft, sltop, slleft + sldia, sltop + sldia);
					// The fill is drawn before the outline so the pen stroke stays on top.
					graphics.drawOval(rectf, brushPaint);
					graphics.drawOval(rectf, penPaint);
					break;
				}
				RectF rectf = new RectF(slleft, sltop, slleft + sldia, sltop + sldia);
				graphics.drawArc(rectf, clstart, clsweep, true, brushPaint);
				graphics.drawArc(rectf, clstart, clsweep, true, penPaint);

			} while (false);

		} while (false);
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void Draw(Canvas graphics) {
		// 扫角标注
		do {
			if (!IsMoving())
				break;

			GemVector vc = m_Shape.getAxesCenter().getVector(); // 轴心点
			float fx = vc.getFloatX(); // x
			float fy = vc.getFloatY() - (float) m_Shape.getStemHeight(); // y
			float fangle = (float) m_Shape.getSlopeAngle(); // 角度
			// The sweep is shown to one decimal place, e.g. 123.456 shows as 123.5.
			String strval = String.format("%.1f", m_SweepAngle);

			Typeface font = m_Entity.getInktextFont();

			Rect rcText = new Rect();
			Paint textPaint = ComUtils.newPenPaint(Color.WHITE);
			textPaint.setTypeface(font);
			textPaint.getTextBounds(strval, 0, strval.length(), rcText);
			// The label is centred horizontally on the axis and lifted by its own height above the
			// point that sits one stem height above the axis centre.
			fx -= rcText.width() / 2;
			fy -= rcText.height();
			Paint brushPaint = ComUtils.newBrushPaint(m_Entity.getInktextColor());

			// 以轴心点为旋转中心
			graphics.save();
			graphics.translate(vc.getFloatX(), vc.getFloatY());
			graphics.rotate(fangle);
			graphics.translate(-vc.getFloatX(), -vc.getFloatY());
			// 扫角文本
			brushPaint.setTypeface(font);
			graphics.drawText(strval, fx, fy, brushPaint);
			graphics.restore();

		} while (false);
	}
}
