/*
 * A ruler figure for an Android canvas, built on a StraightedgeShape whose four corner vertices it
 * caches. Draw lays out a tick bar and a numbered label bar in the shape's own frame, then paints
 * them under the shape's transform. Dragging the upper-right picker rotates the ruler, and
 * dragging a lower picker stretches it through the shape's Reflate. Each constructor sets the
 * resize mode, then calls Initialize so the cached fields match the shape held by the base class.
 * The resize mode is also written to and read from JSON.
 */
package allrun.drawing.geotoolkit;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;
import allrun.drawing.geotoolkit.sectioner.StraightedgeLiner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class Straightedge extends GekEntity
{
	public Straightedge(double lateral, double vertical, double width, double height, float division) throws Exception
	{
		super(new StraightedgeShape(lateral, vertical, width, height, division));
		this.Metaconfig();
		this.Initialize();
	}
	public Straightedge(IGemJsonMap json)
	{
		super(StraightedgeShape.class, json);
		this.Metaconfig(json);
		this.Initialize();
	}
	public Straightedge(StraightedgeShape shape)
	{
		super(shape);
		this.Metaconfig();
		this.Initialize();
	}

	@Override
	public boolean getWithFramer() {return false;}
	@Override
	public boolean getWithRotater() {return false;}

	/**
	 * JSON key under which Export writes the resize mode and the JSON constructor reads it back.
	 */
	private static final String KEY_RESIZEMODE = "resizemode";

	/**
	 * The base class's shape, cast once so shape-specific getters and Reflate can be called
	 * directly.
	 */
	private StraightedgeShape m_Moumenon;
	private GemVertex m_UpperLeft;
	private GemVertex m_UpperRight;
	private GemVertex m_LowerLeft;
	private GemVertex m_LowerRight;

	/**
	 * Starting value only; every constructor overwrites it through Metaconfig.
	 */
	private GekResizeMode m_ResizeMode = GekResizeMode.forValue(0);

	public final float getDivision() {return m_Moumenon.getDivision();}
	public final GekResizeMode getResizeMode() {return m_ResizeMode;}
	public final void setResizeMode(GekResizeMode value) {m_ResizeMode = value;}

	/**
	 * Must run after super(...) has stored the shape, because it reads that shape back and caches
	 * the vertices its getters return.
	 */
	private void Initialize()
	{
		m_Moumenon = (StraightedgeShape)super.getShape();
		m_UpperLeft = m_Moumenon.getUpperLeft();
		m_UpperRight = m_Moumenon.getUpperRight();
		m_LowerLeft = m_Moumenon.getLowerLeft();
		m_LowerRight = m_Moumenon.getLowerRight();
	}

	/**
	 * Swaps corners so drawRect always gets left <= right and top <= bottom; for example x0=10,
	 * x1=4 becomes left 4, width 6.
	 */
	private void FillRectangle(Canvas graphics, Paint brush, float x0, float y0, float x1, float y1)
	{
		float width = x1 - x0;
		if (width < 0)
		{
			width = -width;
			x0 = x1;
		}
		float height = y1 - y0;
		if (height < 0)
		{
			height = -height;
			y0 = y1;
		}
		graphics.drawRect(x0, y0, x0 + width, y0 + height, brush);
	}
	/**
	 * Same corner normalisation as FillRectangle, but for the outline pen.
	 */
	private void DrawRectangle(Canvas graphics, Paint pen, float x0, float y0, float x1, float y1)
	{
		float width = x1 - x0;
		if (width < 0)
		{
			width = -width;
			x0 = x1;
		}
		float height = y1 - y0;
		if (height < 0)
		{
			height = -height;
			y0 = y1;
		}
		graphics.drawRect(x0, y0, x0 + width, y0 + height, pen);
	}
	/**
	 * Draws a tick every interval along x from x0 to x1, each starting at y0 and running toward
	 * y1.
	 */
	private void DrawTickLines(Canvas graphics, float x0, float y0, float x1, float y1, float interval)
	{
		float majorScaleHeight = (float)m_Moumenon.getMajorTickLength();
		float minorScaleHeight = (float)m_Moumenon.getMinorTickLength();
		float medialScaleHeight = (float)m_Moumenon.getMedialTickLength();

		// A negative interval walks x downward, so the loop test flips to x >= x1.
		boolean reverse = interval < 0;
		float majorScaleBottom = y0;
		float minorScaleBottom = y0;
		float medialScaleBottom = y0;

		// Tick ends move toward y1 and are clamped at it; with y0=0, y1=8 and a major length of
		// 12, the major tick ends at 8.
		if (y0 > y1) {
			majorScaleBottom -= majorScaleHeight; if (majorScaleBottom < y1) majorScaleBottom = y1;
			minorScaleBottom -= minorScaleHeight; if (minorScaleBottom < y1) minorScaleBottom = y1;
			medialScaleBottom -= medialScaleHeight; if (medialScaleBottom < y1) medialScaleBottom = y1;
		} else {
			majorScaleBottom += majorScaleHeight; if (majorScaleBottom > y1) majorScaleBottom = y1;
			minorScaleBottom += minorScaleHeight; if (minorScaleBottom > y1) minorScaleBottom = y1;
			medialScaleBottom += medialScaleHeight; if (medialScaleBottom > y1) medialScaleBottom = y1;
		}

		Paint pen = ComUtils.newPenPaint(super.getTickColor(), super.getTickThickness());
		int n = 0; float x = x0;
		// every tenth tick is major, the fifth in between is medial
		while (((reverse && x >= x1) || (!reverse && x <= x1)))
		{
			if (n == 0)
				graphics.drawLine(x, y0, x, majorScaleBottom, pen);
			else if (n == 5)
				graphics.drawLine(x, y0, x, medialScaleBottom, pen);
			else
				graphics.drawLine(x, y0, x, minorScaleBottom, pen);

			x += interval; if (n == 9) n = 0; else n++;
		}
	}
	/**
	 * Called with ten times the tick interval, so each label sits under a major tick; the labels
	 * are consecutive integers starting at 0.
	 */
	private void DrawTickLabels(Canvas graphics, float x0, float y0, float x1, float y1, float interval)
	{
		boolean reverse = interval < 0;

		float bookHeight = y1 - y0;
		if (bookHeight < 0) { bookHeight = -bookHeight; y0 = y1; }

		// These digits are measured only to get a text height; if that height exceeds the bar, no
		// labels are drawn at all.
		String majorScaleLabel = "0123456789";
		Rect bounds = new Rect();
		Typeface font = super.getLabelFont();
		Paint pen = ComUtils.newPenPaint(Color.WHITE); pen.setTypeface(font);
		pen.getTextBounds(majorScaleLabel, 0, majorScaleLabel.length(), bounds);
		if (bounds.height() > bookHeight) return;

		Paint brush = ComUtils.newBrushPaint(super.getLabelColor()); brush.setTypeface(font);
		int n = 0; float x = x0;
		// Centres text vertically; a 20-high bar with 12-high text puts the text top at y0+4 and
		// the baseline at y0+16.
		y0 += (bookHeight - bounds.height()) / 2;
		while (((reverse && x >= x1) || !reverse && x <= x1))
		{
			majorScaleLabel = n + "";
			pen.getTextBounds(majorScaleLabel, 0, majorScaleLabel.length(), bounds);
			graphics.drawText(majorScaleLabel, x - bounds.width() / 2, y0 + bounds.height(), brush);

			x += interval; n++;
		}
	}
	/**
	 * Rotates the whole entity about the upper-left corner by the angle between the old and the
	 * dragged upper-right position.
	 */
	private void RotateByMoving(double x, double y)
	{
		GemVector n0 = m_UpperLeft.getVector(); GemVector n1 = m_UpperRight.getVector();
		double prevAnchorX = n0.getX(); double prevAnchorY = n0.getY();
		double prevContactorX = n1.getX(); double prevContactorY = n1.getY();

		// With zero width both upper corners coincide and give no arm to measure, so the
		// lower-left corner becomes the pivot.
		if (prevAnchorX == prevContactorX && prevAnchorY == prevContactorY)
		{
			prevAnchorX = m_LowerLeft.getVector().getX(); prevAnchorY = m_LowerLeft.getVector().getY();
		}

		double friContactorX = prevContactorX + x; double friContactorY = prevContactorY + y;
		double radian = GemMath.GetIncludedAngle(prevAnchorX, prevAnchorY, prevContactorX, prevContactorY, friContactorX, friContactorY);

		if (radian != 0)
			this.Rotate(prevAnchorX, prevAnchorY, radian);
	}
	/**
	 * Maps the drag's start and end back through the inverse transform, so the deltas are measured
	 * along the ruler's own axes even when it is rotated.
	 */
	private void ReflateByMoving(int vertexno, double x, double y)
	{
		GemVector vstart;
		if (vertexno == 1)
			vstart = m_LowerLeft.getVector();
		else
			vstart = m_LowerRight.getVector();

		double prevX = m_Moumenon.getInverseform().TransformX(vstart.getX(), vstart.getY());
		double prevY = m_Moumenon.getInverseform().TransformY(vstart.getX(), vstart.getY());
		double friX = m_Moumenon.getInverseform().TransformX(vstart.getX() + x, vstart.getY() + y);
		double friY = m_Moumenon.getInverseform().TransformY(vstart.getX() + x, vstart.getY() + y);

		double width1 = 0.00;
		double width2 = 0.00;
		// Vertex 1 (lower-left) feeds the first width argument of Reflate, and vertex 2 feeds the
		// third. A local drag of (+5, +3) on vertex 2 under Both gives Reflate(0, 0, 5, 3).
		switch (vertexno)
		{
		case 1: width1 = friX - prevX; break;
		case 2: width2 = friX - prevX; break;
		}
		double height = friY - prevY;
		// Lateral discards the height change and Vertical discards both width changes.
		switch (m_ResizeMode)
		{
		case Both:
			m_Moumenon.Reflate(width1, 0, width2, height); break;
		case Lateral:
			m_Moumenon.Reflate(width1, 0, width2, 0); break;
		case Vertical:
			m_Moumenon.Reflate(0, 0, 0, height); break;
		}
	}

	/**
	 * Picker numbers 0, 1 and 2 are the vertexno values that MoveRelavertex dispatches on.
	 */
	@Override protected void ReplenishPickers()
	{
		super.RegistVertexPicker(0, m_UpperRight, true, Color.TRANSPARENT);
		super.RegistVertexPicker(1, m_LowerLeft);
		super.RegistVertexPicker(2, m_LowerRight);
		super.RegistSectionPicker(new StraightedgeLiner(this, m_Moumenon));
	}
	/**
	 * Picker 0 rotates and any other number stretches; the method always returns true.
	 */
	@Override protected boolean MoveRelavertex(int vertexno, double x, double y)
	{
		if (vertexno == 0)
			this.RotateByMoving(x, y);
		else
			this.ReflateByMoving(vertexno, x, y);
		return true;
	}

	@Override protected void DrawIrremoving(Canvas graphics, int pickertype, GemVector vertex, int penColor) {}
	@Override public void Draw(Canvas graphics)
	{
		float width = (float)m_Moumenon.getWidth(); float height = (float)m_Moumenon.getHeight();
		float x0 = m_Moumenon.getLocation().getFloatX(); float y0 = m_Moumenon.getLocation().getFloatY();
		float x1 = x0 + width; float y1 = y0 + height;
		float intervalX = m_Moumenon.getDivision();
		float TickLabelPadding = (float)m_Moumenon.getTickbarPadding();
		float tickbarH = (float)m_Moumenon.getTickBarHeight();
		float labelbarH = (float)m_Moumenon.getLabelBarHeight();
		Matrix trans = GeeUtils.BuildTransform(m_Moumenon.getTransform());
		// A negative width or height means the shape is flipped, so the interval, padding and bar
		// heights are negated to keep every offset pointing toward the far edge.
		boolean widthReverse = (width < 0); boolean heightReverse = (height < 0);
		if (widthReverse)
		{
			intervalX = -intervalX; TickLabelPadding = -TickLabelPadding;
		}
		if (heightReverse)
		{
			tickbarH = -tickbarH; labelbarH = -labelbarH;
		}
		// The tick span is inset by the padding at both ends: x0=0, width=100, padding=5 gives
		// ticks from 5 to 95. The tick bar height is clamped to the shape.
		float tickX0 = x0 + TickLabelPadding; float tickX1 = x0 + width - TickLabelPadding; float tickY0 = y0; float tickY1 = tickY0 + tickbarH;
		if (heightReverse) {if (tickY1 < y1) tickY1 = y1;} else {if (tickY1 > y1) tickY1 = y1;};
		// If the padding exceeds half the width, the span has no extent, and neither ticks nor
		// labels are drawn.
		boolean tickBarExisted = widthReverse ? tickX0 >= tickX1 : tickX0 <= tickX1;
		// The label bar begins where the tick bar ends and is clamped to the shape's bottom edge.
		float labelX0 = tickX0; float labelX1 = tickX1; float labelY0 = tickY1; float labelY1 = labelY0 + labelbarH;
		if (heightReverse) {if (labelY1 < y1) labelY1 = y1;} else {if (labelY1 > y1) labelY1 = y1;};
		boolean labelBarExisted = heightReverse ? labelY0 > labelY1 : labelY0 < labelY1;
		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
		Paint rulerBrush = ComUtils.newBrushPaint(super.getRulerColor());
		// The previous canvas matrix is saved here and restored at the end, so later drawing is
		// not affected by this shape's transform.
		Matrix prevTrans = graphics.getMatrix(); graphics.setMatrix(trans);
		// The ruler colour fills the tick band and the brush fills everything from the label bar's
		// top to the bottom edge.
		this.FillRectangle(graphics, rulerBrush, x0, tickY0, x1, tickY1);
		this.FillRectangle(graphics, brush, x0, labelY0, x1, y1);
		if (tickBarExisted)
		{
			this.DrawTickLines(graphics, tickX0, tickY0, tickX1, tickY1, intervalX);
			if (labelBarExisted)
				this.DrawTickLabels(graphics, labelX0, labelY0, labelX1, labelY1, intervalX * 10);
		}
		// A shape with zero width or height collapses to a line instead of an outline.
		if (x0 != x1 && y0 != y1)
			this.DrawRectangle(graphics, pen, x0, y0, x1, y1);
		else
			graphics.drawLine(x0, y0, x1, y1, pen);
		graphics.setMatrix(prevTrans);
	}

	@Override public void Barge(GeeDockMatcher modularity) {}
	@Override public void Berth(GeeDockMatcher modularity) {}

	/**
	 * The copy gets a copied shape plus this entity's resize mode, and Inherit then takes whatever
	 * the base class carries over.
	 */
	@Override public GeeEntity Copy() throws Exception
	{
		Straightedge entity = new Straightedge((StraightedgeShape)m_Moumenon.Copy());
		entity.setResizeMode(m_ResizeMode); entity.Inherit(this);
		return entity;
	}

	private void Metaconfig()
	{
		m_ResizeMode = GekResizeMode.Lateral;
	}
	/**
	 * Any runtime failure reading or converting the stored value is rethrown as GeeException.
	 */
	private void Metaconfig(IGemJsonMap json)
	{
		try {
			m_ResizeMode = GekResizeMode.forValue(json.GetInteger(KEY_RESIZEMODE));
		} catch (RuntimeException ex) {
			throw new GeeException(ex);
		}
	}

	/**
	 * The base class writes its data first, and the resize mode is added to the same map
	 * afterwards.
	 */
	@Override public void Export(IGemJsonMap json)
	{
		super.Export(json);
		json.SetInteger(KEY_RESIZEMODE, m_ResizeMode.getValue());
	}
}
