/*
 * Draws a slider on a protractor circle and turns mouse or touch drags into new geometry. The
 * slider is a rod whose tip sits on the circle, with a cap behind it. Dragging the cap turns the
 * rod about the centre. Tapping the rod cycles the shifter mode. On release, a turn adds an angle
 * or pie entity to the world, depending on the mode, and the rod snaps back to its initial angle.
 * Vertices are laid out unrotated at the slider location, and drawing and hit tests rotate by the
 * current angle. MovingBefore, Moving and MovingAfter run in that order for each drag, and
 * ResizeAnnounce must follow any change to the shape's size or direction.
 */
package allrun.drawing.geotoolkit.sectioner;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeAngle;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeMoveStatus;
import allrun.drawing.geofigures.GeePie;
import allrun.drawing.geofigures.GeeSectioner;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.GemBoundary;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemPie;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geotoolkit.GekHorizDirection;
import allrun.drawing.geotoolkit.GekVertiDirection;
import allrun.drawing.geotoolkit.Protractor;
import allrun.drawing.geotoolkit.ProtractorShape;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/// <summary>
/// 转动杆调节器
/// </summary>
public class ProtractorSlider extends GeeSectioner
{
	/// <summary>
	/// 交互位置 (0:无 1:换向 2:转动)
	/// </summary>
	private int m_TouchValve;
	/// <summary>
	/// 转向阀 (0:直线 1:折线 2:扇形)
	/// </summary>
	private int m_ShifterValve;
	/// <summary>
	/// 隶属换向区域
	/// </summary>
	private boolean m_WithinShifter;
	/// <summary>
	/// 初始角度
	/// </summary>
	private double m_InitialAngle;
	/// <summary>
	/// 当前角度
	/// </summary>
	private double m_CurrentAngle;

	/// <summary>
	/// 换向路径
	/// </summary>
	private Path m_ShifterPath;
	/// <summary>
	/// 转杆路径
	/// </summary>
	private Path m_TurnrodPath;
	/// <summary>
	/// 转动路径
	/// </summary>
	private Path m_TurncapPath;
	/// <summary>
	/// 换向边界
	/// </summary>
	private GemBoundary m_ShifterBoundary;
	/// <summary>
	/// 转杆顶点
	/// </summary>
	private GemVertexes m_TurnrodVertexes;
	/// <summary>
	/// 转动顶点
	/// </summary>
	private GemVertexes m_TurncapVertexes;
	/// <summary>
	/// 所属实体
	/// </summary>
	private Protractor m_Entity;
	/// <summary>
	/// 所属角尺型
	/// </summary>
	private ProtractorShape m_Shape;
	/// <summary>
	/// 隐藏滑块
	/// </summary>
	private boolean m_IsSliderHidden;

	//构造方法

	/// <summary>
	/// 构造函数
	/// </summary>
	/// <param name="entity">所属角尺</param>
	/// <param name="shape">所属形状</param>
	/// <param name="angle">初始角度</param>
	public ProtractorSlider(Protractor entity, ProtractorShape shape, double angle)
	{
		//所属角尺
		m_Entity = entity;
		//所属形状
		m_Shape = shape;

		//角度空间
		m_InitialAngle = angle % 360.0;
		// Java's % keeps the sign of the dividend, so -30 gives -30 here and becomes 330, which
		// the clamp below then turns into 180.
		if (m_InitialAngle < 0)
		{
			m_InitialAngle += 360.0;
		}

		// Angles are kept in 0 to 180. Anything past a half-turn, including wrapped negatives,
		// becomes 180.
		if (m_InitialAngle > 180)
		{
			m_InitialAngle = 180;
		}

		//当前角度
		m_CurrentAngle = m_InitialAngle;
		//数据初始化
		Initialize();
	}
	
	//初始化方法

