/*
 * Wraps a parallelogram shape so it can be drawn on an Android canvas and reshaped by dragging the
 * midpoints of its sides. The four side midpoints are stored, not derived on read, so every
 * geometry change (side move, flip, successful scale) must be followed by RelocateMidpoints.
 * ReplenishPickers registers one vertex picker per midpoint, and the picker index doubles as the
 * side number handed to MoveSide. Draw fills and then outlines the closed four-vertex path, and
 * Barge and Berth pass each side to the dock matcher as a consecutive vertex pair.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemParallelogram;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * 平行四边形
 */
public class GeeParallelogram extends GeeEntity {

	/** 渲染属性值初始定义 **/
	private PointF[] m_Points;

	/** 本体 **/
	private GemParallelogram m_Moumenon;

	/**
	 * 中点集合
	 */
	private GemVertexes m_Midpoints;

	/**
	 * 角标
	 */
	private GeeVertexTagger m_Tagger;

	/**
	 * 顶点 1
	 * 
	 * @return
	 */
	public final GemVertex getVertex1() {
		return m_Moumenon.getVertex1();
	}

	/**
	 * 顶点 2
	 * 
	 * @return
	 */
	public final GemVertex getVertex2() {
		return m_Moumenon.getVertex2();
	}

	/**
	 * 顶点 3
	 * 
	 * @return
	 */
	public final GemVertex getVertex3() {
		return m_Moumenon.getVertex3();
	}

	/**
	 * 顶点 4
	 * 
	 * @return
	 */
	public final GemVertex getVertex4() {
		return m_Moumenon.getVertex4();
	}

	public GeeParallelogram(GemParallelogram moumenon) {
		super(moumenon);

		Initialize();
	}

	/**
	 * @param x
	 * @param y
	 * @param length
	 * @param breadth
	 * @param angle
	 */
	public GeeParallelogram(double x, double y, double length, double breadth, double angle) {
		super(new GemParallelogram(x, y, length, breadth, angle));

		Initialize();
	}

	public GeeParallelogram(IGemJsonMap map) {
		super(GemParallelogram.class, map);

		Initialize();
	}

	/**
	 * 初始化
	 */
	private void Initialize() {
		// Every constructor calls this after super, so the shape already exists; m_Moumenon must
		// be assigned before RelocateMidpoints reads its vertices, and the midpoints start blank
		// until that call places them.
		m_Points = new PointF[4];
		m_Moumenon = (GemParallelogram) super.getShape();
		m_Midpoints = new GemVertexes();

		for (int ii = 0; ii < 4; ii++) {
			m_Points[ii] = new PointF();

			m_Midpoints.Add(new GemVertex());
		}

		RelocateMidpoints();

		// The tagger is built last, when the shape and midpoints are ready.
		m_Tagger = new GeeVertexTagger(this);
	}

