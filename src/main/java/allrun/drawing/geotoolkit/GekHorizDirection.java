/*
 * getValue returns the ordinal and forValue indexes values(), so 1 gives RightToLeft and an
 * out-of-range value throws ArrayIndexOutOfBoundsException.
 */
package allrun.drawing.geotoolkit;

public enum GekHorizDirection {

    // 从左到右
    LeftToRight,

    // 从右到左
    RightToLeft;

    public int getValue() {
        return ordinal();
    }

    public static GekHorizDirection forValue(int value) {
        return values()[value];
    }
}
