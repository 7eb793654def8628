package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Stand-in for the Qiniu SDK's upload callback (com.qiniu.android.storage.UpCompletionHandler).
 */
public interface UpCompletionHandler {
	void complete(String key, ResponseInfo info, JSONObject response);
}
