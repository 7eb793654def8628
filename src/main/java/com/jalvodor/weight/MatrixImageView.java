/*
 * A PhotoView whose view-tap callback is turned into the simpler OnSingleTapListener, dropping the
 * tap position.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 可双指缩放、拖动的图片，单击时通知OnSingleTapListener
 */
public class MatrixImageView extends PhotoView {

	public interface OnSingleTapListener {
		void onSingleTap();
	}

	public MatrixImageView(Context context) {
		super(context);
	}

	public void setOnSingleTapListener(final OnSingleTapListener listener) {
		setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// A null listener is allowed: the tap callback is still installed, but taps then
				// do nothing.
				if (listener != null) {
					listener.onSingleTap();
				}
			}
		});
	}
}
