/*
 * Static helper for avatar pictures that crops a bitmap to its largest centred square.
 */
package com.jalvodor.active.model;

import android.graphics.Bitmap;

/**
 * 头像图片处理
 */
public class ImageZoomUtil {

	/**
	 * 从中间裁出最大的正方形
	 */
	public static Bitmap clipImage(Bitmap bitmap) {
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
		int nSize = Math.min(nWidth, nHeight);
		// Example: a 400x300 bitmap gives size 300 and an offset of (50, 0).
		return Bitmap.createBitmap(bitmap, (nWidth - nSize) / 2, (nHeight - nSize) / 2, nSize, nSize);
	}
}
