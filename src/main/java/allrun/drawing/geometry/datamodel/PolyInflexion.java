package allrun.drawing.geometry.datamodel;

import allrun.drawing.geometrys.GemVector;

/// <summary>
/// 拐点
/// </summary>
public class PolyInflexion
{
	/// <summary>
	/// 备用序号
	/// </summary>
	public int orderno = -1;

	/// <summary>
	/// 实际顶点
	/// </summary>
	public boolean isVertex = false;

	/// <summary>
	/// 矢量
	/// </summary>
	public GemVector vector = null;

	/// <summary>
	/// 跟随导航
	/// </summary>
	public PolyInflexion follow = null;

	/// <summary>
	/// 前驱传送门
	/// </summary>
	public PolyInflexion preportal = null;

	/// <summary>
	/// 后继传送门
	/// </summary>
	public PolyInflexion sucportal = null;

	/// <summary>
	/// 使用次数
	/// </summary>
	public int usages = 0;
}
