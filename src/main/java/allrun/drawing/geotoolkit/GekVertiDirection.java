/*
 * getValue returns the ordinal and forValue indexes values(), so 1 gives DownToUp and any other
 * value above 1 throws.
 */
package allrun.drawing.geotoolkit;

public enum GekVertiDirection {

    // 从上到下
    UpToDown,

    // 从下到上
    DownToUp;

    public int getValue() {
        return ordinal();
    }

    public static GekVertiDirection forValue(int value) {
        return values()[value];
    }
}
