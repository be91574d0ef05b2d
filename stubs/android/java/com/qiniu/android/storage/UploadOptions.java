// Stand-in for the Qiniu upload SDK's UploadOptions: the file's MIME type.
package com.qiniu.android.storage;

/** Options of one upload. */
public final class UploadOptions {
    public final String mimeType;

    public UploadOptions(String mimeType) {
        this.mimeType = mimeType == null || mimeType.isEmpty() ? "application/octet-stream" : mimeType;
    }
}
