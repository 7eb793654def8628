/*
 * Models a compass-like shape of a stem, a gemel, two poles and two pointed stubs arranged around
 * one axes center, opened by a span angle and tilted by a slope angle, both in degrees. Each
 * constructor stores sizes and angles, then Initialize allocates the vertex lists and their
 * read-only views, and ReallocateByBasic computes the key points before ReallocateParts lays out
 * every part polygon. Moving either peak runs the other way: ReallocateByPeak derives center,
 * span, slope and pole height from the two peaks. Translation, rotation and flipping keep the
 * unslanted points, the slanted points and the part polygons in step, and ExportImpl writes the
 * same keys the map constructor reads.
 */
package allrun.drawing.geotoolkit;

import allrun.drawing.geometrys.GemAngrestraint;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemException;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemIntersections;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemShape;
import allrun.drawing.geometrys.GemShapeRelation;
import allrun.drawing.geometrys.GemShapes;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

/**
 * Keeps two copies of the key points: the Just points lie in the frame before slope rotation, and
 * the plain points include it. Every state change must update both, or DelimitImpl and
 * ReallocateByPeak will disagree with what is drawn.
 */
public class CompassShape extends GekShape // 圆规形
{
	/**
	 * These keys are shared by the map constructor and ExportImpl, so renaming one breaks round
	 * trips of exported shapes.
	 */
	private static final String KEY_AXESCENTER = "axescenter";
	private static final String KEY_STEMWIDTH = "stemwidth";
	private static final String KEY_STEMHEIGHT = "stemheight";
	private static final String KEY_POLEWIDTH = "polewidth";
	private static final String KEY_POLEHEIGHT = "poleheight";
	private static final String KEY_POLELIMIT = "polelimit";
	private static final String KEY_STUBHEIGHT = "stubheight";
	private static final String KEY_SPANANGLE = "spanangle";
	private static final String KEY_SLOPEANGLE = "slopeangle";

	/*
				stem ----------- stemPeak
					|					|
					|					|
			____________p            p
			|			 |		    |			|
		width |	    |      |   -|-hegiht---| limit			^
			|			 |		    |			|			|
	pole--------	    |____________|		|			v
		|-----						|			|
		limit						|		    |		v
		|-------  		    		|			|		width
		|	  |       				|-hegiht-|	|		^
	stub----------   			    |		|	|		v
			|	  |   				|		|	|
			|-----|------			|		|___|___________
			   width| 	|     		width|
			   <><   	 <>
			  axesCenter
	*/

	// 关注点：开合角振摆角旋转
	private GemVertex m_AxesCenterStadin;
	/**
	 * Read-only views that the getters hand out, each made once in Initialize from the matching
	 * mutable field below.
	 */
	private GemVertex m_StemPeakStadin;
	private GemVertex m_PinPeakStadin; // 为关注点
	private GemVertex m_PenPeakStadin; // 为关注点
	private GemVertex m_PinBendStadin;
	private GemVertex m_PenBendStadin;
	private GemVertexes m_StemStadin;
	private GemVertexes m_GemelStadin;
	private GemVertexes m_PinPoleStadin;
	private GemVertexes m_PenPoleStadin;
	private GemVertexes m_PinStubStadin;
	private GemVertexes m_PenStubStadin;
	/**
	 * The pivot for every span and slope rotation. Constructors set it, and ReallocateByPeak,
	 * translate, rotate and flip move it; the other points are derived from it.
	 */
	private GemVertex m_AxesCenter;
	private GemVertex m_JustPinPeak; // 不受既有角度影响，仅受开合尺寸角度影响
	private GemVertex m_JustPenPeak; // 不受既有角度影响，仅受开合尺寸角度影响
	private GemVertex m_JustPinBend; // 不受既有角度影响，仅受开合尺寸角度影响
	private GemVertex m_JustPenBend; // 不受既有角度影响，仅受开合尺寸角度影响
	/**
	 * Absolute key points that include the slope rotation; RotateImpl un-rotates them to rebuild
	 * the Just points.
	 */
	private GemVertex m_StemPeak;
	private GemVertex m_PinPeak;
	private GemVertex m_PenPeak;
	private GemVertex m_PinBend;
	private GemVertex m_PenBend;
	/**
	 * Corner lists with fixed sizes: 4 for the stem, 5 for the gemel, 4 for each pole and 3 for
	 * each stub. ReallocateParts addresses them by index, so these counts must match Initialize.
	 */
	private GemVertexes m_Stem;
	private GemVertexes m_Gemel;
	private GemVertexes m_PinPole;
	private GemVertexes m_PenPole;
	private GemVertexes m_PinStub;
	private GemVertexes m_PenStub;
	private double m_StemWidth;
	private double m_StemHeight;
	private double m_PoleWidth;
	private double m_PoleHeight;
	private double m_PoleLimit;
	private double m_StubHeight;
	/**
	 * Span is kept in [0, 180] and slope is kept non-negative by the constructors and angle
	 * updates.
	 */
	private double m_SpanAngle;
	private double m_SlopeAngle;

