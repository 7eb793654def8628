package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu SDK's upload reply (com.qiniu.android.http.ResponseInfo): the HTTP status of the
 * upload (-1 when the server could not be reached).
 */
public class ResponseInfo {
	public final int statusCode;

	public ResponseInfo(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isOK() {
		return statusCode == 200;
	}
}
