/*
 * Downloads a URL to a file with fixed timeouts, accepts only status 200, and streams in 4 KB
 * chunks while reporting cumulative progress. Any IOException deletes the output file before it is
 * rethrown, and the connection is disconnected on every path.
 */
package com.jalvodor.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class HttpUtil {

	/**
	 * 下载进度回调
	 */
	public interface IDownloadCallback {
		void onProgress(long readSize, long total);
	}

	public static void downloadFile(String url, File out) throws IOException {
		downloadFile(url, out, null);
	}

	/**
	 * 下载url到文件out，失败时删除未下载完的文件
	 */
	public static void downloadFile(String url, File out, IDownloadCallback callback) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Http status: " + status);
			}
			// getContentLength returns -1 when the server sends no length, so callbacks can
			// receive a total of -1.
			long total = conn.getContentLength();
			long readSize = 0;
			InputStream input = conn.getInputStream();
			OutputStream output = new FileOutputStream(out);
			try {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length);
					readSize += length;
					if (callback != null) {
						callback.onProgress(readSize, total);
					}
				}
			} finally {
				// These close before the outer catch runs, so the file is released before delete
				// is tried.
				output.close();
				input.close();
			}
		} catch (IOException e) {
			// This also runs after a non-200 status, when the file may not exist yet; delete then
			// simply returns false.
			out.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
	}
}
