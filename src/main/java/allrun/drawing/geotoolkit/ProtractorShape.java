package allrun.drawing.geotoolkit;

import allrun.drawing.geometrys.GemAngrestraint;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemEnvironment;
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

public class ProtractorShape extends GekShape {

	//#region 常量（主键）

	/**
	 * LOCATION
	 */
	private static final String KEY_LOCATION = "location";

	/**
	 * WIDTH
	 */
	private static final String KEY_WIDTH = "width";

	/**
	 * HEIGHT
	 */
	private static final String KEY_HEIGHT = "height";

	/**
	 * BEAMTHRESOLD
	 */
	private static final String KEY_BEAMTHRESOLD = "beamthresold";

	/**
	 * TICKBARHEIGHT
	 */
	private static final String KEY_TICKBARHEIGHT = "tickbarheight";

	/**
	 * LABELBARHEIGHT
	 */
	private static final String KEY_LABELBARHEIGHT = "labelbarheight";

	/**
	 * MATRIX
	 */
	private static final String KEY_MATRIX = "matrix";

	//#endregion

	//#region 常量（默认值）

	/**
	 * 默认 刻度注记条 高度
	 */
	private static final double LABEL_BAR_HEIGHT = 20.0; //刻度注记条 高度.

	/**
	 * 默认 刻度条 高度
	 */
	private static final double TICK_BAR_HEIGHT = 20.0; //刻度条 高度.

	//#endregion

	//#region 成员变量（默认值）

	/**
	 * 逻辑原点坐标
	 */
	private GemVertex m_Location;

	/**
	 * 宽度(负数从右向左; 正数从左向右)
	 */
	private double m_Width;

	/**
	 * 高度(负数从下向上; 正数从上向下)
	 */
	private double m_Height;

	/**
	 * 梁板界阈值(≥0)
	 */
	private double m_BeamThresold;

	/**
	 * 刻度条 高度(≥0)
	 */
	private double m_TickBarHeight;

	/**
	 * 刻度注记条 高度(≥0)
	 */
	private double m_LabelBarHeight;

	/**
	 * 变换矩阵
	 */
	private GemMatrix m_Matrix;

	/**
	 * 逆变矩阵
	 */
	private GemMatrix m_Inverse;

	/**
	 * 暂时: 变换矩阵。
	 */
	private GemMatrix m_MatirxStandin;

	/**
	 * 暂时: 逆变矩阵。
	 */
	private GemMatrix m_InverseStandin;

	/**
	 * 大刻度长度。
	 */
	private double m_MajorTickLength;

	/**
	 * 小刻度长度。
	 */
	private double m_MinorTickLength;

	/**
	 * 中刻度长度。
	 */
	private double m_MedialTickLength;

	/**
	 * 水平刻度方向。
	 */
	private GekHorizDirection m_HorizDirection = GekHorizDirection.forValue(0);

	/**
	 * 垂直刻度方向。
	 */
	private GekVertiDirection m_VertiDirection = GekVertiDirection.forValue(0);

	/**
	 * 量角器圆线直径。
	 */
	private double m_CirclineDiameter;

	/**
	 * 量角器圆线的逻辑原点坐标。
	 */
	private GemVertex m_CirclineOrigin;

	/**
	 * 滑块 的逻辑原点坐标。
	 */
	private GemVertex m_SliderOrigin;

	/**
	 * 中心点 的逻辑原点坐标。
	 */
	private GemVertex m_CentreOrigin;

	/**
	 * 实际中心点 的实时坐标。
	 */
	private GemVertex m_CentrePresent;

	/**
	 * 实际左端点 的实时坐标。
	 */
	private GemVertex m_LeftPolePresent;

	/**
	 * 实际右端点 的实时坐标。
	 */
	private GemVertex m_RightPolePresent;

	/**
	 * 实际顶端点 的实时坐标。
	 */
	private GemVertex m_TopPolePresent;

	/**
	 * 实际左上角 的实时坐标。
	 */
	private GemVertex m_UpperLeftPresent;

	/**
	 * 实际右上角 的实时坐标。
	 */
	private GemVertex m_UpperRightPresent;

	/**
	 * 实际左下角 的实时坐标。
	 */
	private GemVertex m_LowerLeftPresent;

	/**
	 * 实际右下角 的实时坐标。
	 */
	private GemVertex m_LowerRightPresent;

	/**
	 * 暂时: 实际中心点 的实时坐标。
	 */
	private GemVertex m_CentreStandin;

	/**
	 * 暂时: 实际左端点 的实时坐标。
	 */
	private GemVertex m_LeftPoleStandin;

	/**
	 * 暂时: 实际右端点 的实时坐标。
	 */
	private GemVertex m_RightPoleStandin;

	/**
	 * 暂时: 实际顶端点 的实时坐标。
	 */
	private GemVertex m_TopPoleStandin;

	/**
	 * 暂时: 实际左上角 的实时坐标。
	 */
	private GemVertex m_UpperLeftStandin;

	/**
	 * 暂时: 实际右上角 的实时坐标。
	 */
	private GemVertex m_UpperRightStandin;

	/**
	 * 暂时: 实际左下角 的实时坐标。
	 */
	private GemVertex m_LowerLeftStandin;

	/**
	 * 暂时: 实际右下角 的实时坐标。
	 */
	private GemVertex m_LowerRightStandin;

	//#endregion

	//#region 构造函数

	/**
	 * 构造函数，初始化新创建的实例。
	 *
	 * @param x           原点横坐标。
	 * @param y           原点纵坐标。
	 * @param width       宽度(负数从右向左; 正数从左向右)。
	 * @param height      高度(负数从下向上; 正数从上向下)。
	 * @param beamThresold 梁板界阈值(≥0)。
	 */
	public ProtractorShape(double x, double y, double width, double height, double beamThresold) throws Exception {

		super(2, 257);

		// A negative threshold is rejected before any field is set.
		if (beamThresold < 0) {
			throw new GemException("无效阈值");
		}

		m_Location = new GemVertex(x, y);//逻辑原点坐标
		m_Width = width;//宽度
		m_Height = height;//高度
		m_BeamThresold = beamThresold;//梁板界阈值
		m_TickBarHeight = TICK_BAR_HEIGHT;//刻度条 高度
		m_LabelBarHeight = LABEL_BAR_HEIGHT;//刻度注记条 高度

		Initialize(null);

	}

