/*
 * Pairs a GemVector position with a GemDescriptor and forwards each move, translate, rotate, flip
 * and scale call to the vector's in-place methods, so the stored vector object is changed rather
 * than replaced. Copy builds a vertex from copies of both parts, and AsReadonly wraps this vertex
 * in a ReadonlyVertex. Export and the map constructor round-trip the two parts as nested maps
 * under "vector" and "descriptor".
 */
package allrun.drawing.geometrys;

import allrun.drawing.geometry.datamodel.ReadonlyVertex;

/**
 * 顶点类
 */
public class GemVertex
{
	// ======== Json标识字段 ======== //

	private static final String KEY_VECTOR = "vector";
	private static final String KEY_DESCRIPTOR = "descriptor";

	// ======== 成员变量 ======== //

	private GemVector m_Vector;
	private GemDescriptor m_Descriptor;

	/**
	 * 副本逻辑
	 */
	protected GemVertex(GemVertex reference)
	{
		m_Vector = reference.getVector().Copy();
		m_Descriptor = reference.getDescriptor().Copy();
	}

	public GemVertex()
	{
		m_Vector = new GemVector(0, 0);
		m_Descriptor = new GemDescriptor();
	}

	public GemVertex(double x, double y)
	{
		m_Vector = new GemVector(x, y);
		m_Descriptor = new GemDescriptor();
	}

	public GemVertex(GemVector vector)
	{
		// The given vector is stored without copying, so later transforms on this vertex also
		// change the caller's object, and the caller's changes show up here.
		m_Vector = vector;
		m_Descriptor = new GemDescriptor();
	}

	protected GemVertex(GemVector vector, GemDescriptor descriptor)
	{
		m_Vector = vector;
		m_Descriptor = descriptor;
	}

	/**
	 * 从json创建
	 */
	public GemVertex(IGemJsonMap map)
	{
		try
		{
			m_Vector = new GemVector(map.GetMap(KEY_VECTOR));
			m_Descriptor = new GemDescriptor(map.GetMap(KEY_DESCRIPTOR));
		} catch (GemException ex)
		{
			throw ex;
		} catch (RuntimeException ex)
		{
			throw new GemException(ex);
		}
	}

	/**
	 * 顶点描述
	 */
	public GemDescriptor getDescriptor()
	{
		return m_Descriptor;
	}

	/**
	 * 顶点位置
	 */
	public final GemVector getVector()
	{
		// Returns the stored vector itself, so the caller sees every later move of this vertex.
		return m_Vector;
	}

	public boolean getIsReadonly()
	{
		return false;
	}

	@Override
	public String toString()
	{
		return m_Vector.toString() + ":" + m_Descriptor.toString();
	}

	/**
	 * 只读副本逻辑
	 */
	public final GemVertex AsReadonly()
	{
		return new ReadonlyVertex(this);
	}

	/**
	 * 副本逻辑
	 */
	public final GemVertex Copy()
	{
		return new GemVertex(this);
	}

	/**
	 * 是否可拾取,距离不超过容差
	 */
	public final boolean Pickable(double x, double y, int tolerance)
	{
		double distance = m_Vector.Distance(x, y);
		// The bound is inclusive, so a point at exactly the tolerance distance is pickable.
		if (distance <= tolerance)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 移动抵达逻辑
	 */
	public void MoveTo(double x, double y)
	{
		// 移动抵达
		m_Vector.CopyFrom(x, y);
	}

	/**
	 * 移动抵达逻辑
	 */
	public void MoveTo(GemVector vector)
	{
		// 移动抵达
		m_Vector.CopyFrom(vector);
	}

	/**
	 * 平移逻辑
	 */
	public void Translate(double offsetX, double offsetY)
	{
		m_Vector.TranslateSelf(offsetX, offsetY);
	}

	/**
	 * 旋转逻辑
	 */
	public void Rotate(double x, double y, double radian)
	{
		m_Vector.RotateSelf(x, y, radian);
	}

	/**
	 * 翻转逻辑,baseline为水平方向和垂直方向的基线
	 */
	public void Flip(GemFlipMode mode, double baseline)
	{
		m_Vector.FlipSelf(mode, baseline);
	}

	/**
	 * 翻转逻辑,水平模式绕(x,inf)转,垂直模式绕(inf,y)转
	 */
	public void Flip(double x, double y, GemFlipMode mode)
	{
		m_Vector.FlipSelf(x, y, mode);
	}

	/**
	 * 缩放逻辑
	 */
	public void Scale(double x, double y, double scale)
	{
		m_Vector.ScaleSelf(x, y, scale);
	}

	/**
	 * 导出为Json
	 */
	public final void Export(IGemJsonMap map)
	{
		// Each part gets its own nested map from SetMap, matching the GetMap lookups in the map
		// constructor.
		m_Vector.Export(map.SetMap(KEY_VECTOR));
		m_Descriptor.Export(map.SetMap(KEY_DESCRIPTOR));
	}
}
