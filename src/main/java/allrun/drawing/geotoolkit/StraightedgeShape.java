/*
 * Models a rectangular ruler as an untransformed rectangle (location, width, height) plus a
 * transform matrix and its inverse, with tick and label bar sizes alongside. Translation and
 * rotation change only the matrix, while Relocate, Reflate and flipping move the rectangle itself.
 * After each change, RelocatePresent maps the four local corners through the matrix into world
 * coordinates. Hit tests go the other way, pulling a world point back through the inverse and
 * testing it against the plain rectangle. The map constructor and ExportImpl read and write the
 * same keys.
 */
package allrun.drawing.geotoolkit;

import allrun.drawing.geometrys.GemAngrestraint;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemException;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemIntersections;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemMatrix;
import allrun.drawing.geometrys.GemShape;
import allrun.drawing.geometrys.GemShapeRelation;
import allrun.drawing.geometrys.GemShapes;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

public class StraightedgeShape extends GekShape {

	/**
	 * JSON keys shared by the map constructor and ExportImpl; changing one breaks reading of maps
	 * exported under the old key.
	 */
	private final static String
		KEY_LOCATION = "location",
		KEY_WIDTH = "width",
		KEY_HEIGHT = "height",
		KEY_MATRIX = "matrix",
		KEY_DIVISION = "division",
		KEY_TICKBARPADDING = "tickbarpadding",
		KEY_TICKBARHEIGHT = "tickbarheight",
		KEY_LABELBARHEIGHT = "labelbarheight";
	/**
	 * Defaults used only by the numeric constructors; the map constructor reads stored values
	 * instead.
	 */
	private final static double
		TICK_BAR_PADDING = 20d,
		TICK_BAR_HEIGHT = 20d,
		LABEL_BAR_HEIGHT = 20d;
	/**
	 * Upper-left corner in the untransformed frame; the matrix maps it to world space.
	 */
	private GemVertex m_Location;
	/**
	 * Local extents, which can become negative after FlipImpl negates one of them; PickableImpl
	 * handles that sign.
	 */
	private double m_Width,m_Height;
	private float m_Division;
	private double m_TickBarPadding,m_TickBarHeight;
	/**
	 * m_Inverse must be the inverse of m_Matrix; every method that changes m_Matrix calls InvertTo
	 * again before the inverse is used.
	 */
	private GemMatrix m_Matrix,m_Inverse;
	/**
	 * Objects returned by getTransform and getInverseform, refreshed through CopyFrom after each
	 * matrix change so callers keep the same instances.
	 */
	private GemMatrix m_MatirxStandin,m_InverseStandin;
	/**
	 * Corners in transformed coordinates, rewritten by RelocatePresent.
	 */
	private GemVertex m_UpperLeftPresent,m_UpperRightPresent,m_LowerLeftPresent,m_LowerRightPresent;
	/**
	 * Read-only wrappers from AsReadonly over the Present vertices, created once in Initialize and
	 * returned by the corner getters.
	 */
	private GemVertex m_UpperLeftStandin,m_UpperRightStandin,m_LowerLeftStandin,m_LowerRightStandin;

	/**
	 * 获取当前对象的区域定位。
	 * @return 一个向量值，用以表示所定位的目标区域。
	 */
	public final GemVector getLocation(){
		return m_Location.getVector();
	}

	/**
	 * 获取当前对象在转换前的原始宽度值。
	 * @return 一个双精度值，用以表示快捷尺首选矩形的原始宽度值。
	 */
	public final double getWidth(){
		return m_Width;
	}

	/**
	 * 获取当前对象在转换前的原始高度值。
	 * @return 一个双精度值，用以表示快捷尺首选矩形的原始高度值。
	 */
	public final double getHeight(){
		return m_Height;
	}

	/**
	 * 获取当前对象的分度值。
	 * @return 一个单精度浮点数值。
	 */
	public final float getDivision(){
		return m_Division;
	}

	/**
	 * 获取当前对象刻度条与标注条之间的边距。
	 * @return 一个数字，用以表示快捷尺刻度条与标注条之间的边距值。
	 */
	public final double getTickbarPadding(){
		return m_TickBarPadding;
	}