	/**
	 * Opens the compass at 30 degrees with no slope and uses the pole height as its limit. A zero
	 * or negative size is rejected before any state is built.
	 */
	public CompassShape(double axesCenterX, double axesCenterY, double stemWidth, double stemHeight, double poleWidth,
			double poleHeight, double stubHeight) throws Exception {
		super(3, 264);

		if (stemWidth <= 0.0 || poleWidth <= 0.0)
			throw new GemException("宽度超出范围");
		if (stemHeight <= 0.0 || poleHeight <= 0.0 || stubHeight <= 0.0)
			throw new GemException("高度超出范围");
		m_AxesCenter = new GemVertex(axesCenterX, axesCenterY);
		m_StemWidth = stemWidth;
		m_StemHeight = stemHeight;
		m_PoleWidth = poleWidth;
		m_PoleHeight = poleHeight;
		m_PoleLimit = poleHeight;
		m_StubHeight = stubHeight;
		m_SpanAngle = 30;
		m_SlopeAngle = 0;
		Initialize();
	}

	public CompassShape(double axesCenterX, double axesCenterY, double stemWidth, double stemHeight, double poleWidth,
			double poleHeight, double poleLimit, double stubHeight, double spanAngle, double slopeAngle)
			throws Exception {
		super(3, 264);

		if (stemWidth <= 0.0 || poleWidth <= 0.0)
			throw new GemException("宽度超出范围");
		if (stemHeight <= 0.0 || poleHeight <= 0.0 || poleLimit <= 0.0 || stubHeight <= 0.0)
			throw new GemException("高度超出范围");
		m_AxesCenter = new GemVertex(axesCenterX, axesCenterY);
		m_StemWidth = stemWidth;
		m_StemHeight = stemHeight;
		m_PoleWidth = poleWidth;
		m_PoleHeight = poleHeight;
		m_PoleLimit = poleLimit;
		m_StubHeight = stubHeight;
		m_SpanAngle = spanAngle;
		// Clamps the span, so 200 becomes 180 and -10 becomes 0.
		if (m_SpanAngle < 0) {
			m_SpanAngle = 0;
		} else if (m_SpanAngle > 180) {
			m_SpanAngle = 180;
		}
		m_SlopeAngle = slopeAngle;
		// Folds the slope into a non-negative angle: 725 becomes 5, -30 becomes 330, and -400
		// becomes -40 and then 320.
		if (m_SlopeAngle < -360 || m_SlopeAngle > 360) {
			m_SlopeAngle %= 360;
		}
		if (m_SlopeAngle < 0) {
			m_SlopeAngle = 360 + m_SlopeAngle;
		}
		Initialize();
	}

	/**
	 * Reads the keys written by ExportImpl and applies the same span clamp and slope folding as
	 * the full constructor.
	 */
	public CompassShape(IGemJsonMap shapes) {
		super(3, 264);
		try {
			m_AxesCenter = new GemVertex(shapes.GetMap(KEY_AXESCENTER));
			m_StemWidth = shapes.GetDouble(KEY_STEMWIDTH);
			m_StemHeight = shapes.GetDouble(KEY_STEMHEIGHT);
			m_PoleWidth = shapes.GetDouble(KEY_POLEWIDTH);
			m_PoleHeight = shapes.GetDouble(KEY_POLEHEIGHT);
			m_PoleLimit = shapes.GetDouble(KEY_POLELIMIT);
			m_StubHeight = shapes.GetDouble(KEY_STUBHEIGHT);
			m_SpanAngle = shapes.GetDouble(KEY_SPANANGLE);
			if (m_SpanAngle < 0) {
				m_SpanAngle = 0;
			} else if (m_SpanAngle > 180) {
				m_SpanAngle = 180;
			}
			m_SlopeAngle = shapes.GetDouble(KEY_SLOPEANGLE);
			if (m_SlopeAngle < -360 || m_SlopeAngle > 360) {
				m_SlopeAngle %= 360;
			}
			if (m_SlopeAngle < 0) {
				m_SlopeAngle = 360 + m_SlopeAngle;
			}
		} catch (GemException ex) {
			// GemException is caught before RuntimeException so it is rethrown as is rather than
			// wrapped a second time. Because the constructor declares no throws, GemException must
			// be unchecked.
			throw ex;
		} catch (RuntimeException ex) {
			throw new GemException(ex);
		}
		Initialize();
	}

