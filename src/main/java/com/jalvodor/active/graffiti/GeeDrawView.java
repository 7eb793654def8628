/*
 * A drawing surface that fits an optional background bitmap into the view, forwards touches and
 * painting to a GeeDrawListener, and exports what it shows as JPEG bytes. After
 * setBackgroundImage, the next onDraw fits and scales the image once and calls setBackImage; every
 * onDraw then hands the canvas to onDrawEvent. Touch DOWN, MOVE and UP are passed to the listener
 * unless setPost(true) has been called. Export renders the whole view onto a white bitmap through
 * draw(), which runs the same onDraw and listener path.
 */
package com.jalvodor.active.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GeeDrawView extends View {
	private Bitmap m_BackgroundImage = null;
	
	private int m_nBitmapTop = 0;
	
	private boolean m_bFirstRun = true;
	
	/**
	 * While true, touches are consumed but not passed to the listener.
	 */
	private boolean m_bIsPost = false;
	
	private int m_nVerticalAlign;
	private int m_nHorizontalAlign;
	
	private Rect m_BackImageRect;
	private Rect m_CanvasRect;
	
	public GeeDrawView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		super.setOnTouchListener(new OnTouchListenerImpl());
		
		m_BackImageRect	= new Rect(0,0,0,0);
		m_CanvasRect = new Rect(0,0,0,0);
		
		// Alignment codes 1, 2 and 3 place the image at start, center or end; 2 matches no case in
		// CalcCanvasSize, so the centered position stands.
		m_nVerticalAlign = 2;
		m_nHorizontalAlign = 2;
	}
	
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	public void setBackgroundImage( Bitmap bitmap ) 
    {
		m_BackgroundImage = bitmap;
		// Resetting the flag makes the next onDraw refit and rescale this bitmap.
		m_bFirstRun	= true;
	}
    
    public interface GeeDrawListener
    {
    	void onMouseDown(MotionEvent event);
		void onMouseMove(MotionEvent event);
		void onMouseUp(MotionEvent event);
		void onDrawEvent(Canvas canvas);
		void setBackImage();
    }
    
    private GeeDrawListener 			m_GeeDrawListener;
    public void setGeeDrawListener(GeeDrawListener listener)
    {
    	m_GeeDrawListener = listener;
    }

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The listener must be set before the first draw, since the calls below go through it;
		// setBackImage runs even when no background image is set.
		if( m_bFirstRun ) 
		{
			m_bFirstRun = false;

			if( m_BackgroundImage != null )
				setimageinfo();

			m_GeeDrawListener.setBackImage();
		}
		
		m_GeeDrawListener.onDrawEvent(canvas);

	}

    private void setimageinfo()
    {
    	// The canvas rect takes the view size only while still empty, so end alignment keeps using
    	// the first measured size.
    	if( m_CanvasRect.width() == 0 && m_CanvasRect.height() == 0 )
    	{
    		m_CanvasRect.right = getWidth();
    		m_CanvasRect.bottom = getHeight();
    	}
    	
    	m_BackgroundImage = generateImage(m_BackgroundImage);
    	
    	// This top is the centered offset even with vertical alignment 1 or 3; getBitmapTop
    	// returns it, while getBitmapLeft returns the aligned left edge.
    	int nVerticalMarginTop = (getHeight() - m_BackImageRect.height())/2;;
    	m_nBitmapTop = nVerticalMarginTop;
    }

	private Bitmap generateImage( Bitmap bitmap )
	{
		Bitmap newBmp;
		float imgWidth = bitmap.getWidth();    	
		float imgHeight = bitmap.getHeight();
		
		CalcCanvasSize();
		
		Matrix matrix = new Matrix();
		// Scales x and y separately to the rectangle that CalcCanvasSize sized with the image's
		// aspect ratio, up to integer rounding.
		matrix.postScale(m_BackImageRect.width() / imgWidth, 
							m_BackImageRect.height() / imgHeight);
		
		newBmp = Bitmap.createBitmap(bitmap, 0, 0, (int)imgWidth, (int)imgHeight, 
								matrix, true);
    	return newBmp;
	}

	// Fits the background image inside a 10% margin; alignment 1 = start, 2 = center, 3 = end.
	private void CalcCanvasSize()
	{
		// Worked example: a 1000x800 view gives margins 100 and 80, so the box is 800x640. A
		// 400x300 image is wider than tall, so width becomes 800 and height 800*300/400 = 600,
		// which fits under 640; centered, top = (800-600)/2 = 100 and left = (1000-800)/2 = 100.
		int nMarginHor = getWidth() / 10;
    	int nMarginVer = getHeight() / 10;
    	
    	int nStandWidth = getWidth() - 2*nMarginHor;
    	int nStandHeight = getHeight() - 2*nMarginVer;	
    	
    	int imgWidth = m_BackgroundImage.getWidth();
    	int imgHeight = m_BackgroundImage.getHeight();    	

    	if( imgHeight >= imgWidth )
		{
			imgHeight = nStandHeight;
			imgWidth = (imgHeight * m_BackgroundImage.getWidth()) / m_BackgroundImage.getHeight();
			if( imgWidth > nStandWidth )
			{
				imgWidth = nStandWidth;
				imgHeight = (imgWidth * m_BackgroundImage.getHeight()) / m_BackgroundImage.getWidth();
			}
		}
		else
		{
			imgWidth = nStandWidth;
			imgHeight = (imgWidth * m_BackgroundImage.getHeight()) / m_BackgroundImage.getWidth();
			if( imgHeight > nStandHeight )
			{
				imgHeight = nStandHeight;
				imgWidth = (imgHeight * m_BackgroundImage.getWidth()) / m_BackgroundImage.getHeight();
			}
		}
    	
    	m_BackImageRect.top = (getHeight() - imgHeight)/2;
		m_BackImageRect.left = (getWidth() - imgWidth)/2;
		m_BackImageRect.right = m_BackImageRect.left + imgWidth;
		m_BackImageRect.bottom = m_BackImageRect.top + imgHeight;
    	
    	switch( m_nHorizontalAlign )
		{
		case 1:
			m_BackImageRect.left = nMarginHor;
			m_BackImageRect.right = nMarginHor + imgWidth;
			break;
		case 3:
			// End alignment measures from m_CanvasRect, which setimageinfo fills with the view
			// size before this runs.
			m_BackImageRect.left = m_CanvasRect.right - imgWidth - nMarginHor;
			m_BackImageRect.right = m_CanvasRect.right - nMarginHor;	
			break;
		}
		
		switch( m_nVerticalAlign )
		{
		case 1:
			m_BackImageRect.top = nMarginVer;
			m_BackImageRect.bottom = nMarginVer + imgHeight;
			break;
		case 3:
			m_BackImageRect.top = m_CanvasRect.bottom - imgHeight - nMarginVer;
			m_BackImageRect.bottom = m_CanvasRect.bottom - nMarginVer;	
			break;
		}
	}
	
	public Bitmap getBackgroundImage()
	{
		return m_BackgroundImage;
	}
	
	public int getBitmapLeft()
	{
		return m_BackImageRect.left;
	}
	public int getBitmapTop()
	{
		return m_nBitmapTop;
	}
	
	private class OnTouchListenerImpl implements View.OnTouchListener
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if( !m_bIsPost )
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						m_GeeDrawListener.onMouseDown(event);
						break;
					case MotionEvent.ACTION_MOVE:
						m_GeeDrawListener.onMouseMove(event);
						break;
					case MotionEvent.ACTION_UP:
						m_GeeDrawListener.onMouseUp(event);
						break;
				}
			}
			// Returning true consumes every touch, including those ignored in post mode or with
			// other actions.
			return true;
		}
	}

	public byte[] getDrawData()
	{
		Bitmap bitmap = getCanvasImageBitmap();
		byte[] data = getImageData(bitmap);
		return data;
	}

	public Bitmap getCanvasImageBitmap()
	{
		Bitmap bitmap = null;
		try
		{
			// Sized to the whole view; if createBitmap throws, for example on a zero-size view
			// before layout, null is returned.
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		catch( Exception ex )
		{
			return bitmap;
		}
		
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		m_nBitmapWidth = bitmap.getWidth();
		// draw runs onDraw, so the listener paints the strokes onto this white-filled bitmap.
		draw(canvas);
		
		return bitmap;
	}

	private int m_nBitmapWidth;

	private byte[] getImageData(Bitmap bitmap)
	{
		if ( bitmap == null )
		{
			return null;
		}
		int quality;
		// Uses the width recorded by getCanvasImageBitmap: above 1280 pixels gives quality 60,
		// otherwise 90, so a 1080-wide canvas gets 90.
		if( m_nBitmapWidth > 1280 )
			quality = 60;
		else 
			quality = 90;
		byte[] data = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		data = baos.toByteArray();
		try
		{
			baos.flush();
			baos.close();
		}
		catch (IOException e)
		{}
		return data;
	}

	public byte[] getDrawData(int nWidth, int nHeight)
	{
		Bitmap bitmap = getCanvasImageBitmap();
		if ( bitmap == null )
		{
			return null;
		}
		
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale independently, so the aspect ratio holds only if the requested
		// size matches it; quality still follows the unscaled canvas width, so a 1440-wide view
		// exported at 640x480 uses 60.
		matrix.postScale(nWidth / width, nHeight / height);
		Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, 
								matrix, true);
		return getImageData(newBmp);
	}

	public void setPost( boolean bPost )
	{
		m_bIsPost = bPost;
	}
}
