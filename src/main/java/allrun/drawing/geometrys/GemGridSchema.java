/*
 * Describes an evenly spaced grid inside a drawing area. Create subtracts the format's margins,
 * fits as many whole gaps as possible, and stores the spacing, the node count per axis and the
 * pixel bounds of the first and last node. The GetGridPoint methods turn a slot index into a
 * coordinate. The Approach methods snap any coordinate to the nearest node within those bounds.
 * Setters are protected, so outside code gets its values from Create or Copy.
 */
package allrun.drawing.geometrys;

public class GemGridSchema
{
	private int m_HorizontalGap;
	private int m_VerticalGap;
	private int m_HorizslotCount;
	private int m_VertislotCount;
	private int m_MinimumX;
	private int m_MinimumY;
	private int m_MaximumX;
	private int m_MaximumY;

	/**
	 * Leaves every field at zero; Create fills them in afterwards through the protected setters.
	 */
	protected GemGridSchema()
	{
		m_HorizontalGap = 0;
		m_VerticalGap = 0;
		m_HorizslotCount = 0;
		m_VertislotCount = 0;

		m_MinimumX = 0;
		m_MinimumY = 0;
		m_MaximumX = 0;
		m_MaximumY = 0;
	}

	protected GemGridSchema(GemGridSchema reference)
	{
		m_HorizontalGap = reference.getHorizontalGap ();
		m_VerticalGap = reference.getVerticalGap ();
		m_HorizslotCount = reference.getHorizslotCount ();
		m_VertislotCount = reference.getVertislotCount ();

		m_MinimumX = reference.getMinimumX ();
		m_MinimumY = reference.getMinimumY ();
		m_MaximumX = reference.getMaximumX ();
		m_MaximumY = reference.getMaximumY ();
	}

	public final int getHorizontalGap()
	{
		return m_HorizontalGap;
	}

	protected final void setHorizontalGap(int value)
	{
		m_HorizontalGap = value;
	}

	public final int getVerticalGap()
	{
		return m_VerticalGap;
	}

	protected final void setVerticalGap(int value)
	{
		m_VerticalGap = value;
	}

	public final int getHorizslotCount()
	{
		return m_HorizslotCount;
	}

	protected final void setHorizslotCount(int value)
	{
		m_HorizslotCount = value;
	}

	public final int getVertislotCount()
	{
		return m_VertislotCount;
	}

	protected final void setVertislotCount(int value)
	{
		m_VertislotCount = value;
	}

	public final int getMinimumX()
	{
		return m_MinimumX;
	}

	protected final void setMinimumX(int value)
	{
		m_MinimumX = value;
	}

	public final int getMinimumY()
	{
		return m_MinimumY;
	}

	protected final void setMinimumY(int value)
	{
		m_MinimumY = value;
	}

	public final int getMaximumX()
	{
		return m_MaximumX;
	}

	protected final void setMaximumX(int value)
	{
		m_MaximumX = value;
	}

	public final int getMaximumY()
	{
		return m_MaximumY;
	}

	protected final void setMaximumY(int value)
	{
		m_MaximumY = value;
	}

	/**
	 * Example: x=10, width=100, margins 5 and 5, horizontal gap 20 gives gridWidth 90 and 90/20 =
	 * 4 whole gaps. That makes 5 slots, MinimumX 15 and MaximumX 95; the 10 leftover pixels stay
	 * unused on the right.
	 */
	public static GemGridSchema Create(int x, int y, int width, int height, GemGridFormat format)
	{
		if (format == null)
		{
			throw new GemException("网格规范为空引用");
		}

		int gridWidth = width - format.getLeftMargin() - format.getRightMargin();
		if (gridWidth < 1)
		{
			throw new GemException("绘制区太小");
		}

		int gridHeight = height - format.getTopMargin() - format.getBottomMargin();

		if (gridHeight < 1)
		{
			throw new GemException("绘制区太小");
		}

		// Integer division drops any partial gap, so the last node never passes the right or
		// bottom margin.
		int horizslotCount = gridWidth / format.getHorizontalGap();
		int vertislotCount = gridHeight / format.getVerticalGap();

		// 确定网格属性
		GemGridSchema schema = new GemGridSchema();
		schema.setHorizontalGap(format.getHorizontalGap());
		schema.setVerticalGap(format.getVerticalGap());
		// Four gaps bound five grid lines, hence the plus one.
		schema.setHorizslotCount(horizslotCount + 1);
		schema.setVertislotCount(vertislotCount + 1);
		schema.setMinimumX(format.getLeftMargin() + x);
		schema.setMinimumY(format.getTopMargin() + y);
		// MaximumX is the node at the last slot, not the edge of the drawing area; the Approach
		// methods clamp to it.
		schema.setMaximumX(schema.getMinimumX() + format.getHorizontalGap() * horizslotCount);
		schema.setMaximumY(schema.getMinimumY() + format.getVerticalGap() * vertislotCount);

		return schema;
	}

