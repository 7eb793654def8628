package allrun.drawing.geometrys;

public enum GemShapeRelation {
    /**
     * Intersectant
     */
    Intersectant,
    /**
     * Internality
     */
    Internality,
    /**
     * Externality
     */
    Externality;

    /**
     * GemShapeRelation to int
     *
     * @return int
     */
    public int getValue() {
        // The int is the ordinal, so reordering the constants changes it. forValue throws for
        // values outside 0-2.
        return this.ordinal();
    }

    /**
     * int to GemShapeRelation
     *
     * @param value
     * @return GemShapeRelation
     */
    public static GemShapeRelation forValue(int value) {
        return values()[value];
    }
}
