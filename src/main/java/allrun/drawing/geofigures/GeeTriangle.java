/*
 * Wraps a GemTriangle for drawing and drag editing. Initialize caches the three shape vertices and
 * also builds its own GemVertexes list of the same vertices in order. Pickers, drag checks, guide
 * lines and tagging all index into that list. A picker's order number is simply the vertex index
 * from 0 to 2, and there are no edge handles. A drag computes a candidate position and rejects it
 * when the list reports self-intersection. Draw builds a new closed path on every call, fills and
 * strokes it, and adds vertex numbers only.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemTriangle;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
* 三角形
*/
public class GeeTriangle extends GeeEntity
{
    /**
    * 自身
    */
    private GemTriangle m_Noumenon;
    /**
    * 顶点1
    */
    private GemVertex m_RdoVertex1;
    /**
    * 顶点2
    */
    private GemVertex m_RdoVertex2;
    /**
    * 顶点3
    */
    private GemVertex m_RdoVertex3;
    /**
    * 自身顶点集
    */
    private GemVertexes m_Vertexes;
    /**
    * 顶点与内角的标注器
    */
    private GeeVertexTagger m_Tagger;

    /**
    * 顶点1
    */
    public final GemVertex getVertex1()
    {
        // Returns the vertex captured in Initialize rather than asking the shape again.
        return this.m_RdoVertex1;
    }
    /**
    * 顶点2
    */
    public final GemVertex getVertex2()
    {
        return this.m_RdoVertex2;
    }
    /**
    * 顶点3
    */
    public final GemVertex getVertex3()
    {
        return this.m_RdoVertex3;
    }

    /**
    * 创建一个三角形对象
    * \param shape 三角形
    */
    public GeeTriangle(GemTriangle shape)
    {
        super(shape);
        // Initialize casts getShape(), so it must follow the base constructor. Every constructor
        // ends the same way.
        Initialize();
    }
    /**
    * 创建一个三角形对象
    */
    public GeeTriangle(GemVertex vertex1, GemVertex vertex2, GemVertex vertex3)
    {
        super(new GemTriangle(vertex1, vertex2, vertex3));
        Initialize();
    }
    /**
    * 创建一个三角形对象
    */
    public GeeTriangle(GemVector vector1, GemVector vector2, GemVector vector3)
    {
        super(new GemTriangle(vector1, vector2, vector3));
        Initialize();
    }
    /**
    * 创建一个三角形对象
    */
    public GeeTriangle(double x1, double y1, double x2, double y2, double x3, double y3)
    {
        super(new GemTriangle(x1, y1, x2, y2, x3, y3));
        Initialize();
    }
    /**
    * 创建一个三角形对象
    * \param map 数据映射
    */
    public GeeTriangle(IGemJsonMap map)
    {
        super(GemTriangle.class, map);
        // The base builds the shape from GemTriangle.class and the map, and the cast in Initialize
        // relies on that result.
        Initialize();
    }