	/**
	 * 构造函数，初始化新创建的实例。
	 *
	 * @param x           原点横坐标。
	 * @param y           原点纵坐标。
	 * @param width       宽度(负数从右向左; 正数从左向右)。
	 * @param height      高度(负数从下向上; 正数从上向下)。
	 * @param beamThresold 梁板界阈值(≥0)。
	 * @param matrix      变换矩阵。
	 */
	public ProtractorShape(double x, double y, double width, double height, double beamThresold, GemMatrix matrix) throws Exception {

		super(2, 257);

		if (beamThresold < 0) {
			throw new GemException("无效阈值");
		}

		m_Location = new GemVertex(x, y);//逻辑原点坐标
		m_Width = width;//宽度
		m_Height = height;//高度
		m_BeamThresold = beamThresold;//梁板界阈值
		m_TickBarHeight = TICK_BAR_HEIGHT;//刻度条 高度
		m_LabelBarHeight = LABEL_BAR_HEIGHT;//刻度注记条 高度

		Initialize(matrix);

	}

	/**
	 * 构造函数，初始化新创建的实例。
	 *
	 * @param imap 键值表接口。
	 */
	public ProtractorShape(IGemJsonMap imap){
		super(2, 257);
		try {

			m_Location = new GemVertex(imap.GetMap(KEY_LOCATION));//逻辑原点坐标
			m_Width = imap.GetDouble(KEY_WIDTH);//宽度
			m_Height = imap.GetDouble(KEY_HEIGHT);//高度
			m_BeamThresold = imap.GetDouble(KEY_BEAMTHRESOLD);//梁板界阈值
			m_TickBarHeight = imap.GetDouble(KEY_TICKBARHEIGHT);//刻度条 高度
			m_LabelBarHeight = imap.GetDouble(KEY_LABELBARHEIGHT);//刻度注记条 高度

			// Only these inputs come from the map. Directions, diameter, tick lengths and all
			// points are rebuilt by Initialize, matching what ExportImpl writes.
			Initialize(new GemMatrix(imap.GetMap(KEY_MATRIX)));

		}
		catch (GemException exception) {
			// A GemException passes through as it is. Any other RuntimeException from reading the
			// map is wrapped in one, so callers see only GemException.
			throw exception;
		}
		catch (RuntimeException exception) {
			throw new GemException(exception);
		}

	}

	//#endregion

	//#region 公共 成员属性

	/**
	 * 逻辑原点坐标
	 */
	public final GemVector getLocation() {
		return m_Location.getVector();
	}

	/**
	 * 宽度(负数从右向左; 正数从左向右)
	 */
	public final double getWidth() {
		return m_Width;
	}

	/**
	 * 高度(负数从下向上; 正数从上向下)
	 */
	public final double getHeight() {
		return m_Height;
	}

	/**
	 * 梁板界阈值
	 */
	public final double getBeamThresold() {
		return m_BeamThresold;
	}

	/**
	 * 刻度条 高度(≥0)
	 */
	public final double getTickBarHeight() {
		return m_TickBarHeight;
	}
	public final void setTickBarHeight(double value) {
		if (value < 0) {
			throw new GemException("无效高度");
		}

		m_TickBarHeight = value;
		// Tick lengths follow the bar height: 20 gives major 20, medial 15 and minor 10.
		ReckonTicksize();
	}

	/**
	 * 刻度注记条 高度(≥0)
	 */
	public final double getLabelBarHeight() {
		return m_LabelBarHeight;
	}
	public final void setLabelBarHeight(double value) {
		if (value < 0) {
			throw new GemException("无效高度");
		}

		// Only the value is stored; nothing here is recomputed from the label bar height.
		m_LabelBarHeight = value;
	}

	/**
	 * 大刻度长度(≥0)
	 */
	public final double getMajorTickLength() {
		return m_MajorTickLength;
	}

	/**
	 * 小刻度长度(≥0)
	 */
	public final double getMinorTickLength() {
		return m_MinorTickLength;
	}

	/**
	 * 中刻度长度(≥0)
	 */
	public final double getMedialTickLength() {
		return m_MedialTickLength;
	}

	/**
	 * 水平刻度方向
	 */
	public final GekHorizDirection getHorizDirection() {
		return m_HorizDirection;
	}

	/**
	 * 垂直刻度方向
	 */
	public final GekVertiDirection getVertiDirection() {
		return m_VertiDirection;
	}

	/**
	 * 量角器圆线直径(≥0)
	 */
	public final double getCirclineDiameter() {
		return m_CirclineDiameter;
	}

	/**
	 * 量角器圆线的逻辑原点坐标。
	 */
	public final GemVector getCirclineLocation() {
		return m_CirclineOrigin.getVector();
	}

	/**
	 * 滑块 的逻辑原点坐标。
	 */
	public final GemVector getSilderLocation() {
		return m_SliderOrigin.getVector();
	}

	/**
	 * 中心点 的逻辑原点坐标。
	 */
	public final GemVector getCentreLocation() {
		return m_CentreOrigin.getVector();
	}

	/**
	 * 中心点 的实时坐标。
	 */
	public final GemVertex getCentrePoint() {
		return m_CentreStandin;
	}

	/**
	 * 左端点 的实时坐标。
	 */
	public final GemVertex getLeftPole() {
		return m_LeftPoleStandin;
	}

	/**
	 * 右端点 的实时坐标。
	 */
	public final GemVertex getRightPole() {
		return m_RightPoleStandin;
	}

	/**
	 * 顶端点 的实时坐标。
	 */
	public final GemVertex getTopPole() {
		return m_TopPoleStandin;
	}

	/**
	 * 左上角 的实时坐标。
	 */
	public final GemVertex getUpperLeft() {
		return m_UpperLeftStandin;
	}

	/**
	 * 右上角 的实时坐标。
	 */
	public final GemVertex getUpperRight() {
		return m_UpperRightStandin;
	}

	/**
	 * 左下角 的实时坐标。
	 */
	public final GemVertex getLowerLeft() {
		return m_LowerLeftStandin;
	}

