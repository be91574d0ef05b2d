// Stand-in for the Qiniu upload SDK's ResponseInfo: how an upload went, from the storage server's
// real answer (the backend replacement) or from a check made before sending.
package com.qiniu.android.http;

/** Status of one upload. */
public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int InvalidFile = -3;
    public static final int InvalidToken = -5;
    public static final int ZeroSizeFile = -6;

    /** HTTP status of the answer, or one of the negative codes above when nothing was answered. */
    public final int statusCode;
    /** The server's "error" text or the local reason; null on success. */
    public final String error;
    /** Seconds the upload took. */
    public final double duration;
    /** The upload address. */
    public final String host;

    public ResponseInfo(int statusCode, String error, double duration, String host) {
        this.statusCode = statusCode;
        this.error = error;
        this.duration = duration;
        this.host = host;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + ", duration:" + duration
                + " s, host:" + host + "}";
    }
}