	/**
	 * 设置当前对象刻度条与标注条之间的边距。
	 * @param value 一个数字，用以表示快捷尺刻度条与标注条之间的边距值。
	 */
	public final void setTickbarPadding(double value){
		// Zero is accepted; only negative padding is rejected.
		if(value < 0d){
			throw new GemException("无效边距");
		}
		m_TickBarPadding = value;
	}

	/**
	 * 获取当前对象刻度条的高度值。
	 * @return 一个数字，用以表示快捷尺刻度条的高度值。
	 */
	public final double getTickBarHeight() {
		return m_TickBarHeight;
	}

	/**
	 * 设置当前对象刻度条的高度值，该值将影响主刻度长度的值。
	 * @param value 一个数字，用以表示快捷尺刻度条的高度值。
	 */
	public final void setTickBarHeight(double value) {
		if(value < 0d){
			throw new GemException("无效高度");
		}
		m_TickBarHeight = value;
		// Tick lengths derive from this height, so they are recomputed here; padding and label
		// height affect nothing derived.
		this.RecalculateTicks();
	}

	private double m_LabelBarHeight;

	/**
	 * 获取当前对象标注条的高度值。
	 * @return 一个数字，用以表示快捷尺标注条的高度值。
	 */
	public final double getLabelBarHeight() {
		return m_LabelBarHeight;
	}

	/**
	 * 设置当前对象标注条的高度值。
	 * @param value 一个数字，用以表示快捷尺标注条的高度值。
	 */
	public final void setLabelBarHeight(double value) {
		if(value < 0d){
			throw new GemException("无效高度");
		}
		m_LabelBarHeight = value;
	}

	/**
	 * Derived values set only by RecalculateTicks, never assigned directly.
	 */
	private double m_MajorTickLength,m_MinorTickLength,m_MedialTickLength;

	/**
	 * 获取当前对象的主刻度长度，该值由刻度条高度决定。
	 * @return 一个数字，用以表示快捷尺主刻度的长度值。
	 */
	public final double getMajorTickLength(){
		return m_MajorTickLength;
	}

	/**
	 * 获取当前对象的副刻度长度。
	 * @return 一个数字，用以表示快捷尺副刻度的长度值。
	 */
	public final double getMinorTickLength(){
		return m_MinorTickLength;
	}

	/**
	 * 获取当前对象的中刻度长度。
	 * @return 一个数字，用以表示快捷尺中刻度的长度值。
	 */
	public final double getMedialTickLength(){
		return m_MedialTickLength;
	}

	/**
	 * 获取当前对象的首选矩形左上锚点定位。
	 * @return 一个只读的向量值，用以表示所定位的目标点。
	 */
	public final GemVertex getUpperLeft(){
		return m_UpperLeftStandin;
	}

	/**
	 * 获取当前对象的首选矩形右上锚点定位。
	 * @return 一个只读的向量值，用以表示所定位的目标点。
	 */
	public final GemVertex getUpperRight(){
		return m_UpperRightStandin;
	}

	/**
	 * 获取当前对象的首选矩形左下锚点定位。
	 * @return 一个只读的向量值，用以表示所定位的目标点。
	 */
	public final GemVertex getLowerLeft(){
		return m_LowerLeftStandin;
	}

	/**
	 * 获取当前对象的首选矩形右下锚点定位。
	 * @return 一个只读的向量值，用以表示所定位的目标点。
	 */
	public final GemVertex getLowerRight(){
		return m_LowerRightStandin;
	}

	/**
	 * 获取当前对象的转换矩阵。
	 * @return 一个矩阵值，用以表示快捷尺的转换矩阵。
	 */
	public final GemMatrix getTransform(){
		return m_MatirxStandin;
	}

	/**
	 * 获取当前对象的反转矩阵。
	 * @return 一个矩阵值，用以表示快捷尺的反转矩阵。
	 */
	public final GemMatrix getInverseform(){
		return m_InverseStandin;
	}