	/// <summary>
	/// 数据初始化
	/// </summary>
	private void Initialize()
	{
		// These objects are made once. RelocateSlider only moves the existing vertices, so the
		// counts 7 and 4 must match the indices it uses.
		m_ShifterBoundary = new GemBoundary();

		m_TurnrodVertexes = new GemVertexes();
		// Seven rod points: the tip on the circle, then six outline points of the arrow-shaped
		// rod.
		for (int i = 0; i < 7; i++)
		{
			m_TurnrodVertexes.Add(new GemVertex());
		}

		m_TurncapVertexes = new GemVertexes();
		// Four corners of the cap rectangle.
		for (int i = 0; i < 4; i++)
		{
			m_TurncapVertexes.Add(new GemVertex());
		}

		m_TurnrodPath = new Path();
		m_TurncapPath = new Path();
		m_ShifterPath = new Path();

		m_TouchValve = 0;
		m_ShifterValve = 0;
		m_WithinShifter = false;

		// Vertices must be placed before paths are built from them.
		RelocateSlider();
		RebuildEveryPath();
	}

	/// <summary>
	/// 重定位滑块
	/// </summary>
	private void RelocateSlider()
	{
		double x = m_Shape.getSilderLocation().getX();
		double y = m_Shape.getSilderLocation().getY();
		double w = m_Entity.getSliderWidth();
		double h = m_Entity.getSliderHeight();

		// Worked sizes for w=50 and h=30: tw1=30, th1=20, tw2=10, th2=10, th3=5, cw=20. The rod
		// takes three fifths of the width and the cap takes the rest.
		double tw1 = w * 3 / 5.0;
		double th1 = h * 2 / 3.0;
		double tw2 = tw1 / 3.0;
		double th2 = th1 / 2.0;
		double th3 = th1 / 4.0;
		double cw = w - tw1;
		double ch = h;
		double cx = x;
		// The cap is centred vertically on the tip's y, at full slider height.
		double cy = y - ch / 2.0;

		double rw = tw1 / 2.0;
		double rh = th1 / 2.0;

		// Below a diameter of 10 the slider is neither drawn nor touchable, and drags cannot
		// start.
		m_IsSliderHidden = m_Shape.getCirclineDiameter() < 10;

		// LeftToRight mirrors the rod toward smaller x. The shifter boundary also gets a negated
		// width in this case.
		if (m_Shape.getHorizDirection() == GekHorizDirection.LeftToRight)
		{
			rw = -rw;
			m_ShifterBoundary.Revise(x - tw2, y - rh / 2.0, rw, rh);
			m_TurnrodVertexes.getItem(0).MoveTo(x, y);
			m_TurnrodVertexes.getItem(1).MoveTo(x - tw2, y - th3);
			m_TurnrodVertexes.getItem(2).MoveTo(x - tw2, y - th2);
			m_TurnrodVertexes.getItem(3).MoveTo(x - tw1, y - th2);
			m_TurnrodVertexes.getItem(4).MoveTo(x - tw1, y + th2);
			m_TurnrodVertexes.getItem(5).MoveTo(x - tw2, y + th2);
			m_TurnrodVertexes.getItem(6).MoveTo(x - tw2, y + th3);
			// The cap spans x-w to x-tw1, so it meets the rod's back edge. With x=100 and w=50 it
			// covers 50 to 70.
			cx -= w;
		}
		else
		{
			m_ShifterBoundary.Revise(x + tw2, y - rh / 2.0, rw, rh);
			m_TurnrodVertexes.getItem(0).MoveTo(x, y);
			m_TurnrodVertexes.getItem(1).MoveTo(x + tw2, y - th3);
			m_TurnrodVertexes.getItem(2).MoveTo(x + tw2, y - th2);
			m_TurnrodVertexes.getItem(3).MoveTo(x + tw1, y - th2);
			m_TurnrodVertexes.getItem(4).MoveTo(x + tw1, y + th2);
			m_TurnrodVertexes.getItem(5).MoveTo(x + tw2, y + th2);
			m_TurnrodVertexes.getItem(6).MoveTo(x + tw2, y + th3);
			// The mirror case: the cap starts where the rod ends, at x+tw1.
			cx += tw1;
		}

		// The corners go around the rectangle starting at its top-left.
		m_TurncapVertexes.getItem(0).MoveTo(cx, cy);
		m_TurncapVertexes.getItem(1).MoveTo(cx + cw, cy);
		m_TurncapVertexes.getItem(2).MoveTo(cx + cw, cy + ch);
		m_TurncapVertexes.getItem(3).MoveTo(cx, cy + ch);
	}

