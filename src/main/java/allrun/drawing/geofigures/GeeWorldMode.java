package allrun.drawing.geofigures;

/**
 * 图元世界模式
 * <p>
 * <ul>世界模式项包括：
 * <li>常态模式</li>
 * <li>创作模式</li>
 * <li>切分模式</li>
 * </ul>
 */
public enum GeeWorldMode {

    /**
     * 常态模式
     */
    Normal,
    /**
     * 创作模式
     */
    Creation,
    /**
     * 切分模式
     */
    Incision;

    public int getValue() {
        return ordinal();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException outside 0 to 2; values follow declaration order.
     */
    public static GeeWorldMode forValue(int value) {
        return values()[value];
    }
}
