/*
 * Draws letter labels and angle markers around the vertices of a figure on an Android Canvas. A
 * label's letter comes from the vertex's serial number, and each public method works out a
 * direction pointing off the vertex. DrawTag then pushes the label out along that direction far
 * enough to clear the point. Angle markers go through DrawInterangle, which draws a pie wedge plus
 * its degree text. Fonts, colours, stick length, arc radius cap and line thickness are read from
 * the GeeEntity on each call. The polygon and polyline entry points take their winding from the
 * sign of GetPolygonArea and pass it to the meander routines, which walk the vertices cyclically
 * as predecessor, current and successor.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.GemVertexes;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class GeeVertexTagger
{
    /**
     * Holds the 26 letters that BuildVertexTag cycles through; serial numbers past the end get a
     * round count appended.
     */
    private static String[] VERTEX_TAGS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Source of all styling; it is read at draw time, so changes to the entity show on the next
     * draw.
     */
    private GeeEntity m_Entity;

    public GeeVertexTagger(GeeEntity entity)
    {
        this.m_Entity = entity;
    }

    protected final GeeEntity getEntity()
    {
        return this.m_Entity;
    }

    protected final Typeface getTagFont()
    {
        return this.m_Entity.getMarktextFont();
    }

    protected final int getTagColor()
    {
        return this.m_Entity.getMarktextColor();
    }

    /**
     * 绘制标识
     *
     * @param graphics 图形对象
     * @param tag      Tag
     * @param x        X坐标
     * @param y        Y坐标
     * @param radian   弧度
     * @param brush    画刷
     */
    protected final void DrawTag(Canvas graphics, String tag, double x, double y, double radian, Paint brush)
    {
        //设置字体
        Typeface font = this.m_Entity.getMarktextFont();
        // rect receives the text's pixel bounds, used to centre the label and to size the
        // placement ellipse.
        Rect rect = new Rect();
        brush.setTypeface(font);					//设置字体
        // Size and typeface are set before measuring so the bounds match the drawn text; the
        // caller's brush keeps these settings afterwards.
        brush.setTextSize(24);					//设置文字大小
        brush.getTextBounds(tag, 0, tag.length(), rect);

        // rect.width() and height() are ints, so halving truncates, e.g. a width of 15 gives 7.
        float whalf = rect.width()/2;
        float hhalf = rect.height()/2;

        // xL and yL are the semi-axes of an ellipse around the vertex: stick length plus half the
        // text extent, so a wide label is pushed further sideways than up or down.
        double xL = this.m_Entity.getVertagStick() + whalf;
        double yL = this.m_Entity.getVertagStick() + hhalf;
        double xd = xL * 2;
        double yd = yL * 2;
        // Turns the direction into the ellipse parameter whose point lies on the ray at angle
        // radian, since tan of the resulting direction equals (yL sin a)/(xL cos a) = tan radian.
        // Example: radian 0 gives a = 0, and radian π/2 gives a = π/2.
        double a = Math.atan2(Math.sin(radian) * xd, Math.cos(radian) * yd);
        // Simplifies to x + xL·cos a and y + yL·sin a, the label centre; for radian 0 the label
        // centre sits xL to the right of the vertex.
        x = x - xL + (Math.cos(a) * 0.5 + 0.5) * xd;
        y = y - yL + (Math.sin(a) * 0.5 + 0.5) * yd;

        // drawText takes the left end of the baseline, so subtracting whalf and adding hhalf
        // roughly centres the glyphs on the computed point.
        graphics.drawText(tag,(float)(x-whalf), (float)(y+hhalf), brush);
    }

    /**
     * @param graphics 图形对象
     * @param x        X坐标
     * @param y        Y坐标
     * @param side     角度边长
     * @param start    起始弧度
     * @param sweep    旋转弧度
     * @param pen      画笔
     * @param brush    画刷
     */
    @SuppressLint("DefaultLocale")
    protected final void DrawInterangle(Canvas graphics, double x, double y, double side, double start, double sweep, Paint pen, Paint brush)
    {
        //绘制夹角
        int radius = (int)(2.0 * side / 3.0);
        if (radius > this.m_Entity.getBangleRadius()) radius = this.m_Entity.getBangleRadius();
        float diam = radius * 2;
        float sweepangle = (float)GemMath.RadianToAngle(sweep);
        // The wedge is skipped when its diameter is at most 1 pixel or the sweep is under one
        // degree either way; the degree text below is drawn in every case.
        if (diam > 1 && (sweepangle >= 1 || sweepangle <= -1))
        {
            // Top-left of the square that bounds the circle centred on (x, y); Canvas takes the
            // arc angles in degrees, and useCenter true makes a closed wedge.
            float v_Pt1X = (float)(x - radius);
            float v_Pt1Y = (float)(y - radius);
            float v_StartAngle = (float)GemMath.RadianToAngle(start);
            //绘制圆弧扇形
            graphics.drawArc(new RectF(v_Pt1X, v_Pt1Y, v_Pt1X+diam, v_Pt1Y+diam), v_StartAngle, sweepangle, true, pen);
        }

        //计算角度绘制位置
        double radian = start + 0.5 * sweep;
        // The sign only carries direction, so the shown value is the magnitude; %.0f rounds, e.g.
        // -89.6 becomes "90°".
        if(sweepangle < 0.0) sweepangle = 0 - sweepangle;
        String text = String.format("%.0f°", sweepangle);

        //设置字体
        Typeface font = this.m_Entity.getMarktextFont();
        Rect rect = new Rect();
        brush.setTypeface(font);					//设置字体
        // Unlike DrawTag, no text size is set here, so the brush's current size is used for both
        // measuring and drawing.
        brush.getTextBounds(text, 0, text.length(), rect);

        float whalf = rect.width()/2;
        float hhalf = rect.height()/2;

        // Same ellipse placement as DrawTag, but using the arc radius instead of the stick so the
        // number lands just outside the wedge.
        double xL = radius + whalf;
        double yL = radius + hhalf;
        double xd = xL * 2;
        double yd = yL * 2;
        double a = Math.atan2(Math.sin(radian) * xd, Math.cos(radian) * yd);
        x = x - xL + (Math.cos(a) * 0.5 + 0.5) * xd;
        y = y - yL + (Math.sin(a) * 0.5 + 0.5) * yd;

        //绘制角度
        graphics.drawText(text, (float)(x-whalf), (float)(y+hhalf), brush);
    }

    /**
     * 生成节点标识
     *
     * @param serialNo 序列号
     * @return String
     */
    public static String BuildVertexTag(int serialNo)
    {
        // Expects serialNo ≥ 0. A negative value gives a negative charIdx, and the array access
        // throws.
        int tagLen = GeeVertexTagger.VERTEX_TAGS.length;
        int charSiz = serialNo / tagLen;
        int charIdx = serialNo % tagLen;
        // Examples: 0 gives "A", 25 gives "Z", 26 gives "A1", and 53 gives "B2", the letter being
        // serialNo mod 26 and the suffix serialNo / 26.
        return charSiz == 0 ? GeeVertexTagger.VERTEX_TAGS[charIdx] : (GeeVertexTagger.VERTEX_TAGS[charIdx] + charSiz);
    }

    /**
     * 绘制点标识
     *
     * @param graphics 图形对象
     * @param vertex   点
     * @param argAngle 参考角度
     */
    public final void DrawPointTag(Canvas graphics, GemVertex vertex, double argAngle)
    {
        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());
        // argAngle is in degrees and is converted once; it is the direction used to offset the
        // label from the point.
        double argRadian = GemMath.AngleToRadian(argAngle);
        String tag = GeeVertexTagger.BuildVertexTag(vertex.getDescriptor().getSerialNo());
        GemVector v = vertex.getVector();
        this.DrawTag(graphics, tag, v.getX(), v.getY(), argRadian, brush);            //绘制点标识
    }

    /**
     * 绘制点标识
     *
     * @param graphics 图形对象
     * @param vertexes 点集
     * @param argAngle 参考角度
     */
    public final void DrawPointTag(Canvas graphics, GemVertexes vertexes, double argAngle)
    {
        //创建画刷
        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

        //参考角度
        double argRadian = GemMath.AngleToRadian(argAngle);
        // One brush is shared by every vertex; DrawTag resets its typeface and size on each call.
        for (GemVertex vertex: vertexes)
        {
            String tag = GeeVertexTagger.BuildVertexTag(vertex.getDescriptor().getSerialNo());
            GemVector v = vertex.getVector();
            this.DrawTag(graphics, tag, v.getX(), v.getY(), argRadian, brush);        //绘制点标识
        }
    }

    /**
     * 绘制点标识
     *
     * @param graphics 图形对象
     * @param vertexes 点集
     * @param argAngle 参考角度
     */
    public final void DrawPointTag(Canvas graphics, GemVertex[] vertexes, double argAngle)
    {
        //创建画刷
        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

        //参考角度
        double argRadian = GemMath.AngleToRadian(argAngle);
        // Same as the collection overload; a null element would fail on getDescriptor.
        for (GemVertex vertex: vertexes)
        {
            String tag = GeeVertexTagger.BuildVertexTag(vertex.getDescriptor().getSerialNo());
            GemVector v = vertex.getVector();
            this.DrawTag(graphics, tag, v.getX(), v.getY(), argRadian, brush);        //绘制点标识
        }
    }

    /**
     * 绘制线标识
     *
     * @param graphics 图形对象
     * @param sNode    起点
     * @param tNode    终点
     */
    public final void DrawLineTag(Canvas graphics, GemVertex sNode, GemVertex tNode)
    {
        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

        //标记信息坐标
        GemVector sv = sNode.getVector();
        GemVector tv = tNode.getVector();

        //线段的角度
        double v_Angle = GemMath.GetAzimuthAngle(sv.getX(), sv.getY(), tv.getX(), tv.getY());

        //绘制起始点标记
        String tag = GeeVertexTagger.BuildVertexTag(sNode.getDescriptor().getSerialNo());
        // The start label goes in the direction opposite to the end label so the two spread apart
        // along the line, and both are lifted 10 units up the canvas.
        this.DrawTag(graphics, tag, sv.getX(), sv.getY()-10, v_Angle - Math.PI, brush);

        //绘制终点标记
        tag = GeeVertexTagger.BuildVertexTag(tNode.getDescriptor().getSerialNo());
        this.DrawTag(graphics, tag, tv.getX(), tv.getY()-10, v_Angle, brush);
    }

    /**
     * 绘制线标识
     *
     * @param graphics 图形对象
     * @param vertexes 点集(每两点为一条线段的起点和终点)
     */
    public final void DrawLineTag(Canvas graphics, GemVertexes vertexes)
    {
        // Vertices are taken in disjoint pairs, and a trailing odd vertex is ignored, e.g. 5
        // vertices give 2 segments and vertex 4 stays unlabelled.
        int v_Count = vertexes.getCount() / 2;
        if (v_Count == 0) return;

        GemVector sv = null;
        GemVector tv = null;
        double v_Angle = 0.0;
        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

        int index1 = 0, index2 = 1;
        for (int i = 0; i < v_Count; i++)
        {
            //标记信息坐标
            GemVertex sNode = vertexes.getItem(index1);
            GemVertex tNode = vertexes.getItem(index2);
            sv = sNode.getVector();
            tv = tNode.getVector();

            //线段的角度
            v_Angle = GemMath.GetAzimuthAngle(sv.getX(), sv.getY(), tv.getX(), tv.getY());

            //绘制起始点标记
            String tag = GeeVertexTagger.BuildVertexTag(sNode.getDescriptor().getSerialNo());
            this.DrawTag(graphics, tag, sv.getX(), sv.getY()-10, v_Angle - Math.PI, brush);

            //绘制终点标记
            tag = GeeVertexTagger.BuildVertexTag(tNode.getDescriptor().getSerialNo());
            this.DrawTag(graphics, tag, tv.getX(), tv.getY()-10, v_Angle, brush);

            //下一条边
            index1 += 2;
            index2 += 2;
        }
    }

    /**
     * 绘制线标识
     *
     * @param graphics 图形对象
     * @param vertexes 点集(每两点为一条线段的起点和终点)
     */
    public final void DrawLineTag(Canvas graphics, GemVertex[] vertexes)
    {
        // Array form of the paired-segment rule: length 1 or 0 draws nothing.
        int v_Count = vertexes.length / 2;
        if (v_Count == 0) return;

        GemVector sv = null;
        GemVector tv = null;
        double v_Angle = 0.0;

        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

        int index1 = 0, index2 = 1;
        for (int i = 0; i < v_Count; i++)
        {
            //标记信息坐标
            GemVertex sNode = vertexes[index1];
            GemVertex tNode = vertexes[index2];
            sv = sNode.getVector();
            tv = tNode.getVector();

            //线段的角度
            v_Angle = GemMath.GetAzimuthAngle(sv.getX(), sv.getY(), tv.getX(), tv.getY());

            //绘制起始点标记
            String tag = GeeVertexTagger.BuildVertexTag(sNode.getDescriptor().getSerialNo());
            this.DrawTag(graphics, tag, sv.getX(), sv.getY()-10, v_Angle - Math.PI, brush);

            //绘制终点标记
            tag = GeeVertexTagger.BuildVertexTag(tNode.getDescriptor().getSerialNo());
            this.DrawTag(graphics, tag, tv.getX(), tv.getY()-10, v_Angle, brush);

            //下一条边
            index1 += 2;
            index2 += 2;
        }
    }

    /**
     * 绘制多边形标识
     *
     * @param graphics 图形对象
     * @param vertexes 顶点集合
     */
    public void DrawPolygonTag(Canvas graphics, GemVertexes vertexes)
    {
        // The area sign picks the winding flag, and zero area is treated the same as positive.
        double v_Area = vertexes.GetPolygonArea();
        this.DrawMeanderTag(graphics, vertexes, v_Area >= 0.0);
    }

    /**
     * 绘制弯回来标识
     *
     * @param graphics  图形对象
     * @param vertexes  顶点集合(曲折的)
     * @param clockwise 是否顺时针(正)
     */
    public final void DrawMeanderTag(Canvas graphics, GemVertexes vertexes, boolean clockwise)
    {
        // One vertex gets a point label straight at 90 degrees, two get line labels, and three or
        // more use the cyclic bisector walk below.
        int v_Count = vertexes.getCount();
        if (v_Count == 0) return;
        if (v_Count == 1)
        {
            this.DrawPointTag(graphics, vertexes.getItem(0), 90.0);
        }
        else if (v_Count == 2)
        {
            GemVertex a = vertexes.getItem(0);
            GemVertex b = vertexes.getItem(1);
            this.DrawLineTag(graphics, a, b);
        }
        else
        {
            double sucRadian = 0.0, preRadian = 0.0;
            Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

            // j is the last index. Starting preV at the last vertex and wrapping the successor at
            // i == j makes the walk treat the list as closed.
            int i, j = v_Count - 1;
            GemVector preV = vertexes.getItem(j).getVector();
            GemVertex curNode = vertexes.getItem(0);
            GemVector curV = curNode.getVector();
            for (i = 0; i < v_Count; i++)
            {
                GemVertex sucNode = (i == j) ? vertexes.getItem(0) : vertexes.getItem(i + 1);
                GemVector sucV = sucNode.getVector();

                preRadian = GemMath.GetAzimuthAngle(curV.getX(), curV.getY(), preV.getX(), preV.getY());
                // Both azimuths are shifted by 2π when negative so their difference stays within
                // one turn.
                if (preRadian < 0.0) preRadian += Math.PI * 2;
                sucRadian = GemMath.GetAzimuthAngle(curV.getX(), curV.getY(), sucV.getX(), sucV.getY());
                if (sucRadian < 0.0) sucRadian += Math.PI * 2;
                double v_Sweep = sucRadian - preRadian;

                // Clockwise forces a positive sweep and counter-clockwise a negative one, the
                // reverse of DrawMeanderInterangle, so the label bisects the angle on the side
                // away from the drawn wedge.
                if (clockwise)		//顺时针
                {
                    if (v_Sweep < 0.0) v_Sweep += Math.PI * 2;
                }
                else				//逆时针
                {
                    if (v_Sweep > 0.0) v_Sweep -= Math.PI * 2;
                }
                // Label direction is pre + sweep/2. Example: pre 0 and suc 3π/2 give 3π/4 when
                // clockwise; counter-clockwise the sweep becomes -π/2, giving -π/4.
                sucRadian = v_Sweep;
                sucRadian /= 2;
                sucRadian += preRadian;

                //绘制顶点标识
                String tag = GeeVertexTagger.BuildVertexTag(curNode.getDescriptor().getSerialNo());
                this.DrawTag(graphics, tag, curV.getX(), curV.getY(), sucRadian, brush);

                // Slide the window one vertex forward so each step recomputes only the successor.
                preV = curV;
                curNode = sucNode;
                curV = sucV;
            }
        }
    }

    /**
     * 绘制弯回来多角度线交角(夹角)
     * 绘制弯回来多边形交角(夹角)
     *
     * @param graphics  图形对象
     * @param vertexes  顶点集合
     * @param isClosure 是否闭合图形
     * @param clockwise 是否顺时针(正)
     */
    public final void DrawMeanderInterangle(Canvas graphics, GemVertexes vertexes, boolean isClosure, boolean clockwise)
    {
        int v_Count = vertexes.getCount();
        // Fewer than three vertices form no angle, so nothing is drawn.
        if (v_Count < 3) return;

        //创建画刷
        Paint pen = ComUtils.newPenPaint(this.m_Entity.getMarklineColor(), this.m_Entity.getMarklineThickness());
        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

        int j = v_Count - 1;
        GemVector preV = vertexes.getItem(j).getVector();
        GemVertex v_Node = vertexes.getItem(0);
        GemVector curV = v_Node.getVector();
        // A vertex equal to its neighbour has no edge direction, so this flag suppresses the angle
        // there; it carries over as pre_Bnd to avoid recomputing the equality.
        boolean pre_Bnd = preV.equals(curV);
        for (int i = 0; i < v_Count; i++)
        {
            GemVertex c_Node = (i == j) ? vertexes.getItem(0) : vertexes.getItem(i + 1);
            GemVector sucV = c_Node.getVector();
            boolean suc_Bnd = sucV.equals(curV);

            //顶点重复则不绘制；不闭合时首尾顶点不绘制
            if (!pre_Bnd && !suc_Bnd && (isClosure || (i > 0 && i < j)))
            {
                double preSide = preV.Distance(curV);
                double preRadian = GemMath.GetAzimuthAngle(curV.getX(), curV.getY(), preV.getX(), preV.getY());
                if (preRadian < 0.0) preRadian += Math.PI * 2;

                double sucSide = sucV.Distance(curV);
                double sucRadian = GemMath.GetAzimuthAngle(curV.getX(), curV.getY(), sucV.getX(), sucV.getY());
                if (sucRadian < 0.0) sucRadian += Math.PI * 2;

                // The arc size follows the shorter adjacent edge so the wedge fits inside both
                // edges.
                double v_Side = Math.min(preSide, sucSide);
                double v_Sweep = sucRadian - preRadian;
                // Clockwise gives a sweep in (-2π, 0] and otherwise [0, 2π). Equal directions
                // leave 0, which draws only a "0°" label.
                if (clockwise)		//顺时针
                {
                    if (v_Sweep > 0.0) v_Sweep -= Math.PI * 2;
                }
                else				//逆时针
                {
                    if (v_Sweep < 0.0) v_Sweep += Math.PI * 2;
                }
                // The wedge starts at the edge toward the predecessor and turns by the signed
                // sweep toward the successor.
                this.DrawInterangle(graphics, curV.getX(), curV.getY(), v_Side, preRadian, v_Sweep, pen, brush);
            }

            preV = curV;
            curV = sucV;
            pre_Bnd = suc_Bnd;
        }
    }

    /**
     * 绘制半直线线交角(夹角)
     *
     * @param graphics  图形对象
     * @param center    交点
     * @param vecter1   第一条直线上的点
     * @param vecter2   第二条直线上的点
     * @param clockwise 是否顺时针(正)
     */
    public final void DrawHalflineInterangle(Canvas graphics, GemVertex center, GemVertex vecter1, GemVertex vecter2, boolean clockwise)
    {
        GemVector cv = center.getVector();
        GemVector v1 = vecter1.getVector();
        GemVector v2 = vecter2.getVector();

        //相同点不绘
        if (v1.equals(cv) || v2.equals(cv)) return;

        double side1 = v1.Distance(cv);
        double radian1 = GemMath.GetAzimuthAngle(cv.getX(), cv.getY(), v1.getX(), v1.getY());
        if (radian1 < 0.0) radian1 += Math.PI * 2;

        double side2 = v2.Distance(cv);
        double radian2 = GemMath.GetAzimuthAngle(cv.getX(), cv.getY(), v2.getX(), v2.getY());
        if (radian2 < 0.0) radian2 += Math.PI * 2;

        double v_Side = Math.min(side1, side2);
        // Measured from the first ray to the second, with the same sign rule as
        // DrawMeanderInterangle.
        double v_Sweep = radian2 - radian1;
        if (clockwise)		//顺时针
        {
            if (v_Sweep > 0.0) v_Sweep -= Math.PI * 2;
        }
        else				//逆时针
        {
            if (v_Sweep < 0.0) v_Sweep += Math.PI * 2;
        }

        //创建画刷
        Paint pen = ComUtils.newPenPaint(this.m_Entity.getMarklineColor(), this.m_Entity.getMarklineThickness());
        Paint brush = ComUtils.newBrushPaint(this.m_Entity.getMarktextColor());

        //绘制
        this.DrawInterangle(graphics, cv.getX(), cv.getY(), v_Side, radian1, v_Sweep, pen, brush);
    }

    /**
     * 绘制本多边形交角(夹角)
     *
     * @param graphics 图形对象
     * @param vertexes 顶点列表
     */
    public final void DrawPolygonInterangle(Canvas graphics, GemVertexes vertexes)
    {
        double v_Area = vertexes.GetPolygonArea();
        // Closed walk: every vertex gets an angle, including the first and last.
        this.DrawMeanderInterangle(graphics, vertexes, true, v_Area >= 0.0);
    }

    /**
     * 绘制本折线交角(夹角)
     *
     * @param graphics 图形对象
     * @param vertexes 顶点列表
     */
    public final void DrawPolylineInterangle(Canvas graphics, GemVertexes vertexes)
    {
        double v_Area = vertexes.GetPolygonArea();
        // Winding comes from the polygon area of the same vertex list, and isClosure false leaves
        // the two end vertices without markers.
        this.DrawMeanderInterangle(graphics, vertexes, false, v_Area >= 0.0);
    }
}
