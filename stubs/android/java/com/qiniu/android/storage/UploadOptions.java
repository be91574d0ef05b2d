// Stand-in for the Qiniu upload SDK's UploadOptions: extra form fields and the file's MIME type.
package com.qiniu.android.storage;

import java.util.HashMap;
import java.util.Map;

/** Options of one upload. */
public final class UploadOptions {
    /** Extra form fields; only names starting with "x:" are sent, as the real service accepts. */
    public final Map<String, String> params;
    public final String mimeType;

    public UploadOptions(Map<String, String> params, String mimeType) {
        this.params = params == null ? new HashMap<String, String>() : params;
        this.mimeType = mimeType == null || mimeType.isEmpty() ? "application/octet-stream" : mimeType;
    }
}
