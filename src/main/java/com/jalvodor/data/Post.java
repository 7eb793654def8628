/*
 * Builds and sends form-encoded HTTP POST requests. Parameters collect in the inherited httpParams
 * list, through append or through the key/value pairs passed to executeObject, and are encoded as
 * a UTF-8 form body when the HttpPost is built. downloadFile builds such a request with no extra
 * pairs, clears the parameter list, sends the request and streams a 200 response body into a file.
 */
package com.jalvodor.data;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

public class Post extends Request {
	private static final int BUFFER_SIZE = 4096;

	public Post() {
		super();
		httpParams = new ArrayList<NameValuePair>();
	}

	public Post(String url) {
		super(url);
		httpParams = new ArrayList<NameValuePair>();
	}

	@Override
	public void append(String key, Object value) {
		Log.d("request param", String.valueOf(key));
		// Arrays and collections are sent as JSON text from JSONHelper.toJSON; anything else is
		// sent as its string form. value must not be null, because its class is read first.
		if (JSONHelper.isArray(value.getClass()) || JSONHelper.isCollection(value.getClass())) {
			httpParams.add(new BasicNameValuePair(key, JSONHelper.toJSON(value)));
		} else {
			httpParams.add(new BasicNameValuePair(key, "" + value));
		}
	}

	@Override
	protected HttpRequestBase executeObject(Object... params) {
		HttpPost httpPost = new HttpPost(url);
		try {
			if (httpParams != null) {
				String key = null;
				// params alternate key then value: ("a", 1, "b", 2) appends a=1 and b=2, and a
				// trailing key with no value is dropped.
				for (Object o : params) {
					if (key == null) {
						key = o.toString();
					} else {
						append(key, o);
						key = null;
					}
				}
				HttpEntity entity = new UrlEncodedFormEntity(httpParams, "UTF-8");
				httpPost.setEntity(entity);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return httpPost;
	}

	public void downloadFile(File out) throws IOException {
		HttpRequestBase httpRequest = executeObject();

		Log.d("REQUEST: ", httpRequest.getURI().toString());

		// The list is cleared once the request is built, so these parameters do not carry into the
		// next request on this instance.
		if (httpParams != null) {
			httpParams.clear();
		}

		HttpResponse response = httpClient.execute(httpRequest);
		int status = response.getStatusLine().getStatusCode();

		// For any status other than 200 the method returns without writing anything and without
		// throwing.
		if (HttpStatus.SC_OK == status) {
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				if (out.exists() && out.isFile()) {
					out.delete();
				}
				InputStream input = null;
				FileOutputStream fos = new FileOutputStream(out);
				try {
					input = entity.getContent();
					int length;
					byte[] buff = new byte[BUFFER_SIZE];
					// Copies the body in 4096-byte chunks until read returns -1.
					while (true) {
						length = input.read(buff);
						if (length == -1) {
							break;
						} else {
							fos.write(buff, 0, length);
						}
					}
					fos.flush();
				} finally {
					fos.close();
					if (input != null) {
						input.close();
						entity.consumeContent();
					}
				}
			}
		}
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}
}
