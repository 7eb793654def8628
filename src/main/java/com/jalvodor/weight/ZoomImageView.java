/*
 * A zoomable PhotoView. setCurrentStatus acts only on STATUS_INIT, which resets the view to the
 * minimum scale, and getDrawData renders what the view currently shows into JPEG bytes.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.io.ByteArrayOutputStream;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、拖动的题目图片。setCurrentStatus(STATUS_INIT)恢复为整图显示
 */
public class ZoomImageView extends PhotoView {
	public static final int STATUS_INIT = 1;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentStatus(int nStatus) {
		if (nStatus == STATUS_INIT) {
			setScale(getMinimumScale());
		}
	}

	/**
	 * 当前显示内容的JPEG数据
	 */
	public byte[] getDrawData() {
		// Before layout the view has no size, and createBitmap rejects a zero dimension, so null
		// is returned instead.
		if (getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// draw renders the view as it stands, so the snapshot keeps the current zoom and pan.
		draw(new Canvas(bmp));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}
}
