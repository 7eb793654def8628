/*
 * Read-only view of dock drawing values: radius, start and end colors with brushes, line pen, and
 * angle, difference and interval limits.
 */
package allrun.drawing.geofigure.configset;

import android.graphics.Paint;

public interface IGeeDockSetting extends Cloneable {
	int getRadius();

	int getStartColor();

	int getEndColor();

	float getMaxAngle();

	float getMaxDifference();

	float getMaxInterval();

	int getLineColor();

	int getLineThickness();

	Paint getStartBrush();

	Paint getEndBrush();

	Paint getLinePen();
}