	/// <summary>
	/// 重构所有路径
	/// </summary>
	private void RebuildEveryPath()
	{
		//转杆路径
		m_TurnrodPath.reset();
		int count = m_TurnrodVertexes.getCount();
		for (int i = 0; i < count; i++)
		{
			GemVector o = m_TurnrodVertexes.getItem(i).getVector();
			if (i == 0)
			{
				m_TurnrodPath.moveTo(o.getFloatX(), o.getFloatY());
			}
			else
			{
				m_TurnrodPath.lineTo(o.getFloatX(), o.getFloatY());
			}
		}
		// Closing joins the last outline point back to the tip.
		m_TurnrodPath.close();

		count = m_TurncapVertexes.getCount();
		//转动路径
		m_TurncapPath.reset();
		for (int i = 0; i < count; i++)
		{
			GemVector o = m_TurncapVertexes.getItem(i).getVector();
			if (i == 0)
			{
				m_TurncapPath.moveTo(o.getFloatX(), o.getFloatY());
			}
			else
			{
				m_TurncapPath.lineTo(o.getFloatX(), o.getFloatY());
			}
		}
		m_TurncapPath.close();
		//换向路径
		RebuildShifterPath();
	}

	/// <summary>
	/// 重构换向路径
	/// </summary>
	private void RebuildShifterPath()
	{
		// The shifter glyph is drawn inside the shifter boundary, centred vertically on c.
		float l = (float)m_ShifterBoundary.getLeft();
		float t = (float)m_ShifterBoundary.getTop();
		float r = (float)m_ShifterBoundary.getRight();
		float b = (float)m_ShifterBoundary.getBottom();
		float c = (t + b) / 2.0f;
		m_ShifterPath.reset();
		// Mode 0 is a flat line. Mode 1 is an open chevron pointing left. Mode 2 closes the
		// chevron into a triangle, which Draw also fills.
		if (m_ShifterValve == 0)
		{
			m_ShifterPath.moveTo(l, c);
			m_ShifterPath.lineTo(r, c);
		}
		else
		{
			m_ShifterPath.moveTo(r, t);
			m_ShifterPath.lineTo(l, c);
			// moveTo starts a new subpath at the same point, so the two strokes of the chevron
			// stay separate.
			m_ShifterPath.moveTo(l, c);
			m_ShifterPath.lineTo(r, b);
			if (m_ShifterValve == 2)
			{
				m_ShifterPath.lineTo(r, t);
				m_ShifterPath.close();
			}
		}
	}

	//工具方法

	/// <summary>
	/// 绘制指示
	/// </summary>
	/// <param name="graphics">画图平台</param>
	@SuppressLint("DefaultLocale")
	private void DrawIndicator(Canvas graphics)
	{
		// Called from Draw after the shape transform is set but before the rod rotation, so the
		// label does not turn with the rod.
		Paint brush = ComUtils.newBrushPaint(m_Entity.getInktextColor());
		Typeface font = m_Entity.getInktextFont();
		brush.setTypeface(font);

		float inx = (float)m_Shape.getCentreLocation().getFloatX();
		float iny = (float)m_Shape.getCentreLocation().getFloatY();
		// One decimal place, for example 72 gives "72.0°".
		String surface = String.format("%.1f°", m_CurrentAngle);
		Rect rect = new Rect();
		brush.getTextBounds(surface, 0, surface.length(), rect);
		// Centres the text horizontally on the protractor centre.
		inx = inx - rect.width() / 2;
		// The baseline goes at iny plus the text height plus 2. For DownToUp it is lifted by the
		// height, so the label sits just above the centre rather than below it.
		if (m_Shape.getVertiDirection() == GekVertiDirection.DownToUp)
		{
			iny -= rect.height();
		}
		graphics.drawText(surface, inx, iny + rect.height() + 2, brush);
	}

