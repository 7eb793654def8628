/*
 * Holds the settings and behaviour of a protractor figure whose geometry lives in a
 * ProtractorShape: a half circle with tick marks and degree labels, plus a rectangular beam. Every
 * constructor runs Metaconfig and then Initialize, which caches the shape, its three handle
 * vertices and a ProtractorSlider. Dragging handle 0 rotates the figure. Handles 1 and 2 resize it
 * according to the resize mode. After each move, flip or successful scale the slider is told to
 * resize. Draw works in the shape's local coordinates under a canvas matrix built from the shape
 * transform, and Export and Metaconfig(jsonmap) share the same eight keys.
 */
package allrun.drawing.geotoolkit;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;
import allrun.drawing.geotoolkit.sectioner.ProtractorSlider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class Protractor extends GekEntity
{
	/**
	 * Keys shared by Metaconfig(jsonmap) and Export; renaming one side alone breaks reading saved
	 * figures.
	 */
	private static final String KEY_SLIDERWIDTH = "sliderwidth";
	private static final String KEY_SLIDERHEIGHT = "sliderheight";
	private static final String KEY_SLIDERTHICKNESS = "sliderthickness";
	private static final String KEY_SLIDERCOLOR = "slidercolor";
	private static final String KEY_TURNRODCOLOR = "turnrodcolor";
	private static final String KEY_TURNCAPCOLOR = "turncapcolor";
	private static final String KEY_SHIFTERCOLOR = "shiftercolor";
	private static final String KEY_RESIZEMODE = "resizemode";

	private int m_SliderWidth;
	private int m_SliderHeight;
	private int m_SliderThickness;
	private int m_SliderColor;
	private int m_TurnrodColor;
	private int m_TurncapColor;
	private int m_ShifterColor;
	/**
	 * The forValue(0) default is overwritten by Metaconfig in every constructor.
	 */
	private GekResizeMode m_ResizeMode = GekResizeMode.forValue(0);

	/**
	 * Shape owned by the base entity, cast in Initialize; all geometry in this class is read from
	 * it.
	 */
	private ProtractorShape m_Moumenon;
	/**
	 * Half of the beam width that reaches beyond the circle; passed to Reflate in Lateral and
	 * Vertical modes. Example: width 300 and diameter 200 give 50.
	 */
	private double m_BeamOverhang;
	/**
	 * Cached directions used only by ReflateByMoving; Draw reads the directions from the shape
	 * directly.
	 */
	private GekHorizDirection m_HorizDirection = GekHorizDirection.forValue(0);
	private GekVertiDirection m_VertiDirection = GekVertiDirection.forValue(0);
	private ProtractorSlider m_Slider;
	/**
	 * Handle vertices fetched once in Initialize and registered as pickers 0, 1 and 2; their
	 * vectors are read afresh on each drag.
	 */
	private GemVertex m_TopPole;
	private GemVertex m_LowerLeft;
	private GemVertex m_LowerRight;

	/**
	 * Reports no framer; rotation goes through picker 0 instead.
	 */
	@Override
	public boolean getWithFramer() {
		return false;
	}

	@Override
	public boolean getWithRotater() {
		return false;
	}

	public final int getSliderWidth() {
		return m_SliderWidth;
	}
	/**
	 * Plain setters; they do not call ResizeAnnounce on the slider.
	 */
	public final void setSliderWidth(int value) {
		m_SliderWidth = value;
	}
	public final int getSliderHeight() {
		return m_SliderHeight;
	}
	public final void setSliderHeight(int value) {
		m_SliderHeight = value;
	}

	public final int getSliderThickness() {
		return m_SliderThickness;
	}
	public final void setSliderThickness(int value) {
		m_SliderThickness = value;
	}
	public final int getSliderColor() {
		return m_SliderColor;
	}
	public final void setSliderColor(int value) {
		m_SliderColor = value;
	}
	public final int getTurnrodColor() {
		return m_TurnrodColor;
	}
	public final void setTurnrodColor(int value) {
		m_TurnrodColor = value;
	}

	public final int getTurncapColor() {
		return m_TurncapColor;
	}
	public final void setTurncapColor(int value) {
		m_TurncapColor = value;
	}
	public final int getShifterColor() {
		return m_ShifterColor;
	}
	public final void setShifterColor(int value) {
		m_ShifterColor = value;
	}
	public final GekResizeMode getResizeMode() {
		return m_ResizeMode;
	}
	/**
	 * Also recomputes the overhang and directions from the current shape, so it needs m_Moumenon
	 * and can only be used after construction.
	 */
	public final void setResizeMode(GekResizeMode value)
	{
		m_ResizeMode = value;
		m_BeamOverhang = (Math.abs(m_Moumenon.getWidth()) - m_Moumenon.getCirclineDiameter()) / 2;
		m_HorizDirection = m_Moumenon.getHorizDirection();
		m_VertiDirection = m_Moumenon.getVertiDirection();
	}

	/**
	 * Initialize reads getShape, so it must run after super; Metaconfig sets the default slider
	 * settings and resize mode.
	 */
	public Protractor(double x, double y, double width, double height,
			double underbeam) throws Exception
	{
		super(new ProtractorShape(x, y, width, height, underbeam));
		Metaconfig();
		Initialize();
	}
	
	/**
	 * Settings come from the map, and any RuntimeException while reading them becomes a
	 * GeeException.
	 */
	public Protractor(IGemJsonMap jsonmap)
	{
		super(ProtractorShape.class, jsonmap);
		Metaconfig(jsonmap);
		Initialize();
	}
	
	public Protractor(ProtractorShape moumenon)
	{
		super(moumenon);
		Metaconfig();
		Initialize();
	}
	
	/**
	 * Caches the shape and its derived values and builds the slider; later code assumes these
	 * fields are non-null.
	 */
	private void Initialize()
	{
		m_Moumenon = (ProtractorShape)super.getShape();

		m_BeamOverhang = (Math.abs(m_Moumenon.getWidth()) - m_Moumenon
				.getCirclineDiameter()) / 2;
		m_HorizDirection = m_Moumenon.getHorizDirection();
		m_VertiDirection = m_Moumenon.getVertiDirection();
		
		m_TopPole = m_Moumenon.getTopPole();
		m_LowerLeft = m_Moumenon.getLowerLeft();
		m_LowerRight = m_Moumenon.getLowerRight();
		
		m_Slider = new ProtractorSlider(this, m_Moumenon, 0);
	}

	/**
	 * Draws ticks one degree apart, from startangle in steps of sweepangle/180 (±1°), for indices
	 * 0 to 180. Below radius 15 nothing is drawn, below 30 the 5-degree ticks are dropped, and
	 * below 120 the 1-degree ticks are dropped. Example: radius 50 keeps only the multiples of 5.
	 */
	private void DrawTickDial(Canvas g, float x, float y,
			float diameter, float startangle, float sweepangle)
	{
		float radius = diameter / 2;
		if (radius < 15) {
			return;
		}
		boolean medialSkipped = radius < 30;
		boolean minorSkipped = radius < 120;

		float majorOutset = (float) m_Moumenon.getMajorTickLength();
		// Each tick length is clamped to the radius so a tick never reaches past the centre.
		majorOutset = (majorOutset <= radius) ? majorOutset : radius;
		float minorOutset = (float) m_Moumenon.getMinorTickLength();
		minorOutset = (minorOutset <= radius) ? minorOutset : radius;
		float medialOutset = (float) m_Moumenon.getMedialTickLength();
		medialOutset = (medialOutset <= radius) ? medialOutset : radius;

		Typeface lablefont = super.getLabelFont();

		boolean wholeEnabled = false;
		boolean chiefEnabled = false;
		// Space left inside the tick bar, available for labels.
		float remnant = radius - (float) m_Moumenon.getTickBarHeight();
		if (remnant > 0)
		{
			// Chord between two neighbouring 10-degree ticks, 2·r·sin 5°; r = 100 gives about
			// 17.4. If the widest label fits, every tenth tick is labelled; if only half of it
			// fits, only every thirtieth.
			float width = (float) (Math.sin(GemMath
					.AngleToRadian(5)) * radius * 2);
			float height = (float) m_Moumenon.getLabelBarHeight();
			height = (height <= remnant) ? height : remnant;

			Rect bounds = new Rect();
			String aroblable = "180";
			Paint pen = ComUtils.newPenPaint(Color.WHITE);
			pen.setTypeface(lablefont);
			pen.getTextBounds(aroblable, 0, aroblable.length(), bounds);
			if (height >= bounds.height())
			{
				if (width >= bounds.width()) {
					wholeEnabled = true;
				} else if (width >= (bounds.width() / 2)) {
					chiefEnabled = true;
				}
			}
		}
		Paint pen = ComUtils
				.newPenPaint(super.getTickColor(), super.getTickThickness());
		Paint brush = ComUtils.newBrushPaint(super.getLabelColor());

		float curangle = startangle;
		// Index class: 0 is a major tick, 5 a medial tick, any other a minor tick.
		float perangle = sweepangle / 180;
		int aroblable = 0;
		for (int i = 0; i <= 180; i++)
		{
			switch ((aroblable = (i % 10)))
			{
			case 0:
				break;
			case 5:
				if (medialSkipped)
				{
					// Skipped ticks still advance the angle so that later ticks keep their places.
					curangle += perangle;
					continue;
				}
				break;
			default:
				if (minorSkipped)
				{
					curangle += perangle;
					continue;
				}
				break;
			}

			double radian_x = GemMath.AngleToRadian(curangle);
			// atan2 gives the same angle normalised to (-π, π], since the positive diameter
			// cancels. The outer end is then centre + r·(cos, sin); at 180° that is (x, y + r).
			double theta_x = Math.atan2(diameter * Math.sin(radian_x), diameter
					* Math.cos(radian_x));
			float dialx = x + (float) ((0.5 + Math.cos(theta_x) * 0.5) * diameter);
			float dialy = y + (float) ((0.5 + Math.sin(theta_x) * 0.5) * diameter);

			// 小刻度起点偏移 Begin
			float tickx = x;
			float ticky = y;
			// The inner end lies on a concentric circle inset by the tick length. Example:
			// diameter 200 and a major length of 20 give an inner box of 160 starting at x + 20.
			float lengthx = (float) diameter;
			float lengthy = (float) diameter;
			switch (aroblable)
			{
			case 0:
				lengthx -= 2 * majorOutset;
				lengthy -= 2 * majorOutset;
				tickx += majorOutset;
				ticky += majorOutset;
				break;
			case 5:
				lengthx -= 2 * medialOutset;
				lengthy -= 2 * medialOutset;
				tickx += medialOutset;
				ticky += medialOutset;
				break;
			default:
				lengthx -= 2 * minorOutset;
				lengthy -= 2 * minorOutset;
				tickx += minorOutset;
				ticky += minorOutset;
				break;
			}
			// 小刻度起点偏移 End
			double alpha_x = Math.atan2(lengthx * Math.sin(radian_x),
					lengthx * Math.cos(radian_x));
			tickx += (float) ((0.5 + Math.cos(alpha_x) * 0.5) * lengthx);
			ticky += (float) ((0.5 + Math.sin(alpha_x) * 0.5) * lengthy);

			g.drawLine(dialx, dialy, tickx, ticky, pen);

			if (aroblable == 0)
			{
				if (wholeEnabled || chiefEnabled)
				{
					if (wholeEnabled || (i % 30) == 0)
					{
						// Rotating by curangle − 270 points local +y toward the centre (at 270°,
						// the top, no rotation is needed), so the label sits just inside the tick,
						// centred on it. The number is the degree index counted from startangle.
						float gyangle = curangle - 270;
						String arob = new StringBuilder().append(i).toString();
						Rect bounds = new Rect();
						pen.getTextBounds(arob, 0, arob.length(), bounds);
						// save/restore keeps each label's translate and rotate from building up
						// onto the next.
						g.save();
						g.translate(tickx, ticky);
						g.rotate(gyangle);
						brush.setTypeface(lablefont);
						g.drawText(arob, -(bounds.width() / 2),
								(int) bounds.height(), brush);
						g.restore();
					}
				}
			}

			curangle += perangle;
		}
	}

	/**
	 * Turns the figure about its centre by the angle between the pivot-to-pole line before and
	 * after the drag. If the pole coincides with the centre, the midpoint of the lower corners
	 * becomes the pivot. A zero angle is skipped.
	 */
	private void RotateByMoving(double offsetX, double offsetY)
	{
		GemVector centre = m_Moumenon.getCentrePoint().getVector();
		GemVector pole = m_TopPole.getVector();
		double pivotx = centre.getX();
		double pivoty = centre.getY();
		double delpolex = pole.getX();
		double delpoley = pole.getY();
		if ((pivotx == delpolex) && (pivoty == delpoley))
		{
			pivotx = (m_LowerLeft.getVector().getX() + m_LowerRight.getVector()
					.getX()) / 2;
			pivoty = (m_LowerLeft.getVector().getY() + m_LowerRight.getVector()
					.getY()) / 2;
		}
		double endpolex = delpolex + offsetX;
		double endpoley = delpoley + offsetY;
		double angle = GemMath.GetIncludedAngle(pivotx, pivoty, delpolex,
				delpoley, endpolex, endpoley);
		if (angle != 0) {
			Rotate(pivotx, pivoty, angle);
		}
	}

	/**
	 * Maps the handle's old and dragged positions through the inverse transform, so strokes are
	 * measured along the protractor's own axes even when it is rotated. Handle 1 moves the left
	 * edge, handle 2 the right edge, and the vertical stroke always goes to the bottom. Example,
	 * unrotated: dragging handle 2 by (10, 5) gives strokeR 10 and strokeB 5, and Lateral uses
	 * only the 10.
	 */
	private void ReflateByMoving(int orderno, double offsetX, double offsetY)
	{
		GemVector v = (orderno == 1) ? m_LowerLeft.getVector()
				: m_LowerRight.getVector();
		double x, y, px, py;
		x = m_Moumenon.getInverseform().TransformX(v.getX(), v.getY());
		y = m_Moumenon.getInverseform().TransformY(v.getX(), v.getY());
		px = m_Moumenon.getInverseform().TransformX(v.getX() + offsetX,
				v.getY() + offsetY);
		py = m_Moumenon.getInverseform().TransformY(v.getX() + offsetX,
				v.getY() + offsetY);

		double strokeT = 0;
		double strokeL = 0;
		double strokeR = 0;
		switch (orderno)
		{
		case 1:
			strokeL = px - x;
			break;
		case 2:
			strokeR = px - x;
			break;
		}
		double strokeB = py - y;

		// A mode not listed here leaves the shape unchanged.
		switch (m_ResizeMode)
		{
		case Both:
			m_Moumenon.Reflate(strokeL, strokeT, strokeR, strokeB);
			break;
		case Lateral:
			m_Moumenon.Reflate(strokeL, strokeR, m_BeamOverhang, m_VertiDirection);
			break;
		case Vertical:
			m_Moumenon.Reflate(0, strokeB, m_BeamOverhang, m_HorizDirection);
			break;
		}
	}

	/**
	 * Order numbers 0, 1 and 2 must match the dispatch in MoveRelavertex.
	 */
	@Override
	protected void ReplenishPickers()
	{
		RegistVertexPicker(0, m_TopPole, true, 0);
		RegistVertexPicker(1, m_LowerLeft);
		RegistVertexPicker(2, m_LowerRight);

		RegistSectionPicker(m_Slider);
	}

	/**
	 * Always reports success and tells the slider the geometry changed.
	 */
	@Override
	protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY)
	{
		if (orderno == 0) // 顶点
		{
			RotateByMoving(offsetX, offsetY);
		}
		else
		{
			ReflateByMoving(orderno, offsetX, offsetY);
		}
		m_Slider.ResizeAnnounce();
		return true;
	}
	/**
	 * Draws nothing for fixed pickers.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void DrawIrremoving(Canvas g, int order, GemVector vector,
			int pickersize) {
	}

	/**
	 * Computes everything in shape-local coordinates. Angles follow the canvas convention
	 * (clockwise, y down): 180° with sweep 180° covers the upper half with the pole on top.
	 * RightToLeft starts at 0° and sweeps backward over the same half. DownToUp flips the sweep
	 * again and moves the pole to the bottom, giving the lower half.
	 */
	@Override
	public void Draw(Canvas g)
	{
		float diameter = (float) m_Moumenon.getCirclineDiameter();
		float radius = diameter / 2;

		float circlinex = (float) m_Moumenon.getCirclineLocation().getFloatX();
		float circliney = (float) m_Moumenon.getCirclineLocation().getFloatY();
		// 圆心及顶点 Begin
		float centerx = circlinex + radius;
		float centery = circliney + radius;
		// 圆心及顶点 End
		// 计算扇形框架 Begin
		float polex = centerx;
		float poley = circliney;
		float startangle = 180;
		float sweepangle = 180;
		if (m_Moumenon.getHorizDirection() == GekHorizDirection.RightToLeft)
		{
			startangle = 0;
			sweepangle = -sweepangle;
		}
		if (m_Moumenon.getVertiDirection() == GekVertiDirection.DownToUp)
		{
			poley += diameter;
			sweepangle = -sweepangle;
		}
		// 计算扇形框架 End
		// 横幅 Begin
		float outset = (float) m_Moumenon.getTickBarHeight();
		float beamx = (float) m_Moumenon.getLocation().getFloatX();
		float beamy = (float) m_Moumenon.getLocation().getFloatY();
		float beamwidth = (float) m_Moumenon.getWidth();
		// Negative width or height is normalised by moving the origin, so the rectangles have
		// positive size.
		if (beamwidth < 0)
		{
			beamx += beamwidth;
			beamwidth = -beamwidth;
		}
		float beamheight = (float) m_Moumenon.getHeight();
		if (beamheight < 0)
		{
			beamy += beamheight;
			beamheight = -beamheight;
		}
		// 计算横幅 Begin
		beamheight -= radius;
		if (m_Moumenon.getVertiDirection() == GekVertiDirection.UpToDown)
		{
			beamy += radius;
		}
		// 计算横幅 End
		// 横幅 End

		Matrix treBuild = GeeUtils.BuildTransform(m_Moumenon.getTransform());
		super.getMarktextFont();

		// 基础(轮廓/填充） Begin
		Paint pen = ComUtils
				.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
		Paint rulerBrush = ComUtils.newBrushPaint(super.getRulerColor());
		// 基础(轮廓/填充）End
		// 矩阵处理 Begin
		Matrix treBak = g.getMatrix();
		g.setMatrix(treBuild);
		// 矩阵处理 End
		
		m_Slider.Predraw(g);
		
		if (diameter >= 1) // 太小没意义
		{
			// 扇形框架 Begin
			if (outset < radius)
			{
				float originx = circlinex + outset;
				float originy = circliney + outset;
				float insideradius = diameter - (2 * outset);
				Path glpath = new Path();
				RectF rect = new RectF(circlinex, circliney, circlinex
						+ diameter, circliney + diameter);
				glpath.addArc(rect, startangle, sweepangle);

				rect = new RectF(originx, originy, originx + insideradius,
						originy + insideradius);
				glpath.addArc(rect, startangle, sweepangle);
				g.drawPath(glpath, rulerBrush);
				g.drawArc(rect, startangle, sweepangle, true, brush);
			}
			else
			{
				// When the tick bar covers the whole radius, the entire wedge takes the ruler
				// colour.
				g.drawArc(new RectF(circlinex, circliney,
						circlinex + diameter, circliney + diameter),
						startangle, sweepangle, true, rulerBrush);
			}
			// useCenter draws both radii along with the arc as the outline.
			g.drawArc(new RectF(circlinex, circliney, circlinex + diameter,
					circliney + diameter), startangle, sweepangle, true, pen);
			// 扇形框架 End

			// 半径 Begin
			g.drawLine(centerx, centery, polex, poley, pen);
			// 半径 End

			// 绘制内部刻度 Begin
			DrawTickDial(g, (float) circlinex, (float) circliney, diameter,
					startangle, sweepangle);
			// 绘制内部刻度 End
		}

		// 横幅 Begin
		if ((beamwidth != 0.0) && (beamheight != 0.0))
		{
			// Fill first, then outline, so the border stays visible.
			g.drawRect(beamx, beamy, beamx + beamwidth, beamy + beamheight,
					brush);
			g.drawRect(beamx, beamy, beamx + beamwidth, beamy + beamheight,
					pen);
		}
		else
		{
			// A beam with zero width or height degenerates to a single line.
			g.drawLine(beamx, beamy, beamx + beamwidth, beamy + beamheight,
					pen);
		}

		// 横幅 End
		
		// 需要用矩阵(来复原)
		g.setMatrix(treBak);
	}

	/**
	 * Docking is ignored for this figure.
	 */
	@SuppressWarnings("unused")
	@Override
	public void Barge(GeeDockMatcher dockmatcher) {
	}
	@SuppressWarnings("unused")
	@Override
	public void Berth(GeeDockMatcher dockmatcher) {
	}
	/**
	 * Copies only the slider settings; the resize mode is not taken here, and Copy sets it
	 * separately.
	 */
	@Override
	public void Inherit(GeeEntity from)
	{
		super.Inherit(from);
		Protractor aprotractor = (Protractor) from;
		if (aprotractor != null)
		{
			m_SliderWidth = aprotractor.getSliderWidth();
			m_SliderHeight = aprotractor.getSliderHeight();
			m_SliderThickness = aprotractor.getSliderThickness();
			m_SliderColor = aprotractor.getSliderColor();
			m_TurnrodColor = aprotractor.getTurnrodColor();
			m_TurncapColor = aprotractor.getTurncapColor();
			m_ShifterColor = aprotractor.getShifterColor();
		}
	}
	@Override
	public GeeEntity Copy() throws Exception
	{
		// The new protractor starts with default settings; setResizeMode and then Inherit
		// overwrite them with this one's values.
		Protractor acopy = new Protractor((ProtractorShape)m_Moumenon.Copy());
		acopy.setResizeMode(m_ResizeMode);
		acopy.Inherit(this);
		return acopy;
	}
	@Override
	public void Flip(double centerX, double centerY, GemFlipMode flipmode)
	{
		// The slider is notified after the base class has flipped the shape.
		super.Flip(centerX, centerY, flipmode);
		m_Slider.ResizeAnnounce();
	}
	@Override
	public boolean Scale(double centerX, double centerY, double scale)
	{
		// The slider is notified only when the base scale succeeded.
		if (super.Scale(centerX, centerY, scale))
		{
			m_Slider.ResizeAnnounce();
			return true;
		}
		return false;
	}

	/**
	 * Defaults: a 40×18 slider with thickness 2, opaque green slider and shifter, white turnrod,
	 * and Lateral resizing.
	 */
	private void Metaconfig()
	{
		m_SliderWidth = 40;
		m_SliderHeight = 18;
		m_SliderThickness = 2;
		m_SliderColor = (int) 0xFF00FF00;
		m_TurnrodColor = (int) 0xffffffff;
		m_TurncapColor = Color.rgb(154, 205, 50);
		m_ShifterColor = (int) 0xFF00FF00;
		m_ResizeMode = GekResizeMode.Lateral;
	}

	/**
	 * Colours pass through IntegerToColor, paired with ColorToInteger in Export.
	 */
	private void Metaconfig(IGemJsonMap jsonmap)
	{
		try
		{
			m_SliderWidth = jsonmap.GetInteger(KEY_SLIDERWIDTH);
			m_SliderHeight = jsonmap.GetInteger(KEY_SLIDERHEIGHT);
			m_SliderThickness = jsonmap.GetInteger(KEY_SLIDERTHICKNESS);
			m_SliderColor = GeeUtils.IntegerToColor(jsonmap.GetInteger(KEY_SLIDERCOLOR));
			m_TurnrodColor = GeeUtils.IntegerToColor(jsonmap.GetInteger(KEY_TURNRODCOLOR));
			m_TurncapColor = GeeUtils.IntegerToColor(jsonmap.GetInteger(KEY_TURNCAPCOLOR));
			m_ShifterColor = GeeUtils.IntegerToColor(jsonmap.GetInteger(KEY_SHIFTERCOLOR));
			m_ResizeMode = GekResizeMode.forValue(jsonmap.GetInteger(KEY_RESIZEMODE));
		}
		catch (RuntimeException e) {
		  throw new GeeException(e);
		}
	}
	
	/**
	 * Writes the base data first, then the same eight keys that Metaconfig(jsonmap) reads.
	 */
	@Override
	public void Export(IGemJsonMap jsonmap)
	{
		super.Export(jsonmap);
		
		jsonmap.SetInteger(KEY_SLIDERWIDTH, m_SliderWidth);
		jsonmap.SetInteger(KEY_SLIDERHEIGHT, m_SliderHeight);
		jsonmap.SetInteger(KEY_SLIDERTHICKNESS, m_SliderThickness);
		jsonmap.SetInteger(KEY_SLIDERCOLOR, GeeUtils.ColorToInteger(m_SliderColor));
		jsonmap.SetInteger(KEY_TURNRODCOLOR, GeeUtils.ColorToInteger(m_TurnrodColor));
		jsonmap.SetInteger(KEY_TURNCAPCOLOR, GeeUtils.ColorToInteger(m_TurncapColor));
		jsonmap.SetInteger(KEY_SHIFTERCOLOR, GeeUtils.ColorToInteger(m_ShifterColor));
		jsonmap.SetInteger(KEY_RESIZEMODE, m_ResizeMode.getValue());
	}
}