	/**
	 * 右下角 的实时坐标。
	 */
	public final GemVertex getLowerRight() {
		return m_LowerRightStandin;
	}

	/**
	 * 变换矩阵。
	 */
	public final GemMatrix getTransform() {
		return m_MatirxStandin;
	}

	/**
	 * 逆变矩阵。
	 */
	public final GemMatrix getInverseform() {
		return m_InverseStandin;
	}

	//#endregion

	//#region 私有 成员方法（重新计算）

	/**
	 * 公共初始化。
	 */
	private void Initialize(GemMatrix matrix) {

		//处理变换矩阵
		{

			// A null matrix gets a new GemMatrix. A given matrix is kept by reference, so later
			// transforms change the caller's object. CopyImpl therefore passes m_Matrix.Copy().
			if (matrix == null) {
				m_Matrix = new GemMatrix();//变换矩阵
			}
			else {
				m_Matrix = matrix;//变换矩阵
			}

			// The point tests and angle lookups rely on m_Inverse matching m_Matrix. Every method
			// here that changes m_Matrix rebuilds the inverse through InvertTo.
			m_Inverse = m_Matrix.InvertTo(null);//逆变矩阵

			// getTransform and getInverseform return these copies, not m_Matrix and m_Inverse.
			// Methods that change the matrix refresh them with CopyFrom after rebuilding the
			// inverse.
			m_MatirxStandin = m_Matrix.Copy();//变换矩阵：暂时
			m_InverseStandin = m_Inverse.Copy();//变换矩阵：暂时

		}

		//初始化 逻辑原点坐标，默认零值
		{

			m_CirclineOrigin = new GemVertex();//量角器圆线的逻辑原点坐标
			m_SliderOrigin = new GemVertex();//滑块 的逻辑原点坐标
			m_CentreOrigin = new GemVertex();//中心点 的逻辑原点坐标

		}

		//初始化 实时坐标，默认零值
		{

			m_CentrePresent = new GemVertex();//中心点 的实时坐标
			m_LeftPolePresent = new GemVertex();//左端点 的实时坐标
			m_RightPolePresent = new GemVertex();//右端点 的实时坐标
			m_TopPolePresent = new GemVertex();//顶端点 的实时坐标

			m_UpperLeftPresent = new GemVertex();//左上角 的实时坐标
			m_UpperRightPresent = new GemVertex();//右上角 的实时坐标
			m_LowerLeftPresent = new GemVertex();//左下角 的实时坐标
			m_LowerRightPresent = new GemVertex();//右下角 的实时坐标

		}

		//初始化 暂时坐标，默认同实时
		{

			m_CentreStandin = m_CentrePresent.AsReadonly();//中心点 的实时坐标：暂时
			m_LeftPoleStandin = m_LeftPolePresent.AsReadonly();//左端点 的实时坐标：暂时
			m_RightPoleStandin = m_RightPolePresent.AsReadonly();//右端点 的实时坐标：暂时
			m_TopPoleStandin = m_TopPolePresent.AsReadonly();//顶端点 的实时坐标：暂时

			m_UpperLeftStandin = m_UpperLeftPresent.AsReadonly();//左上角 的实时坐标：暂时
			m_UpperRightStandin = m_UpperRightPresent.AsReadonly();//右上角 的实时坐标：暂时
			m_LowerLeftStandin = m_LowerLeftPresent.AsReadonly();//左下角 的实时坐标：暂时
			m_LowerRightStandin = m_LowerRightPresent.AsReadonly();//右下角 的实时坐标：暂时

		}

		// Order matters. RelocateOrigin reads the diameter and horizontal direction set by
		// ReckonFundament, and RelocatePresent reads the centre set by RelocateOrigin.
		ReckonTicksize();//计算刻度尺寸
		ReckonFundament();//计算基本参数
		RelocateOrigin();//重定位逻辑坐标
		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 计算刻度尺寸:
	 * 生成规则:
	 * 1.大刻度对应刻度条
	 * 2.小刻度为大刻度的一半
	 * 3.刻度长短是根据刻度条高度来计算的
	 */
	private void ReckonTicksize() {

		//计算大刻度:刻度条高度
		m_MajorTickLength = m_TickBarHeight;

		//计算小刻度:大刻度的一半
		m_MinorTickLength = m_MajorTickLength / 2.0;

		//计算中刻度:大刻度的4分有3
		m_MedialTickLength = m_MajorTickLength * 3.0 / 4.0;

	}

	/**
	 * 计算基本参数:
	 * 圆线直径范围: [0.0, Height*2-BeamThresold*2]
	 */
	private void ReckonFundament() {

		//确定实际宽度(损失符号:用来判定水平刻度方向)...

		double actual_width = m_Width;
		// A negative width sets LeftToRight, and zero or positive sets RightToLeft. Only the
		// magnitude is used below.
		if (actual_width < 0) {

			m_HorizDirection = GekHorizDirection.LeftToRight;

			actual_width = -actual_width;

		}
		else {

			m_HorizDirection = GekHorizDirection.RightToLeft;

		}

		//确定实际高度(损失符号:用来判定垂直刻度方向)...

		double actual_height = m_Height;
		// Zero height counts as UpToDown.
		if (actual_height < 0) {

			m_VertiDirection = GekVertiDirection.DownToUp;

			actual_height = -actual_height;

		}
		else {

			m_VertiDirection = GekVertiDirection.UpToDown;

		}

		//确定实际高度(用来生成圆线直径)...

		actual_height = (actual_height - m_BeamThresold) * 2.0;

		//确定圆线直径...

		if (actual_height <= 0) {

			// Example: height 60 and threshold 10 give (60 − 10) × 2 = 100. Width 150 then yields
			// diameter 100 and width 80 yields 80. Height 10 or less yields 0.
			m_CirclineDiameter = 0;//当高度小于或等于梁板界阈值时

		}
		else if (actual_width <= actual_height) {

			m_CirclineDiameter = actual_width;//当宽度小于或等于(高度-阈值)的两倍时

		}
		else {

			m_CirclineDiameter = actual_height;//当宽度大于(高度-阈值)的两倍时

		}

	}

	/**
	 * 重定位逻辑坐标: 原点 的值必须准确
	 */
	private void RelocateOrigin() {

		// The centre's x is the middle of the width whatever its sign. Its y moves one radius from
		// the origin toward the side the height points to. Example: origin (0, 0), width 100,
		// height 60, threshold 10 gives diameter 100, centre (50, 50) and circle box corner (0,
		// 0). With height −60 they become (50, −50) and (0, −100).
		double xx = m_Location.getVector().getX() + m_Width / 2.0, yy = m_Location.getVector().getY();

		double H = m_CirclineDiameter / 2.0;
		if (m_Height < 0) {

			yy -= H;

		}
		else {

			yy += H;

		}

		//设置 量角器圆线的逻辑原点坐标
		m_CirclineOrigin.MoveTo(xx - H, yy - H);

		//根据是否水平刻度方向来设置 滑块 的逻辑原点坐标
		if (m_HorizDirection == GekHorizDirection.LeftToRight) {
			// The slider sits at the circle's low-x end for LeftToRight and at its high-x end
			// otherwise.
			m_SliderOrigin.MoveTo(xx - H, yy);
		}
		else {
			m_SliderOrigin.MoveTo(xx + H, yy);
		}

		//设置 中心点 的逻辑原点坐标
		m_CentreOrigin.MoveTo(xx, yy);

	}

	/**
	 * 重定位实时坐标: 根据 变换矩阵 和 基本参数 来刷新所有 实时点 的 坐标。
	 */
	private void RelocatePresent() {

		double xx, yy;

		//取逻辑原点 属性
		double x0 = m_Location.getVector().getX(), y0 = m_Location.getVector().getY();

		//取逻辑中心点 属性
		double cx = m_CentreOrigin.getVector().getX(), cy = m_CentreOrigin.getVector().getY();

		double H = m_CirclineDiameter / 2.0;
		// With a negative width the radius is negated. The left pole is then computed at cx +
		// radius and the right pole at cx − radius.
		if (m_Width < 0) {
			H = -H;
		}

		//设置 实际中心点 的实时坐标
		m_Matrix.Transform(m_CentrePresent.getVector(), cx, cy);

		//设置 实际左端点 的实时坐标
		xx = cx - H;
		yy = cy;
		m_Matrix.Transform(m_LeftPolePresent.getVector(), xx, yy);

		//设置 实际右端点 的实时坐标
		xx = cx + H;
		yy = cy;
		m_Matrix.Transform(m_RightPolePresent.getVector(), xx, yy);

		//设置 实际顶端点 的实时坐标
		xx = cx;
		// The top pole lies on the origin's edge, which the circle touches because the centre is
		// one radius from it.
		yy = y0;
		m_Matrix.Transform(m_TopPolePresent.getVector(), xx, yy);

		//设置 实际左上角 的实时坐标
		xx = x0;
		yy = y0;
		// Corners use the signed width and height, so "upper left" is always the origin corner,
		// not the smallest x and y.
		m_Matrix.Transform(m_UpperLeftPresent.getVector(), xx, yy);

		//设置 实际右上角 的实时坐标
		xx = x0 + m_Width;
		yy = y0;
		m_Matrix.Transform(m_UpperRightPresent.getVector(), xx, yy);

		//设置 实际左下角 的实时坐标
		xx = x0;
		yy = y0 + m_Height;
		m_Matrix.Transform(m_LowerLeftPresent.getVector(), xx, yy);

		//设置 实际右下角 的实时坐标
		xx = x0 + m_Width;
		yy = y0 + m_Height;
		m_Matrix.Transform(m_LowerRightPresent.getVector(), xx, yy);

	}

	/**
	 * 以中心点为固定点，判断一个逻辑点所在的角是否在量角器范围内。
	 *
	 * @param xx        横坐标。
	 * @param yy        纵坐标。
	 */
	private boolean InvolveAngle(double xx, double yy) {

		boolean bx;
		// A point exactly on the centre has no direction and is counted as inside.
		if (m_CentreOrigin.getVector().equals(xx, yy)) {

			bx = true;

		}
		else {

			double radian = GemMath.GetAzimuthAngle(m_CentreOrigin.getVector().getX(), m_CentreOrigin.getVector().getY(), xx, yy);

			double angle = GemMath.RadianToAngle(radian);
			// The azimuth is folded into [0, 360). UpToDown accepts 0 and [180, 360), and DownToUp
			// accepts [0, 180]. Each thus keeps one half-plane through the centre plus the 0° ray.
			if (angle < 0) {
				angle += 360.0;
			}

			if (m_VertiDirection == GekVertiDirection.UpToDown) {

				bx = (angle == 0.0) || (angle >= 180.0);

			}
			else {

				bx = (angle == 0.0) || (angle <= 180.0);

			}

		}

		return bx;

	}

	//#endregion

	//#region  公开 变换方法（接口）

	/**
	 * 立即平移指定的偏移量。
	 *
	 * @param dx 水平偏移。
	 * @param dy 垂直偏移。
	 */
	@Override
	protected void TranslateImpl(double dx, double dy) {

		//计算坐标偏移
		double xx = m_Matrix.TransformX(0.0, 0.0) + dx;
		// (dx, dy) is a world offset. The world position of logical (0, 0) is shifted by it and
		// mapped back through the inverse, giving the logical amount passed to Translate.
		double yy = m_Matrix.TransformY(0.0, 0.0) + dy;

		//计算逻辑偏移
		double x0 = m_Inverse.TransformX(xx, yy);
		double y0 = m_Inverse.TransformY(xx, yy);

		//平移变换矩阵
		m_Matrix.Translate(x0, y0);

		//更新
		m_Inverse = m_Matrix.InvertTo(m_Inverse);

		// The inverse is rebuilt before these copies are refreshed, so getInverseform matches the
		// new matrix.
		m_MatirxStandin.CopyFrom(m_Matrix);
		m_InverseStandin.CopyFrom(m_Inverse);

		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 立即旋转指定的弧度。
	 *
	 * @param xx     横坐标。
	 * @param yy     纵坐标。
	 * @param radian 旋转弧度。
	 */
	@Override
	protected void RotateImpl(double xx, double yy, double radian) {

		//计算逻辑点
		double x0 = m_Inverse.TransformX(xx, yy);
		// The pivot arrives in world coordinates and is mapped to logical ones before the matrix
		// is rotated.
		double y0 = m_Inverse.TransformY(xx, yy);

		//旋转变换矩阵
		m_Matrix.Rotate(x0, y0, radian);

		//更新
		m_Inverse = m_Matrix.InvertTo(m_Inverse);

		m_MatirxStandin.CopyFrom(m_Matrix);
		m_InverseStandin.CopyFrom(m_Inverse);

		RelocatePresent();//重定位实时坐标

	}

	//#endregion

	//#region  公开 几何方法（接口）

	/**
	 * 限定当前图形的空间范围。
	 *
	 * @param delimition 图形边框。
	 */
	@Override
	protected GemDelimition DelimitImpl(GemDelimition delimition) {

		double x0 = m_Location.getVector().getX(), y0 = m_Location.getVector().getY();
		double x1 = x0 + m_Width, y1 = y0 + m_Height;

		return GemDelimition.Build(delimition, x0, y0, x1, y1, m_Matrix);

	}

	/**
	 * 判断一个点是否位于当前图形内部。
	 *
	 * @param xx        待测点横坐标。
	 * @param yy        待测点纵坐标。
	 */
	@Override
	protected boolean InsideImpl(double xx, double yy) {

		boolean bx;
		double x0, y0, x1, y1;
		double R = m_CirclineDiameter / 2.0;

		//逆变换待测点坐标
		double inside_x = m_Inverse.TransformX(xx, yy);
		double inside_y = m_Inverse.TransformY(xx, yy);

		//矩形边界
		x0 = m_Location.getVector().getX();
		y0 = m_Location.getVector().getY();
		x1 = m_Width;
		if (x1 < 0) {
			x0 += x1;
			x1 = -x1;
		}
		y1 = m_Height;
		if (y1 < 0) {
			y0 += y1;
			y1 = -y1;
		}
		if (m_VertiDirection == GekVertiDirection.UpToDown) {
			y0 += R;
		}
		y1 -= R;

		//1: 首先判断是否在中心部分
		if (GemMath.InsideRectangle(x0, y0, x1, y1, inside_x, inside_y)) {

			bx = true;

		}

		//2: 判断角度，若不满足，则结束
		else if (InvolveAngle(inside_x, inside_y) == false) {

			bx = false;

		}

		//3: 判断是否在圆内
		else if (m_CirclineDiameter == 0.0) {

			// With zero diameter there is no half-circle, so a point outside the rectangle is
			// outside.
			bx = false;

		}
		else {

			x0 = m_CirclineOrigin.getVector().getX();
			y0 = m_CirclineOrigin.getVector().getY();
			x1 = y1 = m_CirclineDiameter;
			bx = GemMath.InsideEllipse(x0, y0, x1, y1, inside_x, inside_y);

		}

		return bx;

	}

	/**
	 * 返回一个指示两点与当前图形之间的关系。
	 *
	 * @param p 开始点。
	 * @param q 结束点。
	 */
	@Override
	protected GemShapeRelation RelateImpl(GemVector p, GemVector q) {

		return GemShapeRelation.Externality;

	}

	/**
	 * 返回一个值，该值指示两点的直线是否被当前图形阻隔
	 *
	 * @param p 开始点。
	 * @param q 结束点。
	 */
	@Override
	protected boolean ShelterImpl(GemVector p, GemVector q) {

		return false;

	}

	/**
	 * 判断当前图形是否可以被指定的点拾取到。
	 *
	 * @param xx     横坐标。
	 * @param yy     纵坐标。
	 * @param radius 有效半径(≥0)。
	 */
	@Override
	protected boolean PickableImpl(double xx, double yy, int radius) {

		boolean bx;
		double x0, y0, x1, y1;
		double R = m_CirclineDiameter / 2.0;

		//逆变换待测点坐标
		double inside_x = m_Inverse.TransformX(xx, yy);
		double inside_y = m_Inverse.TransformY(xx, yy);

		//矩形边界
		x0 = m_Location.getVector().getX();
		y0 = m_Location.getVector().getY();
		x1 = m_Width;
		if (x1 < 0) {
			x0 += x1;
			x1 = -x1;
		}
		y1 = m_Height;
		if (y1 < 0) {
			y0 += y1;
			y1 = -y1;
		}
		if (m_VertiDirection == GekVertiDirection.UpToDown) {
			y0 += R;
		}
		y1 -= R;

		//扩宽
		x0 -= radius;
		// The rectangle grows by radius on every side, and the circle below grows the same way.
		// Example: width 100 and radius 3 start x at x0 − 3 and give width 106.
		y0 -= radius;
		x1 += radius + radius;
		y1 += radius + radius;

		//1: 首先判断是否在中心部分
		if (GemMath.InsideRectangle(x0, y0, x1, y1, inside_x, inside_y)) {

			bx = true;

		}

		//2: 判断角度，若不满足，则结束
		else if (InvolveAngle(inside_x, inside_y) == false) {

			bx = false;

		}

		//3: 判断是否在扩宽后的圆内
		else if (m_CirclineDiameter == 0.0) {

			bx = false;

		}
		else {

			x0 = m_CirclineOrigin.getVector().getX() - radius;
			y0 = m_CirclineOrigin.getVector().getY() - radius;
			x1 = y1 = m_CirclineDiameter + radius + radius;
			bx = GemMath.InsideEllipse(x0, y0, x1, y1, inside_x, inside_y);

		}

		return bx;

	}

	/**
	 * 计算当前图形与两点的直线的交点。
	 *
	 * @param p 开始点。
	 * @param q 结束点。
	 */
	@Override
	protected GemIntersections IntersectImpl(GemVector p, GemVector q) {

		return null;

	}

	/**
	 * 从当前图形中分割一条指定的直线段。
	 *
	 * @param p        开始点。
	 * @param q        结束点。
	 * @param distance 距离。
	 */
	@Override
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int distance) {

		return null;

	}

	/**
	 * 限定可以围绕一个角移动的角度。
	 */
	@Override
	protected GemAngrestraint AngrestrainImpl() {

		return null;

	}

	/**
	 * 从当前图形中分割指定的弧。
	 *
	 * @param startAngle 起始角度。
	 * @param sweepAngle 扫描角度。
	 * @param distance   距离。
	 */
	@Override
	protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int distance) {

		return null;

	}

