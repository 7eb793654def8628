/*
 * A freehand drawing view. Each touch gesture builds a `Path` that `onDraw` shows live, and on
 * lift the path is committed to an off-screen bitmap. While drawing, it grows a bounding box of
 * all strokes since the last clear. It broadcasts `PAINT_DOWN` when a touch starts and `PAINT_UP`
 * with the box as float extras "left", "top", "right" and "bottom" when it lifts. The bitmap is
 * created in `onSizeChanged`, so touches and draws rely on the view having been sized first, and
 * `CleanCanvas` replaces that bitmap and resets the box.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CanvasView extends View {
	public static final String PAINT_DOWN = "paint_down";
	public static final String PAINT_UP   = "paint_up";
	private Paint 	m_bitmapPaint;
	private Path 	m_myPath;
	private Canvas  m_myCanvas;
	private Paint 	m_paint;
	private Bitmap  m_bitmap; 
	/**
	 * These box coordinates are static, so every `CanvasView` instance shares one box. A `left` of
	 * 0 is read as "no box yet".
	 */
	private static float left = 0;
	private static float right = 0;
	private static float top = 0;
	private static float bottom = 0;
	private int m_nWidth;
	private int m_nHeight;
	public CanvasView(Context context, AttributeSet attr) {
		super(context,attr);
		Initialize();
	}
	private void Initialize(){
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_paint.setDither(true);
		m_paint.setColor(Color.BLACK);
		m_paint.setStrokeWidth(8);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeJoin(Paint.Join.ROUND);
		m_paint.setStrokeCap(Paint.Cap.ROUND);
		m_bitmapPaint = new Paint(Paint.DITHER_FLAG);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		m_nWidth = w;
		m_nHeight = h;
		m_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		m_myCanvas = new Canvas(m_bitmap);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The box is seeded from the first touch after a clear; later touch-downs keep the
			// existing box and only widen it through the move and up branches.
			if(left == 0){
				left = x;
				top = y;
				right = x;
				bottom = y;
			}
			// Each gesture starts a fresh path, since the previous one was already drawn into the
			// bitmap in `End`.
			m_myPath = new Path();
			Start(x,y);
			invalidate();
			Intent paintIntent = new Intent();
			paintIntent.setAction(PAINT_DOWN);
			getContext().sendBroadcast(paintIntent);
			break;

		case MotionEvent.ACTION_MOVE:
			// Widens the shared box to include the current point. For example, a box of 100..200
			// and a point at x=250 make `right` 250.
			if(left > x)
				left = x;
			if(right < x)
				right = x;
			if(top>y)
				top = y;
			if(bottom<y)
				bottom = y;
			Move(x,y);
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			if(left > x)
				left = x;
			if(right < x)
				right = x;
			if(top > y)
				top = y;
			if(bottom < y)
				bottom = y;
			// Commits the stroke to the bitmap before broadcasting, so listeners that read
			// `getImageBitmap` on `PAINT_UP` see the finished stroke.
			End(x,y);
			invalidate();
			Intent upIntent = new Intent();
			upIntent.setAction(PAINT_UP);
			upIntent.putExtra("left",left);
			upIntent.putExtra("top",top);
			upIntent.putExtra("right",right);
			upIntent.putExtra("bottom",bottom);
			getContext().sendBroadcast(upIntent);
			break;
		}
		return true;
	}
	private void Start(float x, float y){
		m_myPath.moveTo(x, y);
	}
	private void Move(float x, float y){
		m_myPath.lineTo(x, y);
	}
	private void End(float x, float y){
		m_myPath.lineTo(x, y);
		m_myCanvas.drawPath(m_myPath, m_paint);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap( m_bitmap, 0, 0, m_bitmapPaint);
		// `m_myPath` stays null until the first touch. After that it is drawn over the bitmap
		// using the current paint.
		if(m_myPath != null){
			canvas.drawPath(m_myPath, m_paint);
		}
	
	}	
	public Bitmap getImageBitmap(){
		return m_bitmap;
	}
	public void CleanCanvas(){
		// If the view has not been sized yet, a 1280x300 bitmap is used instead.
		if(m_nWidth <= 0)
			m_nWidth = 1280;
		if(m_nHeight <= 0)
			m_nHeight = 300;
		// A new blank bitmap discards every committed stroke, and the path reset stops `onDraw`
		// from repainting the last one.
		m_bitmap = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.ARGB_8888);
		m_myCanvas = new Canvas(m_bitmap);	
		if(m_myPath != null)
			m_myPath.reset();
		// Zeroing `left` makes the next touch-down seed a new box.
		left = 0;
		right = 0;
		top = 0;
		bottom = 0;
		invalidate();
	}
	public void setColor(int ncolor){
		// Affects strokes committed from now on and the path currently shown by `onDraw`; ink
		// already in the bitmap keeps its colour.
		m_paint.setColor(ncolor);
	}
}
