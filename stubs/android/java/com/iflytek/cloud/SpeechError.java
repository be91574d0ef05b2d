// Stand-in for the iFlytek speech SDK's SpeechError: why speaking failed.
package com.iflytek.cloud;

/** An error of the speech service. */
public class SpeechError extends Exception {
}