	/**
	 * 返回表示当前图形的字符串。
	 */
	@Override
	public String toString() {

		return "{"
			 + m_Location.toString() // 逻辑原点坐标
			 + "," + m_Width // 宽度
			 + "," + m_Height // 高度
			 + "," + m_BeamThresold // 梁板界阈值
			 + "," + m_TickBarHeight // 刻度条 高度
			 + "," + m_LabelBarHeight // 刻度注记条 高度
			 + "," + m_Matrix.toString()
			 + "}";

	}

	/**
	 * 根据一个点，获得离心角。
	 *
	 * @param xx 横坐标。
	 * @param yy 纵坐标。
	 */
	public final Double GetEccentricAngle(double xx, double yy) {

		//逻辑原点
		double x0 = m_CentreOrigin.getVector().getX(), y0 = m_CentreOrigin.getVector().getY();

		//逆变换点
		double px = m_Inverse.TransformX(xx, yy);
		double py = m_Inverse.TransformY(xx, yy);

		Double bi;
		if (px == x0 && py == y0) {

			bi = null;

		}
		else {

			double radian = GemMath.GetAzimuthAngle(x0, y0, px, py);
			double angle = GemMath.RadianToAngle(radian);
			if (angle < 0.0) {
				angle += 360.0;
			}

			bi = angle;

		}

		return bi;

	}

