/*
 * A handwriting entry view that turns strokes drawn on its embedded `CanvasView` into a row of
 * small glyph images. A broadcast receiver listens for the canvas's down and up actions. A
 * background thread sends a message every 500 ms to a main-thread `Handler`, which, once a lift
 * has gone quiet, crops the canvas bitmap to the stroke box, clears the canvas, and appends the
 * crop to `bitmaps` and as an `ImageView` in the confirm row. OK joins the stored bitmaps side by
 * side and hands them to the `InsertHand` listener, while delete removes the last one. The owner
 * must call `setInsertHand` before strokes are processed and `unregisterReceiver` when done.
 */
package com.jalvodor.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.ComFunction;

import java.util.ArrayList;
import java.util.List;

public class InsertHandView extends FrameLayout implements android.view.View.OnClickListener,Runnable{
	private CanvasView m_CanvasView;
	private Context m_Context;
	private View m_HandView;
	private RelativeLayout m_CanvasViewConfirm;
	private ImageView m_ButtonOK;
	private ImageView m_ButtonDelete;
	/**
	 * Set after a lift and cleared on the next touch-down; `m_nCount` counts ticks since that
	 * lift.
	 */
	private boolean m_bIsStart = false;
	private int m_nCount = 0;
	private int m_layoutId = 0;
	private int m_TextImageId = 0;
	private InsertHand m_InsertHand;
	private BroadcastReceiver receiver;
	/**
	 * Cropped glyphs in entry order; index i matches the id of the i-th `ImageView` in the confirm
	 * row.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private float left;
	private float top;
	private float right;
	private float bottom;	
	private int m_nSize = 0;
	private int m_TestCount = 0;
	/**
	 * Running x offset, in pixels, where the next thumbnail starts; it also equals the total
	 * thumbnail width.
	 */
	private int m_nlenth  = 0;
	private int m_nwidth;
	private float startx,starty;
	private Thread m_Thread;
	public InsertHandView(Context context,AttributeSet attr) {
		super(context,attr);
		m_Context = context;
		m_HandView = LayoutInflater.from(m_Context).inflate(R.layout.activity_inserthand,this);
		init();
	}
	private void init(){
		m_CanvasViewConfirm = (RelativeLayout)m_HandView.findViewById(R.id.canvasview_Confirm);
		m_CanvasView    = (CanvasView) m_HandView.findViewById(R.id.canvasview);
		m_ButtonOK      = (ImageView) m_HandView.findViewById(R.id.btn_inserthandok);
		m_ButtonDelete  = (ImageView) m_HandView.findViewById(R.id.btn_inserthanddelete);
		m_ButtonOK.setOnClickListener(this);
		m_ButtonDelete.setOnClickListener(this);
		findViewById(R.id.linearInsert).setOnClickListener(this);
		// Registered on the owning context here, so the owner must later call
		// `unregisterReceiver`. On API 33 and above, `RECEIVER_NOT_EXPORTED` limits delivery to
		// this app's own broadcasts.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				onFeedBack(intent);
			}
		};	
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CanvasView.PAINT_DOWN);
		intentFilter.addAction(CanvasView.PAINT_UP);	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			m_Context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			m_Context.registerReceiver(receiver, intentFilter);
		}
		m_Thread = new Thread(this);
		// This thread posts a tick every 500 ms until the view is detached from its window.
		m_Thread.start();
	}
	@Override
     public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_inserthandok:
				// With no glyphs, a message box is shown and the listener is not called.
				if(bitmaps.size() == 0 || bitmaps == null){
					ComFunction.MsgBox(m_Context,getResources().getString(R.string.
							hand_text_empty));
					return;
				}
				// The row is emptied and the counters reset after the callback, so the next entry
				// starts again at offset 0. The listener receives the joined bitmap, the summed
				// thumbnail width and a fixed size of 90.
				Bitmap map = BitmapCompose();
				m_CanvasViewConfirm.removeAllViews();
				m_InsertHand.onClickOk(map,m_nlenth,90);
				m_nlenth = 0;
				m_nSize = 0;
				m_TestCount = 0;
				bitmaps.removeAll(bitmaps);
				m_layoutId = 0;
				break;
			case R.id.btn_inserthanddelete:
				if(bitmaps != null && bitmaps.size() > 0){
					// Thumbnail ids run 0..n-1, so id `bitmaps.size() - 1` is the newest; with
					// three glyphs this is id 2. Its laid-out width is subtracted so the next
					// thumbnail takes its place.
					View deleteview = (View)m_CanvasViewConfirm.findViewById(bitmaps.size() - 1);
					m_nlenth = m_nlenth - deleteview.getWidth();
					m_CanvasViewConfirm.removeView(findViewById(bitmaps.size() - 1));
					bitmaps.remove(bitmaps.size() - 1);
					m_nSize--;
					m_TestCount --;
					m_layoutId--;
				}
				break;
		}	
    }
	/**
	 * Expects at least one bitmap, which the OK handler checks. The glyphs are folded left to
	 * right through `add2Bitmap`; a single glyph is returned unchanged.
	 */
	private Bitmap BitmapCompose(){
		Bitmap bitmap = null;
		Bitmap tempbit = null;
		if(bitmaps.size() > 1){
			for(int i=0;i < bitmaps.size(); i++){
				if(i == 0){
					bitmap = bitmaps.get(i);	
					tempbit = bitmap;
				}else if (i == 1){
					bitmap = bitmaps.get(i);
					tempbit = add2Bitmap(tempbit, bitmap);
				}else {
					bitmap = bitmaps.get(i);
					tempbit = add2Bitmap(tempbit, bitmap);
				}
			}
			return tempbit;
		}else{
			return bitmap = bitmaps.get(0);
		}
	
	}
	private Bitmap add2Bitmap(Bitmap first, Bitmap second) {
		// The result is as wide as both inputs and as tall as the taller one. For example, 40x300
		// and 60x280 give 100x300, with the second drawn at x=40.
		int width = first.getWidth() + second.getWidth();
		int height = Math.max(first.getHeight(), second.getHeight());
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0f, 0f, null);
		canvas.drawBitmap(second, first.getWidth(), 0f, null);
		return result;
	}	
	private void onFeedBack(Intent intent) {
		// A touch-down resets the idle count. A lift stores the shared box and greys out OK until
		// the tick handler has processed the stroke.
		if (intent.getAction().equals(CanvasView.PAINT_DOWN)) {	
			m_bIsStart = false;
			m_nCount = 0;
		} else if (intent.getAction().equals(CanvasView.PAINT_UP)) {
			m_bIsStart = true;
			left = intent.getFloatExtra("left", 0);
			top = intent.getFloatExtra("top", 0);
			right = intent.getFloatExtra("right", 0);
			bottom = intent.getFloatExtra("bottom", 0);
			m_ButtonOK.setEnabled(false);
			m_ButtonOK.setBackgroundResource(R.drawable.inserthandok_grey);	
		}
	}
	
	/**
	 * Cuts a full-height strip from the box's left edge, adding 10 px of right padding when it
	 * fits. For example, with a canvas width of 1000, left 100 and right 300, the check 310 < 1000
	 * gives a width of 210 from x=100. Near the right edge the padding is dropped, and the strip
	 * may start 5 px left of the box.
	 */
	public Bitmap ImageCrop(Bitmap bitmaps) {
		boolean isOut =false;
		int height = m_CanvasView.getHeight();
		int width;
		if(right > m_CanvasView.getWidth())
			right = m_CanvasView.getWidth();
		if(right + 10 < m_CanvasView.getWidth()){
			width = (int) (right - left  + 10);
		}else{
			width = (int) (right - left);
			isOut = true;
		}
		if(right + 5 > m_CanvasView.getWidth() || left - 5<0){
			width = (int) (right - left);
			isOut = false;
		}
		Bitmap bitmap;
		if(isOut)
			bitmap = Bitmap.createBitmap(bitmaps, (int) left - 5,  0,
                width, height, null, false); 
		else
			bitmap = Bitmap.createBitmap(bitmaps, (int) left, 0,
			                width, height, null, false); 
		 // Marks the crop as having alpha, so the untouched transparent pixels around the ink stay
		 // see-through in the thumbnail.
		 bitmap.setHasAlpha(true); 
	
		return bitmap;
	}
	// Polled every 500 ms; once a stroke has been idle for two ticks it is cropped and appended
	private Handler m_handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			WindowManager wmg = (WindowManager)m_Context.getSystemService(Context.WINDOW_SERVICE);
			// Ticks arrive at a fixed 500 ms pace, so the second tick after a lift falls 500–1000
			// ms later. The count keeps rising afterwards, so each lift is handled once.
			if(m_bIsStart){
				m_nCount++;
				if(m_nCount == 2){
					m_ButtonOK.setEnabled(true);
					m_ButtonOK.setBackgroundResource(R.drawable.inserthandok);	
				    // The thumbnail is a third of the box width; for example, a box from 100 to
				    // 400 gives 100 px.
				    m_nwidth = (int) ((right - left)/3);
				    Log.e("context", m_Context.getClass().getName());
				    // If the row is 800 px wide and 350 px are used, adding 100 px exceeds half
				    // the row (400). The drawing is then discarded and `outLength` is called
				    // instead.
				    if(m_nlenth + m_nwidth > (m_CanvasViewConfirm.getWidth())/2){
				    	m_CanvasView.CleanCanvas();
				    	m_InsertHand.outLength();
				    }else{
				    	m_TestCount++;
				    	Bitmap bitmapnulloEffective = m_CanvasView.getImageBitmap();
						Bitmap bitmap  = ImageCrop(bitmapnulloEffective);
						// Clearing after the crop also resets the shared box, so the next stroke's
						// box does not include this glyph.
						m_CanvasView.CleanCanvas();
						bitmaps.add(bitmap);
						ImageView m_childView = new ImageView(m_Context);
						// The id is set to the current list index, which the delete button relies
						// on to find the newest thumbnail.
						m_childView.setId(m_layoutId);
						RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(m_nwidth,RelativeLayout.LayoutParams.MATCH_PARENT);
						// The left margin places the thumbnail at the running offset, which then
						// advances: 0, 100, 200 and so on for 100 px glyphs.
						buttonLayout.setMargins(m_nlenth, 0, 0, 0);
						m_nlenth = m_nlenth+ m_nwidth;
						m_childView.setLayoutParams(buttonLayout);
						m_childView.setBackgroundColor(0x00000000);
						m_childView.setImageBitmap(bitmap);
						m_CanvasViewConfirm.addView(m_childView);
						m_nSize++;
						m_layoutId++;
					}
				}
			}
		};
	};
	@Override
	public void run() {
		// Sends a `what = 1` tick every 500 ms. An interrupt during `sleep` ends the loop and the
		// thread.
		while(true){
			try {
				Thread.sleep(500);
				Message message = new Message();
				message.what = 1;
				m_handler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts a new ticker only when a detach has cleared the old one; the ticker started in
		// `init` covers the first attach.
		if(m_Thread == null){
			m_Thread = new Thread(this);
			m_Thread.start();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		if(m_Thread != null){
			m_Thread.interrupt();
			m_Thread = null;
		}
		super.onDetachedFromWindow();
	}
	public void setInsertHand(InsertHand inserthand){
        m_InsertHand = inserthand;
}
	public void setPaintColor(int ncolor){
		m_CanvasView.setColor(ncolor);
	}
	public void clearCanvas(){
		// Resets the row and counters just like OK, but without calling the listener and without
		// clearing the drawing canvas. It does nothing when no glyph is stored.
		if(bitmaps.size() == 0 || bitmaps == null){
			return;
		}
		m_CanvasViewConfirm.removeAllViews();
		m_nlenth = 0;
		m_nSize = 0;
		m_TestCount = 0;
		bitmaps.removeAll(bitmaps);
		m_layoutId = 0;
	}
	public interface InsertHand{
		public void onClickOk(Bitmap bitmap,int nLength,int nfontSize);
		public void outLength();
	}
	public void unregisterReceiver() {
		// Undoes the registration made in `init`.
		if(receiver != null && m_Context != null)
			m_Context.unregisterReceiver(receiver);
	}
}