	/// <summary>
	/// 可触摸的
	/// </summary>
	/// <param name="x">处理位置</param>
	/// <param name="y">处理位置</param>
	/// <returns>是否可触摸</returns>
	@Override
	protected boolean Touchable(double x, double y)
	{
		if (m_IsSliderHidden)
		{
			return false;
		}
		// The touch is mapped back into shape space, then rotated about the centre by minus the
		// rod's current turn. It can then be tested against the unrotated vertices; for example, a
		// touch 40° around from a rod turned 40° maps to the rest position.
		double scox = m_Shape.getCentreLocation().getX();
		double scoy = m_Shape.getCentreLocation().getY();
		double angle = m_Shape.GetEccentricAngle(m_CurrentAngle) - m_Shape.GetEccentricAngle(0.0);
		double turn = -GemMath.AngleToRadian(angle);
		double rx = m_Shape.getInverseform().TransformX(x, y);
		double ry = m_Shape.getInverseform().TransformY(x, y);
		double nx = (rx - scox) * Math.cos(turn) - (ry - scoy) * Math.sin(turn) + scox;
		double ny = (rx - scox) * Math.sin(turn) + (ry - scoy) * Math.cos(turn) + scoy;
		
		// The rod is tested first, then the cap.
		return m_TurnrodVertexes.Inside(true, nx, ny) ?
				true : m_TurncapVertexes.Inside(true, nx, ny);
	}

	/// <summary>
	/// 移动前
	/// </summary>
	/// <param name="x">移动位置</param>
	/// <param name="y">移动位置</param>
	@Override
	protected void MovingBefore(double x, double y)
	{
		// Reset first, so a hidden slider or a miss leaves the drag with no effect.
		m_TouchValve = 0;
		if (m_IsSliderHidden)
			return;

		double scox = m_Shape.getCentreLocation().getX();
		double scoy = m_Shape.getCentreLocation().getY();
		double angle = m_Shape.GetEccentricAngle(m_CurrentAngle) - m_Shape.GetEccentricAngle(0.0);
		double turn = -GemMath.AngleToRadian(angle);
		double rx = m_Shape.getInverseform().TransformX(x, y);
		double ry = m_Shape.getInverseform().TransformY(x, y);
		double nx = (rx - scox) * Math.cos(turn) - (ry - scoy) * Math.sin(turn) + scox;
		double ny = (rx - scox) * Math.sin(turn) + (ry - scoy) * Math.cos(turn) + scoy;
		// The rod is checked first, so a point in both shapes counts as a shifter tap (1). The cap
		// alone starts a turn (2).
		if (m_TurnrodVertexes.Inside(true, nx, ny))
		{
			m_TouchValve = 1;
			m_WithinShifter = true;
		}
		else if (m_TurncapVertexes.Inside(true, nx, ny))
		{
			m_TouchValve = 2;
		}
	}

	/// <summary>
	/// 移动
	/// </summary>
	/// <param name="x">移动位置</param>
	/// <param name="y">移动位置</param>
	/// <returns>重绘方式</returns>
	@Override
	protected GeeMoveStatus Moving(double x, double y)
	{
		GeeMoveStatus status = GeeMoveStatus.Unaltered;
		if (m_TouchValve == 1)
		{
			double scox = m_Shape.getCentreLocation().getX();
			double scoy = m_Shape.getCentreLocation().getY();
			double angle = m_Shape.GetEccentricAngle(m_CurrentAngle) - m_Shape.GetEccentricAngle(0.0);
			double turn = -GemMath.AngleToRadian(angle);
			double rx = m_Shape.getInverseform().TransformX(x, y);
			double ry = m_Shape.getInverseform().TransformY(x, y);
			double nx = (rx - scox) * Math.cos(turn) - (ry - scoy) * Math.sin(turn) + scox;
			double ny = (rx - scox) * Math.sin(turn) + (ry - scoy) * Math.cos(turn) + scoy;
			// Tracks whether the pointer is still over the rod. If the drag leaves the rod, the
			// release does not cycle the mode.
			m_WithinShifter = m_TurnrodVertexes.Inside(true, nx, ny);
		}
		else if (m_TouchValve == 2)
		{
			// A null result means no angle can be read from this point, so the angle and the
			// status stay unchanged.
			Double radian = m_Shape.GetEccentricAngle(x, y);
			if (radian == null)
			{
				status = GeeMoveStatus.Unaltered;
			}
			else
			{
				//记录角度
				m_CurrentAngle = m_Shape.GetMeasuringAngle(radian);
				//角度矫正
				if(m_CurrentAngle > 270)
					m_CurrentAngle = 0;
				else if (m_CurrentAngle > 180) 
					m_CurrentAngle = 180;
				// The correction above snaps readings above 270 to 0 and those in 180 to 270 to
				// 180. For example, 300 gives 0 and 200 gives 180, so the rod stops at either end
				// of the half-turn.
				status = GeeMoveStatus.Regular;
			}
		}
		return status;
	}

