/*
 * Callback for a tap on a receiving address identified by id.
 */
package com.melmenia.worker.interface_all;

/**
 * 收货地址点击监听
 */
public interface OnAddressClickListener {
    boolean OnAddressClick(int id);
}
