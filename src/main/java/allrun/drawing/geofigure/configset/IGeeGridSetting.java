/*
 * Read-only grid appearance: background and line colors and a GemGridFormat.
 */
package allrun.drawing.geofigure.configset;

import allrun.drawing.geometrys.GemGridFormat;

public interface IGeeGridSetting extends Cloneable {

	int getBackColor();

	int getLineColor();

	GemGridFormat getFormat();

	Object clone();
}
