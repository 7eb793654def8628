/*
 * Read-only view of incision drawing values: board, connexion and ordinary line colors with pens,
 * valve size and stick, and section text and background colors with brushes and a font.
 */
package allrun.drawing.geofigure.configset;

import android.graphics.Paint;
import android.graphics.Typeface;

public interface IGeeIncisionSetting extends Cloneable {
	int getBoardColor();

	int getConnexionColor();

	Paint getConnexionPen();

	int getOrdinaryColor();

	Paint getOrdinaryPen();

	int getLineThickness();

	int getValveWidth();

	int getValveHeight();

	int getValveStick();

	Paint getValveBrush();

	int getSectionTextColor();

	Paint getSectionTextBrush();

	int getSectionBackColor();

	Paint getSectionBackBrush();

	Typeface getSectionTextFont();

	/**
	 * Declared here so the copy is reachable through the interface type.
	 */
	Object clone();
}