	/// <summary>
	/// 移动后
	/// </summary>
	@Override
	protected void MovingAfter()
	{
		if (m_TouchValve == 1)
		{
			if (m_WithinShifter)
			{
				//换向值循环
				m_ShifterValve += 1;
				// The mode cycles 0, 1, 2, 0.
				if (m_ShifterValve > 2)
				{
					m_ShifterValve = 0;
				}
				//换向路径
				RebuildShifterPath();
			}
		}
		else if (m_TouchValve == 2)
		{
			// A cap drag that ends at the starting angle adds nothing.
			if (m_CurrentAngle != m_InitialAngle)
			{
				//副实体
				GeeEntity entity = null;
				// Mode 1 builds an angle with its vertex at the centre and its two sides through
				// circle points at the initial and current angles.
				if (m_ShifterValve == 1)
				{
					double sang = m_Shape.GetEccentricAngle(m_InitialAngle);
					double eang = m_Shape.GetEccentricAngle(m_CurrentAngle);
					GemVector entry = m_Shape.GetEccentricPoint(sang, 0);
					GemVector enext = m_Shape.GetEccentricPoint(eang, 0);
					boolean reverse = false;
					// The endpoints are swapped for UpToDown with RightToLeft and for DownToUp
					// with LeftToRight. These are the same two cases in which the pie sweep is
					// negated.
					if (m_Shape.getVertiDirection() == GekVertiDirection.UpToDown)
					{
						if (m_Shape.getHorizDirection() == GekHorizDirection.RightToLeft)
						{
							reverse = true;
						}
					}
					else
					{
						if (m_Shape.getHorizDirection() == GekHorizDirection.LeftToRight)
						{
							reverse = true;
						}
					}

					GemVector vector0 = m_Shape.getCentrePoint().getVector().Copy();
					if (reverse)
						entity = new GeeAngle(vector0, enext, entry);
					else
						entity = new GeeAngle(vector0, entry, enext);
				}
				else if (m_ShifterValve == 2)
				{
					// Mode 2 builds a pie from the circle's box. Its sweep is the measured change,
					// for example 75-30=45, negated in the mirrored direction cases.
					double x = m_Shape.getCirclineLocation().getX();
					double y = m_Shape.getCirclineLocation().getY();
					double d = m_Shape.getCirclineDiameter();
					double start = m_Shape.GetEccentricAngle(m_InitialAngle);
					double sweep = m_CurrentAngle - m_InitialAngle;
					if (m_Shape.getVertiDirection() == GekVertiDirection.UpToDown)
					{
						if (m_Shape.getHorizDirection() == GekHorizDirection.RightToLeft)
						{
							sweep = -sweep;
						}
					}
					else
					{
						if (m_Shape.getHorizDirection() == GekHorizDirection.LeftToRight)
						{
							sweep = -sweep;
						}
					}

					// The pie gets the shape's transform through Copy().
					GemPie shape = new GemPie(x, y, d, d, start, sweep, m_Shape.getTransform().Copy());
					entity = new GeePie(shape);
				}
				// Mode 0 leaves the entity null, so nothing is added, but the angle is still
				// restored below.
				if (entity != null)
				{
					entity.setPenColor(m_Entity.getInkpenColor());
					entity.setPenThickness(m_Entity.getInkpenThickness());
					entity.setBrushColor(m_Entity.getInkbrushColor());
					m_Entity.getWorld().AddEntity(entity);
					// After adding the new entity, the protractor itself is picked again.
					m_Entity.getWorld().PickEntity(m_Entity);
				}
				//恢复转角
				m_CurrentAngle = m_InitialAngle;
			}
		}
		//清除记录
		m_TouchValve=0;
	}

	//预重绘方法

	/// <summary>
	/// 变更宣告
	/// </summary>
	public final void ResizeAnnounce()
	{
		//调整滑块
		RelocateSlider();
		//重构路径
		RebuildEveryPath();
	}

