/*
 * Builds and maintains a rotation handle: a dashed stick from an extension point to a contactor
 * point, with an elliptical grip drawn around the contactor. RelocatePicker places the extension
 * at the midpoint of the range's corners and the contactor one stick-length further out. Touchable
 * hit-tests the grip ellipse, and Moving turns the angle swept around the anchor into a call to
 * RotateEntity. TranslatePicker, RotatePicker, FlipPicker and ScalePicker move both points
 * together so the handle follows the entity.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

import android.graphics.Canvas;
import android.graphics.RectF;

public class GeeRotationPicker extends GeePicker
{
	private int m_RotationWidth;
	private int m_RotationHeight;
	private GemVertex m_Contactor;
	private GemVertex m_Extension;


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 构造器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public GeeRotationPicker(GeeEntitySteerer steerer, GemDelimition rang)
	{
		super(GeePickerCategory.Rotate, steerer);

		// Grip size is read once at construction, so later setting changes do not resize this
		// handle.
		m_RotationWidth = super.getSetting().getRotationWidth();
		m_RotationHeight = super.getSetting().getRotationHeight();
		m_Contactor = new GemVertex();
		m_Extension = new GemVertex();

		RelocatePicker(rang);
	}


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 访问器 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final GemVector getContactor()
	{
		return m_Contactor.getVector();
	}

	public final GemVector getExtension()
	{
		return m_Extension.getVector();
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected boolean Touchable(double planeX, double planeY)
	{
		// The ellipse is centred on the contactor; integer division truncates, so a width of 15
		// gives an offset of 7.
		double x = (m_Contactor.getVector().getX() - (m_RotationWidth / 2));
		double y = (m_Contactor.getVector().getY() - (m_RotationHeight / 2));

		return GemMath.InsideEllipse(x, y, m_RotationWidth, m_RotationHeight, planeX, planeY);
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected void MovingBefore(double planeX, double planeY)
	{
		// 无需任务操作.
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected GeeMoveStatus Moving(double planeX, double planeY)
	{
		double cx = super.getAnchor().getX();
		double cy = super.getAnchor().getY();
		double x0 = m_Contactor.getVector().getX();
		double y0 = m_Contactor.getVector().getY();
		// This is the angle at the anchor from the current contactor to the touch point; the
		// contactor is not moved here, so it only follows if RotateEntity ends up calling
		// RotatePicker.
		double radian = GemMath.GetIncludedAngle(cx, cy, x0, y0, planeX, planeY);

		// A zero angle means the drag caused no turn, so nothing is rotated and the move reports
		// Unaltered.
		if (radian == 0)
			return GeeMoveStatus.Unaltered;
		else
		{
			RotateEntity(radian);
			return GeeMoveStatus.Regular;
		}
	}

	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	protected void MovingAfter()
	{
		// 无需任意操作.
	}


	//////////////////////////////////////////////////////////////////////
	// ◇◇ 声明方法 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final void RelocatePicker(GemDelimition rang)
	{
		m_Extension.MoveTo((rang.getX1() + rang.getX2()) / 2, (rang.getY1() + rang.getY2()) / 2);

		int stick = super.getSetting().getRotateStick();

		// When the corner midpoint coincides with the range centre there is no outward direction,
		// so the contactor is put one stick-length straight up, toward smaller y on the canvas.
		if (m_Extension.getVector().equals(rang.getCentreX(), rang.getCentreY()))
			m_Contactor.MoveTo(m_Extension.getVector().getX(), m_Extension.getVector().getY() - stick);
		else
		{
			// Otherwise the contactor goes outward from the centre through the extension, one
			// stick-length past it; with the extension at (10,0), the centre at (0,0) and a stick
			// of 20, distance is 10 and the contactor lands at (30,0).
			double dx = m_Extension.getVector().getX() - rang.getCentreX();
			double dy = m_Extension.getVector().getY() - rang.getCentreY();
			double distance = Math.sqrt((dx * dx) + (dy * dy));
			double x = ((stick / distance) * dx) + m_Extension.getVector().getX();
			double y = ((stick / distance) * dy) + m_Extension.getVector().getY();

			m_Contactor.MoveTo(x, y);
		}
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 声明方法 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final void TranslatePicker(double dx, double dy)
	{
		m_Contactor.Translate(dx, dy);
		m_Extension.Translate(dx, dy);
	}

	//////////////////////////////////////////////////////////////////////
	// ◇◇ 声明方法 ◇◇
	//////////////////////////////////////////////////////////////////////
	public final void RotatePicker(double cx, double cy, double radian)
	{
		m_Contactor.Rotate(cx, cy, radian);
		m_Extension.Rotate(cx, cy, radian);
	}


	//////////////////////////////////////////////////////////////////////
	// ▲▲ 重写提供 ▲▲
	//////////////////////////////////////////////////////////////////////
	@Override
	public void Draw(Canvas canva)
	{
		GemVector con = m_Contactor.getVector();
		GemVector ext = m_Extension.getVector();
		// The stick is drawn before the ovals, so the filled grip covers its end at the contactor.
		canva.drawLine(con.getFloatX(), con.getFloatY(), ext.getFloatX(), ext.getFloatY(), super.getSetting().getLineDashPen());

		float x = (con.getFloatX() - (m_RotationWidth / 2));
		float y = (con.getFloatY() - (m_RotationHeight / 2));
		// Fill first, then the solid outline over it.
		canva.drawOval(new RectF(x, y, x + m_RotationWidth, y + m_RotationHeight), super.getSetting().getRotationBrush());
		canva.drawOval(new RectF(x, y, x + m_RotationWidth, y + m_RotationHeight), super.getSetting().getLineSolidPen());
	}


	void FlipPicker(GemFlipMode mode, double axial)
	{
		m_Contactor.Flip(mode, axial);
		m_Extension.Flip(mode, axial);
	}

	void FlipPicker(double cx, double cy, GemFlipMode mode)
	{
		m_Contactor.Flip(cx, cy, mode);
		m_Extension.Flip(cx, cy, mode);
	}

	public final void ScalePicker(double cx, double cy, double ratio)
	{
		// The stick's azimuth is captured before the extension moves, so the handle keeps its
		// direction after scaling.
		double radian = GemMath.GetAzimuthAngle(m_Extension.getVector().getX(), m_Extension.getVector().getY(), m_Contactor.getVector().getX(), m_Contactor.getVector().getY());

		m_Extension.Scale(cx, cy, ratio);

		// The stick keeps its set length whatever the ratio; the contactor is rebuilt vertically
		// from the scaled extension, below it for a negative ratio, then turned about the
		// extension by a right angle plus the saved azimuth.
		if (ratio < 0)
			m_Contactor.MoveTo(m_Extension.getVector().getX(), m_Extension.getVector().getY() + super.getSetting().getRotateStick());
		else
			m_Contactor.MoveTo(m_Extension.getVector().getX(), m_Extension.getVector().getY() - super.getSetting().getRotateStick());
		m_Contactor.Rotate(m_Extension.getVector().getX(), m_Extension.getVector().getY(), (Math.PI / 2) + radian);
	}
}
