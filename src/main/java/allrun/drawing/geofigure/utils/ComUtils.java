/*
 * Builds a new android.graphics.Paint on each call: a stroke-style pen with a color and width
 * (width 1 by default), or a fill-style brush with a color.
 */
package allrun.drawing.geofigure.utils;

import android.graphics.Paint;

/**
 * 画笔与画刷工具
 */
public final class ComUtils
{
	private ComUtils()
	{
	}

	/**
	 * 画笔(描边)
	 */
	public static Paint newPenPaint(int color, float width)
	{
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		return paint;
	}

	/**
	 * 画笔(描边),默认宽度1
	 */
	public static Paint newPenPaint(int color)
	{
		return newPenPaint(color, 1f);
	}

	/**
	 * 画刷(填充)
	 */
	public static Paint newBrushPaint(int color)
	{
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		return paint;
	}
}
