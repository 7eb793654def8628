package com.jalvodor.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的HTTP客户端：设置方法和地址，执行后读取应答文本
 */
public class WebHttpClient {

	private String m_strContentType;
	private String m_strCharset;
	private String m_strHttpMethod = "GET";
	private String m_strAddress;
	private String m_strResponse;

	public WebHttpClient(String contentType, String charset) {
		m_strContentType = contentType;
		m_strCharset = charset;
	}

	public void setHttpMethod(String method) {
		m_strHttpMethod = method;
	}

	public void setAddress(String address) {
		m_strAddress = address;
	}

	/**
	 * 发送请求并读取应答；应答不是200时抛出IOException
	 */
	public void execute() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(m_strAddress).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod(m_strHttpMethod);
		conn.setRequestProperty("Accept", m_strContentType);
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Http status: " + status);
			}
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			input.close();
			m_strResponse = output.toString(m_strCharset);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 应答文本，execute成功之前为null
	 */
	public String getResponseString() {
		return m_strResponse;
	}
}