    /**
    * 初始化
    */
    private void Initialize()
    {
        this.m_Noumenon = (GemTriangle)super.getShape();
        this.m_RdoVertex1 = this.m_Noumenon.getVertex1();
        this.m_RdoVertex2 = this.m_Noumenon.getVertex2();
        this.m_RdoVertex3 = this.m_Noumenon.getVertex3();
        // The list holds vertex 1, 2 and 3 at indices 0, 1 and 2. That order is what ties picker
        // order numbers to vertices.
        this.m_Vertexes = new GemVertexes();
        this.m_Vertexes.Add(this.m_Noumenon.getVertex1());
        this.m_Vertexes.Add(this.m_Noumenon.getVertex2());
        this.m_Vertexes.Add(this.m_Noumenon.getVertex3());
        this.m_Tagger = new GeeVertexTagger(this);
    }
    /**
    * 补充操作柄
    */
    @Override
    protected void ReplenishPickers()
    {
        //每个顶点一个操作柄
        int count = this.m_Vertexes.getCount();
        // The order number equals the list index, so MoveRelavertex and DrawIrremoving can use it
        // directly.
        for (int index = 0; index < count; index++)
        {
            this.RegistVertexPicker(index, this.m_Vertexes.getItem(index));
        }
    }
    /**
    * 移动关联顶点
    * \param orderno 顶点排号
    * \param offsetX X方位位移
    * \param offsetY Y方向位移
    * \return 移动成功or失败
    */
    @Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY)
    {
        // The candidate position is the vertex's current position shifted by the offset.
        GemVertex vertex = this.m_Vertexes.getItem(orderno);
        GemVector variant = vertex.getVector().Translate(offsetX, offsetY);
        // If the list reports that the candidate would make it self-intersect, false is returned
        // before anything moves. The picker then shows the move as irregular.
        if (this.m_Vertexes.IsSelfIntersectedVariant(orderno, variant)) //自交
        {
            return false;
        }
        // Only an accepted candidate is written into the vertex.
        vertex.MoveTo(variant.getX(), variant.getY());
        return true;
    }
    /**
    * 描绘不规则图线
    */
    @Override
    protected void DrawIrremoving(Canvas painter, int orderno, GemVector location, int color)
    {
        // Neighbours wrap using the last index. With three vertices maxnum is 2, so order number 0
        // gets neighbours 2 and 1, and order number 2 gets neighbours 1 and 0.
        int maxnum = this.m_Vertexes.getCount() - 1; //最大顶点号
        int forenum = (orderno == 0) ? maxnum : (orderno - 1); //前临
        int backnum = (orderno == maxnum) ? 0 : (orderno + 1); //后临
        GemVector vector1 = this.m_Vertexes.getItem(forenum).getVector();
        GemVector vector2 = this.m_Vertexes.getItem(backnum).getVector();
        GemVector vector3 = this.m_Vertexes.getItem(orderno).getVector();
        Paint pen = this.BuildIrregularPen(color);
        // Guide lines run from each neighbour and from the vertex itself to the pointer location.
        painter.drawLine(vector1.getFloatX(), vector1.getFloatY(),
        					location.getFloatX(), location.getFloatY(), pen);
        painter.drawLine(vector3.getFloatX(), vector3.getFloatY(),
        					location.getFloatX(), location.getFloatY(), pen);
        painter.drawLine(vector2.getFloatX(), vector2.getFloatY(),
        					location.getFloatX(), location.getFloatY(), pen);
    }
    /**
    * 复制一个自身的对象
    * \return 自身
    */
    @Override
    public GeeEntity Copy() throws java.lang.Exception
    {
    	// The copy wraps a copied shape in a new figure whose own Initialize rebuilds the vertex
    	// list. Inherit is then called with this figure as the source.
    	GeeTriangle geeTriangle = new GeeTriangle((GemTriangle)m_Noumenon.Copy());
    	geeTriangle.Inherit(this);
        return geeTriangle;
    }
    /**
    * 绘画
    * \param painter 画板
    */
    @Override
    public void Draw(Canvas painter)
    {
        // A new Path is allocated for every draw, and the loop assumes exactly three vertices.
        Path points = new Path();
        for (int index = 0; index < 3; index++)
        {
            GemVector vector = this.m_Vertexes.getItem(index).getVector();
            if (index == 0)
            {
                points.moveTo(vector.getFloatX(), vector.getFloatY());
            }
            else
            {
                points.lineTo(vector.getFloatX(), vector.getFloatY());
            }
        }
        points.close();
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
        // The fill comes first so that the outline stroke lands on top of it.
        painter.drawPath(points, brush);
        painter.drawPath(points, pen);
        // Only vertex numbers are drawn here, and interior angles are never tagged.
        if (super.getVertagVisibility()) //顶点编号
        {
            this.m_Tagger.DrawPolygonTag(painter, this.m_Vertexes);
        }
    }
    /**
    * 汇入连接器
    * \param peninsula 连接器
    */
    @Override
    public void Barge(GeeDockMatcher peninsula)
    {
        //[v3-v1][v1-v2][v2-v3]
        peninsula.Barge(this.m_RdoVertex3, this.m_RdoVertex1);
        // The edges are handed to the matcher starting with the closing edge from vertex 3 to
        // vertex 1, and Berth uses the same order.
        peninsula.Barge(this.m_RdoVertex1, this.m_RdoVertex2);
        peninsula.Barge(this.m_RdoVertex2, this.m_RdoVertex3);
    }
    /**
    * 停靠连接器
    * \param peninsula 连接器
    */
    @Override
    public void Berth(GeeDockMatcher peninsula)
    {
        //[v3-v1][v1-v2][v2-v3]
        peninsula.Berth(this.m_RdoVertex3, this.m_RdoVertex1);
        peninsula.Berth(this.m_RdoVertex1, this.m_RdoVertex2);
        peninsula.Berth(this.m_RdoVertex2, this.m_RdoVertex3);
    }
};