	public final GemGridSchema Copy()
	{
		return new GemGridSchema(this);
	}

	/**
	 * Valid slots run from 0 to slot count - 1; slot 0 maps to MinimumX and the last slot to
	 * MaximumX.
	 */
	public final int GetGridPointX(int horizslot)
	{
		if (horizslot < 0 || horizslot >= m_HorizslotCount)
		{
			throw new GemException("横轴格线槽超出范围");
		}

		return m_MinimumX + m_HorizontalGap * horizslot;
	}

	public final int GetGridPointY(int vertislot)
	{
		if (vertislot < 0 || vertislot >= m_VertislotCount)
		{
			throw new GemException("纵轴格线槽超出范围");
		}

		return m_MinimumY + m_VerticalGap * vertislot;
	}

	public final GemVector GetGridPoint(int horizslot, int vertislot)
	{
		if (horizslot < 0 || horizslot >= m_HorizslotCount)
		{
			throw new GemException("横轴格线槽超出范围");
		}

		if (vertislot < 0 || vertislot >= m_VertislotCount)
		{
			throw new GemException("纵轴格线槽超出范围");
		}

		return new GemVector(m_MinimumX + m_HorizontalGap * horizslot, m_MinimumY + m_VerticalGap * vertislot);
	}

	/**
	 * Values at or below MinimumX return MinimumX, and values at or above MaximumX return
	 * MaximumX. Between them the offset is divided by the gap and rounded, with halves going up.
	 * For example, MinimumX 15, gap 20: x 40 gives 1.25, so 35, and x 46 gives 1.55, so 55.
	 */
	public final double ApproachGridPointX(double x)
	{
		int px = m_MinimumX;

		// 若右越，则指向最后一个节点
		if (x >= m_MaximumX)
		{
			px = m_MaximumX;
		}

		// 若居中，则靠近一个节点
		else if (x > m_MinimumX)
		{
			px += m_HorizontalGap * (int)Math.round((double)(x - m_MinimumX) / m_HorizontalGap);
		}

		return px;
	}

	public final double ApproachGridPointY(double y)
	{
		int py = m_MinimumY;

		// 若下越，则指向最后一个节点
		if (y >= m_MaximumY)
		{
			py = m_MaximumY;
		}

		// 若居中，则靠近一个节点
		else if (y > m_MinimumY)
		{
			py += m_VerticalGap * (int)Math.round(((double)(y - m_MinimumY) / (double)m_VerticalGap));
		}

		return py;
	}

	/**
	 * Applies the same clamping and rounding as the single-axis methods to both axes and packs the
	 * result into a new vector.
	 */
	public final GemVector ApproachGridPoint(double x, double y)
	{
		int px = m_MinimumX;

		// 若右越，则指向最后一个节点
		if (x >= m_MaximumX)
		{
			px = m_MaximumX;
		}

		// 若居中，则靠近一个节点
		else if (x > m_MinimumX)
		{
			px += m_HorizontalGap * (int)Math.round(((double)(x - m_MinimumX) / m_HorizontalGap));
		}

		int py = m_MinimumY;

		// 若下越，则指向最后一个节点
		if (y >= m_MaximumY)
		{
			py = m_MaximumY;
		}

		// 若居中，则靠近一个节点
		else if (y > m_MinimumY)
		{
			py += m_VerticalGap * (int)Math.round(((double)(y - m_MinimumY) / m_VerticalGap));
		}

		return new GemVector(px, py);
	}
}
