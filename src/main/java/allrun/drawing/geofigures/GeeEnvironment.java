/*
 * Static factories for Android Paint objects: stroke pens, optionally dashed, and fill brushes,
 * with base construction left to ComUtils.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigure.utils.DashStyle;

import android.graphics.Paint;

// 几何环境
public class GeeEnvironment
{
    // 创建画笔
    public static Paint
    CreatePen(int color, float width, DashStyle style)
    {
        Paint pen = ComUtils.newPenPaint(color, width);
        // Only this overload sets a path effect; the two-argument version leaves the pen as
        // ComUtils built it.
        pen.setPathEffect(style.getDashStyles());
        return pen;
    }
    public static Paint
    CreatePen(int color, float width)
    {
        Paint pen = ComUtils.newPenPaint(color, width);
        return pen;
    }

    // 创建画刷
    public static Paint
    CreateBrush(int color)
    {
        return ComUtils.newBrushPaint(color);
    }
}
