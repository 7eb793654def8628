package allrun.drawing.geometry.datamodel;

import allrun.drawing.geometrys.GemClockorention;
import allrun.drawing.geometrys.GemVector;

import java.util.ArrayList;

/// <summary>
/// 多边形要素
/// </summary>
public class PolyFeature
{
	/// <summary>
	/// 矢量集
	/// </summary>
	public ArrayList<GemVector> vectors = new ArrayList<GemVector>();

	/// <summary>
	/// 原始点集
	/// </summary>
	public ArrayList<GemVector> origins = new ArrayList<GemVector>();

	/// <summary>
	/// 顺逆时针
	/// </summary>
	public GemClockorention orention = GemClockorention.Collineation;

	/// <summary>
	/// 稳定点序集
	/// </summary>
	public ArrayList<Integer> serials = new ArrayList<Integer>();
}
