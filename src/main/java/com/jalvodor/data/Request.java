/*
 * Abstract base for HTTP calls. A subclass turns parameters into an HttpRequestBase through
 * executeObject, and execute or download sends it and returns the body as text or as a stream.
 * Subclasses own httpParams: append fills it, and the base clears it after each request is built,
 * so appended parameters reach only the next request. Each instance gets its own client from
 * HttpClientBuilder, which sets the protocol, timeouts, HTTP and HTTPS schemes and a thread-safe
 * connection manager.
 */
package com.jalvodor.data;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public abstract class Request {

	protected static final String TAG = "HttpRequest";
	protected static final String clientType = "android";
	protected HttpClient httpClient;
	protected String url;
	/**
	 * Left null here; a subclass that takes parameters must create the list, and the base methods
	 * skip clearing it when it is null.
	 */
	protected List<NameValuePair> httpParams;

	public Request() {
		httpClient = HttpClientBuilder.getHttpClient();
	}

	public Request(String url) {
		this();

		this.url = url;
	}

	public abstract void append(String key, Object value);

	public abstract void setUrl(String url);

	protected abstract HttpRequestBase executeObject(Object... params);

	public String execute(Object... params) throws IOException {
		// Only an empty url is rejected here; the request is then built from whatever url is set.
		if ("".equals(url)) {
			throw new IllegalArgumentException("Invalid Parameter");
		}
		HttpRequestBase httpRequest = executeObject(params);

		if (httpParams != null) {
			httpParams.clear();
		}

		HttpResponse response = httpClient.execute(httpRequest);
		int status = response.getStatusLine().getStatusCode();

		// Bodies of 400 and 401 responses are returned just like 200 ones, leaving the caller to
		// read any error payload; any other status logs the body and throws IOException with the
		// code.
		if (HttpURLConnection.HTTP_OK == status || HttpURLConnection.HTTP_BAD_REQUEST == status || HttpURLConnection.HTTP_UNAUTHORIZED == status) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} else {
			Log.e("status is not 200", EntityUtils.toString(response.getEntity(), "UTF-8"));
			throw new IOException("Http status: " + status);
		}
	}

	/**
	 * Returns the open content stream of a 200 response, which the caller must read and close. A
	 * JSON content type is treated as an error response and raises RuntimeException instead.
	 */
	public InputStream download(Object... params) throws IOException {
		if ("".equals(url)) {
			throw new IllegalArgumentException("Invalid Parameter");
		}
		HttpRequestBase httpRequest = executeObject(params);

		if (httpParams != null) {
			httpParams.clear();
		}

		HttpResponse response = httpClient.execute(httpRequest);
		int status = response.getStatusLine().getStatusCode();

		if (HttpURLConnection.HTTP_OK == status) {
			HttpEntity entity = response.getEntity();
			Log.d("request download", entity.getContentType().getValue());
			if (entity.getContentType().getValue().contains("application/json")) {
				throw new RuntimeException("it is error code");
			}
			return entity.getContent();
		} else {
			throw new IOException("Http status: " + status);
		}
	}

	public String getUrl() {
		return url;
	}

	public static class HttpClientBuilder {

		private static final String CHARSET = "UTF-8";

		public static HttpClient getHttpClient() {
			HttpParams params = new BasicHttpParams();
			// 设置
			// 1.开启Expect 100-continue handshaking,
			// 2.版本
			// 3.字符编码
			// 4.浏览器兼容性
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params,
					"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			// Waits at most 10 s for a pooled connection, 10 s to connect and 30 s between reads.
			ConnManagerParams.setTimeout(params, 10 * 1000); // 超时
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000); // 超时
			HttpConnectionParams.setSoTimeout(params, 30 * 1000); // 超时

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schreg = new SchemeRegistry();
			// Registers plain sockets on port 80 and the default SSL socket factory on port 443.
			schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schreg);
			DefaultHttpClient httpClient = new DefaultHttpClient(conMgr, params);
			// A retry count of 0 means failed requests are not retried automatically.
			httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			return httpClient;
		}
	}
}