	/// <summary>
	/// 重绘前
	/// </summary>
	/// <param name="graphics">画图平台</param>
	public final void Predraw(Canvas graphics)
	{
		// A preview appears only during a drag and only in mode 2. It uses the same start and
		// sweep rules as the pie built on release.
		if (!IsMoving())
			return;
		// 换向正在旋转时，才会绘制副实体 
		if (m_ShifterValve == 2)
		{
			//无需绘制
			if (m_CurrentAngle == m_InitialAngle)
				return;

			float x = (float)m_Shape.getCirclineLocation().getFloatX();
			float y = (float)m_Shape.getCirclineLocation().getFloatY();
			float d = (float)m_Shape.getCirclineDiameter();
			float start = (float)m_Shape.GetEccentricAngle(m_InitialAngle);
			float sweep = (float)(m_CurrentAngle - m_InitialAngle);
			if (m_Shape.getVertiDirection() == GekVertiDirection.UpToDown)
			{
				if (m_Shape.getHorizDirection() == GekHorizDirection.RightToLeft)
				{
					sweep = -sweep;
				}
			}
			else
			{
				if (m_Shape.getHorizDirection() == GekHorizDirection.LeftToRight)
				{
					sweep = -sweep;
				}
			}

			//笔刷
			Paint pen = ComUtils.newPenPaint(
					m_Entity.getInkpenColor(),
					m_Entity.getInkpenThickness());
			// The fill is drawn before the outline, so the stroke stays on top.
			Paint brush = ComUtils.newBrushPaint(m_Entity.getInkbrushColor());
			//绘制
			graphics.drawArc(new RectF(x, y, x + d, y + d), start, sweep, true, brush);
			graphics.drawArc(new RectF(x, y, x + d, y + d), start, sweep, true, pen);
		}
	}

	//绘制方法

	/// <summary>
	/// 重绘
	/// </summary>
	/// <param name="graphics">画图平台</param>
	@Override
	public void Draw(Canvas graphics)
	{
		// Draw, Touchable and MovingBefore all stop early for the same hidden flag.
		if (m_IsSliderHidden)
		{
			return;
		}
		//原形位置
		float x = (float)m_Shape.getSilderLocation().getFloatX();
		float y = (float)m_Shape.getSilderLocation().getFloatY();
		//旋转位置
		float r = (float)m_Shape.getCentreLocation().getFloatX();
		float s = (float)m_Shape.getCentreLocation().getFloatY();
		//旋转角度
		float o = (float)(m_Shape.GetEccentricAngle(m_CurrentAngle) - m_Shape.GetEccentricAngle(0.0));
		//仿射矩阵
		Matrix activity = GeeUtils.BuildTransform(m_Shape.getTransform());

		//笔刷
		Paint si = ComUtils.newPenPaint(m_Entity.getSliderColor(), m_Entity.getSliderThickness());
		// The shifter uses its own colour but the slider's line thickness.
		Paint ss = ComUtils.newPenPaint(m_Entity.getShifterColor(), m_Entity.getSliderThickness());
		Paint at = ComUtils.newPenPaint(m_Entity.getInkpenColor(), m_Entity.getInkpenThickness());
		Paint em = ComUtils.newBrushPaint(m_Entity.getTurnrodColor());
		Paint ft = ComUtils.newBrushPaint(m_Entity.getTurncapColor());

		//保存基质
		Matrix former = graphics.getMatrix();

		//变换图形
		graphics.setMatrix(activity);

		// The label and the start-side line are drawn before rotating. In modes 1 and 2 that line
		// from the centre to the slider location stays at the initial angle.
		if (IsMoving())
		{ 
			DrawIndicator(graphics);
			//初始边
			if (m_ShifterValve != 0) graphics.drawLine(r, s, x, y, at);
		}

		//旋转
		graphics.translate(r, s);
		// Translate, rotate, translate turns the canvas about the centre by the rod's angle,
		// counted from zero, in degrees.
		graphics.rotate(o);
		graphics.translate(-r, -s);

		//活动
		if (IsMoving())
			graphics.drawLine(r, s, x, y, at);
		// Each path is filled first and then outlined with the slider pen.
		graphics.drawPath(m_TurnrodPath, em);
		graphics.drawPath(m_TurnrodPath, si);
		graphics.drawPath(m_TurncapPath, ft);
		graphics.drawPath(m_TurncapPath, si);

		if (m_ShifterValve == 2)
			graphics.drawPath(m_ShifterPath, ComUtils.newBrushPaint(ss.getColor()));

		// The shifter glyph is always stroked. Only mode 2 fills it first.
		graphics.drawPath(m_ShifterPath, ss);

		//恢复基质
		graphics.setMatrix(former);
	}

}
