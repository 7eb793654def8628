/*
 * Base for components drawn on a geometry world: each keeps the world given at construction and
 * passes attach, detach and update requests to it, leaving only Draw to subclasses.
 */
package allrun.drawing.geofigures;

import android.graphics.Canvas;

/**
 * 
 * 图形上挂载的组件
 * 
 */
public abstract class GeeAccessory {
	private GeeWorld m_World;

	protected GeeAccessory(GeeWorld world) {
		// Rejecting null here lets Attach, Detach and Update call the world without further
		// checks.
		if (world == null) {
			throw new GeeException("几何世界为空引用");
		}
		m_World = world;
	}

	/**
	 * 
	 * 获取当前组件所属的图形世界
	 * 
	 * @return 图形世界
	 * 
	 */
	protected final GeeWorld getWorld() {
		return m_World;
	}

	/**
	 * 
	 * 将组件挂载到图形上
	 * 
	 */
	public final void Attach() {
		m_World.AttachAccessory(this);
	}

	/**
	 * 
	 * 将组件从所属图形上卸载
	 * 
	 */
	public final void Detach() {
		m_World.DetachAccessory(this);
	}

	/**
	 * 
	 * 更新图形
	 * 
	 */
	public final void Update() {
		m_World.Update();
	}

	/**
	 * 
	 * 绘制工件
	 * 
	 * 
	 * @param graphics 绘图堂口
	 * 
	 */
	public abstract void Draw(Canvas graphics);
}