	private void RelocateMidpoints() {
		GemVector p1 = m_Moumenon.getVertex1().getVector();
		GemVector p2 = m_Moumenon.getVertex2().getVector();
		GemVector p3 = m_Moumenon.getVertex3().getVector();
		GemVector p4 = m_Moumenon.getVertex4().getVector();

		// Midpoint i sits on the side from vertex i+1 to the next vertex, wrapping from 4 back to
		// 1; e.g. p1 (0,0) and p2 (4,2) give midpoint 0 at (2,1). This order must match the side
		// numbering MoveSide uses.
		m_Midpoints.getItem(0).MoveTo((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
		m_Midpoints.getItem(1).MoveTo((p2.getX() + p3.getX()) / 2, (p2.getY() + p3.getY()) / 2);
		m_Midpoints.getItem(2).MoveTo((p3.getX() + p4.getX()) / 2, (p3.getY() + p4.getY()) / 2);
		m_Midpoints.getItem(3).MoveTo((p4.getX() + p1.getX()) / 2, (p4.getY() + p1.getY()) / 2);
	}

	// #region 拾取器

	@Override
	protected void ReplenishPickers() {
		int size = m_Midpoints.getCount();

		GemVertex midpoint;

		for (int ii = 0; ii < size; ii++) {
			midpoint = m_Midpoints.getItem(ii);

			// The index ii is the orderno later given to MoveRelavertex, so picker i drags side i.
			RegistVertexPicker(ii, midpoint);
		}
	}

	@Override
	protected boolean MoveRelavertex(int orderno, double variantX, double variantY) {
		// The side move is never refused here, so this method always returns true. The midpoints
		// are refreshed because the stored ones go stale once a side shifts.
		m_Moumenon.MoveSide(orderno, variantX, variantY);

		RelocateMidpoints();

		return true;
	}

	/**
	 * There is no extra feedback drawn for an irregular move of a parallelogram side.
	 */
	@Override
	protected void DrawIrremoving(Canvas g, int orderno, GemVector point, int penColor) {
	}

	// #endregion

	@Override
	public void Draw(Canvas g) {
		// 获取本体的顶点信息
		GemVertex vertex1 = m_Moumenon.getVertex1();
		GemVertex vertex2 = m_Moumenon.getVertex2();
		GemVertex vertex3 = m_Moumenon.getVertex3();
		GemVertex vertex4 = m_Moumenon.getVertex4();

		GemVector v1 = vertex1.getVector();
		GemVector v2 = vertex2.getVector();
		GemVector v3 = vertex3.getVector();
		GemVector v4 = vertex4.getVector();

		// 定义相关的点
		m_Points[0].x = v1.getFloatX();
		m_Points[0].y = v1.getFloatY();
		m_Points[1].x = v2.getFloatX();
		m_Points[1].y = v2.getFloatY();
		m_Points[2].x = v3.getFloatX();
		m_Points[2].y = v3.getFloatY();
		m_Points[3].x = v4.getFloatX();
		m_Points[3].y = v4.getFloatY();

		// 建立画笔画刷
		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());

		// 创建并绘制路径
		Path path = new Path();

		path.moveTo(m_Points[0].x, m_Points[0].y);
		path.lineTo(m_Points[1].x, m_Points[1].y);
		path.lineTo(m_Points[2].x, m_Points[2].y);
		path.lineTo(m_Points[3].x, m_Points[3].y);
		path.close();

		// The fill is drawn first so the outline stroke lands on top of it.
		g.drawPath(path, brush);
		g.drawPath(path, pen);

		// 绘制顶点标签
		if (super.getVertagVisibility()) {
			m_Tagger.DrawPolygonTag(g, m_Moumenon.getVertexes());
		}
	}

	@Override
	public void Barge(GeeDockMatcher dockator) {
		// The closing side 4→1 is given first, then the sides run in vertex order, so all four
		// edges are offered.
		dockator.Barge(m_Moumenon.getVertex4(), m_Moumenon.getVertex1());
		dockator.Barge(m_Moumenon.getVertex1(), m_Moumenon.getVertex2());
		dockator.Barge(m_Moumenon.getVertex2(), m_Moumenon.getVertex3());
		dockator.Barge(m_Moumenon.getVertex3(), m_Moumenon.getVertex4());
	}

	@Override
	public void Berth(GeeDockMatcher dockator) {
		dockator.Berth(m_Moumenon.getVertex4(), m_Moumenon.getVertex1());
		dockator.Berth(m_Moumenon.getVertex1(), m_Moumenon.getVertex2());
		dockator.Berth(m_Moumenon.getVertex2(), m_Moumenon.getVertex3());
		dockator.Berth(m_Moumenon.getVertex3(), m_Moumenon.getVertex4());
	}

	@Override
	public GeeEntity Copy() throws Exception {
		// 创建并操作复制体
		GemParallelogram moumenon = (GemParallelogram) m_Moumenon.Copy();

		// 创建实现玩镜像实体
		GeeParallelogram geeParallelogram = new GeeParallelogram(moumenon);

		// 继承属性设置
		geeParallelogram.Inherit(this);

		// 返回结果数据
		return geeParallelogram;
	}

	/**
	 * 翻转
	 * 
	 * @param x
	 * @param y
	 * @param mode
	 */
	@Override
	public void Flip(double x, double y, GemFlipMode mode) {
		// The base class moves the vertices, and then the cached midpoints are recomputed to
		// match.
		super.Flip(x, y, mode);

		RelocateMidpoints();
	}

	/**
	 * 缩放
	 * 
	 * @param x
	 * @param y
	 * @param scale
	 * 
	 * @return
	 */
	@Override
	public boolean Scale(double x, double y, double scale) {
		boolean boo = false;

		// The midpoints are recomputed only when the base reports that the scale took effect; a
		// false result leaves everything untouched.
		if (super.Scale(x, y, scale)) {
			RelocateMidpoints();

			boo = true;
		}

		return boo;
	}
}
