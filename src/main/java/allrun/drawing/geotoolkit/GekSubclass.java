/*
 * Holds int codes for the three toolkit tools: straightedge 1, protractor 2, compass 3.
 */
package allrun.drawing.geotoolkit;

public final class GekSubclass {
    // 直尺
    public static final int Straightedge = 1;
    // 量角器
    public static final int Protractor = 2;
    // 圆规
    public static final int Compass = 3;
}
