/*
 * Growable list of GemShape, returned by the shape-cutting methods.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

public class GemShapes extends ArrayList<GemShape> {
    private static final long serialVersionUID = -8317500773338315443L;
}
