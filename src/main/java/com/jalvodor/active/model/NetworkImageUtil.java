/*
 * Downloads an image over HTTP and decodes it into a Bitmap.
 */
package com.jalvodor.active.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载网络图片
 */
public class NetworkImageUtil {

	/**
	 * 下载并解码图片，失败时返回null
	 *
	 * @param bUseCache 是否允许使用HTTP缓存
	 */
	public static Bitmap getBitmap(String strUrl, boolean bUseCache) throws MalformedURLException {
		// This is built outside the try, so a malformed URL is the only failure that reaches the
		// caller as an exception.
		URL url = new URL(strUrl);
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setUseCaches(bUseCache);
			// 10 s to connect and 30 s to read; a timeout lands in the catch and gives null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			try (InputStream in = connection.getInputStream()) {
				// decodeStream returns null for data it cannot decode, and that null is passed to
				// the caller.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Disconnect runs after the stream closes, whether decoding succeeded or threw.
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
