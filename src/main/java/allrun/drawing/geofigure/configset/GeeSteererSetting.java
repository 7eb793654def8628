/*
 * Holds the sizes and colors for drawing a steerer's vertex handles, rotation handle and lines,
 * plus Android Paint objects built from those colors and the line thickness. Values come from
 * built-in defaults, from another setting, or from a JSON map, and every constructor ends with
 * Rebuild so each Paint is set before any getter is used. The color setters and the thickness
 * setter replace their matching Paint at once. The width, height, stick and irregular-color
 * setters only store the number. Export writes the same twelve keys the JSON constructor reads.
 */
package allrun.drawing.geofigure.configset;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigure.utils.DashStyle;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Color;
import android.graphics.Paint;

public class GeeSteererSetting implements IGeeSteererSetting {
	private int m_VertexWidth;
	private int m_VertexHeight;
	private int m_VertexColor;
	private int m_VertexColor1;
	private int m_VertexColor2;
	private int m_RotationWidth;
	private int m_RotationHeight;
	private int m_RotationColor;
	private int m_RotateStick;
	private int m_LineThinckness;
	private int m_LineColor;
	private int m_IrregularColor;
	/**
	 * Derived drawing objects kept in step with the color and thickness fields; they are assigned
	 * only by Rebuild and by the color and thickness setters, never directly from outside.
	 */
	private Paint m_VertexBrush;
	private Paint m_RatationBrush;
	private Paint m_LineDashPen;
	private Paint m_LineSolidPen;
	private Paint m_VertexBrush1;
	private Paint m_VertexBrush2;

	/////////////////////////////////////////////////////////////////////////
	// Json key

	private static final String KEY_VERTEXWIDTH = "vertexwidth";
	/**
	 * Key strings shared by the JSON constructor and Export; changing one makes data written under
	 * the old name unreadable by the constructor.
	 */
	private static final String KEY_VERTEXHEIGHT = "vertexheight";
	private static final String KEY_VERTEXCOLOR = "vertexcolor";
	private static final String KEY_VERTEXCOLOR1 = "vertexcolor1";
	private static final String KEY_VERTEXCOLOR2 = "vertexcolor2";
	private static final String KEY_ROTATIONWIDTH = "rotationwidth";
	private static final String KEY_ROTATIONHEIGHT = "rotationheight";
	private static final String KEY_ROTATIONCOLOR = "rotationcolor";
	private static final String KEY_ROTATESTICK = "rotatestick";
	private static final String KEY_LINETHINCKNESS = "linethinckness";
	private static final String KEY_LINECOLOR = "linecolor";
	private static final String KEY_IRREGULARCOLOR = "irregularcolor";

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	protected GeeSteererSetting(GeeSteererSetting reference) {
		// Only the scalar values are copied through the getters; the reference's Paint objects are
		// not taken, and Rebuild at the end creates this instance's own from the copied values.
		m_VertexWidth = reference.getVertexWidth();
		m_VertexHeight = reference.getVertexHeight();
		m_VertexColor = reference.getVertexColor();
		m_VertexColor1 = reference.getVertexColor1();
		m_VertexColor2 = reference.getVertexColor2();

		m_RotationWidth = reference.getRotationWidth();
		m_RotationHeight = reference.getRotationHeight();
		m_RotationColor = reference.getRotationColor();

		m_RotateStick = reference.getRotateStick();

		m_LineThinckness = reference.getLineThinckness();
		m_LineColor = reference.getLineColor();

		m_IrregularColor = reference.getIrregularColor();

		Rebuild();
	}

	public GeeSteererSetting() {
		// Defaults: 30 by 30 vertex and rotation handles in the same rgb color, green and red for
		// the two extra vertex colors, a rotate stick of 60, and a blue line of thickness 1.
		m_VertexWidth = 30;
		m_VertexHeight = 30;
		m_VertexColor = Color.rgb(0x84, 0x70, 0xff);
		m_VertexColor1 = Color.GREEN;
		m_VertexColor2 = Color.RED;

		m_RotationWidth = 30;
		m_RotationHeight = 30;
		m_RotationColor = Color.rgb(0x84, 0x70, 0xff);

		m_RotateStick = 60;

		m_LineThinckness = 1;
		m_LineColor = Color.BLUE;

		m_IrregularColor = Color.RED;

		Rebuild();
	}

