/*
 * A draggable handle tied to one contactor point of a figure, identified by an order number that
 * it passes back to the figure when moved. The constructors take the handle size, pen and brush
 * from the shared settings, and can make the handle round or use a brush scheme or custom colours.
 * Touchable hit-tests a box centred on the contactor. A drag runs MovingBefore, then Moving for
 * each pointer step, then MovingAfter. Moving records the pointer in the footmark and asks the
 * figure to move by the offset, and a refused move sets the irregular flag. While that flag is
 * set, Draw asks the steerer to paint guide lines to the footmark before drawing the handle.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemContactor;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
* 顶点操作柄
*/
public class GeeVertexPicker extends GeePicker
{
	/**
    * 顶点写排号
    */
    private int m_Orderno;
    /**
    * 接触器
    */
    private GemContactor m_Contactor;
    /**
    * 轨迹点
    */
    private GemVertex m_Footmark;
    /**
    * 是否非规则移动
    */
    private boolean m_Irregular;
    /**
    * 圆的直径 or 正方形的边长
    */
    private int m_Width;
    /**
     * The vertical size of the handle. Touchable and Draw both centre a width-by-height box on the
     * contactor.
     */
    private int m_Height;
    /**
    * 是否圆形
    */
    private boolean m_Circular;
    /**
    * 画笔
    */
    private Paint m_Pen;
    /**
    * 画刷
    */
    private Paint m_Brush;

    /**
    * 顶点写排号
    */
    public final int getOrderno()
    {
    	return m_Orderno;
    }
    /**
    * 接触器
    */
    public final GemContactor getContactor()
    {
    	return m_Contactor;
    }
    /**
    * 轨迹点
    */
    public final GemVector getFootmark()
    {
    	return m_Footmark.getVector();
    }

    /**
    * 创建一顶点操作柄(默认操作柄设置)
    * \param steerer 实体控制器
    * \param contactor 接触器
    */
    public GeeVertexPicker(GeeEntitySteerer steerer, int orderno, GemContactor contactor)
    {
        super(GeePickerCategory.Vertex, steerer);

        this.m_Orderno = orderno;
        this.m_Contactor = contactor;
        // The footmark is a separate vertex that starts at the contactor's position and later
        // follows the pointer.
        this.m_Footmark = new GemVertex(this.m_Contactor.getVector().Copy());
        this.m_Irregular = false;
        this.m_Width = super.getSetting().getVertexWidth();
        this.m_Height = super.getSetting().getVertexHeight();
        this.m_Circular = false;

        this.m_Pen = super.getSetting().getLineSolidPen();
        this.m_Brush = super.getSetting().getVertexBrush();
    }
    /**
    * 创建一顶点操作柄(默认操作柄设置)
    * \param steerer 实体控制器
    * \param contactor 接触器
    * \param circular 是否圆形
    */
    public GeeVertexPicker(GeeEntitySteerer steerer, int orderno, GemContactor contactor, boolean circular, int scheme)
    {
        super(GeePickerCategory.Vertex, steerer);

        this.m_Orderno = orderno;
        this.m_Contactor = contactor;
        this.m_Footmark = new GemVertex(this.m_Contactor.getVector().Copy());
        this.m_Irregular = false;
        this.m_Width = super.getSetting().getVertexWidth();
        this.m_Height = super.getSetting().getVertexHeight();
        this.m_Circular = circular;
        if (this.m_Circular)
        {
            // A round handle is enlarged by 1.2, and the compound assignment truncates back to
            // int. A width of 20 becomes 24, and a width of 13 becomes 15. The custom-colour
            // constructor does not enlarge the handle.
            this.m_Width *= 1.2;
            this.m_Height *= 1.2;
        }

        this.m_Pen = super.getSetting().getLineSolidPen();
        //1、2 为备用画刷，其余为默认画刷
        if (scheme == 1)
        {
            // Scheme 1 and 2 select the alternate brushes, and any other value falls back to the
            // default brush.
            this.m_Brush = super.getSetting().getVertexBrush1();
        }
        else if (scheme == 2)
        {
            this.m_Brush = super.getSetting().getVertexBrush2();
        }
        else
        {
            this.m_Brush = super.getSetting().getVertexBrush();
        }
    }
    /**
    * 创建一顶点操作柄(自定义颜色)
    * \param steerer 实体控制器
    * \param contactor 接触器
    * \param circular 是否圆形
    */
    public GeeVertexPicker(GeeEntitySteerer steerer, int orderno, GemContactor contactor, boolean circular, int pencolor, int brushcolor)
    {
        super(GeePickerCategory.Vertex, steerer);

        this.m_Orderno = orderno;
        this.m_Contactor = contactor;
        this.m_Footmark = new GemVertex(this.m_Contactor.getVector().Copy());
        this.m_Irregular = false;
        this.m_Width = super.getSetting().getVertexWidth();
        this.m_Height = super.getSetting().getVertexHeight();
        this.m_Circular = circular;

        // A new pen and brush are built from the given colours, with the pen using the thickness
        // from the settings.
        this.m_Pen = ComUtils.newPenPaint(pencolor, super.getSetting().getLineThinckness());
        this.m_Brush = ComUtils.newBrushPaint(brushcolor);
    }