	public final GemVertex getAxesCenter() // 圆规支点，实体端点
	{
		return m_AxesCenterStadin; // 只读
	}

	public final double getStemWidth() // 支架宽度
	{
		return m_StemWidth;
	}

	public final double getStemHeight() // 支架高度
	{
		return m_StemHeight;
	}

	public final double getPoleWidth() // 双脚宽度
	{
		return m_PoleWidth;
	}

	public final double getPoleHeight() // 双脚高度
	{
		return m_PoleHeight;
	}

	public final double getPoleLimit() // 双脚极限高度
	{
		return m_PoleLimit;
	}

	public final double getStubHeight() // 笔高度
	{
		return m_StubHeight;
	}

	public final double getSpanAngle() // 开合角度
	{
		return m_SpanAngle;
	}

	public final double getSlopeAngle() // 振摆角度
	{
		return m_SlopeAngle;
	}

	/**
	 * Peak and part getters return the read-only views, whose coordinates include the slope
	 * rotation.
	 */
	public final GemVertex getStemPeak() {
		return m_StemPeakStadin; // 只读
	}

	public final GemVertex getPinPeak() {
		return m_PinPeakStadin; // 只读
	}

	public final GemVertex getPenPeak() {
		return m_PenPeakStadin; // 只读
	}

	public final GemVertex getPinBend() {
		return m_PinBendStadin; // 只读
	}

	public final GemVertex getPenBend() {
		return m_PenBendStadin; // 只读
	}

	public final GemVertexes getStem() {
		return m_StemStadin; // 只读
	}

	public final GemVertexes getGemel() {
		return m_GemelStadin; // 只读
	}

	public final GemVertexes getPinPole() {
		return m_PinPoleStadin; // 只读
	}

	public final GemVertexes getPenPole() {
		return m_PenPoleStadin; // 只读
	}

	public final GemVertexes getPinStub() {
		return m_PinStubStadin; // 只读
	}

	public final GemVertexes getPenStub() {
		return m_PenStubStadin; // 只读
	}

	/**
	 * Must run after every size and angle field is set, because ReallocateByBasic reads them at
	 * the end.
	 */
	private void Initialize() {
		m_JustPinPeak = new GemVertex();
		m_JustPenPeak = new GemVertex();
		m_JustPinBend = new GemVertex();
		m_JustPenBend = new GemVertex();
		m_StemPeak = new GemVertex();
		m_PinPeak = new GemVertex();
		m_PenPeak = new GemVertex();
		m_PinBend = new GemVertex();
		m_PenBend = new GemVertex();
		m_Stem = new GemVertexes();
		m_Gemel = new GemVertexes();
		m_PinPole = new GemVertexes();
		m_PenPole = new GemVertexes();
		m_PinStub = new GemVertexes();
		m_PenStub = new GemVertexes();
		for (int i = 0; i < 4; ++i) {
			m_Stem.Add(new GemVertex());
		}
		for (int i = 0; i < 5; ++i) {
			m_Gemel.Add(new GemVertex());
		}
		for (int i = 0; i < 4; ++i) {
			m_PinPole.Add(new GemVertex());
			m_PenPole.Add(new GemVertex());
		}
		for (int i = 0; i < 3; ++i) {
			m_PinStub.Add(new GemVertex());
			m_PenStub.Add(new GemVertex());
		}
		// Nothing reassigns these fields after this point; later updates only move the existing
		// vertices, so the views are created only here.
		m_AxesCenterStadin = m_AxesCenter.AsReadonly();
		m_StemPeakStadin = m_StemPeak.AsReadonly();
		m_PinPeakStadin = m_PinPeak.AsReadonly();
		m_PenPeakStadin = m_PenPeak.AsReadonly();
		m_PinBendStadin = m_PinBend.AsReadonly();
		m_PenBendStadin = m_PenBend.AsReadonly();
		m_StemStadin = m_Stem.AsReadonly();
		m_GemelStadin = m_Gemel.AsReadonly();
		m_PinPoleStadin = m_PinPole.AsReadonly();
		m_PenPoleStadin = m_PenPole.AsReadonly();
		m_PinStubStadin = m_PinStub.AsReadonly();
		m_PenStubStadin = m_PenStub.AsReadonly();
		ReallocateByBasic();
	}

