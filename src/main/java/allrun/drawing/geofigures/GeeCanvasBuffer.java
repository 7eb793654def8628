/*
 * Holds an off-screen ARGB_8888 bitmap with a Canvas bound to it. Layers are drawn onto it: a
 * background colour or image, a surface fill, a dashed grid, entities, steerers, boards and
 * accessories. CopyFrom and DrawBackgroundImage replace both the bitmap and its canvas. A bitmap
 * obtained from GetImage before those calls therefore does not show later drawing.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeGridSetting;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geofigure.utils.DashStyle;
import allrun.drawing.geometrys.GemGridSchema;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** 绘图画布缓冲区类 */
public final class GeeCanvasBuffer
{
    /** 图像宽度 */
    private int m_Width;
    /** 图像高度 */
    private int m_Height;

    /** 内部定制的位图 */
    private Bitmap m_Image;
    /** 内部定制的画布对象 */
    private Canvas m_Graphics;

    /** 以指定的图像宽高创建一个新位图来实例化绘图缓冲区 */
    public GeeCanvasBuffer(int width, int height)
    {
        m_Width = width;
        m_Height = height;
        m_Image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        m_Graphics = new Canvas(m_Image);
    }

    /** 获取内部画布图像的宽度 */
    public int getWidth()
    {
        return m_Width;
    }

    /** 获取内部画布图像的高度 */
    public int getHeight()
    {
        return m_Height;
    }

    /** 获取内部定制的位图 */
    public Bitmap GetImage()
    {
        return m_Image;
    }

    /** 以指定的绘图缓冲区来更新自身 */
    public void CopyFrom(GeeCanvasBuffer source)
    {
        Bitmap image = source.GetImage();
        // The mutable copy keeps later drawing here from touching the source bitmap. m_Width and
        // m_Height are left as they were, even if the source has another size.
        m_Image = image.copy(Bitmap.Config.ARGB_8888, true);
        m_Graphics = new Canvas(m_Image);
    }

    /** 绘制多层画布使用的背景层画布（背景色） */
    public void DrawBackground(int color)
    {
        Paint brush = ComUtils.newBrushPaint(color);
        Rect rc = new Rect(0, 0, m_Width, m_Height);
        m_Graphics.drawRect(rc, brush);
    }

    /** 绘制多层画布使用的背景层画布（背景图） */
    public void DrawBackgroundImage(Bitmap bitmap, int bitmapleft, int bitmapTop)
    {
        // A null bitmap leaves the current image as it is. Otherwise a fresh transparent bitmap of
        // the buffer size replaces the old one, so earlier content is discarded before the image
        // is drawn at the given offset.
        if(bitmap != null) {
            m_Image = Bitmap.createBitmap(m_Width, m_Height, Bitmap.Config.ARGB_8888);
            m_Graphics = new Canvas(m_Image);
            m_Graphics.drawBitmap(bitmap, bitmapleft, bitmapTop, null);
        }
    }

    /** 绘制多层画布使用的过渡层画布（背景） */
    public void DrawSurface(int color)
    {
        Paint brush = ComUtils.newBrushPaint(color);
        // The rectangle reaches one pixel past every edge, from -1 to size+1, so the whole bitmap
        // is covered.
        m_Graphics.drawRect(-1, -1, m_Width + 1, m_Height + 1, brush);
    }

    /** 以指定的网格模式绘制网格图形 */
    public void DrawGrid(GemGridSchema schema, IGeeGridSetting gridsetting)
    {
        float x, y;
        // Grid lines use a one-pixel pen with the dash effect from DashStyle.
        Paint pen = ComUtils.newPenPaint(gridsetting.getLineColor(), 1);
        pen.setPathEffect(DashStyle.getDashStyle());
        Paint brush = ComUtils.newBrushPaint(gridsetting.getBackColor());
        // Filling with the grid back colour first wipes earlier content before the lines go on.
        m_Graphics.drawRect(-1, -1, m_Width + 1, m_Height + 1, brush);

        // Each horizontal slot gives a vertical line at its x, spanning the schema's minimum to
        // maximum y.
        for (int i = 0; i < schema.getHorizslotCount(); i++)
        {
            x = schema.GetGridPointX(i);
            m_Graphics.drawLine(x, schema.getMinimumY(), x, schema.getMaximumY(), pen);
        }
        // Each vertical slot gives a horizontal line at its y, spanning the schema's minimum to
        // maximum x.
        for (int i = 0; i < schema.getVertislotCount(); i++)
        {
            y = schema.GetGridPointY(i);
            m_Graphics.drawLine(schema.getMinimumX(), y, schema.getMaximumX(), y, pen);
        }
    }

    /// <summary>
    /// 以指定的几何图形来呈现其形状内容
    /// </summary>
    /// <param name="entity">指定的几何元对象</param>
    public void DrawEntity(GeeEntity entity)
    {
        // The entity draws itself onto the buffer's current canvas.
        entity.Draw(m_Graphics);
    }

    /** 以指定的几何元级量管器来呈现 */
    public void DrawEntitySteerer(GeeEntitySteerer steerer)
    {
        steerer.Draw(m_Graphics);
    }

    /** 以指定的创建板来呈现 */
    public void DrawCreationBoard(GeeCreationBoard board)
    {
        board.Draw(m_Graphics);
    }

    /** 以指定的切分板来呈现 */
    public void DrawIncisionBoard(GeeIncisionBoard board)
    {
        board.Draw(m_Graphics);
    }

    /// <summary>
    /// 以指定的辅助操作器来呈现
    /// </summary>
    /// <param name="accessory">辅助操作器</param>
    public void DrawAccessory(GeeAccessory accessory)
    {
        accessory.Draw(m_Graphics);
    }
}
