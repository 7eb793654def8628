/*
 * Wraps a GemTrapezoid so it can be drawn on an Android Canvas and edited by dragging. Initialize
 * caches the shape, its vertex list, two extra midpoint vertices for the upper edge (vertex 1 to
 * 2) and lower edge (vertex 3 to 4), a reusable Path and a tagger. Picker order numbers 0 and 1
 * drag the upper and lower edges, and 2 to 5 drag vertices 1 to 4. A successful edge or vertex
 * drag recomputes the midpoints, and so do Translate, Rotate, Flip and a successful Scale, which
 * keeps the edge handles centred. Draw traces the four vertices into a closed path, fills it and
 * then strokes it, while Barge and Berth pass the four edges to a dock matcher starting with the
 * closing edge from vertex 4 to vertex 1.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemTrapezoid;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
* 梯形
*/
public class GeeTrapezoid extends GeeEntity
{
	/**
    * 自身
    */
    private GemTrapezoid m_Noumenon;
    /**
    * 自身的顶点组
    */
    private GemVertexes m_Vertexes;
    /**
    * 上边线中点
    */
    private GemVertex m_UpperMidpoint;
    /**
    * 下边线中点
    */
    private GemVertex m_LowerMidpoint;
    /**
    * 数据点
    */
    private Path m_Points;
    /**
    * 顶点与内角的标注器
    */
    private GeeVertexTagger m_Tagger;

    /**
    * 顶点1
    */
    public final GemVertex getVertex1()
    {
    	// The vertex getters ask the shape on every call instead of caching the vertices as
    	// GeeTriangle does.
    	return m_Noumenon.getVertex1();
    }
    /**
    * 顶点2
    */
    public final GemVertex getVertex2()
    {
    	return m_Noumenon.getVertex2();
    }
    /**
    * 顶点3
    */
    public final GemVertex getVertex3()
    {
    	return m_Noumenon.getVertex3();
    }
    /**
    * 顶点4
    */
    public final GemVertex getVertex4()
    {
    	return m_Noumenon.getVertex4();
    }

    /**
    * 创建一个梯形对象
    * \param shape 梯形
    */
    public GeeTrapezoid(GemTrapezoid shape)
    {
        super(shape);
        // Initialize casts getShape() to GemTrapezoid, so it has to run after the base constructor
        // has received the shape.
        Initialize();
    }
    /**
    * 创建一个梯形对象
    */
    public GeeTrapezoid(double upperX, double upperY, double lowerX, double lowerY, double upperLength, double lowerLength)
    {
        super(new GemTrapezoid(upperX, upperY, lowerX, lowerY, upperLength, lowerLength));
        Initialize();
    }
    /**
    * 创建一个梯形对象
    * \param map 数据映射
    */
    public GeeTrapezoid(IGemJsonMap map)
    {
        super(GemTrapezoid.class, map);
        // The base builds the shape from GemTrapezoid.class and the map, and the cast in
        // Initialize relies on that result being a GemTrapezoid.
        Initialize();
    }

    /**
    * 初始化
    */
    private void Initialize()
    {
        this.m_Noumenon = (GemTrapezoid)super.getShape();
        this.m_Vertexes = this.m_Noumenon.getVertexes();
        // The midpoints are standalone vertices outside the shape, so nothing moves them except
        // RelocateMidpoints.
        this.m_UpperMidpoint = new GemVertex();
        this.m_LowerMidpoint = new GemVertex();
        this.m_Points = new Path();
        this.m_Tagger = new GeeVertexTagger(this);
        // Places the edge handles before any picker is registered on them.
        this.RelocateMidpoints();
    }

