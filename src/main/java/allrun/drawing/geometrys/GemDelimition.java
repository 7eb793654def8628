/*
 * Holds a quadrilateral outline as four corner points plus a centre point, and derives those from
 * rectangles, point sets or matrix-transformed rectangles. Corners are numbered top-left,
 * top-right, bottom-right, bottom-left when built from a rectangle. The centre is always the
 * midpoint of the axis-aligned box around the corners at the time of a Revise call. Rotate moves
 * the corners and centre in place. Each Build overload either fills the supplied reference through
 * Revise and returns it, or allocates a new instance when reference is null.
 */
package allrun.drawing.geometrys;

import java.util.List;

// 边框集合
public class GemDelimition
{
    // 初始化边框类的新实例
    // x1, y1 至 x4, y4 四个角点坐标
    protected GemDelimition(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
    {
        // Corners are taken as given and may form any quadrilateral, so the centre comes from
        // their bounding box rather than from the arguments directly.
        Revise(x1, y1, x2, y2, x3, y3, x4, y4);
    }
    
    // （不带参）初始化边框类的新实例
    public GemDelimition()
    {
        // Gives a zero-size outline with every corner and the centre at the origin.
        Revise(0, 0, 0, 0);
    }
    
    // （带参）初始化边框类的新实例
    // left 左坐标（注意：左边）
    // top 顶坐标（注意：上边）
    // right 右坐标（注意：右边）
    // bottom 底坐标（注意：下边）
    public GemDelimition(double left, double top, double right, double bottom)
    {
        Revise(left, top, right, bottom);
    }
    
    // X1坐标
    public final double getX1() { return m_X1; }
    private double m_X1;
    
    // Y1坐标
    public final double getY1() { return m_Y1; }
    private double m_Y1;
    
    // X2坐标
    public final double getX2() { return m_X2; }
    private double m_X2;
    
    // Y2坐标
    public final double getY2() { return m_Y2; }
    private double m_Y2;
    
    // X3坐标
    public final double getX3() { return m_X3; }
    private double m_X3;
    
    // Y3坐标
    public final double getY3() { return m_Y3; }
    private double m_Y3;
    
    // X4坐标
    public final double getX4() { return m_X4; }
    private double m_X4;
    
    // Y4坐标
    public final double getY4() { return m_Y4; }
    private double m_Y4;
    
    // 几何中心X坐标
    public final double getCentreX() { return m_CentreX; }
    private double m_CentreX;
    
    // 几何中心Y坐标
    public final double getCentreY() { return m_CentreY; }
    private double m_CentreY;
    
    // （带参）修订
    public final void Revise(double left, double top, double right, double bottom)
    {
        // Corners run clockwise in a y-down frame; for Revise(0, 0, 4, 2) they are (0,0), (4,0),
        // (4,2), (0,2).
        m_X1 = left;
        m_Y1 = top;
        m_X2 = right;
        m_Y2 = top;
        m_X3 = right;
        m_Y3 = bottom;
        m_X4 = left;
        m_Y4 = bottom;
        // Centre of the rectangle: (0+4)/2 = 2 and (0+2)/2 = 1 for the example above.
        m_CentreX = (left + right) / 2;
        m_CentreY = (top + bottom) / 2;
    }
    
    // （带参）修订
    public final void Revise(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
    {
        m_X1 = x1;
        m_Y1 = y1;
        m_X2 = x2;
        m_Y2 = y2;
        m_X3 = x3;
        m_Y3 = y3;
        m_X4 = x4;
        m_Y4 = y4;
        // Bounding box of the four corners; e.g. corners (0,0), (4,1), (3,5), (-1,3) give left -1,
        // right 4, top 0, bottom 5.
        double left = Math.min(Math.min(m_X1, m_X2), Math.min(m_X3, m_X4));
        double right = Math.max(Math.max(m_X1, m_X2), Math.max(m_X3, m_X4));
        double top = Math.min(Math.min(m_Y1, m_Y2), Math.min(m_Y3, m_Y4));
        double bottom = Math.max(Math.max(m_Y1, m_Y2), Math.max(m_Y3, m_Y4));
        // Midpoint of that box, not the mean of the corners: (1.5, 2.5) for the example, whereas
        // the corner mean would be (1.5, 2.25).
        m_CentreX = (left + right) / 2;
        m_CentreY = (top + bottom) / 2;
    }
    
    // 旋转，以覆盖坐标的方式返回结果（弧度：逆时针为正，顺时针为负）
    //  anchorX 锚定位置X坐标
    //  anchorY 锚定位置Y坐标
    //  radian 旋转弧度
    public void Rotate(double anchorX, double anchorY, double radian)
    {
        // Standard 2D rotation about the anchor, with sine and cosine computed once for all five
        // points; rotating (4,0) by π/2 about (0,0) gives (0,4).
        double cosOmega = Math.cos(radian);
        double sinOmega = Math.sin(radian);
        // Both new coordinates are computed from the old pair before either field is written,
        // which is why the temporaries are needed.
        double x = (m_X1 - anchorX) * cosOmega - (m_Y1 - anchorY) * sinOmega + anchorX;
        double y = (m_X1 - anchorX) * sinOmega + (m_Y1 - anchorY) * cosOmega + anchorY;
        m_X1 = x;
        m_Y1 = y;
        x = (m_X2 - anchorX) * cosOmega - (m_Y2 - anchorY) * sinOmega + anchorX;
        y = (m_X2 - anchorX) * sinOmega + (m_Y2 - anchorY) * cosOmega + anchorY;
        m_X2 = x;
        m_Y2 = y;
        x = (m_X3 - anchorX) * cosOmega - (m_Y3 - anchorY) * sinOmega + anchorX;
        y = (m_X3 - anchorX) * sinOmega + (m_Y3 - anchorY) * cosOmega + anchorY;
        m_X3 = x;
        m_Y3 = y;
        x = (m_X4 - anchorX) * cosOmega - (m_Y4 - anchorY) * sinOmega + anchorX;
        y = (m_X4 - anchorX) * sinOmega + (m_Y4 - anchorY) * cosOmega + anchorY;
        m_X4 = x;
        m_Y4 = y;
        // The centre is rotated with the corners, not recomputed, so after a rotation it may no
        // longer match the bounding box of the new corners; a later Revise resets it to the box
        // midpoint.
        x = (m_CentreX - anchorX) * cosOmega - (m_CentreY - anchorY) * sinOmega + anchorX;
        y = (m_CentreX - anchorX) * sinOmega + (m_CentreY - anchorY) * cosOmega + anchorY;
        m_CentreX = x;
        m_CentreY = y;
    }
    
    // 以向量坐标构造边框集合（为空引用或空元素时抛出异常）
    public static GemDelimition Build(GemDelimition reference, List<GemVector> immutVectors)
    {
        if (immutVectors == null)
            throw new GemException("向量集合为空引用");
        GemDelimition immutDelimition;
        int num = immutVectors.size();
        // An empty list yields null and leaves reference untouched.
        if (num != 0)
        {
            // The first vector seeds all four extremes, so the scan starts at index 1.
            GemVector element = immutVectors.get(0);
            double left = element.getX();
            double top = element.getY();
            double right = left;
            double bottom = top;
            for (int i = 1; i < num; i++)
            {
                element = immutVectors.get(i);
                if (element == null)
                    throw new GemException("向量为空引用");
                // Strict comparisons keep the first extreme found; e.g. vectors (3,1), (0,4),
                // (2,-2) give left 0, top -2, right 3, bottom 4.
                if (left > element.getX())
                    left = element.getX();
                if (top > element.getY())
                    top = element.getY();
                if (right < element.getX())
                    right = element.getX();
                if (bottom < element.getY())
                    bottom = element.getY();
            }
            // A non-null reference is overwritten and returned, so callers can reuse one instance
            // instead of allocating.
            if (reference == null)
                immutDelimition = new GemDelimition(left, top, right, bottom);
            else
            {
                reference.Revise(left, top, right, bottom);
                immutDelimition = reference;
            }
        }
        else
            immutDelimition = null;
        return immutDelimition;
    }
    
    // 以向量坐标构造边框集合（为空引用或空元素时抛出异常）
    public static GemDelimition Build(GemDelimition reference, GemVector[] immutArrayVectors)
    {
        if (immutArrayVectors == null)
            throw new GemException("向量数组为空引用");
        GemDelimition immutDelimition;
        int num = immutArrayVectors.length;
        // Same handling as the list overload: a zero-length array yields null.
        if (num != 0)
        {
            GemVector element = immutArrayVectors[0];
            double left = element.getX();
            double top = element.getY();
            double right = left;
            double bottom = top;
            for (int i = 1; i < num; i++)
            {
                element = immutArrayVectors[i];
                if (element == null)
                    throw new GemException("向量为空引用");
                if (left > element.getX())
                    left = element.getX();
                if (top > element.getY())
                    top = element.getY();
                if (right < element.getX())
                    right = element.getX();
                if (bottom < element.getY())
                    bottom = element.getY();
            }
            if (reference == null)
                immutDelimition = new GemDelimition(left, top, right, bottom);
            else
            {
                reference.Revise(left, top, right, bottom);
                immutDelimition = reference;
            }
        }
        else
            immutDelimition = null;
        return immutDelimition;
    }
    
    // 以向量坐标构造边框集合（为空引用或空元素时抛出异常）
    public static GemDelimition Build(GemDelimition reference, GemVector immutFirstVector, GemVector... immutOtherVectors)
    {
        // Unlike the collection overloads, this one never returns null, because at least one
        // vector is required.
        if (immutFirstVector == null)
            throw new GemException("向量为空引用");
        double left = immutFirstVector.getX();
        double top = immutFirstVector.getY();
        double right = left;
        double bottom = top;
        // With no further vectors the result is a zero-size outline at the first vector's
        // position.
        for (GemVector element : immutOtherVectors)
        {
            if (element == null)
                throw new GemException("向量为空引用");
            if (left > element.getX())
                left = element.getX();
            if (top > element.getY())
                top = element.getY();
            if (right < element.getX())
                right = element.getX();
            if (bottom < element.getY())
                bottom = element.getY();
        }
        GemDelimition immutDelimition;
        if (reference == null)
            immutDelimition = new GemDelimition(left, top, right, bottom);
        else
        {
            reference.Revise(left, top, right, bottom);
            immutDelimition = reference;
        }
        return immutDelimition;
    }
    
    // 矩形经过转换后构造边框集合
    //  left 矩形左坐标（注意：左边）
    //  top 矩形顶坐标（注意：上边）
    //  right 矩形右坐标（注意：右边）
    //  bottom 矩形底坐标（注意：下边）
    //  matrixAddedTransform 附加变换矩阵
    public static GemDelimition Build(GemDelimition reference, double left, double top, double right, double bottom, GemMatrix matrixAddedTransform)
    {
        GemDelimition immutDelimition;
        // Without a matrix the rectangle is stored as an axis-aligned outline via the four-value
        // Revise.
        if (matrixAddedTransform == null)
        {
            if (reference == null)
                immutDelimition = new GemDelimition(left, top, right, bottom);
            else
            {
                reference.Revise(left, top, right, bottom);
                immutDelimition = reference;
            }
        }
        else
        {
            // Each corner is transformed in the same clockwise order that the four-value Revise
            // uses, so the corner numbering matches both paths.
            GemVector leftTop = matrixAddedTransform.Transform(null, left, top);
            // Coordinates are copied into locals before the vector is passed on as the first
            // argument of the next Transform call, so the stored values do not depend on what that
            // call does with it.
            double x1 = leftTop.getX();
            double y1 = leftTop.getY();
            GemVector rightTop = matrixAddedTransform.Transform(leftTop, right, top);
            double x2 = rightTop.getX();
            double y2 = rightTop.getY();
            GemVector rightBottom = matrixAddedTransform.Transform(rightTop, right, bottom);
            double x3 = rightBottom.getX();
            double y3 = rightBottom.getY();
            GemVector leftButtom = matrixAddedTransform.Transform(rightBottom, left, bottom);
            double x4 = leftButtom.getX();
            double y4 = leftButtom.getY();
            // The eight-value path takes the centre from the bounding box of the transformed
            // corners, which handles rotation or skew in the matrix.
            if (reference == null)
                immutDelimition = new GemDelimition(x1, y1, x2, y2, x3, y3, x4, y4);
            else
            {
                reference.Revise(x1, y1, x2, y2, x3, y3, x4, y4);
                immutDelimition = reference;
            }
        }
        return immutDelimition;
    }
}