    /**
    * 是否可以触摸
    * \param locationX 屏幕点X
    * \param locationY 屏幕点Y
    * \return 是否显示触摸
    */
    @Override
    protected boolean Touchable(double locationX, double locationY)
    {
        // The subtraction gives the box's top-left corner, and integer division halves the size.
        // With a width of 15 the half is 7, so the box spans from x-7 to x+8.
        double xOrline = this.m_Contactor.getVector().getX() - m_Width / 2;
        double yOrline = this.m_Contactor.getVector().getY() - m_Height / 2;
        //屏幕点是否在触摸中
        return (m_Circular) ? GemMath.InsideEllipse(xOrline, yOrline, m_Width, m_Height, locationX, locationY) :
        						GemMath.InsideRectangle(xOrline, yOrline, m_Width, m_Height, locationX, locationY);
    }
    /**
    * 移动之前
    * \param locationX 屏幕点X
    * \param locationY 屏幕点Y
    */
    @Override
    protected void MovingBefore(double locationX, double locationY)
    {
        // Resets the footmark to the contactor so that a pointer position left over from an
        // earlier drag is never used for guide lines.
        this.m_Footmark.MoveTo(this.m_Contactor.getVector());
        this.m_Irregular = false;
    }
    /**
    * 移动
    * \param locationX 屏幕点X
    * \param locationY 屏幕点Y
    * \return 移动状态
    */
    @Override
    protected GeeMoveStatus Moving(double locationX, double locationY)
    {
        // The footmark follows the pointer even when the move is refused, so guide lines point
        // where the user is dragging.
        this.m_Footmark.MoveTo(locationX, locationY);
        // The offset runs from the contactor to the pointer. With the contactor at (10,10) and the
        // pointer at (13,6) it is (3,-4).
        double offsetX = locationX - this.m_Contactor.getVector().getX();
        double offsetY = locationY - this.m_Contactor.getVector().getY();
        this.m_Irregular = !super.MoveVertex(this.m_Orderno, offsetX, offsetY);

        return (this.m_Irregular ? GeeMoveStatus.Irregular : GeeMoveStatus.Regular);
    }
    /**
    * 移动之后
    */
    @Override
    protected void MovingAfter()
    {
        // Clearing the flag when the drag ends stops the guide lines from being drawn.
        this.m_Irregular = false;
    }
    /**
    * 绘画
    * \param painter 画板
    */
    @Override
    public void Draw(Canvas painter)
    {
        GeeVertexPicker vertexpicker = this;

        //描绘移动之后的轨迹线
        if (vertexpicker.m_Irregular)
        {
            // The steerer draws the figure's guide lines, for example from a polygon vertex's
            // neighbours to the footmark.
            super.getSteerer().DrawIrregularMove(painter, vertexpicker.m_Orderno, vertexpicker.m_Footmark.getVector());
        }

        //圆点/方形(画刷,画笔)
        float xOrline = vertexpicker.m_Contactor.getVector().getIntX() - vertexpicker.m_Width / 2;
        // The box is placed from the contactor's integer coordinates minus half the size, the same
        // origin that Touchable uses.
        float yOrline = vertexpicker.m_Contactor.getVector().getIntY() - vertexpicker.m_Height / 2;
        if (vertexpicker.m_Circular)
        {
            // The brush fill is drawn before the pen outline, so the border stays visible.
            painter.drawOval(new RectF(xOrline, yOrline, (xOrline + vertexpicker.m_Width), (yOrline + vertexpicker.m_Height)), vertexpicker.m_Brush);
            painter.drawOval(new RectF(xOrline, yOrline, (xOrline + vertexpicker.m_Width), (yOrline + vertexpicker.m_Height)), vertexpicker.m_Pen);
        }
        else
        {
            painter.drawRect(new RectF(xOrline, yOrline, (xOrline + vertexpicker.m_Width), (yOrline + vertexpicker.m_Height)), vertexpicker.m_Brush);
            painter.drawRect(new RectF(xOrline, yOrline, (xOrline + vertexpicker.m_Width), (yOrline + vertexpicker.m_Height)), vertexpicker.m_Pen);
        }
    }
};
