/*
 * Callback that delivers the chosen province, city and district as strings.
 */
package com.melmenia.worker.interface_all;

/**
 * 地址选择确定监听
 */
public interface OnAddressSureListener {
    void OnAddressSure(String province, String city, String district);
}
