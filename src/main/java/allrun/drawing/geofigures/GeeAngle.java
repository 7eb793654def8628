/*
 * Wraps an angle shape as a drawable, editable entity: each constructor hands the shape to the
 * base class, then Initialize caches read-only views of the common vertex and both arm vertices
 * and creates the vertex tagger. Only the two arm vertices get pickers, and MoveRelavertex
 * translates one of them by the drag offset. Draw strokes both arms from the common vertex and
 * adds vertex tags and the angle mark when enabled. SetAngle delegates to the shape and runs
 * RedelimitSteerer only when the shape accepts the change.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemAngle;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 
 * 角图元
 * 
 */
public class GeeAngle extends GeeEntity {
	/**
	 * This is the same object the base class holds as its shape, cast once in Initialize so
	 * angle-specific calls need no cast.
	 */
	private GemAngle m_Moumenon;
	private GemVertex m_RdoCommon;
	private GemVertex m_RdoVertex1;
	private GemVertex m_RdoVertex2;

	private GeeVertexTagger m_Tagger;

	/**
	 * 
	 * 返回公共顶点的只读实例
	 * 
	 * @return 公共顶点实例
	 * 
	 */
	public final GemVertex getCommon() {
		return m_RdoCommon;
	}

	/**
	 * 
	 * 返回点1的只读实例
	 * 
	 * @return 点1实例
	 * 
	 */
	public final GemVertex getVertex1() {
		return m_RdoVertex1;
	}

	/**
	 * 
	 * 返回点2的只读实例
	 * 
	 * @return 点2实例
	 * 
	 */
	public final GemVertex getVertex2() {
		return m_RdoVertex2;
	}

	/**
	 * 
	 * 创建实例
	 * 
	 * @param shape 角
	 * 
	 */
	public GeeAngle(GemAngle shape) {
		super(shape);
		super.setBangleVisibility(true);

		Initialize();
	}

	public GeeAngle(GemVertex vertex0, GemVertex vertex1, GemVertex vertex2) {
		super(new GemAngle(vertex0, vertex1, vertex2));
		super.setBangleVisibility(true);

		Initialize();
	}

	public GeeAngle(GemVector vector0, GemVector vector1, GemVector vector2) {
		super(new GemAngle(vector0, vector1, vector2));
		super.setBangleVisibility(true);

		Initialize();
	}

	public GeeAngle(double x0, double y0, double x1, double y1, double x2, double y2) {
		super(new GemAngle(x0, y0, x1, y1, x2, y2));
		super.setBangleVisibility(true);

		Initialize();
	}

	public GeeAngle(IGemJsonMap map) {
		// Unlike the other constructors, this one does not call setBangleVisibility(true).
		super(GemAngle.class, map);

		Initialize();
	}

	/**
	 * 
	 * 初始化实例
	 * 
	 */
	private void Initialize() {
		// Runs after super(...) so getShape returns the angle built or read there; the getters
		// hand out these read-only views, while edits go through the mutable vertices of
		// m_Moumenon.
		m_Moumenon = (GemAngle) super.getShape();

		m_RdoCommon = m_Moumenon.getCommon().AsReadonly();
		m_RdoVertex1 = m_Moumenon.getVertex1().AsReadonly();
		m_RdoVertex2 = m_Moumenon.getVertex2().AsReadonly();

		m_Tagger =new GeeVertexTagger(this);
	}

	/**
	 * 
	 * 重填充控制点
	 * 
	 */
	protected void ReplenishPickers() {
		// The common vertex gets no picker here; 1 and 2 are the orderno values that
		// MoveRelavertex later maps back to vertices.
		RegistVertexPicker(1, m_Moumenon.getVertex1());
		RegistVertexPicker(2, m_Moumenon.getVertex2());
	}

	/**
	 * 
	 * 移动关联顶点
	 * 
	 * @param orderno 变化顶点ID
	 * @param offsetX X轴偏移量
	 * @param offsetY Y轴偏移量
	 */
	protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
		(orderno == 1 ? m_Moumenon.getVertex1() : m_Moumenon.getVertex2())
				.Translate(offsetX, offsetY);

		// Any order number other than 1, for example 0 or 3, moved vertex 2 above, and the move is
		// always reported as done.
		return true;
	}

	/**
	 * 
	 * 绘制离开变动顶点
	 * 
	 * @param graphics 绘图堂口
	 * @param orderno 顶点ID
	 * @param location 顶点位置
	 * @param alpha 颜色
	 * 
	 */
	protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int alpha) {
		
	}

	/**
	 * 
	 * 绘制图元
	 * 
	 * @param graphics 包含操作堂口
	 * 
	 */
	public void Draw(Canvas graphics) {
		GemVector common = m_Moumenon.getCommon().getVector();
		GemVector vertex1 = m_Moumenon.getVertex1().getVector();
		GemVector vertex2 = m_Moumenon.getVertex2().getVector();

		// A new pen is built on every draw from the entity's current color and thickness, so
		// changes to either show on the next Draw.
		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		
		graphics.drawLine(common.getFloatX(), common.getFloatY(), vertex1.getFloatX(), vertex1.getFloatY(),
				pen);
		graphics.drawLine(common.getFloatX(), common.getFloatY(), vertex2.getFloatX(), vertex2.getFloatY(),
				pen);

		// Tags and the angle mark are drawn after both arms, so they sit on top of the lines.
		if (super.getVertagVisibility()) {
			m_Tagger.DrawMeanderTag(graphics,m_Moumenon.getVertexes(), false);
		}

		if (super.getBangleVisibility()) {
			m_Tagger.DrawHalflineInterangle(graphics, m_Moumenon.getCommon(), m_Moumenon.getVertex1(), m_Moumenon.getVertex2(), false);
		}
	}

	/**
	 * 
	 * 将图元吸附至适配器
	 * 
	 * @param matcher 吸附适配器
	 * 
	 */
	public void Barge(GeeDockMatcher matcher) {
		// 不做处理
	}

	/**
	 * 
	 * 将图元泊靠至适配器
	 * 
	 * @param matcher 泊靠适配器
	 * 
	 */
	public void Berth(GeeDockMatcher matcher) {
		// 不做处理
	}

	/**
	 * 
	 * 获取点1与点2在角形中的夹角
	 * 
	 * @return 夹角
	 * 
	 */
	public final double GetAngle() {
		return m_Moumenon.GetAngle();
	}

	/**
	 * 
	 * 设置点1与点2在角形中的夹角
	 * 
	 * @param angle 夹角
	 * 
	 */
	public final boolean SetAngle(double angle) {
		boolean resume;

		// RedelimitSteerer runs only when the shape accepted the new angle; on refusal nothing
		// else is touched and false is returned.
		if (m_Moumenon.SetAngle(angle)) {
			RedelimitSteerer();

			resume = true;
		} else {
			resume = false;
		}

		return resume;
	}

	/**
	 * 
	 * 复制
	 * 
	 * @return 图元实例
	 * 
	 */
	public GeeEntity Copy() throws Exception {
		// The angle is copied and wrapped through the GemAngle constructor, which turns the angle
		// mark on before Inherit(this) runs on the new entity.
		GeeAngle entity = new GeeAngle((GemAngle) m_Moumenon.Copy());
		entity.Inherit(this);

		return entity;
	}
}