	public GeeSteererSetting(IGemJsonMap jsonData) {
		// Any RuntimeException raised while reading or converting a key is rethrown as
		// GeeException, so one bad entry fails the whole construction and Rebuild is never
		// reached.
		try {
			m_VertexWidth = jsonData.GetInteger(KEY_VERTEXWIDTH);
			m_VertexHeight = jsonData.GetInteger(KEY_VERTEXHEIGHT);
			// Colors go through GeeUtils.IntegerToColor, mirroring the ColorToInteger calls in
			// Export, while sizes and the stick are stored exactly as read.
			m_VertexColor = GeeUtils.IntegerToColor(jsonData
					.GetInteger(KEY_VERTEXCOLOR));
			m_VertexColor1 = GeeUtils.IntegerToColor(jsonData
					.GetInteger(KEY_VERTEXCOLOR1));
			m_VertexColor2 = GeeUtils.IntegerToColor(jsonData
					.GetInteger(KEY_VERTEXCOLOR2));

			m_RotationWidth = jsonData.GetInteger(KEY_ROTATIONWIDTH);
			m_RotationHeight = jsonData.GetInteger(KEY_ROTATIONHEIGHT);
			m_RotationColor = GeeUtils.IntegerToColor(jsonData
					.GetInteger(KEY_ROTATIONCOLOR));

			m_RotateStick = jsonData.GetInteger(KEY_ROTATESTICK);

			m_LineThinckness = jsonData.GetInteger(KEY_LINETHINCKNESS);
			m_LineColor = GeeUtils
					.IntegerToColor(jsonData.GetInteger(KEY_LINECOLOR));
			m_IrregularColor = GeeUtils.IntegerToColor(jsonData
					.GetInteger(KEY_IRREGULARCOLOR));
		} catch (RuntimeException exp) {
			throw new GeeException(exp);
		}

		Rebuild();
	}

	/////////////////////////////////////////////////////////////////////////
	// Properties

	public int getVertexWidth() {
		return m_VertexWidth;
	}

	/**
	 * No Paint depends on the handle width, so nothing is rebuilt here.
	 */
	public void setVertexWidth(int value) {
		m_VertexWidth = value;
	}

	public int getVertexHeight() {
		return m_VertexHeight;
	}

	public void setVertexHeight(int value) {
		m_VertexHeight = value;
	}

	public int getVertexColor() {
		return m_VertexColor;
	}

	public void setVertexColor(int value) {
		// The brush is rebuilt right after the color changes so getVertexBrush reflects the new
		// value.
		m_VertexColor = value;
		m_VertexBrush = ComUtils.newBrushPaint(m_VertexColor);
	}

	public int getVertexColor1() {
		return m_VertexColor1;
	}

	public void setVertexColor1(int value) {
		m_VertexColor1 = value;
		m_VertexBrush1 = ComUtils.newBrushPaint(m_VertexColor1);
	}

	public int getVertexColor2() {
		return m_VertexColor2;
	}

	public void setVertexColor2(int value) {
		m_VertexColor2 = value;
		m_VertexBrush2 = ComUtils.newBrushPaint(m_VertexColor2);
	}

	public int getRotationWidth() {
		return m_RotationWidth;
	}

	public void setRotationWidth(int value) {
		m_RotationWidth = value;
	}

	public int getRotationHeight() {
		return m_RotationHeight;
	}

	public void setRotationHeight(int value) {
		m_RotationHeight = value;
	}

	public int getRotationColor() {
		return m_RotationColor;
	}

	public void setRotationColor(int value) {
		m_RotationColor = value;
		// Stick Ratation brush
		m_RatationBrush = ComUtils.newBrushPaint(m_RotationColor);
	}

	public int getRotateStick() {
		return m_RotateStick;
	}

	public void setRotateStick(int value) {
		m_RotateStick = value;
	}

	public int getLineThinckness() {
		return m_LineThinckness;
	}

	/**
	 * Thickness feeds both line pens, so both are rebuilt; only the dash pen gets the DashStyle
	 * path effect.
	 */
	public void setLineThinckness(int value) {
		m_LineThinckness = value;

		// Line pen, dash
		m_LineDashPen = ComUtils.newPenPaint(m_LineColor, m_LineThinckness);
		m_LineDashPen.setPathEffect(DashStyle.getDashStyle());

		// Line pen, solid
		m_LineSolidPen = ComUtils.newPenPaint(m_LineColor, m_LineThinckness);
	}