	/**
	 * Must run after location, size and tick bar height are set, because RecalculateTicks and
	 * RelocatePresent read them.
	 */
	private void Initialize(GemMatrix matrix){
		if(matrix == null){
			m_Matrix = new GemMatrix();
		}else{
			// The caller's matrix object itself is stored, so later transforms act on that
			// instance.
			m_Matrix = matrix;
		}
		// Later matrix changes pass m_Inverse to InvertTo instead of null.
		m_Inverse = m_Matrix.InvertTo(null);
		m_MatirxStandin = m_Matrix.Copy();
		m_InverseStandin = m_Inverse.Copy();
		m_UpperLeftPresent = new GemVertex();
		m_UpperRightPresent = new GemVertex();
		m_LowerLeftPresent = new GemVertex();
		m_LowerRightPresent = new GemVertex();
		m_UpperLeftStandin = m_UpperLeftPresent.AsReadonly();
		m_UpperRightStandin = m_UpperRightPresent.AsReadonly();
		m_LowerLeftStandin = m_LowerLeftPresent.AsReadonly();
		m_LowerRightStandin = m_LowerRightPresent.AsReadonly();
		this.RecalculateTicks();
		this.RelocatePresent();
	}

	private void RecalculateTicks(){
		m_MajorTickLength = m_TickBarHeight;
		// With the default height of 20, the major tick is 20, the minor 10 and the medial 15.
		m_MinorTickLength = m_MajorTickLength / 2d;
		m_MedialTickLength = m_MajorTickLength * 3d / 4d;
	}

	private void RelocatePresent(){
		// For location (10,5), width 100 and height 40, the local corners (10,5), (110,5), (10,45)
		// and (110,45) are each passed through m_Matrix.
		double x = m_Location.getVector().getX(),y = m_Location.getVector().getY();
		m_Matrix.Transform(m_UpperLeftPresent.getVector(), x, y);
		m_Matrix.Transform(m_UpperRightPresent.getVector(), x + m_Width, y);
		m_Matrix.Transform(m_LowerLeftPresent.getVector(), x, y + m_Height);
		m_Matrix.Transform(m_LowerRightPresent.getVector(), x + m_Width, y + m_Height);
	}

	@Override
	protected void TranslateImpl(double offsetX, double offsetY) {
		// Maps the local origin to world space, shifts that image by the offset, then brings the
		// result back through the inverse. With an identity matrix and offset (3,4) this gives
		// ox=3, oy=4, so Translate receives a point in the matrix's local frame.
		double tx = m_Matrix.TransformX(0d, 0d) + offsetX,ty = m_Matrix.TransformY(0d, 0d) + offsetY,ox = m_Inverse.TransformX(tx, ty),oy = m_Inverse.TransformY(tx, ty);
		m_Matrix.Translate(ox, oy);
		// Order matters: re-invert first, then copy both matrices, then recompute corners from the
		// updated matrix.
		m_Inverse = m_Matrix.InvertTo(m_Inverse);
		m_MatirxStandin.CopyFrom(m_Matrix);
		m_InverseStandin.CopyFrom(m_Inverse);
		this.RelocatePresent();
	}

	@Override
	protected void RotateImpl(double anchorX, double anchorY, double radian) {
		// The anchor arrives in world coordinates and is converted to the local frame before
		// Rotate uses it.
		double ax = m_Inverse.TransformX(anchorX, anchorY),ay = m_Inverse.TransformY(anchorX, anchorY);
		m_Matrix.Rotate(ax, ay, radian);
		m_Inverse = m_Matrix.InvertTo(m_Inverse);
		m_MatirxStandin.CopyFrom(m_Matrix);
		m_InverseStandin.CopyFrom(m_Inverse);
		this.RelocatePresent();
	}

	@Override
	protected GemDelimition DelimitImpl(GemDelimition delimition) {
		double left = m_Location.getVector().getX(),top = m_Location.getVector().getY(),right = left + m_Width,bottom = top + m_Height;
		// Bounds come from the untransformed rectangle, with the matrix passed along so Build can
		// account for rotation.
		return GemDelimition.Build(delimition, left, top, right, bottom, m_Matrix);
	}

