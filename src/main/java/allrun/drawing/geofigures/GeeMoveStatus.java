/*
 * Lists the three outcomes a picker's move step reports, converted to and from ints by declaration
 * position.
 */
package allrun.drawing.geofigures;

/**
 * 移动状态
 */
public enum GeeMoveStatus {

	/**
	 * 未变更
	 */
	Unaltered,

	/**
	 * 正常
	 */
	Regular,

	/**
	 * 非正常
	 */
	Irregular;

	public int getValue() {
		return this.ordinal();
	}

	public static GeeMoveStatus forValue(int value) {
		return values()[value];
	}
}
