package allrun.drawing.geofigure.utils;

import android.graphics.DashPathEffect;

/**
 * 
 * 三点绘制资源
 * 
 */
public class DashStyle {
	/**
	 * 间隔样式。接受输入参数为前一个数为点的长度、后一个数为空的长度
	 */
	private static float[] dash = { 5, 5 };

	/**
	 * 间隔样式的阶段
	 */
	private static int dash_phase = 1;
	
	/**
	 * 
	 * 构造一个实例对象
	 * 
	 */
	public DashStyle(float[] dash,int dash_phase){
		// These are static fields, so constructing any instance changes the pattern every later
		// getDashStyle call returns. The array is kept as passed, not copied.
		DashStyle.dash=dash;
		DashStyle.dash_phase=dash_phase;
	}
	
	/**
	 * 
	 * 获取画笔虚线效果
	 * @return 虚线画笔
	 * 
	 */
	public static DashPathEffect getDashStyle() {
		DashPathEffect dashEffect = new DashPathEffect(dash, dash_phase);
		return dashEffect;
	}

	/**
	 * 
	 * 获取画笔虚线效果
	 * @return 虚线画笔
	 * 
	 */
	public DashPathEffect getDashStyles() {
		DashPathEffect dashEffect = new DashPathEffect(dash, dash_phase);
		return dashEffect;
	}
}
