package allrun.drawing.geofigure.utils;

import android.graphics.DashPathEffect;

/**
 * 
 * <p>
 * 画笔线样式
 * </p>
 * 
 */
public class DotStyle {
	/**
	 * 间隔样式。接受输入参数为前一个数为点的长度、后一个数为空的长度
	 */
	private static final float[] dash = { 2, 2 };

	/**
	 * 间隔样式的阶段
	 */
	private static final int dash_phase = 1;

	/**
	 * 
	 * <p>
	 * 获取画笔虚线效果
	 * </p>
	 * @return 虚线画笔
	 * 
	 */
	public static DashPathEffect getDashStyle() {
		// A new effect is built on each call from the fixed pattern of 2 on, 2 off, phase 1.
		DashPathEffect dashEffect = new DashPathEffect(dash, dash_phase);
		return dashEffect;
	}
}
