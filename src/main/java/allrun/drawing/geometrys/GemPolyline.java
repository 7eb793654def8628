/*
 * Models an open chain of vertices held in one GemVertexes set, editable through Add, Remove and
 * Clear. Hit tests, relation, shelter, intersection and soft scaling forward to the set with false
 * as the first flag, where GemPolygon passes true. It passes GemProperty.None twice to GemShape
 * and returns null from both cutting methods.
 */
package allrun.drawing.geometrys;

import java.util.Collection;

/**
 * 
 * 折线类
 *
 */
public class GemPolyline extends GemShape
{	
	private static final String KEY_VERTEXES = "vertexes";
	
	//顶点集合
	private GemVertexes m_Vertexes;
	/**
	 * Returns the backing set itself, so edits made through it change the polyline.
	 */
	public final GemVertexes getVertexes(){return m_Vertexes;}


	/**
	 * 
	 * 构造空的对象
	 * 
	 */
	public GemPolyline()
	{	
		super(GemCategory.Polyline, GemProperty.None, GemProperty.None);
		
		m_Vertexes = new GemVertexes();

	}
	/**
	 * 
	 * 构造函数
	 * 
	 * @param vertexes 顶点集合引用
	 * 
	 */
	public GemPolyline(GemVertexes vertexes)
	{
		super(GemCategory.Polyline, GemProperty.None, GemProperty.None);
		
		if(vertexes == null)
		{
			// Null is rejected with NullPointerException here, unlike GemPolygon, which throws
			// GemException for the same input.
			throw new NullPointerException();
		}
		
		m_Vertexes = vertexes;
	}
	/**
	 * 
	 * 构造函数
	 * 
	 * @param list 向量集合
	 * 
	 */
	public GemPolyline(Collection<GemVector> list)
	{
		super(GemCategory.Polyline, GemProperty.None, GemProperty.None);
		
		m_Vertexes = new GemVertexes(list);		
	}	
	/**
	 * 
	 * 构造函数
	 * 
	 * @param vectors 向量数组
	 * 
	 */
	public GemPolyline(GemVector[] vectors)
	{
		super(GemCategory.Polyline, GemProperty.None, GemProperty.None);
		
		m_Vertexes = new GemVertexes(vectors);		
	}	

	/**
	 * 
	 * 构造函数
	 * 
	 * @param map Json映射
	 */
	public GemPolyline(IGemJsonMap map)
	{
		super(GemCategory.Polyline, GemProperty.None, GemProperty.None);

		try
		{
			// A GemException passes through; any other RuntimeException while reading the list
			// becomes a GemException.
			m_Vertexes = new GemVertexes(map.GetList(KEY_VERTEXES));			
		}
		catch(GemException e)
		{
			throw e;
		}
		catch(RuntimeException e)
		{
			throw new GemException(e);
		}
	}
	
	//移动函数
	protected void TranslateImpl(double offsetX, double offsetY)
	{
		m_Vertexes.Translate(offsetX, offsetY);
	}	
	//旋转函数
	protected void RotateImpl(double anchorX, double anchorY, double radian)
	{
		m_Vertexes.Rotate(anchorX, anchorY, radian);
	}	
	//定界函数
	protected GemDelimition DelimitImpl(GemDelimition delimition)
	{
		return m_Vertexes.Delimit(delimition);
	}	
	
	//包含函数
	protected boolean InsideImpl(double x, double y)
	{		
		return m_Vertexes.Inside(false, x, y);
	}
	//关联函数
	protected GemShapeRelation RelateImpl(GemVector p, GemVector q)
	{
		return m_Vertexes.Relate(false, p, q);
	}	
	//遮蔽函数
	protected boolean ShelterImpl(GemVector p, GemVector q)
	{		
		// Only Internality shelters, so a segment that merely crosses the polyline does not count,
		// unlike in GemPolygon.
		return this.RelateImpl(p, q) == GemShapeRelation.Internality;
	}
	
	//拾取函数
	protected boolean PickableImpl(double x, double y, int threshold)
	{
		return m_Vertexes.Pickable(false, x, y, threshold);
	}	
	
	//相交函数
	protected GemIntersections IntersectImpl(GemVector p, GemVector q)
	{
		return m_Vertexes.Intersect(false, p, q);
	}	
	
	//线切割函数
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int index)
	{
		// Returns null rather than an empty GemShapes.
		return null;
	}	
	//角限制函数
	protected GemAngrestraint AngrestrainImpl()
	{
		return null;
	}	
	//角切割函数
	protected GemShapes AnginciseImpl(double startAngle, double sweepAngle, int index)
	{
		return null;
	}	

	public String toString()
	{
		return m_Vertexes.toString();
	}
	
	/**
	 * Add, Remove and Clear forward to the same set that getVertexes returns, so both see every
	 * change.
	 */
	public final GemVertex Add(GemVertex vertex)
	{
		return m_Vertexes.Add(vertex);
	}
	public final GemVertex Add(GemVector vector)
	{
		return m_Vertexes.Add(vector);
	}
	public final GemVertex Add(double x, double y)
	{
		return m_Vertexes.Add(x, y);
	}
	public final void Remove(int index)
	{
		m_Vertexes.Remove(index);
	}	
	public final void Remove(GemVertex vertex)
	{
		m_Vertexes.Remove(vertex);
	}		
	public final void Clear()
	{
		m_Vertexes.Clear();
	}	

	
	
	
	//Copy的实现函数
	protected GemShape CopyImpl()
	{
		// The copy wraps m_Vertexes.Copy through the constructor that rejects null.
		return new GemPolyline(m_Vertexes.Copy());
	}
	//翻转的实现函数
	protected void FlipImpl(double anchorX, double anchorY, GemFlipMode mode)
	{
		m_Vertexes.Flip(anchorX, anchorY, mode);
	}
	//缩放的实现函数
	protected void ScaleImpl(double anchorX, double anchorY, double scaleIndex)
	{
		m_Vertexes.Scale(anchorX, anchorY, scaleIndex);
	}
	//柔缩放的实现函数
	protected boolean ScurbImpl(double anchorX, double anchorY, double scaleIndex)
	{
		// Passes false, matching the other open-chain calls, and returns the set's result
		// unchanged.
		return m_Vertexes.Scurb(false, anchorX, anchorY, scaleIndex);		
	}	
	protected void ExportImpl(IGemJsonMap map)
	{
		// Writes under the vertexes key that the JSON constructor reads.
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));		
	}
}