    /**
    * 重新定位中点
    */
    private void RelocateMidpoints()
    {
    	GemVector vector1 = this.m_Noumenon.getVertex1().getVector();
    	GemVector vector2 = this.m_Noumenon.getVertex2().getVector();
    	GemVector vector3 = this.m_Noumenon.getVertex3().getVector();
    	GemVector vector4 = this.m_Noumenon.getVertex4().getVector();
        // Each midpoint is the average of its edge's two ends. For example, vertex 1 at (0,0) and
        // vertex 2 at (4,2) give an upper midpoint of (2,1).
        this.m_UpperMidpoint.MoveTo((vector1.getX() + vector2.getX()) / 2, (vector1.getY() + vector2.getY()) / 2);
        this.m_LowerMidpoint.MoveTo((vector3.getX() + vector4.getX()) / 2, (vector3.getY() + vector4.getY()) / 2);
    }
    /**
    * 补充操作柄
    */
    @Override
    protected void ReplenishPickers()
    {
        //两个边线中点，之后是四个顶点
        this.RegistVertexPicker(0, this.m_UpperMidpoint);
        // The loop gives vertex i the order number i+2, so the four vertices get 2 to 5.
        // MoveRelavertex and DrawIrremoving subtract 2 to get the index back.
        this.RegistVertexPicker(1, this.m_LowerMidpoint);
        int size = this.m_Vertexes.getCount();
        for (int index = 0, orderno = 2; index < size; index++, orderno++)
        {
            this.RegistVertexPicker(orderno, this.m_Vertexes.getItem(index));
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
        boolean ret = false;
        // Order numbers 0 and 1 move a whole edge through the shape, and every other number is a
        // vertex. For example, order number 4 moves vertex index 2, the third vertex, and
        // getVertexImmovable comes from the base and is passed along unchanged.
        switch (orderno)
        {
            case 0: //上边线
                ret = this.m_Noumenon.MoveUpperline(offsetX, offsetY);
                break;

            case 1: //下边线
            	ret = this.m_Noumenon.MoveLowerline(offsetX, offsetY);
                break;

            default: //顶点
            	ret = this.m_Noumenon.MoveVertex(orderno - 2, offsetX, offsetY, this.getVertexImmovable());
                break;
        }

        // When the shape reports a failed move, the midpoints are left where they were and false
        // reaches the picker, which marks the drag irregular.
        if (ret) //更新特殊顶点
        {
            this.RelocateMidpoints();
        }

        return ret;
    }
    /**
    * 描绘不规则图线
    */
    @Override
    protected void DrawIrremoving(Canvas painter, int orderno, GemVector location, int color)
    {
        int index = orderno - 2;
        // The edge handles 0 and 1 give a negative index, so no guide lines are drawn for them.
        if (index >= 0) //顶点
        {
            // Neighbours wrap around the four vertices. Index 0 gets neighbours 3 and 1, and index
            // 3 gets neighbours 2 and 0.
            int forenum = (index == 0) ? 3 : (index - 1); //前临
            int backnum = (index == 3) ? 0 : (index + 1); //后临
            GemVector vector1 = this.m_Vertexes.getItem(forenum).getVector();
            GemVector vector2 = this.m_Vertexes.getItem(backnum).getVector();
            GemVector vector3 = this.m_Vertexes.getItem(index).getVector();
            Paint pen = this.BuildIrregularPen(color);
            // Three lines run to the pointer location: one from each neighbour and one from the
            // vertex's current position.
            painter.drawLine(vector1.getFloatX(), vector1.getFloatY(),
            					location.getFloatX(), location.getFloatY(), pen);
            painter.drawLine(vector3.getFloatX(), vector3.getFloatY(),
            					location.getFloatX(), location.getFloatY(), pen);
            painter.drawLine(vector2.getFloatX(), vector2.getFloatY(),
            					location.getFloatX(), location.getFloatY(), pen);
        }
    }
    /**
    * 复制一个自身对象
    * \return 自身
    */
    @Override
    public GeeEntity Copy() throws java.lang.Exception
    {
    	// The copy wraps a copied shape in a fresh figure, which rebuilds its own midpoints,
    	// tagger and path. Inherit is then called with this figure as the source.
    	GeeTrapezoid geeTrapezoid = new GeeTrapezoid((GemTrapezoid)m_Noumenon.Copy());
    	geeTrapezoid.Inherit(this);
        return geeTrapezoid;
    }
    /**
    * 绘画
    * \param painter 画板
    */
    @Override
    public void Draw(Canvas painter)
    {
    	GemVertex vertex;
        // The cached path is cleared and rebuilt on each draw. The loop assumes exactly four
        // vertices.
        this.m_Points.reset();
        for (int index = 0; index < 4; index++)
        {
        	vertex = this.m_Vertexes.getItem(index);
        	GemVector vector = vertex.getVector();
            if (index == 0)
            {
                this.m_Points.moveTo(vector.getFloatX(), vector.getFloatY());
            }
            else
            {
                this.m_Points.lineTo(vector.getFloatX(), vector.getFloatY());
            }
        }
        this.m_Points.close();
        Paint pen = ComUtils.newPenPaint(super.getPenColor(), super.getPenThickness());
        Paint brush = ComUtils.newBrushPaint(super.getBrushColor());
        // The fill is painted first so that the outline stroke lands on top of it.
        painter.drawPath(m_Points, brush);
        painter.drawPath(m_Points, pen);
        // Vertex numbers and interior-angle marks each depend on their own visibility flag.
        if (super.getVertagVisibility()) //顶点编号
        {
            m_Tagger.DrawPolygonTag(painter, m_Vertexes);
        }
        if (super.getBangleVisibility()) //内角编号
        {
            m_Tagger.DrawPolygonInterangle(painter, m_Vertexes);
        }

    }
    /**
    * 汇入连接器
    * \param peninsula 连接器
    */
    @Override
    public void Barge(GeeDockMatcher peninsula)
    {
        //[v4-v1][v1-v2][v2-v3][v3-v4]
        peninsula.Barge(this.m_Noumenon.getVertex4(), this.m_Noumenon.getVertex1());
        // The edges are handed over in the same order as Barge and Berth, closing edge first.
        peninsula.Barge(this.m_Noumenon.getVertex1(), this.m_Noumenon.getVertex2());
        peninsula.Barge(this.m_Noumenon.getVertex2(), this.m_Noumenon.getVertex3());
        peninsula.Barge(this.m_Noumenon.getVertex3(), this.m_Noumenon.getVertex4());
    }
    /**
    * 停靠连接器
    * \param peninsula 连接器
    */
    @Override
    public void Berth(GeeDockMatcher peninsula)
    {
        //[v4-v1][v1-v2][v2-v3][v3-v4]
        peninsula.Berth(this.m_Noumenon.getVertex4(), this.m_Noumenon.getVertex1());
        peninsula.Berth(this.m_Noumenon.getVertex1(), this.m_Noumenon.getVertex2());
        peninsula.Berth(this.m_Noumenon.getVertex2(), this.m_Noumenon.getVertex3());
        peninsula.Berth(this.m_Noumenon.getVertex3(), this.m_Noumenon.getVertex4());
    }
    /**
    * 位移
    * \param offsetX X方位位移
    * \param offsetY Y方向位移
    */
    @Override
    public void Translate(double offsetX, double offsetY)
    {
        super.Translate(offsetX, offsetY);

        // The base moves the shape's vertices but not the standalone midpoints, so they are
        // recomputed here. Rotate and Flip do the same.
        this.RelocateMidpoints();
    }
    /**
    * 旋转
    * \param anchorX 锚点X
    * \param anchorY 锚点Y
    * \param radian 弧度
    */
    @Override
    public void Rotate(double anchorX, double anchorY, double radian)
    {
        super.Rotate(anchorX, anchorY, radian);

        this.RelocateMidpoints();
    }
    /**
    * 翻转
    * \param anchorX 锚点X
    * \param anchorY 锚点Y
    * \param model 翻转模式
    */
    @Override
    public void Flip(double anchorX, double anchorY, GemFlipMode model)
    {
        super.Flip(anchorX, anchorY, model);

        this.RelocateMidpoints();
    }
    /**
    * 缩放
    * \param anchorX 锚点X
    * \param anchorY 锚点Y
    * \param scale 缩放倍数
    */
    @Override
    public boolean Scale(double anchorX, double anchorY, double scale)
    {
        boolean ret = false;
        // The midpoints are only recomputed when the base accepts the scale, and false is returned
        // otherwise.
        if (super.Scale(anchorX, anchorY, scale))
        {
            this.RelocateMidpoints();
            ret = true;
        }
        return ret;
    }
};
