/*
 * A view that shows one bitmap at its top-left corner without scaling. `onSizeChanged` creates a
 * blank bitmap the size of the view so there is something to draw. `setDrawPoint` replaces it with
 * a 380x380 bitmap holding a single filled circle at (190, 190) and redraws.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointCanvas extends View {
	private Paint m_Paint;
	private Canvas m_Canvas;
	private Bitmap m_Bitmap;
	private Paint  m_BitmapPaint;
	public PointCanvas(Context context,AttributeSet attr) {
		super(context,attr);
		init();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		m_Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		m_Canvas = new Canvas(m_Bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(m_Bitmap, 0,0, m_BitmapPaint);
	}
	private void init(){
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setDither(true);
		m_Paint.setColor(Color.BLACK);
		m_Paint.setStyle(Paint.Style.FILL);
		m_Paint.setStrokeJoin(Paint.Join.ROUND);
		m_Paint.setStrokeWidth(2);
		m_BitmapPaint = new Paint(Paint.DITHER_FLAG);
	}
	/**
	 * `nwidth` is the circle's diameter; for example, 20 draws a radius-10 dot centred 190 px from
	 * the view's left and top. Each call starts from a fresh bitmap, so only the latest dot is
	 * shown.
	 */
	public void setDrawPoint(float nwidth,float density){
		int  radius = 190;
		m_Bitmap = Bitmap.createBitmap(380,380, Bitmap.Config.ARGB_8888);
		m_Canvas = new Canvas(m_Bitmap);
		if(m_Paint == null){
			init();
		}
		
		// In `FILL` style, the circle's size comes only from the radius.
		m_Paint.setStrokeWidth(1);
		m_Canvas.drawCircle(radius, radius, nwidth/2, m_Paint);
		invalidate();
	}
}
