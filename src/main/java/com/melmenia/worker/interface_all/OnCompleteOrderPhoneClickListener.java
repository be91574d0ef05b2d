/*
 * Callback for a phone tap on a completed order identified by id.
 */
package com.melmenia.worker.interface_all;

/**
 * 已完成订单电话点击
 */
public interface OnCompleteOrderPhoneClickListener {
    void OnCompleteOrderPhoneClick(int id);
}
