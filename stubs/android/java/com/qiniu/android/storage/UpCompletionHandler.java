// Stand-in for the Qiniu upload SDK's UpCompletionHandler.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told on the main looper when an upload ends; response is the server's JSON answer, if any. */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
