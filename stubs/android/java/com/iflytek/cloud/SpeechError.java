// Stand-in for the iFlytek speech SDK's SpeechError: why speaking failed.
package com.iflytek.cloud;

/** An error of the speech service. */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
