/*
 * Reads an asset whole into memory in 4 KB chunks and decodes it as UTF-8 only at the end. Because
 * decoding waits for the last chunk, a multi-byte character split across two chunks still decodes
 * correctly.
 */
package com.jalvodor.active.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取assets中的文件
 */
public class AssetsUtil {

	/**
	 * 读出整个文本文件（UTF-8），文件不存在或读取失败时返回""
	 */
	public static String getTxtFromAssets(Context context, String strPath) {
		try {
			InputStream in = context.getAssets().open(strPath);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int nRead;
				while ((nRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, nRead);
				}
				return out.toString("UTF-8");
			} finally {
				// This finally closes the stream even when reading or decoding throws; the outer
				// catch then turns that failure into an empty string.
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
