// Stand-in for the iFlytek speech SDK's ErrorCode.
package com.iflytek.cloud;

/** Result codes of the speech service. */
public class ErrorCode {
    public static final int SUCCESS = 0;
}
