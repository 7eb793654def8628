/*
 * Wraps a pie-slice shape for canvas drawing and editing, with two pickers on the arc's start and
 * end points that re-fit those points when dragged. Draw turns the shape's possibly negative width
 * and height into a positive box of at least 1 unit. It converts the start and sweep angles
 * through GeeUtils.degreeTranslate for that box and applies the shape's transform matrix to the
 * canvas only for the two drawArc calls. Docking works with the two radii from the centre rather
 * than with the arc.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemMatrix;
import allrun.drawing.geometrys.GemPie;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 扇形
 */
public class GeePie extends GeeEntity {

	/**
	 * 本体
	 */
	private GemPie m_Moumenon;

	/**
	 * 是否能被切割为圆弧
	 * 
	 * @return
	 */
	@Override
	public boolean getCanAngincise() {
		// True only when the width and height each exceed 1 in magnitude and the sweep is at least
		// 1 in magnitude. For example, width -3, height 2 and sweep -1 give true, while width 0.5
		// gives false.
		double width = m_Moumenon.getWidth();
		double height = m_Moumenon.getHeight();
		double sweep = m_Moumenon.getSweepAngle();

		return (width > 1 || width < -1) && (height > 1 || height < -1) && (sweep >= 1 || sweep <= -1);
	}

	/**
	 * 获取本体坐标
	 * 
	 * @return
	 */
	public final GemVector getLocation() {
		return m_Moumenon.getLocation();
	}

	/**
	 * 开始角度
	 * 
	 * @return
	 */
	public final double getStartAngle() {
		return m_Moumenon.getStartAngle();
	}

	/**
	 * 扫描角度
	 * 
	 * @return
	 */
	public final double getSweepAngle() {
		return m_Moumenon.getSweepAngle();
	}

	/**
	 * 获取终点角度
	 * 
	 * @return
	 */
	public final double getEndAngle() {
		return m_Moumenon.getEndAngle();
	}

	/**
	 * 获取宽度
	 * 
	 * @return
	 */
	public final double getWidth() {
		return m_Moumenon.getWidth();
	}

	/**
	 * 获取高度
	 * 
	 * @return
	 */
	public final double getHeight() {
		return m_Moumenon.getHeight();
	}

	/**
	 * 获取中心点坐标
	 * 
	 * @return
	 */
	public final GemVertex getCentrePoint() {
		return m_Moumenon.getCentrePoint();
	}

	/**
	 * 起始点
	 * 
	 * @return
	 */
	public final GemVertex getStartPoint() {
		return m_Moumenon.getStartPoint();
	}

	/**
	 * 终点
	 * 
	 * @return
	 */
	public final GemVertex getEndPoint() {
		return m_Moumenon.getEndPoint();
	}

	/**
	 * 获取转换矩阵
	 * 
	 * @return
	 */
	public final GemMatrix getTransform() {
		return m_Moumenon.getTransform();
	}

	public GeePie(GemPie moumenon) {
		super(moumenon);
		Initialize();
	}

	/**
	 * 构造函数
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param startAngle
	 * @param sweepAngle
	 */
	public GeePie(double x, double y, double width, double height, double startAngle, double sweepAngle) {
		// The shape is built first, and Initialize then caches it as a GemPie.
		super(new GemPie(x, y, width, height, startAngle, sweepAngle));
		Initialize();

	}

	/**
	 * 构造函数
	 * 
	 * @param map
	 */
	public GeePie(IGemJsonMap map) {
		super(GemPie.class, map);
		Initialize();
	}

	/**
	 * 初始化
	 */
	private void Initialize() {
		m_Moumenon = (GemPie) super.getShape();
	}

	/**
	 * 补充拾取器
	 */
	@Override
	protected void ReplenishPickers() {
		// 起始顶点拾取器
		RegistVertexPicker(0, m_Moumenon.getStartPoint());

		// 终点顶点拾取器
		RegistVertexPicker(1, m_Moumenon.getEndPoint());
	}

	/**
	 * 移动拾取器
	 * 
	 * @param orderno
	 * @param variantX
	 * @param variantY
	 * 
	 * @return
	 */
	@Override
	protected boolean MoveRelavertex(int orderno, double variantX, double variantY) {
		// Orderno 0 is the start picker; any other number is treated as the end picker.
		if (orderno == 0) {
			m_Moumenon.RectifyStartPoint(variantX, variantY);
		} else {
			m_Moumenon.RectifyEndPoint(variantX, variantY);
		}

		return true;
	}

