/*
 * Maps each orbital status to its declaration index and back, so reordering the constants changes
 * the stored numbers.
 */
package allrun.drawing.geofigure.datamodel;

/**
 * 
 * 轨模型类型
 * 
 */
public enum OrbitalStatus {
	/**
	 * 未激活
	 */
	Inactive,
	/**
	 * 普通轨模型
	 */
	Standard,
	/**
	 * 特殊轨模型
	 */
	Irregular;
	
	public int getValue() {
		return this.ordinal();
	}
	
	public static OrbitalStatus forValue(int value) {
		// A value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return values()[value];
	}
}
