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
	 * 本实例的间隔样式及其阶段
	 */
	private float[] m_Dash;

	private int m_DashPhase;
	
	/**
	 * 
	 * 构造一个实例对象
	 * 
	 */
	public DashStyle(float[] dash,int dash_phase){
		// The array is kept as passed, not copied.
		m_Dash=dash;
		m_DashPhase=dash_phase;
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
		DashPathEffect dashEffect = new DashPathEffect(m_Dash, m_DashPhase);
		return dashEffect;
	}
}
