/*
 * Callback for cancelling the order identified by id.
 */
package com.melmenia.worker.interface_all;

/**
 * 取消订单监听
 */
public interface OnCancelOrderClickListener {
    boolean OnCancelOrderClick(int id);
}
