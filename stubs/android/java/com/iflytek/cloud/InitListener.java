// Stand-in for the iFlytek speech SDK's InitListener.
package com.iflytek.cloud;

/** Told on the main looper when a synthesizer is ready; code is {@link ErrorCode#SUCCESS}. */
public interface InitListener {
    void onInit(int code);
}
