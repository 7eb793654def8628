/*
 * Wraps a GemEllipse as an editable figure whose four poles (top, right, bottom, left) become
 * vertex pickers; dragging one resizes the ellipse along the axis through it. MoveRelavertex turns
 * a drag offset into a signed change of distance from the opposite axis, through ReckonReflateX or
 * ReckonReflateY. It passes the four edge amounts to Reflate, mirroring onto the opposite edge
 * when reflate-both is set. Draw fills and outlines the oval under the shape's transform. The
 * reflate-both flag is carried through Copy, JSON construction and Export.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.accessory.GeeDockMatcher;
import allrun.drawing.geofigure.utils.ComUtils;
import allrun.drawing.geometrys.GemClockorention;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemEllipse;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemMatrix;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class GeeEllipse extends GeeEntity
{
	/**
	 * Every constructor sets the reflate-both flag before Initialize caches the shape and its
	 * poles.
	 */
	public GeeEllipse(GemEllipse shape)
	{
		super(shape);
		Metaconfig();
		Initialize();
	}

	public GeeEllipse(double x, double y, double width, double height)
	{
		super(new GemEllipse(x, y, width, height));
        Metaconfig();
		Initialize();
	}

    /**
     * Rebuilds the ellipse from a JSON map, reading the reflate-both flag from the same map.
     */
    public GeeEllipse(IGemJsonMap map)
    {
        super(GemEllipse.class, map);
        Metaconfig(map);
        Initialize();
    }
	
    /**
     * Returns true only when both width and height exceed 1 in magnitude. Negative sizes count by
     * magnitude, so a -3 by 5 ellipse reports true, while a 0.5 by 40 ellipse reports false.
     */
    @Override
    public boolean getCanAngincise()
    {
        double width = m_Moumenon.getWidth();
        double height = m_Moumenon.getHeight();

        if (width > 1 || width < -1)
        {
            return (height > 1 || height < -1);
        }

        return false;
    }
	
	public final GemVector getLocation()
	{
	    return m_Moumenon.getLocation();
	}
	
	public final double getWidth()
	{
	    return m_Moumenon.getWidth();
	}
	
	public final double getHeight()
	{
	    return m_Moumenon.getHeight();
	}

	public final GemVertex getCentrePoint()
	{
		return m_Moumenon.getCentrePoint();
	}

	public final GemMatrix getTransform()
	{
		return m_Moumenon.getTransform();
	}
	
	private GemEllipse m_Moumenon;

	/**
	 * Caches the shape as a GemEllipse together with its four poles. The array index is the order
	 * number MoveRelavertex switches on: 0 top, 1 right, 2 bottom, 3 left.
	 */
	private void Initialize()
    {
        m_Moumenon = (GemEllipse) super.getShape();
        
        m_Vertexes = new GemVertex[4];
        m_Vertexes[0] = m_Moumenon.getTopPole();
        m_Vertexes[1] = m_Moumenon.getRightPole();
        m_Vertexes[2] = m_Moumenon.getBottomPole();
        m_Vertexes[3] = m_Moumenon.getLeftPole();
    }

    private GemVertex[] m_Vertexes;

    /**
     * Signed change of a left or right pole's distance from the axis between the bottom and top
     * poles after moving it by the offset. The start value is the vertex's distance from the
     * centre; the finish value is the moved point's perpendicular distance from the axis line.
     * Each is negated when its point lies anticlockwise of the line, and the result is finish
     * minus start. Example: an unrotated 100 by 50 ellipse has its right pole 50 from the centre;
     * dragged 10 outward with both points on the same side, it gives 60 - 50 = 10.
     */
    private double ReckonReflateX(GemVertex vertex, double offsetX, double offsetY)
    {
        GemVector centre = m_Moumenon.getCentrePoint().getVector();

        // 起始点与终止点
        GemVector startPoint = null;
        GemVector finishPoint = null;

        // 求起始点与终止点
        if (0 == m_Moumenon.getHeight())
        {
            // At zero height the top and bottom poles cannot set a direction. A box one unit high
            // is measured instead, and the midpoints of its corner pairs serve as the axis ends.
            GemDelimition delimition = m_Moumenon.Measure(m_Moumenon.getWidth(), 1);

            /**
             * 开始点为第3、4角点连线的中点
             */
            startPoint = new GemVector((delimition.getX3() + delimition.getX4()) / 2, (delimition.getY3() + delimition.getY4()) / 2);

            /**
             * 终点为第1、2角点连线的中点
             */
            finishPoint = new GemVector((delimition.getX1() + delimition.getX2()) / 2, (delimition.getY1() + delimition.getY2()) / 2);
        }
        else
        {
            // A negative height reverses the axis direction. That flips which side counts as
            // anticlockwise, and so the sign of both distances.
            if (m_Moumenon.getHeight() > 0)
            {
                /**
                 * 开始点为底极点
                 */
                startPoint = m_Vertexes[2].getVector();

                /**
                 * 终点为顶极点
                 */
                finishPoint = m_Vertexes[0].getVector();
            }
            else
            {
                /**
                 * 开始点为顶极点
                 */
                startPoint = m_Vertexes[0].getVector();

                /**
                 * 终点为底极点
                 */
                finishPoint = m_Vertexes[2].getVector();
            }
        }

        // 起始半径
        double startRadius = 0f;
        {
            double x = vertex.getVector().getX(), y = vertex.getVector().getY();

            startRadius = centre.Distance(x, y);

            if (GemClockorention.Anticlockwise == GemMath.GetClockorention(startPoint.getX(), startPoint.getY(), finishPoint.getX(), finishPoint.getY(), x, y))
            {
                startRadius = -startRadius;
            }
        }

        // 终止半径
        double finishRadius = 0f;

        {
            double x = vertex.getVector().getX(), y = vertex.getVector().getY();

            x += offsetX;
            y += offsetY;

            finishRadius = GemMath.GetPerpendicularDistance(startPoint.getX(), startPoint.getY(), finishPoint.getX(), finishPoint.getY(), x, y);

            // Crossing the axis flips the sign, so the change can exceed the start distance. For
            // example, a start of 50 with the moved point 20 beyond the axis gives -20 - 50 = -70.
            if (GemClockorention.Anticlockwise == GemMath.GetClockorention(startPoint.getX(), startPoint.getY(), finishPoint.getX(), finishPoint.getY(), x, y))
            {
                finishRadius = -finishRadius;
            }
        }

        return finishRadius - startRadius;
    }

    /**
     * Counterpart for the top and bottom poles. Distances are taken from the axis between the left
     * and right poles. The right-to-left order is used when width is negative, and the corner
     * midpoints of a box one unit wide when width is zero.
     */
    private double ReckonReflateY(GemVertex vertex, double offsetX, double offsetY)
    {
        GemVector centre = m_Moumenon.getCentrePoint().getVector();

        // 起始点与终止点
        GemVector startPoint = null;
        GemVector finishPoint = null;

        // 求起始点与终止点
        if (0 == m_Moumenon.getWidth())
        {
            GemDelimition delimition = m_Moumenon.Measure(1, m_Moumenon.getHeight());

            /**
             * 开始点为第4、1角点连线的中点
             */
            startPoint = new GemVector((delimition.getX4() + delimition.getX1()) / 2, (delimition.getY4() + delimition.getY1()) / 2);

            /**
             * 终点为第2、3角点连线的中点
             */
            finishPoint = new GemVector((delimition.getX2() + delimition.getX3()) / 2, (delimition.getY2() + delimition.getY3()) / 2);
        }
        else
        {
            if (m_Moumenon.getWidth() > 0)
            {
                /**
                 * 开始点为左极点
                 */
                startPoint = m_Vertexes[3].getVector();

                /**
                 * 终点为右极点
                 */
                finishPoint = m_Vertexes[1].getVector();
            }
            else
            {
                /**
                 * 开始点为右极点
                 */
                startPoint = m_Vertexes[1].getVector();

                /**
                 * 终点为左极点
                 */
                finishPoint = m_Vertexes[3].getVector();
            }
        }

        // 起始半径
        double startRadius = 0;
        {
            double x = vertex.getVector().getX(), y = vertex.getVector().getY();

            startRadius = centre.Distance(x, y);

            if (GemClockorention.Anticlockwise == GemMath.GetClockorention(startPoint.getX(), startPoint.getY(), finishPoint.getX(), finishPoint.getY(), x, y))
            {
                startRadius = -startRadius;
            }
        }

        // 终止半径
        double finishRadius = 0;
        {
            double x = vertex.getVector().getX(), y = vertex.getVector().getY();

            x += offsetX;
            y += offsetY;

            finishRadius = GemMath.GetPerpendicularDistance(startPoint.getX(), startPoint.getY(), finishPoint.getX(), finishPoint.getY(), x, y);

            if (GemClockorention.Anticlockwise == GemMath.GetClockorention(startPoint.getX(), startPoint.getY(), finishPoint.getX(), finishPoint.getY(), x, y))
            {
                finishRadius = -finishRadius;
            }
        }

        return finishRadius - startRadius;
    }

    /**
     * Registers one picker per pole, using the array index as the order number later handed to
     * MoveRelavertex.
     */
    @Override
    protected void ReplenishPickers()
    {
        int size = m_Vertexes.length;

        for (int i = 0; i < size; ++i)
        {
            RegistVertexPicker(i, m_Vertexes[i]);
        }
    }
	
	/**
	 * Turns a drag of one pole into edge amounts for Reflate. Top and bottom poles use
	 * ReckonReflateY, left and right poles use ReckonReflateX, and any other order number leaves
	 * all four at zero. With reflate-both on, the opposite edge gets the negated amount, so
	 * dragging the right pole by 10 gives right 10 and left -10. The method returns true in every
	 * case.
	 */
	@Override
    protected boolean MoveRelavertex(int orderno, double offsetX, double offsetY)
    {
        // 定义向内反映值
        double leftValue = 0;
        double topValue = 0;
        double rightValue = 0;
        double bottomValue = 0;

        // 重新设定大小
        switch (orderno)
        {
          case 0:
            {
                topValue = ReckonReflateY(m_Vertexes[orderno], offsetX, offsetY);

                if (m_ReflateBoth)
                {
                    bottomValue = -topValue;
                }
            }
            break;

          case 1:
            {
                rightValue = ReckonReflateX(m_Vertexes[orderno], offsetX, offsetY);

                if (m_ReflateBoth)
                {
                    leftValue = -rightValue;
                }
            }
            break;

          case 2:
            {
                bottomValue = ReckonReflateY(m_Vertexes[orderno], offsetX, offsetY);

                if (m_ReflateBoth)
                {
                    topValue = -bottomValue;
                }
            }
            break;

          case 3:
            {
                leftValue = ReckonReflateX(m_Vertexes[orderno], offsetX, offsetY);

                if (m_ReflateBoth)
                {
                    rightValue = -leftValue;
                }
            }
            break;

          default:
            break;
        }

        // Reached for unknown order numbers too, in which case all four amounts are zero.
        m_Moumenon.Reflate(leftValue, topValue, rightValue, bottomValue);

        return true;
    }

    @Override
    protected void DrawIrremoving(Canvas g, int orderno, GemVector position, int paintColor)
    {
    }

    /**
     * Draws in the shape's own frame. The canvas matrix is replaced by the shape transform, the
     * oval is filled with the brush and then outlined with the pen so the outline lies on top, and
     * the previous matrix is restored. Width and height are rounded to whole pixels, so 10.4 draws
     * as 10.
     */
    @Override
    public void Draw(Canvas g)
    {
        int x = m_Moumenon.getLocation().getIntX();
        int y = m_Moumenon.getLocation().getIntY();
        int width = Math.round((float)m_Moumenon.getWidth());
        int height = Math.round((float)m_Moumenon.getHeight());

        Matrix transform = GeeUtils.BuildTransform(m_Moumenon.getTransform());
        
        Paint pen = ComUtils.newPenPaint(getPenColor(), getPenThickness());
        Paint brush = ComUtils.newBrushPaint(getBrushColor());
        
        Matrix oldtransform = g.getMatrix();
        // setMatrix replaces the canvas matrix rather than concatenating, so a transform already
        // on the canvas is not applied while the oval is drawn.
        g.setMatrix(transform);
        g.drawOval(new RectF(x, y, x + width, y + height), brush);
        g.drawOval(new RectF(x, y, x + width, y + height), pen);
        g.setMatrix(oldtransform);
    }

    /**
     * Docking hooks do nothing for an ellipse.
     */
    @Override
    public void Barge(GeeDockMatcher matcher) {}

    @Override
    public void Berth(GeeDockMatcher matcher) {}
    
    public final Double GetEccentricAngle(double x, double y)
    {
        return m_Moumenon.GetEccentricAngle(x, y);
    }
    
    public final GemVector GetEccentricPoint(double angleInRadian, int digit)
    {
        return m_Moumenon.GetEccentricPoint(angleInRadian, digit);
    }

    public boolean getReflateBoth()
    {
        return m_ReflateBoth;
    }
    public void setReflateBoth(boolean reflateBoth)
    {
        m_ReflateBoth = reflateBoth;
    }
    /**
     * When true, dragging one pole also moves the opposite edge by the negated amount. It is false
     * for instances built from a shape or from coordinates.
     */
    private boolean m_ReflateBoth;

    /**
     * Copies the shape and the reflate-both flag, then Inherit takes the remaining base-class
     * state from this figure.
     */
    @Override
    public GeeEntity Copy() throws Exception
    {
        GeeEllipse entity = new GeeEllipse((GemEllipse) m_Moumenon.Copy());
        entity.setReflateBoth(m_ReflateBoth);

        entity.Inherit(this);

        return entity;
    }

    /**
     * JSON key shared by the map constructor and Export, so both must use the same name.
     */
    private static final String KEY_REFLATEBOTH = "reflateboth";
    private void Metaconfig()
    {
        m_ReflateBoth = false;
    }
    
    /**
     * Any RuntimeException raised while reading the flag from the map is rethrown wrapped in a
     * GeeException.
     */
    private void Metaconfig(IGemJsonMap map)
    {
        try
        {
            m_ReflateBoth = map.GetBoolean(KEY_REFLATEBOTH);
        }
        catch (RuntimeException ex)
        {
            throw new GeeException(ex);
        }
    }

    /**
     * Writes the base fields first, then the flag under the key the map constructor reads.
     */
    @Override
    public void Export(IGemJsonMap map)
    {
        super.Export(map);
        map.SetBoolean(KEY_REFLATEBOTH, m_ReflateBoth);
    }
}
