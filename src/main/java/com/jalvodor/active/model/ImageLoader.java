/*
 * Loads network images off the main thread. Each request runs on a shared pool of three threads,
 * downloads the bitmap, and writes it to the cache folder chosen by kind. It then posts to the
 * main looper to set the image on the ImageView. A failure or a null bitmap ends the task with the
 * view left unchanged.
 */
package com.jalvodor.active.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台下载网络图片，存入本地缓存后显示到ImageView
 */
public class ImageLoader {
	private static final ImageLoader s_Instance = new ImageLoader();
	/**
	 * Three worker threads, so at most three downloads run at once and later requests wait in the
	 * queue.
	 */
	private final ExecutorService m_Executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper because views may only be changed on the UI thread.
	 */
	private final Handler m_Handler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return s_Instance;
	}

	public void loadThumbImage(String strUri, ImageView imageView) {
		load(strUri, imageView, 0);
	}

	public void loadOriginalImage(String strUri, ImageView imageView) {
		load(strUri, imageView, 1);
	}

	public void loadAvatarImage(String strUri, ImageView imageView) {
		load(strUri, imageView, 2);
	}

	// nKind: 0 缩略图，1 原图，2 头像
	private void load(final String strUri, final ImageView imageView, final int nKind) {
		m_Executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap;
				try {
					// true allows the HTTP cache, so a repeat URL may be served without a new
					// download.
					bitmap = NetworkImageUtil.getBitmap(strUri, true);
				} catch (Exception e) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				// The cache file name comes from ImageHolder, so reads must derive the name the
				// same way to find this file.
				String strName = ImageHolder.getAttachImageName(strUri);
				if (nKind == 0) {
					LocalImageCacheUtil.putThumbPic(bitmap, strName);
				} else if (nKind == 1) {
					LocalImageCacheUtil.putOriginalPic(bitmap, strName);
				} else {
					LocalImageCacheUtil.putAvatar(bitmap, strName);
				}
				// The cache write finishes before this post, so the file already exists when the
				// image appears.
				m_Handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