	/**
	 * 根据测量角获得离心角。
	 *
	 * @param angle 测量角。
	 */
	public final double GetEccentricAngle(double angle) {

		// Every branch of this mapping undoes itself when applied twice. Adding 180 twice gives
		// 360, which folds to 0. Negating twice restores the angle. And 180 − (180 − a) = a. So
		// the same code converts in both directions. Example for UpToDown with LeftToRight: 30
		// becomes 210, and 210 becomes 390, which folds back to 30. DownToUp with RightToLeft
		// leaves the angle unchanged.
		if (m_VertiDirection == GekVertiDirection.UpToDown) {//UpToDown

			if (m_HorizDirection == GekHorizDirection.LeftToRight) {

				angle += 180.0;

			}
			else {

				angle = -angle;

			}

		}
		else {//DownToUp

			if (m_HorizDirection == GekHorizDirection.LeftToRight) {

				angle = 180 - angle;

			}

		}

		// Java's % keeps the sign of the dividend, so −30 % 360 is −30. Adding 360 then gives 330,
		// keeping the result in [0, 360).
		angle %= 360.0;

		if (angle < 0.0) {
			angle += 360.0;
		}

		return angle;

	}

	/**
	 * 根据一个点，获得测量角。
	 *
	 * @param xx 横坐标。
	 * @param yy 纵坐标。
	 */
	public final Double GetMeasuringAngle(double xx, double yy) {

		//逻辑原点
		double x0 = m_CentreOrigin.getVector().getX(), y0 = m_CentreOrigin.getVector().getY();

		//逆变换点
		double px = m_Inverse.TransformX(xx, yy);
		double py = m_Inverse.TransformY(xx, yy);

		Double bi;
		if (px == x0 && py == y0) {

			bi = null;

		}
		else {

			double radian = GemMath.GetAzimuthAngle(x0, y0, px, py);
			double angle = GemMath.RadianToAngle(radian);

			// The raw azimuth is mapped here before any folding. The result still equals
			// GetMeasuringAngle(GetEccentricAngle(xx, yy)), because no branch of the mapping
			// changes when its input shifts by 360.
			if (m_VertiDirection == GekVertiDirection.UpToDown) {//UpToDown

				if (m_HorizDirection == GekHorizDirection.LeftToRight) {

					angle += 180.0;

				}
				else {

					angle = -angle;

				}

			}
			else {//DownToUp

				if (m_HorizDirection == GekHorizDirection.LeftToRight) {

					angle = 180 - angle;

				}

			}

			angle %= 360.0;

			if (angle < 0.0) {
				angle += 360.0;
			}

			bi = angle;

		}

		return bi;

	}

