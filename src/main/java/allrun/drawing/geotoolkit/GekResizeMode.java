/*
 * getValue returns the ordinal and forValue indexes values(), so Lateral is 1 and reordering
 * constants changes stored numbers.
 */
package allrun.drawing.geotoolkit;

public enum GekResizeMode {

    // 纵横向
    Both,

    // 横向
    Lateral,

    // 纵向
    Vertical;

    public int getValue() {
        return ordinal();
    }

    public static GekResizeMode forValue(int value) {
        return values()[value];
    }
}