	/**
	 * Lays out the shape from center, sizes and angles alone. Peaks start straight out from the
	 * center at poleHeight plus stubHeight, and bends start at the pole ends offset by poleWidth.
	 * Both are turned by half the span in opposite directions, then copied and turned by the
	 * slope.
	 */
	private void ReallocateByBasic() {
		double axesCenterX = m_AxesCenter.getVector().getX();
		double axesCenterY = m_AxesCenter.getVector().getY();

		// 确定关注点
		m_JustPinPeak.MoveTo(axesCenterX, axesCenterY + m_PoleHeight + m_StubHeight); // 单X轴高和笔高顶点
		// Both peaks start at the same point, and only the opposite half-span rotations separate
		// them. With a span of 0 they stay identical.
		m_JustPenPeak.MoveTo(m_JustPinPeak.getVector()); // 单X轴高和笔高顶点
		m_JustPinBend.MoveTo(axesCenterX - m_PoleWidth, axesCenterY + m_PoleHeight); // X轴高轴杆底边左角
		m_JustPenBend.MoveTo(axesCenterX + m_PoleWidth, axesCenterY + m_PoleHeight); // X轴高轴杆底边右角
		// A span of 60 turns the pin points by 30 degrees and the pen points by -30 degrees about
		// the center.
		if (m_SpanAngle != 0) {
			double spanAngleRadian = GemMath.AngleToRadian(m_SpanAngle / 2);
			m_JustPinPeak.Rotate(axesCenterX, axesCenterY, spanAngleRadian);
			m_JustPenPeak.Rotate(axesCenterX, axesCenterY, -spanAngleRadian);
			m_JustPinBend.Rotate(axesCenterX, axesCenterY, spanAngleRadian);
			m_JustPenBend.Rotate(axesCenterX, axesCenterY, -spanAngleRadian);
		}

		// The stem peak lies on the opposite side of the center from the poles, at a distance of
		// stemHeight.
		m_StemPeak.MoveTo(axesCenterX, axesCenterY - m_StemHeight);
		m_PinPeak.MoveTo(m_JustPinPeak.getVector()); // 多了个振摆角而已
		m_PenPeak.MoveTo(m_JustPenPeak.getVector()); // 多了个振摆角而已
		m_PinBend.MoveTo(m_JustPinBend.getVector()); // 多了个振摆角而已
		m_PenBend.MoveTo(m_JustPenBend.getVector()); // 多了个振摆角而已
		if (m_SlopeAngle != 0) {
			double slopeAngleRadian = GemMath.AngleToRadian(m_SlopeAngle);
			m_StemPeak.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PinPeak.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PenPeak.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PinBend.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PenBend.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
		}

		// 确定组成
		ReallocateParts();
	}