	/**
	 * 根据离心角获得测量角。
	 *
	 * @param angle 离心角。
	 */
	public final double GetMeasuringAngle(double angle) {

		if (m_VertiDirection == GekVertiDirection.UpToDown) {//UpToDown

			if (m_HorizDirection == GekHorizDirection.LeftToRight) {

				angle += 180.0;

			}
			else {

				angle = -angle;

			}

		}
		else {//DownToUp

			if (m_HorizDirection == GekHorizDirection.LeftToRight) {

				angle = 180 - angle;

			}

		}

		angle %= 360.0;

		if (angle < 0.0) {
			angle += 360.0;
		}

		return angle;

	}

	/**
	 * 根据离心角，获得一个点。
	 *
	 * @param angle     离心角。
	 * @param extension 长度延伸(≥0)。
	 */
	public final GemVector GetEccentricPoint(double angle, int extension) {

		//变换为弧度
		double radian = GemMath.AngleToRadian(angle);

		//获取圆线上的坐标
		double x0 = m_CirclineOrigin.getVector().getX(), y0 = m_CirclineOrigin.getVector().getY();
		// onpoint is reused as the output of the final transform.
		GemVector onpoint = GemMath.GetEllipsePoint(x0, y0, m_CirclineDiameter, m_CirclineDiameter, radian);

		//处理长度延伸
		x0 = onpoint.getX();
		y0 = onpoint.getY();
		// The extension moves the point along (cos, sin) of the same angle, in logical units,
		// before the matrix is applied. Zero skips it.
		if (extension != 0) {
			x0 += Math.cos(radian) * extension;
			y0 += Math.sin(radian) * extension;
		}

		//坐标变换
		m_Matrix.Transform(onpoint, x0, y0);

		return onpoint;

	}

