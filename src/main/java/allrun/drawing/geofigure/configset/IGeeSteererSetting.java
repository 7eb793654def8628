/*
 * Read-only view of the steerer drawing values and Paints; GeeSteererSetting implements it and
 * adds the setters, copy and JSON export.
 */
package allrun.drawing.geofigure.configset;

import android.graphics.Paint;

public interface IGeeSteererSetting extends Cloneable {
	int getVertexWidth();

	int getVertexHeight();

	int getVertexColor();

	int getVertexColor1();

	int getVertexColor2();

	int getRotationWidth();

	int getRotationHeight();

	int getRotationColor();

	int getRotateStick();

	int getLineThinckness();

	int getLineColor();

	int getIrregularColor();

	Paint getVertexBrush();

	Paint getVertexBrush1();

	Paint getVertexBrush2();

	Paint getRotationBrush();

	Paint getLineDashPen();

	Paint getLineSolidPen();

	/**
	 * Declared here so the copy is reachable through the interface type; GeeSteererSetting answers
	 * with a new instance whose Paints are rebuilt.
	 */
	Object clone();
}
