/*
 * Lists the kinds of picker (vertex, rotation, section), converted to and from ints by declaration
 * position.
 */
package allrun.drawing.geofigures;

/**
 * 拾取器类型
 */

public enum GeePickerCategory {

	/**
	 * 顶点拾取器
	 */
	Vertex,

	/**
	 * 旋转拾取器
	 */
	Rotate,

	/**
	 * 截线拾取器
	 */
	Section;

	public int getValue() {
		return this.ordinal();
	}

	public static GeePickerCategory forValue(int value) {
		return values()[value];
	}
}
