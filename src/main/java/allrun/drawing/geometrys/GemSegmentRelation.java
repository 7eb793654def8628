package allrun.drawing.geometrys;

public enum GemSegmentRelation {

    /**
     * Overlapped
     */
    Overlapped,
    /**
     * Intersectant
     */
    Intersectant,
    /**
     * Parallel
     */
    Parallel,
    /**
     * detached
     */
    Detached;

    /**
     * GemSegmentRelation to int.
     *
     * @return int
     */
    public int getValue() {
        // The int is the ordinal, so reordering the constants changes stored values.
        return this.ordinal();
    }

    /**
     * int to GemSegmentRelation.
     *
     * @param value
     * @return GemSegmentRelation
     */
    public static GemSegmentRelation forValue(int value) {
        // Values outside 0-3 throw ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
