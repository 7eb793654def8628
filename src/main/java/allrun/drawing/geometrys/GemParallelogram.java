/*
 * Models a four-vertex parallelogram whose vertices live in one GemVertexes set. Each constructor
 * fills that set, calls Blockade on it and then Initialize, which caches a view from AsReadonly
 * and its items 0 to 3. Geometry queries, transforms, copying and JSON export all forward to the
 * set. Line cutting turns the resulting pieces into triangles or general polygons.
 */
package allrun.drawing.geometrys;

import java.util.ArrayList;

/**
 * 
 * 平行四边形
 *
 */
public class GemParallelogram extends GemShape
{	
	private static final String KEY_VERTEXES = "vertexes";

	//顶点集合
	private GemVertexes m_Vertexes;		
	/**
	 * Returns the view cached by Initialize from AsReadonly, not the backing m_Vertexes that
	 * transforms and MoveSide change.
	 */
	public GemVertexes getVertexes(){return m_Standins;}
	
	//站位点属性
	private GemVertex m_Standin1;
	public final GemVertex getVertex1(){return m_Standin1;}
	//站位点属性
	private GemVertex m_Standin2;
	public final GemVertex getVertex2(){return m_Standin2;}
	//站位点属性
	private GemVertex m_Standin3;
	public final GemVertex getVertex3(){return m_Standin3;}
	//站位点属性
	private GemVertex m_Standin4;
	public final GemVertex getVertex4(){return m_Standin4;}
	//站位顶点集合
	private  GemVertexes m_Standins;
		
	
	//构造函数
	/**
	 * 
	 * 构造函数
	 * 
	 * @param vertexes 顶点集合
	 * 
	 */
	public GemParallelogram(GemVertexes vertexes)
	{
		super(GemCategory.Parallelogram, 0, GemProperty.Segincise);
		
		// The caller's set is kept by reference and must hold at least four vertices, since
		// Initialize reads items 0 to 3.
		m_Vertexes = vertexes;
		m_Vertexes.Blockade();
		
		Initialize();	
	}
	//构造函数
	/**
	 * 
	 * 构造空的对象
	 * 
	 */
	public GemParallelogram()
	{
		super(GemCategory.Parallelogram, 0, GemProperty.Segincise);
		
		// Four vertices at the origin fill the slots that Initialize reads, so an empty
		// parallelogram still has four cached vertex fields.
		m_Vertexes = new GemVertexes();		
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);
		m_Vertexes.Add(0.0, 0.0);	
		m_Vertexes.Blockade();
		
		Initialize();
	}
	/**
	 * 
	 * 构造函数
	 * 
	 * @param x 起点
	 * @param y 起点
	 * @param length 长度
	 * @param breadth 宽度
	 * @param angle 旋转角度
	 */
	public GemParallelogram(double x, double y, double length, double breadth, double angle)
	{
		super(GemCategory.Parallelogram, 0, GemProperty.Segincise);
		
		// Clamps angle to 0..180. At 0, lengthOfX equals breadth and lengthOfY is 0, so all four
		// vertices lie on the horizontal line through y.
		if(angle < 0)
		{
			angle = 0;
		}
		else if (angle > 180)
		{
			angle = 180;
		}
		
		double radian = GemMath.AngleToRadian(angle);
		double lengthOfX = Math.cos(radian) * breadth;
		double lengthOfY = Math.sin(radian) * breadth;

		m_Vertexes = new GemVertexes();
		// Vertex 3 is vertex 2 shifted by the breadth offset and vertex 4 is vertex 1 shifted by
		// the same offset, so opposite sides are equal and parallel.
		m_Vertexes.Add(x, y);
		m_Vertexes.Add(x + length, y);
		m_Vertexes.Add(x + length + lengthOfX, y + lengthOfY);
		m_Vertexes.Add(x + lengthOfX, y + lengthOfY);
		
		m_Vertexes.Blockade();
		
		Initialize();	
	}

	/**
	 * 
	 * 构造函数
	 * 
	 * @param map Json映射
	 */
	public GemParallelogram(IGemJsonMap map)
	{
		super(GemCategory.Parallelogram, 0, GemProperty.Segincise);
		
		try
		{
			// A GemException from reading the list passes through unchanged, while any other
			// RuntimeException is wrapped in GemException, so callers see one exception type.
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
		
		m_Vertexes.Blockade();
		
		Initialize();	
	}
	//初始化函数
	private void Initialize()
	{
		// Each constructor calls this last, once m_Vertexes is filled. m_Standin1 to m_Standin4
		// are the view's items 0 to 3.
		m_Standins = m_Vertexes.AsReadonly();
		
		m_Standin1 = m_Standins.getItem(0);
		m_Standin2 = m_Standins.getItem(1);
		m_Standin3 = m_Standins.getItem(2);
		m_Standin4 = m_Standins.getItem(3);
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
		// Any relation other than Externality counts, so a segment that only crosses the border
		// still shelters.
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
		// Each piece from Incise with exactly three vertices becomes a GemTriangle and every other
		// piece becomes a GemPolygon; no piece is rebuilt as a parallelogram.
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
	
	//移动指定边（该边的两个端点）
	public final void MoveSide(int index, double offsetX, double offsetY)
	{
		// Side i joins vertex i to the next vertex. The range check uses getCount, while the wrap
		// below treats index 3 as the last vertex.
		if(index < 0 || index >= m_Vertexes.getCount())
		{
			throw new GemException("\u7d22\u5f15\u8d85\u51fa\u8303\u56f4");
		}
		
		
		GemVertex v = m_Vertexes.getItem(index);
		v.Translate(offsetX, offsetY);		
		
		// Index 3 wraps to 0, so MoveSide(3, dx, dy) moves vertices 3 and 0. Translating both ends
		// by one offset keeps that side parallel to the opposite side and equal in length, so the
		// shape stays a parallelogram.
		index = index >= 3 ? 0 : index + 1;
		v = m_Vertexes.getItem(index);
		v.Translate(offsetX, offsetY);	
	}
	

	
	
	
	//Copy的实现函数
	protected GemShape CopyImpl()
	{
		// The copy goes through the GemVertexes constructor, so it gets its own Blockade call and
		// freshly cached view and vertex fields.
		return new GemParallelogram(m_Vertexes.Copy());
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
		// Writes under the same vertexes key that the JSON constructor reads from.
		m_Vertexes.Export(map.SetList(KEY_VERTEXES));		
	}	
}
