package allrun.drawing.geometrys;

public enum GemArrowType {

	/**
	 * 无箭头
	 */
	None,

	/**
	 * 空心三角
	 */
	HollowTriangle,

	/**
	 * 实心三角
	 */
	SolidTriangle,

	/**
	 * 隐形三角
	 */
	StealthTriangle,

	/**
	 * 空心矩形
	 */
	HollowRectangle,

	/**
	 * 实心矩形
	 */
	SolidRectangle,

	/**
	 * 空心菱形
	 */
	HollowDiamond,

	/**
	 * 实心菱形
	 */
	SolidDiamond,

	/**
	 * 空心椭圆
	 */
	HollowEllipse,

	/**
	 * 实心椭圆
	 */
	SolidEllipse;

	/**
	 * The value is the declaration position, so reordering constants changes stored values.
	 */
	public int getValue() {
		return this.ordinal();
	}

	/**
	 * Out-of-range values throw ArrayIndexOutOfBoundsException.
	 */
	public static GemArrowType forValue(int value) {
		return values()[value];
	}
}
