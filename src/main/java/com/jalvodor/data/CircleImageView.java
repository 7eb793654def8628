/*
 * Draws its drawable cropped to a circle. Each onDraw rasterises the drawable into a bitmap at its
 * intrinsic size and wraps it in a BitmapShader. The shader is scaled to cover the view and
 * centred, then a filled circle is drawn, plus a stroked ring when a border width is set. Border
 * width and colour are read once from the CircleImageView styleable attributes and default to 0
 * and black.
 */
package com.jalvodor.data;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvodor.active.classes.R;

/**
 * 圆形头像：图片居中裁成圆形，外加border_width宽、border_color色的边框
 */
public class CircleImageView extends ImageView {
	private final int m_nBorderWidth;
	private final Paint m_BorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint m_BitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		m_nBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		m_BorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		m_BorderPaint.setStyle(Paint.Style.STROKE);
		m_BorderPaint.setStrokeWidth(m_nBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int nWidth = getWidth(), nHeight = getHeight();
		if (drawable == null || nWidth == 0 || nHeight == 0) {
			return;
		}
		// A drawable without an intrinsic size reports -1; clamping to 1 keeps createBitmap from
		// getting a non-positive size.
		int nBmpWidth = Math.max(drawable.getIntrinsicWidth(), 1);
		int nBmpHeight = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(nBmpWidth, nBmpHeight, Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, nBmpWidth, nBmpHeight);
		drawable.draw(bmpCanvas);

		// 按较短边放大并居中，使图片铺满圆
		float fScale = Math.max((float) nWidth / nBmpWidth, (float) nHeight / nBmpHeight);
		Matrix matrix = new Matrix();
		matrix.setScale(fScale, fScale);
		// Example: a 200x100 view and a 50x100 bitmap give scale max(4, 1) = 4, a 200x400 image,
		// and a shift of (0, -150), so the middle band shows.
		matrix.postTranslate((nWidth - nBmpWidth * fScale) / 2, (nHeight - nBmpHeight * fScale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		m_BitmapPaint.setShader(shader);

		float fRadius = Math.min(nWidth, nHeight) / 2f;
		// The image circle shrinks by the whole border width. The border's stroke is centred on
		// its path at radius minus half the width, so it covers the gap out to the view edge.
		// Example: a 100 px view with border 4 has the image at radius 46 and the stroke at 48,
		// spanning 46 to 50.
		canvas.drawCircle(nWidth / 2f, nHeight / 2f, fRadius - m_nBorderWidth, m_BitmapPaint);
		if (m_nBorderWidth > 0) {
			canvas.drawCircle(nWidth / 2f, nHeight / 2f, fRadius - m_nBorderWidth / 2f, m_BorderPaint);
		}
	}
}