	@Override
	protected boolean InsideImpl(double x, double y) {
		// Pulling the point back through the inverse lets a rotated ruler be tested as an
		// axis-aligned rectangle.
		double px = m_Inverse.TransformX(x, y),py = m_Inverse.TransformY(x, y);
		double left = m_Location.getVector().getX(),top = m_Location.getVector().getY();
		return GemMath.InsideRectangle(left, top, m_Width, m_Height, px, py);
	}

	@Override
	protected GemShapeRelation RelateImpl(GemVector p, GemVector q) {
		return GemShapeRelation.Externality;
	}

	@Override
	protected boolean ShelterImpl(GemVector p, GemVector q) {
		return false;
	}

	@Override
	protected boolean PickableImpl(double x, double y, int threshold) {
		double px = m_Inverse.TransformX(x, y),py = m_Inverse.TransformY(x, y);
		double left = m_Location.getVector().getX(),top = m_Location.getVector().getY(),width = m_Width,height = m_Height;
		// The margin is in local units and is added on every side. With a negative width the
		// rectangle extends leftward from left. For example, left 50, width -20 and threshold 3
		// give left 53 and width -26, widening the span 30..50 to 27..53.
		if(width < 0d){
			left += threshold;
			width -= threshold * 2;
		}else{
			left -= threshold;
			width += threshold * 2;
		}
		if(height < 0d){
			top += threshold;
			height -= threshold * 2;
		}else{
			top -= threshold;
			height += threshold * 2;
		}
		return GemMath.InsideRectangle(left, top, width, height, px, py);
	}

	@Override
	protected GemIntersections IntersectImpl(GemVector p, GemVector q) {
		return null;
	}