	public int getLineColor() {
		return m_LineColor;
	}

	/**
	 * Color also feeds both line pens, so this repeats the same two-pen rebuild as
	 * setLineThinckness, using the current thickness.
	 */
	public void setLineColor(int value) {
		m_LineColor = value;

		// Line pen, dash
		m_LineDashPen = ComUtils.newPenPaint(m_LineColor, m_LineThinckness);
		m_LineDashPen.setPathEffect(DashStyle.getDashStyle());

		// Line pen, solid
		m_LineSolidPen = ComUtils.newPenPaint(m_LineColor, m_LineThinckness);
	}

	public int getIrregularColor() {
		return m_IrregularColor;
	}

	public void setIrregularColor(int value) {
		// No Paint is built from this color; it is only stored, read back and exported.
		m_IrregularColor = value;
	}

	/**
	 * Returns the stored Paint object itself, as last set by Rebuild or by setVertexColor.
	 */
	public final Paint getVertexBrush() {
		return m_VertexBrush;
	}

	public final Paint getVertexBrush1() {
		return m_VertexBrush1;
	}

	public final Paint getVertexBrush2() {
		return m_VertexBrush2;
	}

	public final Paint getRotationBrush() {
		return m_RatationBrush;
	}

	public final Paint getLineDashPen() {
		return m_LineDashPen;
	}

	public final Paint getLineSolidPen() {
		return m_LineSolidPen;
	}

	/////////////////////////////////////////////////////////////////////////
	// Methods

	public final Object clone() {
		// Goes through the copy constructor instead of Object.clone, so the Paints are rebuilt
		// from the copied values rather than copied field by field.
		return new GeeSteererSetting(this);
	}

	/**
	 * Recreates all six Paints from the current color and thickness fields, so it must run after
	 * those fields are assigned, which is why each constructor calls it last.
	 */
	private void Rebuild() {
		m_VertexBrush = ComUtils.newBrushPaint(m_VertexColor);

		m_VertexBrush1 = ComUtils.newBrushPaint(m_VertexColor1);

		m_VertexBrush2 = ComUtils.newBrushPaint(m_VertexColor2);

		// Stick Ratation brush
		m_RatationBrush = ComUtils.newBrushPaint(m_RotationColor);

		// Line pen, dash
		m_LineDashPen = ComUtils.newPenPaint(m_LineColor, m_LineThinckness);
		// The path effect is set after the pen is created; without it the dash pen would draw the
		// same as the solid pen.
		m_LineDashPen.setPathEffect(DashStyle.getDashStyle());

		// Line pen, solid
		m_LineSolidPen = ComUtils.newPenPaint(m_LineColor, m_LineThinckness);
	}

	/**
	 * Writes all twelve values under the keys the JSON constructor reads; for the defaults,
	 * vertexwidth is written as 30 and linethinckness as 1.
	 */
	public void Export(IGemJsonMap jsonData) {
		jsonData.SetInteger(KEY_VERTEXWIDTH, m_VertexWidth);
		jsonData.SetInteger(KEY_VERTEXHEIGHT, m_VertexHeight);
		jsonData.SetInteger(KEY_VERTEXCOLOR, GeeUtils
				.ColorToInteger(m_VertexColor));
		jsonData.SetInteger(KEY_VERTEXCOLOR1, GeeUtils
				.ColorToInteger(m_VertexColor1));
		jsonData.SetInteger(KEY_VERTEXCOLOR2, GeeUtils
				.ColorToInteger(m_VertexColor2));

		jsonData.SetInteger(KEY_ROTATIONWIDTH, m_RotationWidth);
		jsonData.SetInteger(KEY_ROTATIONHEIGHT, m_RotationHeight);
		jsonData.SetInteger(KEY_ROTATIONCOLOR, GeeUtils
				.ColorToInteger(m_RotationColor));

		jsonData.SetInteger(KEY_ROTATESTICK, m_RotateStick);

		jsonData.SetInteger(KEY_LINETHINCKNESS, m_LineThinckness);
		jsonData.SetInteger(KEY_LINECOLOR, GeeUtils.ColorToInteger(m_LineColor));

		jsonData.SetInteger(KEY_IRREGULARCOLOR, GeeUtils
				.ColorToInteger(m_IrregularColor));
	}
}