	/**
	 * Rebuilds every part polygon from scratch in the unslanted layout and then applies span and
	 * slope, so it is safe to call after any change of center or angles. Example: center (0,0),
	 * stemWidth 10 and stemHeight 40 give stem corners (-5,-40), (5,-40), (5,0), (-5,0).
	 */
	private void ReallocateParts() {
		double axesCenterX = m_AxesCenter.getVector().getX();
		double axesCenterY = m_AxesCenter.getVector().getY();

		// 支架
		double x1 = axesCenterX - m_StemWidth / 2, x2 = axesCenterX + m_StemWidth / 2;
		double y1 = axesCenterY - m_StemHeight, y2 = axesCenterY;
		m_Stem.getItem(0).MoveTo(x1, y1);
		m_Stem.getItem(1).MoveTo(x2, y1);
		m_Stem.getItem(2).MoveTo(x2, y2);
		m_Stem.getItem(3).MoveTo(x1, y2);

		// 铰链
		x1 = axesCenterX - m_PoleWidth;
		x2 = axesCenterX + m_PoleWidth;
		y1 = axesCenterY;
		y2 = y1 + m_PoleHeight;
		m_Gemel.getItem(0).MoveTo(x1, y1 - m_PoleWidth);
		m_Gemel.getItem(1).MoveTo(x2, y1 - m_PoleWidth);
		m_Gemel.getItem(2).MoveTo(x2, y1);
		m_Gemel.getItem(3).MoveTo(axesCenterX, y1 + m_PoleWidth);
		m_Gemel.getItem(4).MoveTo(x1, y1);

		// 分裂脚
		m_PinPole.getItem(0).MoveTo(x1, y1);
		m_PinPole.getItem(1).MoveTo(axesCenterX, y1);
		m_PinPole.getItem(2).MoveTo(axesCenterX, y2);
		m_PinPole.getItem(3).MoveTo(x1, y2);
		m_PenPole.getItem(0).MoveTo(axesCenterX, y1);
		m_PenPole.getItem(1).MoveTo(x2, y1);
		m_PenPole.getItem(2).MoveTo(x2, y2);
		m_PenPole.getItem(3).MoveTo(axesCenterX, y2);

		// 分裂笔
		y1 = y2;
		y2 = y1 + m_StubHeight;
		m_PinStub.getItem(0).MoveTo(x1, y1);
		m_PinStub.getItem(1).MoveTo(axesCenterX, y1);
		m_PinStub.getItem(2).MoveTo(axesCenterX, y2);
		m_PenStub.getItem(0).MoveTo(axesCenterX, y1);
		m_PenStub.getItem(1).MoveTo(x2, y1);
		m_PenStub.getItem(2).MoveTo(axesCenterX, y2);

		// Span Angle : 开合角
		if (m_SpanAngle != 0) {
			double spanAngleRadian = GemMath.AngleToRadian(m_SpanAngle / 2);
			m_PinPole.Rotate(axesCenterX, axesCenterY, spanAngleRadian);
			m_PenPole.Rotate(axesCenterX, axesCenterY, -spanAngleRadian);
			m_PinStub.Rotate(axesCenterX, axesCenterY, spanAngleRadian);
			m_PenStub.Rotate(axesCenterX, axesCenterY, -spanAngleRadian);
		}

		// Slope Angle : 振摆角
		if (m_SlopeAngle != 0) {
			double slopeAngleRadian = GemMath.AngleToRadian(m_SlopeAngle);
			m_Stem.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_Gemel.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PinPole.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PenPole.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PinStub.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
			m_PenStub.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
		}
	}

	/**
	 * Rebuilds the shape from the pin and pen peaks as the caller left them. Distance gives span
	 * and pole height, direction gives slope, and the center is placed at the apex of an isosceles
	 * triangle on the pin-pen base. The two peak fields themselves are not changed.
	 */
	private void ReallocateByPeak() {
		GemVector pin = m_PinPeak.getVector();
		GemVector pen = m_PenPeak.getVector();
		// The widest spread the legs reach at the pole limit. For example, limit 80 and stub 20
		// give 200.
		double maxDis = (m_PoleLimit + m_StubHeight) * 2;

		double dis = pen.Distance(pin);
		// Slope is taken from the direction pointing from the pin peak to the pen peak.
		double slopeAngleRadian = GemMath.GetAzimuthAngle(pin.getX(), pin.getY(), pen.getX(), pen.getY());
		m_SlopeAngle = GemMath.RadianToAngle(slopeAngleRadian);
		if (m_SlopeAngle < 0) {
			m_SlopeAngle += 360;
		}
		// Beyond maxDis the legs lie flat and are stretched past the limit, which also keeps asin
		// below from getting a ratio above 1. For example, dis 260 with stub 20 gives poleHeight
		// 110 and span 180.
		if (dis >= maxDis) { // 水平
			m_PoleHeight = dis / 2 - m_StubHeight;
			m_SpanAngle = 180;
			m_AxesCenter.MoveTo((pin.getX() + pen.getX()) / 2, (pin.getY() + pen.getY()) / 2);
		} else {
			m_PoleHeight = m_PoleLimit;
			double midDis = dis / 2;
			double verticalHeight = m_PoleHeight + m_StubHeight;
			// Example with limit 80 and stub 20: dis 100 gives midDis 50 and asin(0.5), which is
			// 30 degrees, so the span is 60.
			double halfSpanRadian = Math.asin(midDis / verticalHeight);
			m_SpanAngle = GemMath.RadianToAngle(halfSpanRadian * 2);
			// Rotating pen about pin by minus the slope lines the pair up along the base. The
			// center then steps back to the midpoint and out by verticalHeight times cos of the
			// half span, which is about 86.6 in the example, before being rotated back.
			m_AxesCenter.MoveTo(pen);
			m_AxesCenter.Rotate(pin.getX(), pin.getY(), -slopeAngleRadian);
			m_AxesCenter.Translate(-midDis, -verticalHeight * Math.cos(halfSpanRadian));
			m_AxesCenter.Rotate(pin.getX(), pin.getY(), slopeAngleRadian);
		}
		double axesCenterX = m_AxesCenter.getVector().getX();
		double axesCenterY = m_AxesCenter.getVector().getY();

		// 确定关注点
		double spanAngleSubtlyRadian = GemMath.AngleToRadian(m_SpanAngle / 2);
		// Un-slanting the actual peaks keeps the Just peaks matched to the points being dragged
		// instead of recomputing them.
		m_JustPinPeak.MoveTo(pin); // 单X轴高和笔高顶点
		m_JustPenPeak.MoveTo(pen); // 单X轴高和笔高顶点
		m_JustPinPeak.Rotate(axesCenterX, axesCenterY, -slopeAngleRadian);
		m_JustPenPeak.Rotate(axesCenterX, axesCenterY, -slopeAngleRadian);
		// Bends are recomputed from the new pole height and span, since the dragged peaks do not
		// fix them.
		m_JustPinBend.MoveTo(axesCenterX - m_PoleWidth, axesCenterY + m_PoleHeight); // X轴高轴杆底边左角
		m_JustPenBend.MoveTo(axesCenterX + m_PoleWidth, axesCenterY + m_PoleHeight); // X轴高轴杆底边右角
		m_JustPinBend.Rotate(axesCenterX, axesCenterY, spanAngleSubtlyRadian);
		m_JustPenBend.Rotate(axesCenterX, axesCenterY, -spanAngleSubtlyRadian);

		m_StemPeak.MoveTo(axesCenterX, axesCenterY - m_StemHeight);
		m_PinBend.MoveTo(m_JustPinBend.getVector()); // 多了个振摆角而已
		m_PenBend.MoveTo(m_JustPenBend.getVector()); // 多了个振摆角而已
		m_StemPeak.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
		m_PinBend.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
		m_PenBend.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);

