/*
 * Converts each update state to its declaration index and back, so the order of the constants is
 * the stored encoding.
 */
package allrun.drawing.geofigure.datamodel;

/**
 * 
 * 更新状态
 * 
 */
public enum UpdateState {
	/**
	 * 无更新
	 */
	Stable,
	/**
	 * 全部更新
	 */
	Entire,
	/**
	 * 增量更新
	 */
	Incremental;
	
	public int getValue() {
		return this.ordinal();
	}

	public static UpdateState forValue(int value) {
		// Any value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return values()[value];
	}
}
