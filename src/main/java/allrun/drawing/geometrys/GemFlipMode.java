package allrun.drawing.geometrys;

/** 绘图代数翻转模式 */
public enum GemFlipMode {

	/** 水平翻转 */
	Horizontal,

	/** 垂直翻转 */
	Vertical
}