		// 确定组成
		ReallocateParts();
	}

	/**
	 * A shift changes no angle, so every stored point, including the unslanted Just points, moves
	 * by the same offset.
	 */
	@Override
	protected void TranslateImpl(double offsetX, double offsetY) {
		// 关注点
		m_AxesCenter.Translate(offsetX, offsetY);
		m_JustPinPeak.Translate(offsetX, offsetY);
		m_JustPenPeak.Translate(offsetX, offsetY);
		m_JustPinBend.Translate(offsetX, offsetY);
		m_JustPenBend.Translate(offsetX, offsetY);
		m_StemPeak.Translate(offsetX, offsetY);
		m_PinPeak.Translate(offsetX, offsetY);
		m_PenPeak.Translate(offsetX, offsetY);
		m_PinBend.Translate(offsetX, offsetY);
		m_PenBend.Translate(offsetX, offsetY);
		// 组成
		m_Stem.Translate(offsetX, offsetY);
		m_Gemel.Translate(offsetX, offsetY);
		m_PinPole.Translate(offsetX, offsetY);
		m_PenPole.Translate(offsetX, offsetY);
		m_PinStub.Translate(offsetX, offsetY);
		m_PenStub.Translate(offsetX, offsetY);
	}

	/**
	 * Turns the absolute points and parts directly, adds the turn to the slope, and then derives
	 * the Just points by un-rotating the absolute points about the new center. Example: slope 350
	 * turned by 20 degrees reaches 370 and folds to 10.
	 */
	@Override
	protected void RotateImpl(double anchorX, double anchorY, double radian) {
		// 关注点
		m_AxesCenter.Rotate(anchorX, anchorY, radian);
		m_StemPeak.Rotate(anchorX, anchorY, radian);
		m_PinPeak.Rotate(anchorX, anchorY, radian);
		m_PenPeak.Rotate(anchorX, anchorY, radian);
		m_PinBend.Rotate(anchorX, anchorY, radian);
		m_PenBend.Rotate(anchorX, anchorY, radian);
		// 组成
		m_Stem.Rotate(anchorX, anchorY, radian);
		m_Gemel.Rotate(anchorX, anchorY, radian);
		m_PinPole.Rotate(anchorX, anchorY, radian);
		m_PenPole.Rotate(anchorX, anchorY, radian);
		m_PinStub.Rotate(anchorX, anchorY, radian);
		m_PenStub.Rotate(anchorX, anchorY, radian);

		m_SlopeAngle += GemMath.RadianToAngle(radian);
		if (m_SlopeAngle >= 360 || m_SlopeAngle <= -360) {
			m_SlopeAngle %= 360;
		}
		if (m_SlopeAngle < 0) {
			m_SlopeAngle = 360 + m_SlopeAngle;
		}

		double axesCenterX = m_AxesCenter.getVector().getX();
		double axesCenterY = m_AxesCenter.getVector().getY();
		double slopeAngleRadian = GemMath.AngleToRadian(-m_SlopeAngle);
		// 确定关注点
		m_JustPinPeak.MoveTo(m_PinPeak.getVector()); // 单X轴高和笔高顶点
		m_JustPinPeak.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
		m_JustPenPeak.MoveTo(m_PenPeak.getVector()); // 单X轴高和笔高顶点
		m_JustPenPeak.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
		m_JustPinBend.MoveTo(m_PinBend.getVector()); // X轴高轴杆底边左角
		m_JustPinBend.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
		m_JustPenBend.MoveTo(m_PenBend.getVector()); // X轴高轴杆底边右角
		m_JustPenBend.Rotate(axesCenterX, axesCenterY, slopeAngleRadian);
	}

	/**
	 * Builds a box in the unslanted frame and then turns it by the slope about the center. The top
	 * edge is the farther of the stem and the gemel top, and the sides are the outermost of the
	 * peaks and bends.
	 */
	@Override
	protected GemDelimition DelimitImpl(GemDelimition holder) {
		double axesCenterX = m_AxesCenter.getVector().getX();
		double axesCenterY = m_AxesCenter.getVector().getY();

		double x1 = m_JustPinPeak.getVector().getX();
		double x2 = m_JustPenPeak.getVector().getX();
		// With stemHeight 40 and poleWidth 8 the top is 40 above the center; with stemHeight 5 the
		// gemel's top edge at 8 sets it.
		double y1 = axesCenterY - (m_StemHeight < m_PoleWidth ? m_PoleWidth : m_StemHeight);
		double y2 = m_JustPinPeak.getVector().getY();
		// At span 0 both peaks sit on the center line, so the bends, one poleWidth out, give the
		// width.
		if (x1 > m_JustPinBend.getVector().getX()) {
			x1 = m_JustPinBend.getVector().getX();
		}
		if (x2 < m_JustPenBend.getVector().getX()) {
			x2 = m_JustPenBend.getVector().getX();
		}
		// At span 180 the peaks level with the center, and the gemel's lowest corner at poleWidth
		// becomes the bottom edge.
		if (y2 < axesCenterY + m_PoleWidth) {
			y2 = axesCenterY + m_PoleWidth;
		}
		GemDelimition delimition = GemDelimition.Build(holder, x1, y1, x2, y2, null);
		if (m_SlopeAngle != 0) {
			double radian = GemMath.AngleToRadian(m_SlopeAngle);
			delimition.Rotate(axesCenterX, axesCenterY, radian);
		}
		return delimition;
	}

	/**
	 * Hit if the point falls in any one part, testing the gemel first.
	 */
	@Override
	protected boolean InsideImpl(double x, double y) {
		return m_Gemel.Inside(true, x, y) || m_Stem.Inside(true, x, y) || m_PinPole.Inside(true, x, y)
				|| m_PenPole.Inside(true, x, y) || m_PinStub.Inside(true, x, y) || m_PenStub.Inside(true, x, y);
	}

	/**
	 * Reports Externality for any segment without examining the parts.
	 */
	@Override
	protected GemShapeRelation RelateImpl(GemVector p, GemVector q) {
		return GemShapeRelation.Externality;
	}

	@Override
	protected boolean ShelterImpl(GemVector p, GemVector q) {
		return false;
	}

	@Override
	protected boolean PickableImpl(double x, double y, int apertureSize) {
		return m_Gemel.Pickable(true, x, y, apertureSize) || m_Stem.Pickable(true, x, y, apertureSize)
				|| m_PinPole.Pickable(true, x, y, apertureSize) || m_PenPole.Pickable(true, x, y, apertureSize)
				|| m_PinStub.Pickable(true, x, y, apertureSize) || m_PenStub.Pickable(true, x, y, apertureSize);
	}

	/**
	 * The intersection, segment split, angle restraint and angle split hooks all return null for
	 * this shape.
	 */
	@Override
	protected GemIntersections IntersectImpl(GemVector p, GemVector q) {
		return null;
	}

	@Override
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int threads) {
		return null;
	}

	@Override
	protected GemAngrestraint AngrestrainImpl() {
		return null;
	}

	@Override
	protected GemShapes AnginciseImpl(double anglefrom, double sweepAngle, int threads) {
		return null;
	}

	/**
	 * The field order here differs from the constructor order: center, span, slope, then the
	 * sizes.
	 */
	@Override
	public String toString() {
		return "{" + m_AxesCenter.toString() + "," + m_SpanAngle + "," + m_SlopeAngle + "," + m_StemWidth + ","
				+ m_StemHeight + "," + m_PoleWidth + "," + m_PoleHeight + "," + m_PoleLimit + "," + m_StubHeight + "}";
	}

	// 根据关注点
	public final void MovePinPeak(double offsetX, double offsetY) {
		// Only this peak moves; ReallocateByPeak then moves the center and recomputes span, slope
		// and pole height, so the other peak stays put.
		m_PinPeak.Translate(offsetX, offsetY);
		ReallocateByPeak();
	}

	/**
	 * The absolute form of MovePinPeak, with the same rebuild.
	 */
	public final void MovePinPeakTo(double x, double y) {
		m_PinPeak.MoveTo(x, y);
		ReallocateByPeak();
	}

	// 根据关注点
	public final void MovePenPeak(double offsetX, double offsetY) {
		// Mirrors MovePinPeak for the pen peak.
		m_PenPeak.Translate(offsetX, offsetY);
		ReallocateByPeak();
	}

	public final void MovePenPeakTo(double x, double y) {
		m_PenPeak.MoveTo(x, y);
		ReallocateByPeak();
	}

	/**
	 * Passes the current state to the full constructor, which clamps again and rebuilds through
	 * ReallocateByBasic. A pole height stretched by ReallocateByPeak carries over.
	 */
	@Override
	protected GemShape CopyImpl() throws Exception {
		double x = m_AxesCenter.getVector().getX();
		double y = m_AxesCenter.getVector().getY();
		return new CompassShape(x, y, m_StemWidth, m_StemHeight, m_PoleWidth, m_PoleHeight, m_PoleLimit, m_StubHeight,
				m_SpanAngle, m_SlopeAngle);
	}

	/**
	 * Only the center is flipped; everything else is rebuilt from the new angles. Horizontal:
	 * slope 30 becomes 330, and 0 becomes 360 and then folds to 0. Otherwise: 270 becomes -90 and
	 * then 270.
	 */
	@Override
	protected void FlipImpl(double anchorX, double anchorY, GemFlipMode flip) {
		m_AxesCenter.Flip(anchorX, anchorY, flip);
		if (flip == GemFlipMode.Horizontal) {
			m_SlopeAngle = 360 - m_SlopeAngle;
			if (m_SlopeAngle >= 360) {
				m_SlopeAngle %= 360;
			}
		} else {
			m_SlopeAngle = 180 - m_SlopeAngle;
			if (m_SlopeAngle < 0) {
				m_SlopeAngle += 360;
			}
		}
		ReallocateByBasic();
	}

	@Override
	protected void ScaleImpl(double anchorX, double anchorY, double scale) {
	}

	@Override
	protected boolean ScurbImpl(double anchorX, double anchorY, double scale) {
		return false;
	}

	/**
	 * Writes the current, possibly stretched, pole height alongside the limit, so reloading keeps
	 * the layout that dragging produced.
	 */
	@Override
	protected void ExportImpl(IGemJsonMap shapes) {
		m_AxesCenter.Export(shapes.SetMap(KEY_AXESCENTER));
		shapes.SetDouble(KEY_STEMWIDTH, m_StemWidth);
		shapes.SetDouble(KEY_STEMHEIGHT, m_StemHeight);
		shapes.SetDouble(KEY_POLEWIDTH, m_PoleWidth);
		shapes.SetDouble(KEY_POLEHEIGHT, m_PoleHeight);
		shapes.SetDouble(KEY_POLELIMIT, m_PoleLimit);
		shapes.SetDouble(KEY_STUBHEIGHT, m_StubHeight);
		shapes.SetDouble(KEY_SPANANGLE, m_SpanAngle);
		shapes.SetDouble(KEY_SLOPEANGLE, m_SlopeAngle);
	}
}
