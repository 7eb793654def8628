/*
 * Models a polygon as a GemVertexes set that callers can grow or shrink through Add, Remove and
 * Clear. Geometry queries, transforms, copying and JSON export all forward to that set. These
 * calls pass true as the first flag where GemPolyline passes false for the same calls. Line
 * cutting splits the polygon into pieces that become triangles or new polygons.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * 多边形
 *
 */
public class GemPolygon extends GemShape
{
	private static final String KEY_VERTEXES = "vertexes";
	
	//顶点集合
	private GemVertexes m_Vertexes;
	/**
	 * Returns the backing set itself, so edits made through it change this polygon directly.
	 */
	public final GemVertexes getVertexes(){return m_Vertexes;}

	//构造函数
	/**
	 * 
	 * 构造空的对象
	 * 
	 */
	public GemPolygon()
	{
		super(GemCategory.Polygon, 0, GemProperty.Segincise);

		// Starts with no vertices; the Add methods fill it later.
		m_Vertexes = new GemVertexes();
	}
	/**
	 * 
	 * 构造函数
	 * 
	 * @param vertexes 顶点集合
	 * 
	 */
	public GemPolygon(GemVertexes vertexes)
	{
		super(GemCategory.Polygon, 0, GemProperty.Segincise);
		
		// Only this constructor rejects null, throwing GemException. The set is then kept by
		// reference, so later edits by the caller show up here.
		if(vertexes == null)
		{
			throw new GemException("\u9876\u70b9\u96c6\u5408\u4e3a\u7a7a\u5f15\u7528");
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
	public GemPolygon(Collection<GemVector> list)
	{
		super(GemCategory.Polygon, 0, GemProperty.Segincise);
		
		m_Vertexes = new GemVertexes(list);		
	}	
	/**
	 * 
	 * 构造函数
	 * 
	 * @param vectors 向量数组
	 * 
	 */
	public GemPolygon(GemVector[] vectors)
	{
		super(GemCategory.Polygon, 0, GemProperty.Segincise);
		
		m_Vertexes = new GemVertexes(vectors);		
	}	

	/**
	 * 
	 * 构造函数
	 * 
	 * @param map Json映射
	 */
	public GemPolygon(IGemJsonMap map)
	{
		super(GemCategory.Polygon, 0, GemProperty.Segincise);

		try
		{
			// A GemException passes through as is, while other RuntimeExceptions from reading the
			// list are wrapped in GemException.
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
		return m_Vertexes.Inside(true, x, y);
	}
	//关联函数
	protected GemShapeRelation RelateImpl(GemVector p, GemVector q)
	{
		return m_Vertexes.Relate(true, p, q);
	}	
	//遮蔽函数
	protected boolean ShelterImpl(GemVector p, GemVector q)
	{
		// Any relation but Externality counts, so even a crossing segment shelters, whereas
		// GemPolyline counts only Internality.
		return this.RelateImpl(p, q) != GemShapeRelation.Externality;
	}
	//拾取函数
	protected boolean PickableImpl(double x, double y, int threshold)
	{
		return m_Vertexes.Pickable(true, x, y, threshold);
	}	

	//相交函数
	protected GemIntersections IntersectImpl(GemVector p, GemVector q)
	{
		return m_Vertexes.Intersect(true, p, q);
	}	
	//线切割函数
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int index)
	{
		// Three-vertex pieces become GemTriangle and all others become GemPolygon, so a
		// four-vertex piece is returned as another GemPolygon.
		ArrayList<GemVertexes> secants = m_Vertexes.Incise(p, q, index);
		
		GemShapes shapes = new GemShapes();
		
		for (GemVertexes v : secants)
		{
			if(v.getCount() == 3)
			{
				shapes.add(new GemTriangle(v));
			}
			else
			{
				shapes.add(new GemPolygon(v));
			}
		}
		
		return shapes;
	}	
	//角限制函数
	protected GemAngrestraint AngrestrainImpl()
	{
		// Returns null, as AnginciseImpl does; of the two cutting methods, only line cutting
		// builds pieces here.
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
	
	//添加顶点
	public final GemVertex Add(GemVertex vertex)
	{
		// Each Add, Remove and Clear forwards to the same backing set that getVertexes returns.
		return m_Vertexes.Add(vertex);
	}
	//添加顶点
	public final GemVertex Add(GemVector vector)
	{
		return m_Vertexes.Add(vector);
	}
	//添加顶点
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
		// The copy wraps the result of m_Vertexes.Copy through the null-checking constructor.
		return new GemPolygon(m_Vertexes.Copy());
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
		return m_Vertexes.Scurb(true, anchorX, anchorY, scaleIndex);
	}
	protected void ExportImpl(IGemJsonMap map)
	{
		// Uses the vertexes key that the JSON constructor reads from.
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));		
	}
}