	/**
	 * 改变横纵坐标。该方法会引起“基本参数”的改变，但是不会产生“缩放变形”。
	 *
	 * @param dx 新横坐标。
	 * @param dy 新纵坐标。
	 */
	public final void Relocate(double dx, double dy) {

		// dx and dy are a new position in world coordinates, and the inverse maps them to the
		// logical origin. The size is unchanged, so ReckonFundament is not rerun.
		double x0 = dx, y0 = dy;

		//计算逻辑坐标
		m_Inverse.Transform(m_Location.getVector(), x0, y0);

		RelocateOrigin();//重定位逻辑坐标
		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 增加尺寸。该方法会引起“基本参数”的改变，但是不会产生“缩放变形”。
	 *
	 * @param dx1 第1个横坐标的增量。
	 * @param dy1 第1个纵坐标的增量。
	 * @param dx2 第2个横坐标的增量。
	 * @param dy2 第2个纵坐标的增量。
	 */
	public final void Reflate(double dx1, double dy1, double dx2, double dy2) {

		//处理第1个横坐标偏移: 更改"逻辑原点"和"宽度"
		if (dx1 != 0.0) {
			// A first-edge offset moves the origin and shrinks the size by the same amount, so the
			// opposite edge stays put. Example: width 100 with dx1 = 10 moves the origin by 10 and
			// leaves width 90, with the far edge still at x0 + 100.
			m_Location.Translate(dx1, 0.0);//逻辑原点
			m_Width -= dx1;//宽度
		}

		//处理第1个纵坐标偏移: 更改"逻辑原点"和"高度"
		if (dy1 != 0.0) {
			m_Location.Translate(0.0, dy1);//逻辑原点
			m_Height -= dy1;//高度
		}

		//处理第2个横坐标偏移: 更改"宽度"
		if (dx2 != 0.0) {
			m_Width += dx2;//宽度
		}

		//处理第2个纵坐标偏移: 更改"高度"
		if (dy2 != 0.0) {
			m_Height += dy2;//高度
		}

		ReckonFundament();//计算基本参数
		RelocateOrigin();//重定位逻辑坐标
		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 增加尺寸。该方法将根据"宽度"来改变"高度"。
	 *
	 * @param dx1       第1个横坐标的增量。表示逻辑原点横坐标的偏移量。
	 * @param dx2       第2个横坐标的增量。表示宽度的偏移量。
	 * @param overhang  重叠尺寸(小于0时按0处理)。
	 * @param vertidirection 垂直刻度方向，表示高度的符号。
	 */
	public final void Reflate(double dx1, double dx2, double overhang, GekVertiDirection vertidirection) {

		double xn = overhang;
		if (xn < 0) {
			xn = 0;
		}

		//处理第1个横坐标初始偏移: 更改"逻辑原点"和"宽度"
		if (dx1 != 0.0) {
			m_Location.Translate(dx1, 0.0);//逻辑原点
			m_Width -= dx1;//宽度
		}

		//处理第2个横坐标偏移: 更改"宽度"
		if (dx2 != 0.0) {
			m_Width += dx2;//宽度
		}

		double actual_width = m_Width;
		if (actual_width < 0) {
			actual_width = -actual_width;
		}

		//根据"宽度"计算"高度"...

		double actual_height = m_BeamThresold;
		// The height is the threshold plus half the width less the overhang, or just the threshold
		// when the width does not exceed the overhang. Example: width 100, overhang 5, threshold
		// 10 gives 10 + 50 − 5 = 55.
		if (actual_width > xn) {

			actual_height += (actual_width / 2.0) - xn;

		}

		//处理垂直刻度方向: 影响"高度"
		if (vertidirection == GekVertiDirection.DownToUp) {
			actual_height = -actual_height;
		}

		//处理"逻辑原点"偏移量...

		double temp_y = m_Height - actual_height;
		// The origin moves by old height minus new height, so origin.y + height stays fixed.
		// Example: old height 60 and new 55 move y by 5, and 0 + 60 = 5 + 55.
		m_Location.Translate(0, temp_y);//逻辑原点

		m_Height = actual_height;//高度

		ReckonFundament();//计算基本参数
		RelocateOrigin();//重定位逻辑坐标
		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 增加尺寸。该方法将根据"高度"来改变"宽度"。
	 *
	 * @param dy1             第1个纵坐标的增量。表示逻辑原点纵坐标的偏移量。
	 * @param dy2             第2个纵坐标的增量。表示高度的偏移量。
	 * @param overhang        重叠尺寸(小于0时按0处理)。
	 * @param horizdirection 水平刻度方向，表示宽度的符号。
	 */
	public final void Reflate(double dy1, double dy2, double overhang, GekHorizDirection horizdirection) {

		double xn = overhang;
		if (xn < 0) {
			xn = 0;
		}

		//处理第1个纵坐标初始偏移: 更改"逻辑原点"和"高度"
		if (dy1 != 0.0) {
			m_Location.Translate(0.0, dy1);//逻辑原点
			m_Height -= dy1;//高度
		}

		//处理第2个纵坐标偏移: 更改"高度"
		if (dy2 != 0.0) {
			m_Height += dy2;//高度
		}

		double actual_height = m_Height;
		if (actual_height < 0) {
			actual_height = -actual_height;
		}

		//根据"高度"计算"宽度"...

		double actual_width = xn;

		// The width is the overhang plus twice the height above the threshold. Example: height 60,
		// threshold 10, overhang 5 gives 5 + 100 = 105. The sign comes from horizdirection, not
		// from the previous width, and the origin's x is not moved.
		if (actual_height > m_BeamThresold) {

			actual_width += (actual_height - m_BeamThresold) * 2.0;

		}

		//处理水平刻度方向: 影响"宽度"
		if (horizdirection == GekHorizDirection.LeftToRight) {
			actual_width = -actual_width;
		}

		//保存"宽度"...

		m_Width = actual_width;//宽度

		ReckonFundament();//计算基本参数
		RelocateOrigin();//重定位逻辑坐标
		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 复制当前图形。
	 *
	 * @return 新生成的图形。
	 */
	@Override
	protected GemShape CopyImpl() throws Exception {

		double x = m_Location.getVector().getX(), y = m_Location.getVector().getY();

		// Tick and label bar heights go through the setters after construction, so the clone's
		// tick lengths are recomputed from the copied value.
		ProtractorShape shape = new ProtractorShape(x, y, m_Width, m_Height, m_BeamThresold, m_Matrix.Copy());

		shape.setTickBarHeight(m_TickBarHeight);
		shape.setLabelBarHeight(m_LabelBarHeight);

		return shape;

	}

	/**
	 * 以指定点为锚点翻转当前图形。
	 */
	@Override
	protected void FlipImpl(double xx, double yy, GemFlipMode mode) {

		//保存原"实时中心点"的实时坐标
		double right_x = m_CentrePresent.getVector().getX(), right_y = m_CentrePresent.getVector().getY();

		//保存"实时右端点"的实时坐标
		double left_x = m_RightPolePresent.getVector().getX(), left_y = m_RightPolePresent.getVector().getY();

		//处理宽度为0的情况,必须更改"实时右端点"的实时坐标
		if (m_Width == 0.0) {

			// right_x/right_y hold the present centre and left_x/left_y the present right pole,
			// and their azimuth is taken as the current rotation. With zero width the diameter is
			// zero, so the right pole coincides with the centre and gives no direction. A point
			// one logical unit right of the centre is mapped instead.
			double znx = m_CentreOrigin.getVector().getX() + 1;
			double zny = m_CentreOrigin.getVector().getY();

			left_x = m_Matrix.TransformX(znx, zny);
			left_y = m_Matrix.TransformY(znx, zny);

		}

		//计算方位角
		double Available = GemMath.GetAzimuthAngle(right_x, right_y, left_x, left_y);

		//旋转变换矩阵
		m_Matrix.Rotate(m_CentreOrigin.getVector().getX(), m_CentreOrigin.getVector().getY(), -Available);

		//逆变变换矩阵: 更改"逆变矩阵"
		m_Inverse = m_Matrix.InvertTo(m_Inverse);//逆变矩阵

		//变换逻辑原点
		double x0 = m_Location.getVector().getX(), y0 = m_Location.getVector().getY();
		// The matrix has just been rotated by −Available about the logical centre. The origin is
		// taken to world space, flipped there about (xx, yy), and mapped back through the updated
		// inverse.
		double xx2 = m_Matrix.TransformX(x0, y0);
		double yy2 = m_Matrix.TransformY(x0, y0);
		m_Location.MoveTo(xx2, yy2);

		//处理逻辑原点
		m_Location.Flip(xx, yy, mode);

		//逆变换逻辑原点
		m_Inverse.Transform(m_Location.getVector(), m_Location.getVector().getX(), m_Location.getVector().getY());

		//根据翻转模式处理宽度或高度
		if (mode == GemFlipMode.Horizontal) {

			m_Width = -m_Width;

		}
		else {

			m_Height = -m_Height;

		}

		// Width or height has changed sign, so directions, diameter and centre are recomputed
		// first. The rotation that follows pivots on the new logical centre.
		ReckonFundament();//计算基本参数
		RelocateOrigin();//重定位逻辑坐标

		//旋转逻辑点复位
		m_Matrix.Rotate(m_CentreOrigin.getVector().getX(), m_CentreOrigin.getVector().getY(), 2.0 * Math.PI - Available);

		//逆变变换矩阵: 更改"逆变矩阵"
		m_Inverse = m_Matrix.InvertTo(m_Inverse);//逆变矩阵

		//更新坐标
		m_MatirxStandin.CopyFrom(m_Matrix);
		m_InverseStandin.CopyFrom(m_Inverse);

		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 以指定点为锚点缩放当前图形。
	 */
	@Override
	protected void ScaleImpl(double xx, double yy, double val) {

		//计算逻辑点
		double x0 = m_Inverse.TransformX(xx, yy);
		double y0 = m_Inverse.TransformY(xx, yy);

		//变换坐标
		m_Location.Scale(x0, y0, val);
		// Width and height scale by the signed factor, so a negative factor reverses their
		// directions. The threshold scales by |val| so it stays ≥ 0. Example: val −2 turns width
		// 100 into −200 and threshold 10 into 20. Tick and label bar heights are not scaled.
		m_Width *= val;
		m_Height *= val;
		m_BeamThresold *= Math.abs(val);

		ReckonFundament();//计算基本参数
		RelocateOrigin();//重定位逻辑坐标
		RelocatePresent();//重定位实时坐标

	}

	/**
	 * 判断当前图形是否可以按指定比例缩放。
	 */
	@Override
	protected boolean ScurbImpl(double xx, double yy, double val) {

		boolean bx;
		// Zero width or height is refused before the location is checked.
		if (m_Width == 0 || m_Height == 0.0) {
			bx = false;
		}
		else {

			//计算逻辑点
			double x0 = m_Inverse.TransformX(xx, yy);
			double y0 = m_Inverse.TransformY(xx, yy);
			//计算逻辑结果
			GemVector points = m_Location.getVector().Scale(x0, y0, val);

			//首先必须在标准逻辑范围之内
			bx = GemEnvironment.CheckXY(points.getX(), points.getY());
			if (bx == false) {
				bx = false;
			}
			else if (Math.abs(val) < 1.0) {//在满足前提的基础之上，再判断以下情况
				// Only shrinking is size-checked: both scaled sizes must stay at least 1. Example:
				// width 100 with val 0.005 gives 0.5 and is refused, and val 0 always fails here.
				if (Math.abs(m_Width * val) < 1.0) {
					bx = false;
				}
				else if (Math.abs(m_Height * val) < 1.0) {
					bx = false;
				}
				else {
					bx = true;
				}
			}
			else {
				bx = true;
			}
		}

		return bx;

	}

	/**
	 * 导出 属性。具备数据持久化。
	 */
	@Override
	protected void ExportImpl(IGemJsonMap imap) {

		//m_Location
		m_Location.Export(imap.SetMap(KEY_LOCATION));

		//m_Width
		imap.SetDouble(KEY_WIDTH, m_Width);

		//m_Height
		imap.SetDouble(KEY_HEIGHT, m_Height);

		//m_BeamThresold
		imap.SetDouble(KEY_BEAMTHRESOLD, m_BeamThresold);

		//m_TickBarHeight
		imap.SetDouble(KEY_TICKBARHEIGHT, m_TickBarHeight);

		//m_LabelBarHeight
		imap.SetDouble(KEY_LABELBARHEIGHT, m_LabelBarHeight);

		//m_Matrix
		m_Matrix.Export(imap.SetMap(KEY_MATRIX));

	}

	//#endregion

}
