package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu SDK's upload reply (com.qiniu.android.http.ResponseInfo): the HTTP status of the
 * upload (-1 when the server could not be reached) and the error text, if any.
 */
public class ResponseInfo {
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200;
	}
}
