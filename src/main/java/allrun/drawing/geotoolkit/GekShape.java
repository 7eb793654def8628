/*
 * Abstract base for the toolkit shapes, passing both int arguments unchanged to the GemExtension
 * constructor.
 */
package allrun.drawing.geotoolkit;

import allrun.drawing.geometrys.GemExtension;

public abstract class GekShape extends GemExtension {

    protected GekShape(int subclass, int whether) {
        super(subclass, whether);
    }
}
