/*
 * Sends string fields and at most one file as a multipart/form-data POST and returns the response
 * body as UTF-8 text. The fields are written first, then the file part, then the closing
 * delimiter, all with one fixed boundary. The response status decides which stream is read.
 * Timeouts become OperationTimeOutException and other I/O failures become ZYException.
 */
package com.jalvodor.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data 表单提交（字段和一个文件）
 */
public class FormPost {

	private static final String BOUNDARY = "----EduMobileStudentFormBoundary";
	private static final String LINE_END = "\r\n";

	/**
	 * 提交表单并返回应答文本；200、400、401的应答都返回给调用者解析
	 */
	public static String post(String url, Map<String, String> params, FormFile file) throws ZYException {
		// A file without data is rejected before any connection opens. params must not be null,
		// because every entry is written.
		if (file != null && file.getData() == null) {
			throw new ZYException();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			try {
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
				if (file != null) {
					out.write(("--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + file.getFormnames() + "\"; filename=\""
							+ file.getFileName() + "\"" + LINE_END
							+ "Content-Type: " + file.getContentType() + LINE_END + LINE_END).getBytes("UTF-8"));
					out.write(file.getData());
					out.write(LINE_END.getBytes("UTF-8"));
				}
				out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
				out.close();

				int status = conn.getResponseCode();
				// Bodies of 400 and 401 responses are read from the error stream and returned so
				// the caller can parse them. Any other status becomes an IOException, and so a
				// ZYException.
				if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_BAD_REQUEST
						&& status != HttpURLConnection.HTTP_UNAUTHORIZED) {
					throw new IOException("Http status: " + status);
				}
				InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) != -1) {
					body.write(buffer, 0, length);
				}
				in.close();
				return body.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (SocketTimeoutException e) {
			throw new OperationTimeOutException(e);
		} catch (IOException e) {
			throw new ZYException(e);
		}
	}
}
