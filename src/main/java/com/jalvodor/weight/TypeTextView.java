/*
 * Reveals a string one character at a time in the text view, so it looks as if it is being typed.
 * A one-shot timer fires after the delay and posts back to the view's thread. There it shows the
 * prefix of the text up to index i, then arms the next timer. The text is shown as plain text, as
 * HTML, or as HTML after a fixed prefix. The listener hears when typing starts and when it
 * finishes, and stop cancels the pending timer.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TypeTextView extends TextView {
	/**
	 * Default delay in milliseconds between characters, used by both string-mode start overloads.
	 */
	private static final int TYPE_TIME_DELAY = 80; // ms
		
	private Context mContext = null;
	private MediaPlayer mMediaPlayer = null;
	private String mShowTextString = null;
	private Timer mTypeTimer = null;
	private String m_strText = null;
	private OnTypeViewListener mOnTypeViewListener = null;
	private int mTypeTimeDelay = TYPE_TIME_DELAY;
	private int m_nType = 0;
	/**
	 * Exclusive end of the shown prefix; starting at 1 makes the first tick show one character.
	 */
	private int i = 1;	// 在mShowTextString中的位置下标
	
	public void setOnTypeViewListener(OnTypeViewListener onTypeViewListener) {
		this.mOnTypeViewListener = onTypeViewListener;
	}

	public TypeTextView(Context context) {
        super(context);
        initTypeTextView(context);
    }
	
	public TypeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeTextView(context);		
	}
	
    public TypeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeTextView(context);
    }
    
    // 开始显示text
    // strType 0-字符串  1-网页字符串
    public void start(String text, String strType) {
		// Any value other than "0" selects HTML mode 1.
		if (strType.equals("0"))
        	m_nType = 0;
        else
        	m_nType = 1;
        start(text, TYPE_TIME_DELAY);
    }
    
    // 开始显示textString，作为网页字符串显示，前面拼接text
    public void start(String textString, String text, String strType) {
    	// Mode 2 always shows HTML, and m_strText is put unchanged before every frame.
    	m_nType = 2;
    	m_strText = text;
        start(textString, TYPE_TIME_DELAY);
    }
    
    // 开始显示text
    public void start(final String text, final int mTypeTimeDelay) {
    	// Empty text or a negative delay returns at once, without resetting state or calling the
    	// listener.
    	if (TextUtils.isEmpty(text) || mTypeTimeDelay < 0)
            return;
    	
        // Posted, so the reset and the first setText run on the view's thread, as the ticks do.
        post(new Runnable() {
			@Override
			public void run() {
				mShowTextString = text;
				i = 1;
				TypeTextView.this.mTypeTimeDelay = mTypeTimeDelay;
				TypeTextView.this.setText("");
				
				startTypeTimer();
				
				if(mOnTypeViewListener != null) {
					mOnTypeViewListener.onTypeStart();
		        }
			}
		});
    }
        
    public void stop() {
    	stopTypeTimer();
    }
    
    private void initTypeTextView(Context context) {
    	mContext = context;
    }
    
    
    private void startTypeTimer() {
    	// Cancelling first leaves only one chain of ticks when start is called again mid-typing.
    	stopTypeTimer();
    	
        mTypeTimer = new Timer();
        // Schedules a single run; each tick calls this again, so the delay applies before every
        // character.
        mTypeTimer.schedule(new TypeTimerTask(), mTypeTimeDelay);        
    }
    
    private void stopTypeTimer() {
    	if (mTypeTimer != null) {
            mTypeTimer.cancel();
            mTypeTimer = null;
        }
    }
    
    class TypeTimerTask extends TimerTask {
		@Override
		public void run() {
		    post(new Runnable() {    	
				@Override
				public void run() {
					// For "abc", ticks show "a", "ab" and "abc"; then i is 4, past the length 3,
					// so typing ends.
					if (i <= mShowTextString.length()) {
						if (m_nType == 0)
							setText(mShowTextString.substring(0, i++));
						else if (m_nType == 1) {
							// A '<' that does not begin "</" or "<b" moves i ahead by 18, "</" by
							// 6 and "<b" by 3. Tag characters are skipped instead of appearing one
							// per tick.
							if (mShowTextString.substring(i - 1, i).equals("<")
									&& !mShowTextString.substring(i - 1, i + 1).equals("</")
									&& !mShowTextString.substring(i - 1, i + 1).equals("<b"))
								i += 18;
							if (mShowTextString.startsWith("</", i - 1))
								i += 6;
							if (mShowTextString.startsWith("<b", i - 1))
								i += 3;
							// Clamps a jump past the end so the substring stays in range and the
							// final frame shows the whole text.
							i = Math.min(i, mShowTextString.length());
							setText(Html.fromHtml(mShowTextString.substring(0, i++)));
						}
						else if (m_nType == 2) {
							if (mShowTextString.substring(i - 1, i).equals("<")
									&& !mShowTextString.substring(i - 1, i + 1).equals("</")
									&& !mShowTextString.substring(i - 1, i + 1).equals("<b")) {
								i += 18;
							}
							if (mShowTextString.startsWith("</", i - 1))
								i += 6;
							if (mShowTextString.startsWith("<b", i - 1))
								i += 3;
							i = Math.min(i, mShowTextString.length());
							setText(Html.fromHtml(m_strText + mShowTextString.substring(0, i++)));
						}
						startTypeTimer();			
					}
					else {
						// Resetting i here lets a later start, or a fresh timer, begin from the
						// first character.
						i = 1;
						stopTypeTimer();
						if(mOnTypeViewListener != null) {
							mOnTypeViewListener.onTypeOver();
				        }
					}
				}
			});
		}    	
    }

	public interface OnTypeViewListener {
		public void onTypeStart();
		public void onTypeOver();        
    }
    
}
