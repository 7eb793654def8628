/*
 * Adapts a GeeDrawView to the IGeePresenter callbacks: it shows the frame rate in an optional
 * TextView, requests redraws of the view, and draws a buffer's image onto a given canvas.
 */
package com.jalvodor.active.graffiti;

import allrun.drawing.geofigures.GeeCanvasBuffer;
import allrun.drawing.geofigures.IGeePresenter;

import android.graphics.Canvas;
import android.widget.TextView;

public class Presenter implements IGeePresenter
{
	
	private GeeDrawView m_View;
	private Canvas					m_Graphics;
	private TextView         m_TextViewFrames;

	
	
	public Presenter( GeeDrawView Draw, Canvas graphics, TextView textViewFrames )
	{
		m_View = Draw;
		m_Graphics = graphics;
		m_TextViewFrames = textViewFrames;
	}
	
	public void setGraphics( Canvas graphics )
	{
		m_Graphics = graphics;
	}

	@Override
	public void Elapse( long milliseconds ) 
	{
		if (m_TextViewFrames != null)
		{
			if(milliseconds == 0)
			{
				m_TextViewFrames.setText("NAN");
			}
			else
			{
				// 1000 divided by the frame time gives frames per second; 16 ms shows 62.5.
				float fcurrentFPS = 1000.0F / milliseconds; 
				m_TextViewFrames.setText(new StringBuilder(""+fcurrentFPS).toString());
			}
		}
	}

	@Override
	public void Present(GeeCanvasBuffer buffer) 
	{
		if( m_Graphics!=null ) 
		{
			// Only schedules a redraw, which postInvalidate allows off the UI thread; the stored
			// canvas itself is not drawn on.
			m_View.postInvalidate();
			
		}
	}

	@Override
	public void Present(Canvas grahpics, GeeCanvasBuffer buffer) 
	{
		grahpics.drawBitmap(buffer.GetImage(), 0, 0, null);
	}
}
