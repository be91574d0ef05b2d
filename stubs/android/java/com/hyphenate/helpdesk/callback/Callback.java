// Stand-in for the Hyphenate helpdesk SDK's Callback: the answer to an asynchronous call.
package com.hyphenate.helpdesk.callback;

/** Result of a chat service call, delivered on the main looper. */
public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
