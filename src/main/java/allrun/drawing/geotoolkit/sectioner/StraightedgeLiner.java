/*
 * Lets the user draw a straight segment along the edge of a ruler by dragging a finger over the
 * ruler's tick strip. Touchable decides whether a touch counts by testing it in ruler-local
 * coordinates. MovingBefore and Moving then project the touch onto a line one unit outside the
 * ruler edge and store the ends in m_StartPoint and m_EndPoint, in world coordinates. While the
 * drag lasts, Draw previews the segment and a length label. MovingAfter turns the drag into a
 * GeeLine in the world only if it spans at least one division. Moving reads m_StartPoint, which
 * MovingBefore must have set for the same drag.
 */
package allrun.drawing.geotoolkit.sectioner;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigures.GeeLine;
import allrun.drawing.geofigures.GeeMoveStatus;
import allrun.drawing.geofigures.GeeSectioner;
import allrun.drawing.geofigures.GeeUtils;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geotoolkit.Straightedge;
import allrun.drawing.geotoolkit.StraightedgeShape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class StraightedgeLiner extends GeeSectioner
{
    // 公用对象
    private Straightedge      m_Entity;       // 直尺对象
    private StraightedgeShape m_Shape;        // 直尺形状
    private GemVertex         m_StartPoint;   // 起点
    private GemVertex         m_EndPoint;     // 终点
    /**
     * Reset to 0 by MovingBefore and updated by Moving; MovingAfter compares it with one division
     * and Draw turns it into the label.
     */
    private double            m_Distance;     // 画线长度

    public StraightedgeLiner(Straightedge entity, StraightedgeShape shape)
    {
        m_Entity     = entity;
        m_Shape      = shape;
        m_StartPoint = new GemVertex();
        m_EndPoint   = new GemVertex();
        m_Distance   = 0;
    }

    // 判断是否可触摸
    protected boolean Touchable(double x, double y)
    {
        // The touch is mapped into ruler-local coordinates through the inverse transform, so the
        // rectangle test below can use the untransformed ruler size.
        double fX, fY, fWidth, fHeight;
        fX = m_Shape.getInverseform().TransformX(x, y);
        fY = m_Shape.getInverseform().TransformY(x, y);
        fWidth  = m_Shape.getWidth();
        fHeight = m_Shape.getTickBarHeight();

        // 正反修校正高度
        if (m_Shape.getHeight() < 0)
        {
            // A negative shape height means the ruler is flipped and its body lies toward -y, so
            // the tick strip height takes the same sign and is clamped to the full height: height
            // -40 with tick bar 50 gives -50, which is then limited to -40.
            fHeight = -fHeight;
            if (fHeight < m_Shape.getHeight())
            {
                fHeight = m_Shape.getHeight();
            }
        }
        else
        {
            if(fHeight > m_Shape.getHeight())
            {
                fHeight = m_Shape.getHeight();
            }
        }

        // 本质校正高度
        if (fHeight == 0)
        {
            // A zero height leaves an empty strip, so no touch is accepted.
            return false;   // 线格高度不可触摸
        }

        // Only the tick strip along the ruler edge (full width, tick bar height) counts as
        // touchable, not the whole ruler body.
        return GemMath.InsideRectangle(m_Shape.getLocation().getX(), m_Shape.getLocation().getY(), fWidth, fHeight, fX, fY);
    }

    // 开始移动前的处理
    protected void MovingBefore(double x, double y)
    {
        double dX, dY;
        dX = m_Shape.getInverseform().TransformX(x, y);
        // Only the local x follows the finger; y is pinned to the ruler edge, so the drawn segment
        // always runs along the edge whatever the finger's vertical position.
        dY = m_Shape.getLocation().getY();

        // The one-unit offset points away from the ruler body: up when the height is positive,
        // down when it is flipped, so the segment sits just outside the edge.
        if (m_Shape.getHeight() < 0)    // 反修
        {
            dY = dY + 1;
        }
        else                            // 正修
        {
            dY = dY - 1;
        }

        // The projected local point is mapped back to world coordinates and written into the start
        // vector.
        m_Shape.getTransform().Transform(m_StartPoint.getVector(), dX, dY);
        // End equals start and the distance is zeroed, so a tap without movement leaves a zero
        // length and MovingAfter adds nothing.
        m_EndPoint.MoveTo(m_StartPoint.getVector());
        m_Distance = 0;
    }

    // 移动中的处理
    protected GeeMoveStatus Moving(double x, double y)
    {
        double dX, dY;
        dX = m_Shape.getInverseform().TransformX(x, y);
        // Uses the same projection as MovingBefore, so start and end lie on the same edge line and
        // their distance is purely along the ruler.
        dY = m_Shape.getLocation().getY();

        if (m_Shape.getHeight() < 0)    // 反修
        {
            dY = dY + 1;
        }
        else                            // 正修
        {
            dY = dY - 1;
        }

        m_Shape.getTransform().Transform(m_EndPoint.getVector(), dX, dY);
        // Straight-line distance in world coordinates; because both ends share the edge line, this
        // is the length measured along the ruler.
        m_Distance = m_StartPoint.getVector().Distance(m_EndPoint.getVector());
        // Dragging is never refused here; every move reports Regular.
        return GeeMoveStatus.Regular;
    }

    // 结束移动后的处理
    protected void MovingAfter()
    {
        // Drags shorter than one division are dropped: with a division of 10, a drag of 9.5 adds
        // nothing and one of 10 adds a line.
        if (m_Distance >= m_Shape.getDivision())
        {
            GeeLine entity;   // 线段实体

            // The vectors are passed through Copy() because m_StartPoint and m_EndPoint are reused
            // and overwritten by the next drag.
            entity = new GeeLine(m_StartPoint.getVector().Copy(), m_EndPoint.getVector().Copy());
            entity.setPenColor(m_Entity.getInkpenColor());
            entity.setPenThickness(m_Entity.getInkpenThickness());
            entity.setBrushColor(m_Entity.getInkbrushColor());
            m_Entity.getWorld().AddEntity(entity);
            m_Entity.getWorld().PickEntity(m_Entity);   // 显示动作工具栏
        }
    }

    // 绘制
    public void Draw(Canvas graphics)
    {
        // The preview exists only during a drag; once the drag ends, the added GeeLine (if any) is
        // drawn by the world instead.
        if (IsMoving())
        {
            float            fWidth, fHeight, fTickBarHeight, fLabelBarHeight, fX, fY, fX1, fY1, fNY;
            Paint            oRedPen, oBlackBrush;
            Rect             oTextRect;
            Typeface         oFont;
            String            strText;
            boolean          bFlopped;
            GemVector        oPX, oSX;
            Matrix           oOldTransform, oTransform;

            fWidth          = (float)m_Shape.getWidth();        // 提取参数
            fHeight         = (float)m_Shape.getHeight();
            fX              = m_Shape.getLocation().getFloatX();
            fY              = m_Shape.getLocation().getFloatY();
            fX1             = fX + fWidth;
            fY1             = fY + fHeight;
            fTickBarHeight  = (float)m_Shape.getTickBarHeight();
            fLabelBarHeight = (float)m_Shape.getLabelBarHeight();
            // The ruler's transform is turned into a canvas Matrix so the label can be laid out in
            // ruler-local coordinates and appear rotated with the ruler.
            oTransform      = GeeUtils.BuildTransform(m_Shape.getTransform());
            bFlopped        = (fHeight < 0);

            if (bFlopped)   // 反修
            {
                // When flipped, both bar heights are negated so the offsets below move toward -y,
                // into the ruler body.
                fTickBarHeight  = -fTickBarHeight;
                fLabelBarHeight = -fLabelBarHeight;
            }

            // The label baseline area starts past both the tick bar and the label bar: y 0, tick
            // 20, label 30 gives 50.
            fNY = fY + fTickBarHeight + fLabelBarHeight;

            if (bFlopped)
            {
                // Keeps the label inside the ruler's far edge: with height 60 and bars 20 + 50, 70
                // is clamped to 60 (mirrored for flipped rulers).
                if (fNY < fY1)
                {
                    fNY = fY1;
                }
            }
            else
            {
                if (fNY > fY1)
                {
                    fNY = fY1;
                }
            }

            // Length shown as divisions rounded to a whole number, then divided by 10: distance
            // 125 with division 10 gives round(12.5) = 13, shown as "1.3".
            strText   = new StringBuilder(String.valueOf((float)Math.round(m_Distance / m_Shape.getDivision()) / 10)).toString();
            oPX       = m_StartPoint.getVector();
            oSX       = m_EndPoint.getVector();
            oRedPen   = ComUtils.newPenPaint(m_Entity.getInkpenColor(), m_Entity.getInkpenThickness());
            oBlackBrush = ComUtils.newBrushPaint(m_Entity.getInktextColor());
            oFont     = m_Entity.getInktextFont();
            oTextRect = new Rect();
            oRedPen.setTypeface(oFont);
            // Text bounds are measured with the font set, so the width and height used for
            // centring match the drawn text.
            oRedPen.getTextBounds(strText, 0, strText.length(), oTextRect);

            // Centres the text horizontally between the ruler's left and right ends.
            fX = (fX + fX1 - oTextRect.width()) / 2f;
            
            if(bFlopped)
            {
                // drawText below uses fNY plus the text height as baseline; in a flipped ruler,
                // subtracting the height first keeps the text on the body side of fNY.
                fNY = fNY - oTextRect.height();
            }

            // The segment is drawn before the matrix change, so it stays in world coordinates,
            // matching how the vertices were stored.
            graphics.drawLine(oPX.getFloatX(), oPX.getFloatY(), oSX.getFloatX(), oSX.getFloatY(), oRedPen);
            oOldTransform = graphics.getMatrix();
            // The old matrix is saved first and restored after the text, so later drawing on this
            // canvas is unaffected by the ruler transform.
            graphics.setMatrix(oTransform);
            oBlackBrush.setTypeface(oFont);
            // The text is painted with the text brush; the pen only served to measure its bounds.
            graphics.drawText(strText, fX, fNY+oTextRect.height(), oBlackBrush);
            graphics.setMatrix(oOldTransform);
        }
    }
}
