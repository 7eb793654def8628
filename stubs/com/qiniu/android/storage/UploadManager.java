package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.jalvodor.data.BaseWeb;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Qiniu SDK's uploader (com.qiniu.android.storage.UploadManager). The real SDK uploads
 * only to Qiniu's cloud; this one stores the file under its key with the school server the app's web API
 * uses (BaseWeb.API_URL): POST {API_URL}/qiniu/KEY?token=TOKEN, the file's bytes as the body, answered
 * with 200 and {"key": KEY}; the stand-in school server (stubs/server/SchoolServer) keeps it there. Like the SDK it uploads on its own thread and calls the handler on
 * the main thread.
 */
public class UploadManager {

	public void put(String filePath, String key, String token, UpCompletionHandler handler, Object options) {
		put(new File(filePath), key, token, handler, options);
	}

	public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
			Object options) {
		new Thread() {
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				try {
					URL url = new URL(BaseWeb.API_URL + "/qiniu/" + URLEncoder.encode(key, "UTF-8")
							+ "?token=" + URLEncoder.encode(token, "UTF-8"));
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/octet-stream");
					try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
						copy(in, out);
					}
					int nStatus = connection.getResponseCode();
					if (nStatus == 200) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						try (InputStream in = connection.getInputStream()) {
							copy(in, body);
						}
						response = new JSONObject(body.toString("UTF-8"));
					}
					info = new ResponseInfo(nStatus);
					connection.disconnect();
				} catch (Exception e) {
					info = new ResponseInfo(-1);
				}
				final ResponseInfo result = info;
				final JSONObject json = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						handler.complete(key, result, json);
					}
				});
			}
		}.start();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int nRead;
		while ((nRead = in.read(buffer)) != -1) {
			out.write(buffer, 0, nRead);
		}
	}
}
