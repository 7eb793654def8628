/*
 * Wraps a polygon with any number of vertices for drawing and per-vertex editing. It keeps two
 * references to the vertex list: the AsReadonly form, returned by getVertexes and walked for
 * docking, and the writable list that pickers move. Each vertex gets a picker at its index. A drag
 * is refused when the moved vertex would make the outline cross itself, and DrawIrremoving then
 * sketches the refused position. Draw traces the vertices in order as one closed path.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemPolygon;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Collection;

/**
 * 多边形
 */
public class GeePolygon extends GeeEntity {

	/** 本身 **/
	private GemPolygon m_Noumenon;

	/**
	 * 只读顶点
	 */
	private GemVertexes m_RdoVertexes;

	/**
	 * 顶点
	 */
	private GemVertexes m_Vertexes;

	/**
	 * 角标
	 */
	private GeeVertexTagger m_Tagger;

	// #region 属性

	/**
	 * 顶点
	 * 
	 * @return
	 */
	public final GemVertexes getVertexes() {
		return m_RdoVertexes;
	}

	// #endregion

	// #region 构造函数

	/**
	 * 由图形构造函数
	 */
	public GeePolygon(GemPolygon shape) {
		super(shape);
		Initialize();
	}

	/**
	 * 由顶点集合构造
	 * 
	 * @param vertexes
	 */
	public GeePolygon(GemVertexes vertexes) {
		super(new GemPolygon(vertexes));
		Initialize();
	}

	/**
	 * 由点集合构造
	 * 
	 * @param vectors
	 */
	public GeePolygon(Collection<GemVector> vectors) {
		super(new GemPolygon(vectors));
		Initialize();
	}

	/**
	 * 由点集合构造
	 * 
	 * @param vectors
	 */
	public GeePolygon(GemVector[] vectors) {
		super(new GemPolygon(vectors));
		Initialize();
	}

	/**
	 * 构造函数
	 * 
	 * @param map
	 */
	public GeePolygon(IGemJsonMap map) {
		super(GemPolygon.class, map);
		Initialize();
	}

	// #endregion

	// #region 初始化

	/**
	 * 初始化
	 */
	private void Initialize() {
		m_Noumenon = (GemPolygon) super.getShape();
		// Outside callers receive this AsReadonly form, while m_Vertexes below is what the move
		// code edits.
		m_RdoVertexes = m_Noumenon.getVertexes().AsReadonly();
		m_Vertexes = m_Noumenon.getVertexes();
		m_Tagger = new GeeVertexTagger(this);
	}

	// #endregion

	// #region 拾取器

	/**
	 * 补充拾取器
	 */
	@Override
	protected void ReplenishPickers() {
		GemVertex vertex;
		int size = m_Vertexes.getCount();

		for (int ii = 0; ii < size; ii++) {
			vertex = m_Vertexes.getItem(ii);
			// The picker number equals the vertex index, which MoveRelavertex and DrawIrremoving
			// read back as orderno.
			RegistVertexPicker(ii, vertex);
		}
	}

	@Override
	protected boolean MoveRelavertex(int orderno, double variantX, double variantY) {
		GemVertex vertex = m_Vertexes.getItem(orderno);
		// The candidate position is computed first, and the vertex only moves if the
		// self-intersection test passes. On a false return the shape stays as it was.
		GemVector variant = vertex.getVector().Translate(variantX, variantY);
		boolean result;

		if (m_Vertexes.IsSelfIntersectedVariant(orderno, variant)) {
			result = false;
		} else {
			vertex.MoveTo(variant.getX(), variant.getY());
			
			result = true;
		}

		return result;
	}

	/**
	 * 绘制非正常移动
	 * 
	 * @param g
	 * @param orderno
	 * @param point
	 * @param penColor
	 */
	@Override
	protected void DrawIrremoving(Canvas g, int orderno, GemVector point, int penColor) {
		int maxiIndex = m_Vertexes.getCount() - 1;
		// The neighbours wrap around the ends: with 5 vertices, orderno 0 has neighbours 4 and 1,
		// and orderno 4 has neighbours 3 and 0.
		int foreIndex = (orderno == 0 ? maxiIndex : orderno - 1);
		int afterIndex = (orderno == maxiIndex ? 0 : orderno + 1);

		GemVector foreVerter = m_Vertexes.getItem(foreIndex).getVector();
		GemVector afterVerter = m_Vertexes.getItem(afterIndex).getVector();
		GemVector currentVerter = m_Vertexes.getItem(orderno).getVector();

		// 建立画笔画刷
		Paint pen = BuildIrregularPen(penColor);

		// Lines from both neighbours and from the vertex's current spot converge on the refused
		// point in the irregular pen.
		g.drawLine(foreVerter.getFloatX(), foreVerter.getFloatY(), point.getFloatX(), point.getFloatY(), pen);
		g.drawLine(currentVerter.getFloatX(), currentVerter.getFloatY(), point.getFloatX(), point.getFloatY(), pen);
		g.drawLine(afterVerter.getFloatX(), afterVerter.getFloatY(), point.getFloatX(), point.getFloatY(), pen);

	}

	// #endregion

	// #region 绘图

	@Override
	public void Draw(Canvas g) {
		int ii;
		int size = m_Vertexes.getCount();

		// An empty polygon draws nothing, which keeps the path from starting without a first
		// point.
		if (size == 0) {
			return;
		}

		// 获取图形路径
		Path path = new Path();

		for (ii = 0; ii < size; ii++) {
			GemVector vector = m_Vertexes.getItem(ii).getVector();

			if (ii == 0) {
				path.moveTo(vector.getFloatX(), vector.getFloatY());
			} else {
				path.lineTo(vector.getFloatX(), vector.getFloatY());
			}
		}

		// 闭合图形
		path.close();

		// 建立画笔画刷
		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());

		// The fill is drawn before the outline so the stroke is not covered.
		g.drawPath(path, brush);
		g.drawPath(path, pen);

		// 绘制顶点标签
		if (super.getVertagVisibility()) {
			m_Tagger.DrawPolygonTag(g, m_Vertexes);
		}
	}

	// #endregion

	@Override
	public void Barge(GeeDockMatcher dockator) {
		int size = m_RdoVertexes.getCount();
		// Starting with the last vertex as previous makes the closing edge last→first the first
		// pair offered, so every edge is covered once.
		GemVertex previous = m_RdoVertexes.getItem(size - 1);
		GemVertex current;

		for (int ii = 0; ii < size; ii++) {
			current = m_RdoVertexes.getItem(ii);
			dockator.Barge(previous, current);
			previous = current;
		}
	}

	@Override
	public void Berth(GeeDockMatcher dockator) {
		int size = m_RdoVertexes.getCount();
		// Same edge walk as Barge, beginning with the closing edge.
		GemVertex previous = m_RdoVertexes.getItem(size - 1);
		GemVertex current;

		for (int ii = 0; ii < size; ii++) {
			current = m_RdoVertexes.getItem(ii);
			dockator.Berth(previous, current);
			previous = current;
		}
	}

	@Override
	public GeeEntity Copy() throws Exception {
		// 创建并操作复制体
		GemPolygon moumenon = (GemPolygon) m_Noumenon.Copy();

		// 创建实现玩镜像实体
		GeePolygon geePolygon = new GeePolygon(moumenon);

		// 继承属性设置
		geePolygon.Inherit(this);

		// 返回结果数据
		return geePolygon;
	}
}
