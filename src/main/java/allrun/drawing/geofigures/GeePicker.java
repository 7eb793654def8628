package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeSteererSetting;
import allrun.drawing.geometrys.GemVector;

import android.graphics.Canvas;

/**
 * 拾取器
 */
public abstract class GeePicker {

	/** 类型 **/
	private GeePickerCategory m_Category = GeePickerCategory.forValue(0);

	/** 操控者 **/
	private GeeEntitySteerer m_Steerer;

	/** 配置 **/
	private IGeeSteererSetting m_Setting;

	/**
	 * 锚点
	 */
	private GemVector m_Anchor;

	/**
	 * 是否移动中
	 */
	private boolean m_IsMoving;

	// #region 属性

	/**
	 * 类型
	 * 
	 * @return
	 */
	public final GeePickerCategory getCategory() {
		return m_Category;
	}

	/**
	 * 获取操控者
	 * 
	 * @return
	 */
	public final GeeEntitySteerer getSteerer() {
		return m_Steerer;
	}

	/**
	 * 获取配置
	 * 
	 * @return
	 */
	public final IGeeSteererSetting getSetting() {
		return m_Setting;
	}

	/**
	 * 获取锚点
	 * 
	 * @return
	 */
	public final GemVector getAnchor() {
		return m_Anchor;
	}

	/**
	 * 是否移动中
	 * 
	 * @return
	 */
	protected final boolean IsMoving() {
		return m_IsMoving;
	}

	// #endregion

	// #region 构造器

	/**
	 * 构造器
	 */
	protected GeePicker(GeePickerCategory category, GeeEntitySteerer steerer) {
		m_Category = category;
		m_Steerer = steerer;
		// The setting and anchor references are read from the steerer once, here.
		m_Setting = m_Steerer.getSetting();
		m_Anchor = m_Steerer.getAnchor();
		m_IsMoving = false;
	}

	// #endregion

	// #region 触摸

	/**
	 * 触摸测试
	 * 
	 * @param x
	 * @param y
	 * 
	 * @return
	 */
	protected abstract boolean Touchable(double x, double y);

	/**
	 * 触摸入口
	 * 
	 * @param x
	 * @param y
	 * 
	 * @return
	 */
	public final boolean TouchPicker(double x, double y) {
		// The public entry point delegates to the subclass hit test.
		return Touchable(x, y);
	}

	// #endregion

	// #region 移动

	/**
	 * 移动开始前
	 * 
	 * @param x
	 * @param y
	 */
	protected abstract void MovingBefore(double x, double y);

	/**
	 * 移动过程中
	 * 
	 * @param x
	 * @param y
	 * 
	 * @return
	 */
	protected abstract GeeMoveStatus Moving(double x, double y);

	/**
	 * 移动结束后
	 */
	protected abstract void MovingAfter();

	/**
	 * 移动顶点拾取器
	 * 
	 * @param orderno
	 * @param variantX
	 * @param variantY
	 * 
	 * @return
	 */
	protected final boolean MoveVertex(int orderno, double variantX, double variantY) {
		return m_Steerer.MoveVertexPicker(orderno, variantX, variantY);
	}

	/**
	 * 旋转实体
	 * 
	 * @param radian
	 */
	protected final void RotateEntity(double radian) {
		m_Steerer.MoveRotationPicker(radian);
	}

	/**
	 * 开始移动
	 * 
	 * @param x
	 * @param y
	 */
	public final void MoveBegin(double x, double y) {
		// Repeated begins are ignored until MoveEnd; MovingBefore runs before the steerer is
		// notified.
		if (!m_IsMoving) {
			MovingBefore(x, y);

			// 提交拾取器开始移动
			m_Steerer.MovePickerBegin(this);

			m_IsMoving = true;
		}
	}

	/**
	 * 移动中
	 * 
	 * @param x
	 * @param y
	 * 
	 * @return 是否为正常状态
	 */
	public final boolean MoveTo(double x, double y) {
		boolean boo = false;

		// Returns false when not moving or on an Irregular move; true for Unaltered and Regular.
		// The steerer is updated only when something changed.
		if (m_IsMoving) {
			// 执行移动
			GeeMoveStatus status = Moving(x, y);

			// 是不是无变化
			if (status == GeeMoveStatus.Unaltered) {
				boo = true;
			} else {
				// 更新操控者以适应变化
				m_Steerer.Update();

				if (status == GeeMoveStatus.Regular) {
					boo = true;
				}
			}
		}

		return boo;
	}

	/**
	 * 结束移动
	 */
	public final void MoveEnd() {
		// MovingAfter runs before the steerer is told; the steerer is updated once more after the
		// flag clears.
		if (m_IsMoving) {
			MovingAfter();

			// 提交移动结束
			m_Steerer.MovePickerEnd(this);

			m_IsMoving = false;

			// 更新操控者以适应变化
			m_Steerer.Update();
		}
	}

	// #endregion

	// #region 绘图


	/**
	 * 绘制
	 * 
	 * @param g
	 */
	public abstract void Draw(Canvas g);

	// #endregion
}
