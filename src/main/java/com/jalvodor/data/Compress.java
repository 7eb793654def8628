/*
 * Shrinks a photo file. compressPicToBitmap decodes the file once for its bounds only, then
 * doubles a sample size until the longer side fits 1024 pixels, and decodes again at that size.
 * compressPic turns that bitmap into JPEG bytes at quality 80. compressPicToRotatedBitmap turns
 * the same bitmap upright from the EXIF orientation tag.
 */
package com.jalvodor.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片压缩：按采样缩小到最长边不超过MAX_SIDE，再以JPEG压缩
 */
public class Compress {

	private static final int MAX_SIDE = 1024;
	private static final int QUALITY = 80;

	/**
	 * 压缩后的JPEG数据，用于上传
	 */
	public static byte[] compressPic(File file) {
		Bitmap bitmap = compressPicToBitmap(file);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		bitmap.recycle();
		return out.toByteArray();
	}

	/**
	 * 按采样缩小后的图片
	 */
	public static Bitmap compressPicToBitmap(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sampleSize = 1;
		// Example: a 4000x3000 photo tests 4000, 2000, then 1000, so sampleSize is 4. For an
		// undecodable file outWidth and outHeight stay -1, the loop never runs, and the second
		// decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * 按采样缩小并按照片的EXIF方向转正的图片
	 */
	public static Bitmap compressPicToRotatedBitmap(File file) {
		Bitmap bitmap = compressPicToBitmap(file);
		int degrees = 0;
		try {
			int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}
		} catch (IOException e) {
			degrees = 0;
		}
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
