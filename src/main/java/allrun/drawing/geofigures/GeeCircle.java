/*
 * Wraps a GemCircle as an editable, drawable figure whose size changes when one of its four poles
 * is dragged. Initialize caches the top, right, bottom and left poles, ReplenishPickers registers
 * them as pickers 0 to 3, and MoveRelavertex turns a drag of one of them into a Reflate call on
 * the shape. When m_ReflateBoth is set, the opposite side gets the negated amount as well. The
 * flag is copied by Copy and stored in the JSON map under its own key next to what GeeEntity
 * exports.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemCircle;
import allrun.drawing.geometrys.GemClockorention;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemMatrix;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class GeeCircle extends GeeEntity {
	/**
	 * The shape that was handed to the GeeEntity base, cast to GemCircle by Initialize.
	 */
	private GemCircle m_Moumenon;
	/**
	 * Poles in picker order: 0 top, 1 right, 2 bottom, 3 left; MoveRelavertex switches on these
	 * indices.
	 */
	private GemVertex[] m_Vertexes;
	private boolean m_ReflateBoth;

	public GeeCircle(GemCircle shape) {
		super(shape);
		Metaconfig();
		Initialize();
	}

	public GeeCircle(double x, double y, double diameter) {
		super(new GemCircle(x, y, diameter));
		Metaconfig();
		Initialize();
	}

	public GeeCircle(IGemJsonMap map) {
		super(GemCircle.class, map);
		Metaconfig(map);
		Initialize();
	}

	/**
	 * Editable only when the diameter's magnitude exceeds 1, so a diameter of exactly 1 or -1
	 * gives false.
	 */
	@Override
	public boolean getCanAngincise() {
		double diameter = m_Moumenon.getDiameter();
		return diameter > 1.0 || diameter < -1.0;
	}

	public final GemVector getLocation() {
		return m_Moumenon.getLocation();
	}

	public final double getDiameter() {
		return m_Moumenon.getDiameter();
	}

	public final GemVertex getCentrePoint() {
		return m_Moumenon.getCentrePoint();
	}

	public final GemMatrix getTransform() {
		return m_Moumenon.getTransform();
	}

	/**
	 * Must run after Metaconfig and after super() has stored the shape, because every other method
	 * reads these cached fields.
	 */
	private void Initialize() {
		m_Moumenon = (GemCircle) super.getShape();
		m_Vertexes = new GemVertex[4];
		m_Vertexes[0] = m_Moumenon.getTopPole();
		m_Vertexes[1] = m_Moumenon.getRightPole();
		m_Vertexes[2] = m_Moumenon.getBottomPole();
		m_Vertexes[3] = m_Moumenon.getLeftPole();
	}

	/**
	 * Returns the signed change, across the axis between the top and bottom poles, of a pole moved
	 * by (offsetX, offsetY): the pole's new perpendicular distance to that axis minus its old
	 * distance from the centre, each negated when the point lies anticlockwise of the axis.
	 */
	private double ReckonReflateX(GemVertex vertex, double offsetX, double offsetY) {
		GemVector centre = m_Moumenon.getCentrePoint().getVector();
		GemVector vector1, vector2;
		// With a zero diameter the poles coincide and give no axis, so the axis is built from
		// midpoints of two edges of the Measure(1) box, shifted by the gap between the box centre
		// and the circle centre.
		if (m_Moumenon.getDiameter() == 0) {
			GemDelimition delimition = m_Moumenon.Measure(1);
			double x = centre.getX() - delimition.getCentreX();
			double y = centre.getY() - delimition.getCentreY();
			vector1 = new GemVector(
					(delimition.getX3() + delimition.getX4()) / 2 + x,
					(delimition.getY3() + delimition.getY4()) / 2 + y);
			vector2 = new GemVector(
					(delimition.getX1() + delimition.getX2()) / 2 + x,
					(delimition.getY1() + delimition.getY2()) / 2 + y);
		} else if (m_Moumenon.getDiameter() > 0) {
			// A negative diameter swaps the two ends, which flips which side of the axis counts as
			// anticlockwise.
			vector1 = m_Vertexes[2].getVector();
			vector2 = m_Vertexes[0].getVector();
		} else {
			vector1 = m_Vertexes[0].getVector();
			vector2 = m_Vertexes[2].getVector();
		}

		double x1 = vertex.getVector().getX();
		double y1 = vertex.getVector().getY();
		// The old distance is taken to the centre and not to the axis; this matches the
		// perpendicular distance for the left and right poles because they lie on the line through
		// the centre at right angles to the axis.
		double distance = centre.Distance(x1, y1);
		GemClockorention clockorention = GemMath.GetClockorention(vector1.getX(), vector1.getY(), vector2.getX(),
				vector2.getY(), x1, y1);
		if (clockorention == GemClockorention.Anticlockwise) {
			distance = -distance;
		}
		// Only the moved point is offset; the axis stays where it was before the drag.
		x1 += offsetX;
		y1 += offsetY;
		double distance2 = GemMath.GetPerpendicularDistance(vector1.getX(), vector1.getY(), vector2.getX(),
				vector2.getY(), x1, y1);
		clockorention = GemMath.GetClockorention(vector1.getX(), vector1.getY(), vector2.getX(), vector2.getY(), x1,
				y1);
		if (clockorention == GemClockorention.Anticlockwise) {
			distance2 = -distance2;
		}
		// Example: a right pole 5 from the centre dragged 3 straight away from the axis has a new
		// distance of 8, giving 8 - 5 = 3, or -8 - (-5) = -3 if both points lie on the
		// anticlockwise side.
		return distance2 - distance;
	}

	/**
	 * Same calculation as ReckonReflateX, measured across the axis between the left and right
	 * poles, for dragging the top or bottom pole.
	 */
	private double ReckonReflateY(GemVertex vertex, double offsetX, double offsetY) {
		GemVector centre = m_Moumenon.getCentrePoint().getVector();
		GemVector vector1, vector2;
		if (m_Moumenon.getDiameter() == 0) {
			GemDelimition delimition = m_Moumenon.Measure(1);
			double x = centre.getX() - delimition.getCentreX();
			double y = centre.getY() - delimition.getCentreY();
			vector1 = new GemVector(
					(delimition.getX4() + delimition.getX1()) / 2 + x,
					(delimition.getY4() + delimition.getY1()) / 2 + y);
			vector2 = new GemVector(
					(delimition.getX2() + delimition.getX3()) / 2 + x,
					(delimition.getY2() + delimition.getY3()) / 2 + y);
		} else if (m_Moumenon.getDiameter() > 0) {
			vector1 = m_Vertexes[3].getVector();
			vector2 = m_Vertexes[1].getVector();
		} else {
			vector1 = m_Vertexes[1].getVector();
			vector2 = m_Vertexes[3].getVector();
		}

		double x1 = vertex.getVector().getX();
		double y1 = vertex.getVector().getY();
		double distance = centre.Distance(x1, y1);
		GemClockorention clockorention = GemMath.GetClockorention(vector1.getX(), vector1.getY(), vector2.getX(),
				vector2.getY(), x1, y1);
		if (clockorention == GemClockorention.Anticlockwise) {
			distance = -distance;
		}
		x1 += offsetX;
		y1 += offsetY;
		double distance2 = GemMath.GetPerpendicularDistance(vector1.getX(), vector1.getY(), vector2.getX(),
				vector2.getY(), x1, y1);
		clockorention = GemMath.GetClockorention(vector1.getX(), vector1.getY(), vector2.getX(), vector2.getY(), x1,
				y1);
		if (clockorention == GemClockorention.Anticlockwise) {
			distance2 = -distance2;
		}
		return distance2 - distance;
	}

	@Override
	protected void ReplenishPickers() {
		int length = m_Vertexes.length;
		for (int i = 0; i < length; i++) {
			RegistVertexPicker(i, m_Vertexes[i]);
		}
	}

	/**
	 * Only one side is set from the drag; the others stay 0 unless m_ReflateBoth mirrors it. An
	 * orderno outside 0 to 3 leaves all four at 0, and the result is always true.
	 */
	@Override
	protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY) {
		double left = 0, top = 0;
		double right = 0, bottom = 0;
		switch (orderno) {
		case 0:
			top = ReckonReflateY(m_Vertexes[orderno], offsetX, offsetY);
			if (m_ReflateBoth) {
				bottom = -top;
			}
			break;
		case 1:
			right = ReckonReflateX(m_Vertexes[orderno], offsetX, offsetY);
			if (m_ReflateBoth) {
				left = -right;
			}
			break;
		case 2:
			bottom = ReckonReflateY(m_Vertexes[orderno], offsetX, offsetY);
			if (m_ReflateBoth) {
				top = -bottom;
			}
			break;
		case 3:
			left = ReckonReflateX(m_Vertexes[orderno], offsetX, offsetY);
			if (m_ReflateBoth) {
				right = -left;
			}
			break;
		}
		m_Moumenon.Reflate(left, top, right, bottom);
		return true;
	}

	@Override
	protected void DrawIrremoving(Canvas graphics, int orderno, GemVector location, int color) {
	}

	/**
	 * The location is the top-left corner of the bounding square, so the centre dot is drawn at
	 * location plus half the diameter in each direction.
	 */
	@Override
	public void Draw(Canvas graphics) {
		float x = m_Moumenon.getLocation().getFloatX();
		float y = m_Moumenon.getLocation().getFloatY();
		float diameter = (float) m_Moumenon.getDiameter();
		Matrix transform = GeeUtils.BuildTransform(m_Moumenon.getTransform());
		Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
		Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
		// The canvas matrix is replaced by the shape's transform rather than combined with it, so
		// the saved matrix is put back after drawing.
		Matrix saveMatrix = graphics.getMatrix();
		graphics.setMatrix(transform);
		// Fill first, then outline, so the brush does not cover the pen stroke.
		graphics.drawOval(new RectF(x, y, x + diameter, y + diameter), brush);
		graphics.drawOval(new RectF(x, y, x + diameter, y + diameter), pen);
		graphics.drawPoint(x + diameter / 2, y + diameter / 2, pen);
		graphics.setMatrix(saveMatrix);
	}

	@Override
	public void Barge(GeeDockMatcher matcher) {
	}

	@Override
	public void Berth(GeeDockMatcher matcher) {
	}

	public final Double GetEccentricAngle(double x, double y) {
		return m_Moumenon.GetEccentricAngle(x, y);
	}

	public final GemVector GetEccentricPoint(double angle, int extension) {
		return m_Moumenon.GetEccentricPoint(angle, extension);
	}

	public boolean getReflateBoth() {
		return m_ReflateBoth;
	}

	public void setReflateBoth(boolean reflateBoth) {
		this.m_ReflateBoth = reflateBoth;
	}

	/**
	 * The copy gets a copied shape, the same reflate-both flag and whatever Inherit carries over
	 * from this figure.
	 */
	@Override
	public GeeEntity Copy() throws Exception {
		GemCircle circle = (GemCircle) m_Moumenon.Copy();
		GeeCircle figure = new GeeCircle(circle);
		figure.setReflateBoth(m_ReflateBoth);
		figure.Inherit(this);
		return figure;
	}

	private static final String KEY_REFLATEBOTH = "reflateboth";

	/**
	 * Figures made from a shape or from coordinates default to resizing both sides together.
	 */
	private void Metaconfig() {
		m_ReflateBoth = true;
	}

	/**
	 * A missing or unreadable key surfaces as a GeeException that wraps the RuntimeException from
	 * the map.
	 */
	private void Metaconfig(IGemJsonMap map) {
		try {
			m_ReflateBoth = map.GetBoolean(KEY_REFLATEBOTH);
		} catch (RuntimeException e) {
			throw new GeeException(e);
		}
	}

	@Override
	public void Export(IGemJsonMap map) {
		super.Export(map);
		map.SetBoolean(KEY_REFLATEBOTH, m_ReflateBoth);
	}
}
