/*
 * A ViewPager for zoomable pictures that catches the IllegalArgumentException a multi-finger
 * gesture can raise during touch interception.
 */
package com.jalvodor.active.model;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 承载可缩放图片的ViewPager：多指缩放时ViewPager可能抛出IllegalArgumentException，这里吞掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false means the pager does not take the touch, so the child image view
			// still receives the gesture.
			return false;
		}
	}
}
