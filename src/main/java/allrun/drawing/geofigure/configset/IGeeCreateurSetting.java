/*
 * Read-only view of a creator's drawing setup: vertex, line, irregular and orbit colors, each
 * paired with a ready-made Paint.
 */
package allrun.drawing.geofigure.configset;

import android.graphics.Paint;

public interface IGeeCreateurSetting extends Cloneable {
	int getVertexWidth();

	int getVertexHeight();

	int getVertexColor();

	Paint getVertexBrush();

	int getIrregularVertexColor();

	Paint getIrregularVertexBrush();

	int getLineColor();

	int getLineThickness();

	Paint getLinePen();

	int getIrregularLineColor();

	Paint getIrregularLinePen();

	int getOribitColor();

	Paint getOrbitPen();

	/**
	 * Redeclared so callers holding only the interface can make a copy.
	 */
	Object clone();
}
