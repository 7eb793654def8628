/*
 * Models a ray from vertex1 through vertex2, built from two vertices, two vectors, four
 * coordinates or a JSON map. Transforms, copying and export act on both vertices in turn.
 * InsideImpl and PickableImpl stretch the ray to a segment from vertex1 out to 1000 times the
 * vertex1-to-vertex2 difference. RelateImpl and IntersectImpl instead call GemMath with the two
 * vertices as stored.
 */
package allrun.drawing.geometrys;

/**
 * 
 * 射线类
 *
 */
public class GemRays extends GemShape
{
	private static final String KEY_VERTEX1 = "vertex1";
	private static final String KEY_VERTEX2 = "vertex2";
	
	//端点1属性
	private GemVertex m_Vertex1;
	public final GemVertex getVertex1(){return m_Vertex1;}
	//端点2属性
	private GemVertex m_Vertex2;
	public final GemVertex getVertex2(){return m_Vertex2;}
	
	/**
	 * 
	 * 构造空的对象
	 * 
	 */
	public GemRays()
	{		
		super(GemCategory.Line, GemProperty.None, GemProperty.None);
		
		m_Vertex1 = new GemVertex();
		m_Vertex2 = new GemVertex();
		
		// Gives the ends serial numbers 0 and 1. The GemVertex and JSON constructors leave the
		// serial numbers of their vertices as they are.
		m_Vertex1.getDescriptor().setSerialNo(0);
		m_Vertex2.getDescriptor().setSerialNo(1);		
	}
	/**
	 * 
	 * 构造函数
	 * 
	 * @param vertex1 端点1对象
	 * @param vertex2 端点2对象
	 * 
	 */
	public GemRays(GemVertex vertex1, GemVertex vertex2)
	{
		super(GemCategory.Line, GemProperty.None, GemProperty.None);
		
		// A null end throws GemException. Otherwise both vertex objects are kept by reference, so
		// moving them elsewhere moves this ray.
		if (vertex1 == null || vertex2 == null)
		{
			throw new GemException("\u7aef\u70b9\u4e3a\u7a7a\u5f15\u7528");
		}
		
		m_Vertex1 = vertex1;
		m_Vertex2 = vertex2;		
	}
	/**
	 * 
	 * 构造函数
	 * 
	 * @param vector1 端点1向量
	 * @param vector2 端点2向量
	 * 
	 */
	public GemRays(GemVector vector1, GemVector vector2)
	{
		super(GemCategory.Line, GemProperty.None, GemProperty.None);
		
		if (vector1 == null || vector2 == null)
		{
			throw new GemException("\u7aef\u70b9\u4e3a\u7a7a\u5f15\u7528");
		}
		
		m_Vertex1 = new GemVertex(vector1);
		m_Vertex2 = new GemVertex(vector2);
		
		m_Vertex1.getDescriptor().setSerialNo(0);
		m_Vertex2.getDescriptor().setSerialNo(1);	
	}	
	/**
	 * 
	 * 构造函数
	 * 
	 * @param x1 端点1的X
	 * @param y1 端点1的Y
	 * @param x2 端点2的X
	 * @param y2 端点2的Y
	 * 
	 */
	public GemRays(double x1, double y1, double x2, double y2)
	{
		super(GemCategory.Line, GemProperty.None, GemProperty.None);
		
		m_Vertex1 = new GemVertex(x1, y1);
		m_Vertex2 = new GemVertex(x2, y2);
		
		m_Vertex1.getDescriptor().setSerialNo(0);
		m_Vertex2.getDescriptor().setSerialNo(1);	
	}
	/**
	 * 
	 * 构造函数
	 * 
	 * @param map Json映射
	 * 
	 */
	public GemRays(IGemJsonMap map)
	{
		super(GemCategory.Line, GemProperty.None, GemProperty.None);
		
		try
		{
			// Reads each end from its own nested map under vertex1 and vertex2. Any
			// RuntimeException that is not a GemException is wrapped in GemException.
			m_Vertex1 = new GemVertex(map.GetMap((KEY_VERTEX1)));
			m_Vertex2 = new GemVertex(map.GetMap((KEY_VERTEX2)));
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
		m_Vertex1.Translate(offsetX, offsetY);
		m_Vertex2.Translate(offsetX, offsetY);
	}		
	//旋转函数
	protected void RotateImpl(double anchorX, double anchorY, double radian)
	{
		m_Vertex1.Rotate(anchorX, anchorY, radian);
		m_Vertex2.Rotate(anchorX, anchorY, radian);
	}		
	//定界函数
	protected GemDelimition DelimitImpl(GemDelimition delimition)
	{
		return GemDelimition.Build(delimition, m_Vertex1.getVector(), m_Vertex2.getVector());
	}		
	//包含函数
	protected boolean InsideImpl(double x, double y)
	{		
		GemVector p = m_Vertex1.getVector();
		GemVector q = m_Vertex2.getVector();
		
		// q becomes vertex1 plus the vertex1-to-vertex2 difference scaled by 1000 in float; e.g. ends
		// (1,1) and (2,1) give q (1001,1).
		float xx = (q.getFloatX() - p.getFloatX()) * 1000;
		float yy = (q.getFloatY() - p.getFloatY()) * 1000;
		
		q = new GemVector(p.getFloatX() + xx, p.getFloatY() + yy);
		
		// The point is tested against the stretched segment from p to q rather than against the
		// two stored ends.
		return GemMath.InsideSegment(p, q, x, y);
	}	
	//关联函数
	protected GemShapeRelation RelateImpl(GemVector p, GemVector q)
	{
		// Uses the stored ends, not the stretched segment. Intersectant maps to Intersectant,
		// Overlapped maps to Internality, and every other segment relation maps to Externality.
		GemSegmentRelation sr = GemMath.GetSegmentRelation(m_Vertex1.getVector(), m_Vertex2.getVector(), p, q);
		
		return sr == GemSegmentRelation.Intersectant ? GemShapeRelation.Intersectant : 
			sr == GemSegmentRelation.Overlapped ? GemShapeRelation.Internality : GemShapeRelation.Externality;
	}	
	//遮蔽函数
	protected boolean ShelterImpl(GemVector p, GemVector q)
	{
		// Only an overlapping segment shelters, because RelateImpl returns Internality only for
		// Overlapped.
		return this.RelateImpl(p, q) == GemShapeRelation.Internality;
	}	
	//拾取函数
	protected boolean PickableImpl(double x, double y, int threshold)
	{
		GemVector p = m_Vertex1.getVector();
		GemVector q = m_Vertex2.getVector();
		
		// Applies the same 1000-times stretch in float as InsideImpl.
		float xx = (q.getFloatX() - p.getFloatX()) * 1000;
		float yy = (q.getFloatY() - p.getFloatY()) * 1000;
		
		q = new GemVector(p.getFloatX() + xx, p.getFloatY() + yy);
		
		// The boundary test runs first and can reject early; only then is the perpendicular
		// distance from the point to p and q compared with threshold. For example, ends (0,0) and
		// (1,0) stretch to q (1000,0), and a point (500,3) with threshold 5 has distance 3, so it
		// is pickable if the boundary test passes.
		if (!GemMath.InsideBoundary(p, q, x, y, threshold))
		{
			return false;
		}	
		
		double d = GemMath.GetPerpendicularDistance(p.getX(), p.getY(), q.getX(), q.getY(), x, y);
		
		return d <= threshold;
	}	
	//相交函数
	protected GemIntersections IntersectImpl(GemVector p, GemVector q)
	{
		GemIntersections intersections = new GemIntersections();
		
		// At most one intersection is added, carrying both end vertices; an empty result means
		// GetIntersection returned null.
		GemVector intersection = GemMath.GetIntersection(m_Vertex1.getVector(), m_Vertex2.getVector(), p, q, false);			
		
		if (intersection != null)
		{
			GemIntersection gnx = new GemIntersection(intersection, m_Vertex1, m_Vertex2);
			intersections.Add(gnx);
		}
		
		return intersections;
	}	
	//线切割函数
	protected GemShapes SeginciseImpl(GemVector p, GemVector q, int borderTolerance)
	{
		// Returns null, as do the angle restraint and angle cutting methods below.
		return null;
	}	
	//角限制函数
	protected GemAngrestraint AngrestrainImpl()
	{
		return null;
	}	
	//角切割函数
	protected GemShapes AnginciseImpl(double basePointX, double basePointY, int restraint)
	{
		return null;
	}
	//转字符串
	public String toString()
	{		
		return "{" + m_Vertex1.toString() + "," + m_Vertex2.toString() + "}";
	}
	//Clone函数
	protected GemShape CopyImpl()
	{
		// Copies both vertices and passes them to the vertex constructor, which does not reset
		// serial numbers.
		return new GemRays(m_Vertex1.Copy(), m_Vertex2.Copy());		
	}		
	//翻转函数
	protected void FlipImpl(double anchorX, double anchorY, GemFlipMode mode)
	{
		m_Vertex1.Flip(anchorX, anchorY, mode);
		m_Vertex2.Flip(anchorX, anchorY, mode);
	}	
	//普缩放函数
	protected void ScaleImpl(double anchorX, double anchorY, double scaleIndex)
	{
		m_Vertex1.Scale(anchorX, anchorY, scaleIndex);
		m_Vertex2.Scale(anchorX, anchorY, scaleIndex);
	}	
	//柔缩放函数
	protected boolean ScurbImpl(double anchorX, double anchorY, double scaleIndex)
	{
		// Checks the scaled positions in order and returns false at the first failure. Each scaled
		// end must pass CheckXY, their distance must pass CheckLength, and that distance must be
		// at least 1; a scaled length of 0.5 therefore returns false even if it passes
		// CheckLength.
		GemVector av = m_Vertex1.getVector().Scale(anchorX, anchorY, scaleIndex);
		
		if(!GemEnvironment.CheckXY(av.getX(), av.getY()))
		{
			return false;
		}
		
		GemVector bv = m_Vertex2.getVector().Scale(anchorX, anchorY, scaleIndex);
		
		if(!GemEnvironment.CheckXY(bv.getX(), bv.getY()))
		{
			return false;
		}
		
		double l = av.Distance(bv);
		if(!GemEnvironment.CheckLength(l))
		{
			return false;
		}
		
		return l < 1 ? false : true;
	}	
	//转Json
	protected void ExportImpl(IGemJsonMap map)
	{
		// Writes each end into its own nested map under the keys that the JSON constructor reads.
		m_Vertex1.Export(map.SetMap(KEY_VERTEX1));
		m_Vertex2.Export(map.SetMap(KEY_VERTEX2));
	}
}