	@Override
	protected void DrawIrremoving(Canvas g, int orderno, GemVector point, int penColor) {
	}

	/**
	 * 绘制
	 * 
	 * @param g
	 */
	@Override
	public void Draw(Canvas g) {
		// 获取起点坐标和宽、高
		float startX = m_Moumenon.getLocation().getFloatX();
		float startY = m_Moumenon.getLocation().getFloatY();
		// A negative width means the box extends left of the location, so its left edge moves and
		// the width flips sign; e.g. x 10 and width -4 give left 6 and width 4. Anything under 1
		// is raised to 1 so the oval is never empty.
		float width = (float) m_Moumenon.getWidth();

		if (width < 0) {
			startX += width;
			width = -width;
		}
		if (width < 1) {
			width = 1;
		}

		// The height is rounded to a whole number before the same sign and minimum handling; e.g.
		// 2.6 becomes 3 and -0.4 becomes 0, then 1.
		int height = Math.round((float) m_Moumenon.getHeight());

		if (height < 0) {
			startY += height;
			height = -height;
		}
		if (height < 1) {
			height = 1;
		}

		// 获取起始角度和扫描角度
		Float start = (float) m_Moumenon.getStartAngle();
		Float sweep = (float) m_Moumenon.getSweepAngle();

		// 获取矩阵
		Matrix transform = GeeUtils.BuildTransform(m_Moumenon.getTransform());

		// A partial sweep has both of its ends translated, and the sweep is then recomputed
		// between them, with the direction taken from the original sweep's sign. A full turn of
		// 360 or more keeps its sweep, and only the start is translated.
		if (sweep < 360 && sweep > -360) {
			// 获取终点角度
			float finish = (float) GeeUtils.degreeTranslate(width, height, start + sweep);
			start = (float) GeeUtils.degreeTranslate(width, height, start);
			sweep = (float) GemMath.GetSweepAngle(start, finish, sweep >= 0);
		} else {
			start = (float) GeeUtils.degreeTranslate(width, height, start);
		}

		// 建立画笔画刷
		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());

		// 存渲染信息
		android.graphics.Matrix oldMatrix = g.getMatrix();

		// 设置矩阵
		g.setMatrix(transform);

		// 绘制图形
		g.drawArc(new RectF(startX, startY, startX + width, startY + height), start, sweep, true, brush);
		// The useCenter flag makes each arc a wedge closed through the centre. The fill is drawn
		// before the outline so the stroke stays visible.
		g.drawArc(new RectF(startX, startY, startX + width, startY + height), start, sweep, true, pen);

		// 恢复渲染信息
		g.setMatrix(oldMatrix);
	}

	@Override
	public void Barge(GeeDockMatcher dockator) {
		// Only the two straight radii, centre to start and centre to end, are offered for docking.
		dockator.Barge(m_Moumenon.getCentrePoint(), m_Moumenon.getStartPoint());
		dockator.Barge(m_Moumenon.getCentrePoint(), m_Moumenon.getEndPoint());
	}

	@Override
	public void Berth(GeeDockMatcher dockator) {
		dockator.Berth(m_Moumenon.getCentrePoint(), m_Moumenon.getStartPoint());
		dockator.Berth(m_Moumenon.getCentrePoint(), m_Moumenon.getEndPoint());
	}

	/**
	 * 包含当前角度
	 * 
	 * @param angle
	 * 
	 * @return
	 */
	public final boolean ContainsAngle(double angle) {
		return m_Moumenon.ContainsAngle(angle);
	}

	/**
	 * 获得点对应的角度
	 * 
	 * @param x
	 * @param y
	 * 
	 * @return
	 */
	public final Double GetEccentricAngle(double x, double y) {
		return m_Moumenon.GetEccentricAngle(x, y);
	}

	/**
	 * 获得角度对应的点
	 * 
	 * @param angle
	 * @param extension
	 * 
	 * @return
	 */
	public final GemVector GetEccentricPoint(double angle, int extension) {
		return m_Moumenon.GetEccentricPoint(angle, extension);
	}

	@Override
	public GeeEntity Copy() throws Exception {
		// 创建并操作复制体
		GemPie moumenon = (GemPie) m_Moumenon.Copy();

		// 创建实现玩镜像实体
		GeePie entity = new GeePie(moumenon);

		// 继承属性设置
		entity.Inherit(this);

		// 返回结果数据
		return entity;
	}

}
