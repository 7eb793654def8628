/*
 * Performs one blocking HTTP request and keeps the outcome on the instance. The caller sets the
 * method and address, calls execute, then reads the status code, the raw body, or the body decoded
 * with the constructor's charset. The content type is sent as the Accept header, and no request
 * body is written.
 */
package com.jalvodor.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的HTTP客户端：设置方法和地址，执行后读取应答状态、内容或文本
 */
public class WebHttpClient {

	private String m_strContentType;
	private String m_strCharset;
	private String m_strHttpMethod = "GET";
	private String m_strAddress;
	private int m_nResponseCode;
	private byte[] m_Response;

	public WebHttpClient(String contentType) {
		this(contentType, "UTF-8");
	}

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
	 * 发送请求并读取应答
	 */
	public void execute() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(m_strAddress).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod(m_strHttpMethod);
		conn.setRequestProperty("Accept", m_strContentType);
		try {
			m_nResponseCode = conn.getResponseCode();
			// Statuses of 400 and above are read from the error stream, which can be null when the
			// server sent no body; the body is then empty rather than null.
			InputStream input = m_nResponseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while (input != null && (length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			if (input != null) {
				input.close();
			}
			// When execute throws, the fields keep whatever an earlier call or earlier steps
			// stored, so callers should check for the exception before reading results.
			m_Response = output.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	public int getResponseCode() {
		return m_nResponseCode;
	}

	public byte[] getResponseContent() {
		return m_Response;
	}

	/**
	 * 应答文本，execute成功之前为null
	 */
	public String getResponseString() {
		try {
			return m_Response == null ? null : new String(m_Response, m_strCharset);
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
