/*
 * Callback that receives the latitude and longitude of a successful location fix.
 */
package com.melmenia.worker.interface_all;

/**
 * 定位成功监听
 */
public interface OnLocationSuccessListener {
    void OnLocationSuccess(double latitude, double longitude);
}