	@Override
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int distance) {
		return null;
	}

	@Override
	protected GemAngrestraint AngrestrainImpl() {
		return null;
	}

	@Override
	protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int distance) {
		return null;
	}

	/**
	 * 初始化 StraightedgeShape 类的新实例，此时将以默认的定位和变换方式创建一个快捷检尺矩形。
	 * @param x 表示快捷检尺矩形的左上定位的横坐标值。
	 * @param y 表示快捷检尺矩形的左上定位的纵坐标值。
	 * @param width 表示快捷检尺矩形在缩放前的宽度。
	 * @param height 表示快捷检尺矩形在缩放前的高度。
	 * @param division 表示快捷检尺矩形的刻度间距。
	 * @throws Exception 当前所指定的分度值无效。
	 */
	public StraightedgeShape(double x, double y, double width, double height, float division)throws Exception {
		super(1, 265);
		// Zero and negative divisions are rejected.
		if(division <= 0d){
			throw new GemException("无效分度值");
		}
		m_Location = new GemVertex(x, y);
		m_Width = width;
		m_Height = height;
		m_Division = division;
		m_TickBarPadding = TICK_BAR_PADDING;
		m_TickBarHeight = TICK_BAR_HEIGHT;
		m_LabelBarHeight = LABEL_BAR_HEIGHT;
		this.Initialize(null);
	}

	/**
	 * 初始化 StraightedgeShape 类的新实例，此时将以指定的定位和变换方式创建一个快捷检尺矩形。
	 * @param x 表示快捷检尺矩形的左上定位的横坐标值。
	 * @param y 表示快捷检尺矩形的左上定位的纵坐标值。
	 * @param width 表示快捷检尺矩形在缩放前的宽度。
	 * @param height 表示快捷检尺矩形在缩放前的高度。
	 * @param division 表示快捷检尺矩形的刻度间距。
	 * @param matrix 表示快捷检尺矩形的变换矩阵。
	 * @throws Exception 当前所指定的分度值无效。
	 */
	public StraightedgeShape(double x, double y, double width, double height, float division, GemMatrix matrix)throws Exception {
		super(1, 265);
		if(division <= 0d){
			throw new GemException("无效分度值");
		}
		m_Location = new GemVertex(x, y);
		m_Width = width;
		m_Height = height;
		m_Division = division;
		m_TickBarPadding = TICK_BAR_PADDING;
		m_TickBarHeight = TICK_BAR_HEIGHT;
		m_LabelBarHeight = LABEL_BAR_HEIGHT;
		this.Initialize(matrix);
	}

	/**
	 * 使用图形代理对象初始化 StraightedgeShape 类的新实例。
	 * @param map 表示通用图形Json映射对象。
	 */
	public StraightedgeShape(IGemJsonMap map){
		super(1, 265);
		// A GemException is rethrown unchanged; any other RuntimeException from reading the map is
		// wrapped in GemException.
		try{
			m_Location = new GemVertex(map.GetMap(KEY_LOCATION));
			m_Width = map.GetDouble(KEY_WIDTH);
			m_Height = map.GetDouble(KEY_HEIGHT);
			m_Division = map.GetFloat(KEY_DIVISION);
			m_TickBarPadding = map.GetDouble(KEY_TICKBARPADDING);
			m_TickBarHeight = map.GetDouble(KEY_TICKBARHEIGHT);
			m_LabelBarHeight = map.GetDouble(KEY_LABELBARHEIGHT);
			// The matrix always comes from the map, so Initialize never gets null on this path.
			this.Initialize(new GemMatrix(map.GetMap(KEY_MATRIX)));
		}catch(GemException ex){
			throw ex;
		}catch(RuntimeException ex){
			throw new GemException(ex);
		}
	}

	@Override
	public String toString(){
		return "{" + m_Location.toString() + "," + m_Width + "," + m_Height + "," + m_Division + "," + m_TickBarPadding + "," + m_TickBarHeight + "," + m_LabelBarHeight + "," + m_Matrix.toString() + "}";
	}



	/**
	 * 定位当前已注册的几何对象的位置。
	 * @param x 表示目标点的横坐标值。
	 * @param y 表示目标点的纵坐标值。
	 */
	public final void Relocate(double x,double y){
		// The world point is mapped through the inverse into m_Location, which puts the
		// transformed upper-left corner at (x,y). The matrix is untouched, so its copies stay
		// current.
		m_Inverse.Transform(m_Location.getVector(), x, y);
		this.RelocatePresent();
	}

	/**
	 * 膨胀指定几何对象的范围。
	 * @param left 表示指定的左侧膨胀值。
	 * @param top 表示指定的顶部膨胀值。
	 * @param right 表示指定的右侧膨胀值。
	 * @param bottom 表示指定的底部膨胀值。
	 */
	public final void Reflate(double left,double top,double right,double bottom){
		// Positive left or top moves the origin inward and shrinks the extent by the same amount,
		// so the opposite edge stays put. For example, left 10, width 100 and left=5 give left 15
		// and width 95, and the right edge stays at 110.
		if(left != 0d){
			m_Location.Translate(left, 0d);
			m_Width -= left;
		}
		if(top != 0d){
			m_Location.Translate(0d, top);
			m_Height -= top;
		}
		if(right != 0d){
			m_Width += right;
		}
		if(bottom != 0d){
			m_Height += bottom;
		}
		// Only the local rectangle changed, so the corners are recomputed but the matrices are
		// not.
		this.RelocatePresent();
	}

	@Override
	protected GemShape CopyImpl()throws Exception {
		double x = m_Location.getVector().getX(),y = m_Location.getVector().getY();
		// Passes m_Matrix.Copy() because the constructor stores the given matrix directly, and
		// sharing it would tie the two shapes together.
		StraightedgeShape shape = new StraightedgeShape(x, y, m_Width, m_Height, m_Division, m_Matrix.Copy());
		shape.setTickbarPadding(m_TickBarPadding);
		// Going through the setter also recomputes the copy's tick lengths.
		shape.setTickBarHeight(m_TickBarHeight);
		shape.setLabelBarHeight(m_LabelBarHeight);
		return shape;
	}

	@Override
	protected void FlipImpl(double anchorX, double anchorY, GemFlipMode mode) {
		//以当前图形中心为旋转锚点将原始矩阵的滚动角设为零角，然后定位至基线并移交至对称构件处理，然后恢复原有形状及角度再还原矩阵。
		double cox = m_Location.getVector().getX() + m_Width / 2d,coy = m_Location.getVector().getY() + m_Height / 2d;
		//获取左上和右上两个变换点坐标
		double ulx = m_UpperLeftPresent.getVector().getX(),uly = m_UpperLeftPresent.getVector().getY(),urx = m_UpperRightPresent.getVector().getX(),ury = m_UpperRightPresent.getVector().getY();
		//宽度为零时左右两点重合无法求得角度，故此做如下数据准备
		if(m_Width == 0d){
			// With zero width both top corners coincide, so a point one local unit to the right
			// supplies the direction of the top edge.
			double x = m_Location.getVector().getX() + 1d,y = m_Location.getVector().getY();
			urx = m_Matrix.TransformX(x, y);
			ury = m_Matrix.TransformY(x, y);
		}
		double
			//根据左上角和右上角顶点获得旋转弧度值，
			radian = GemMath.GetAzimuthAngle(ulx, uly, urx, ury);
			//旋转校正，将图形回归初始矩阵基线并将当前矩阵设置于该快捷检尺的原始关系上
			m_Matrix.Rotate(cox, coy, -radian);
			//刷新当前反转矩阵
			m_Inverse = m_Matrix.InvertTo(m_Inverse);
		//第二步：取得定位点至初始矩阵之间的关系。
		double
			//获取相对原始矩阵的定位信息
			lox = m_Location.getVector().getX(),loy = m_Location.getVector().getY(),
			//获取当前变换矩阵中的位置
			lpx = m_Matrix.TransformX(lox, loy),
			lpy = m_Matrix.TransformY(lox, loy);
		//根据左上顶点更新当前位置以便于逆转换到原始位置
		m_Location.MoveTo(lpx, lpy);
		//翻转操作
		m_Location.Flip(anchorX, anchorY, mode);
		//反转矩阵并取得当前定位的原始位置数据
		m_Inverse.Transform(m_Location.getVector(), m_Location.getVector().getX(), m_Location.getVector().getY());
		//翻转宽高，可分别转至水平翻转和垂直翻转
		if(mode == GemFlipMode.Horizontal){
			//转为水平翻转后只需求相反数
			m_Width = -m_Width;
		}else{
			//转为垂直翻转后只需求相反数
			m_Height = -m_Height;
		}
		//还原核心中心点值而不重设转换矩阵
		cox = m_Location.getVector().getX() + m_Width / 2d;
		// The center is recomputed with the negated extent, so the second rotation uses the
		// flipped rectangle's middle.
		coy = m_Location.getVector().getY() + m_Height / 2d;
		//还原回原有角度
		m_Matrix.Rotate(cox, coy, Math.PI * 2d - radian);
		//刷新当前反转矩阵
		m_Inverse = m_Matrix.InvertTo(m_Inverse);
		//复制矩阵数据
		m_MatirxStandin.CopyFrom(m_Matrix);
		// Both copies are refreshed before the corners are rebuilt, keeping getTransform
		// consistent with them.
		m_InverseStandin.CopyFrom(m_Inverse);
		//定位相对距离
		this.RelocatePresent();
	}

	/**
	 * Scaling leaves the size and the matrix unchanged.
	 */
	@Override
	protected void ScaleImpl(double anchorX, double anchorY, double scale) {
		//无操作
		return;
	}

	@Override
	protected boolean ScurbImpl(double anchorX, double anchorY, double scale) {
		return false;
	}

	@Override
	protected void ExportImpl(IGemJsonMap map) {
		// Writes exactly the keys the map constructor reads, so an exported map can rebuild an
		// equal shape.
		m_Location.Export(map.SetMap(KEY_LOCATION));
		map.SetDouble(KEY_WIDTH, m_Width);
		map.SetDouble(KEY_HEIGHT, m_Height);
		map.SetFloat(KEY_DIVISION, m_Division);
		map.SetDouble(KEY_TICKBARPADDING, m_TickBarPadding);
		map.SetDouble(KEY_TICKBARHEIGHT, m_TickBarHeight);
		map.SetDouble(KEY_LABELBARHEIGHT, m_LabelBarHeight);
		m_Matrix.Export(map.SetMap(KEY_MATRIX));
	}

}
