/*
 * Callback for a tap asking for the description of the item identified by id.
 */
package com.melmenia.worker.interface_all;

/**
 * 查看描述信息点击监听
 */
public interface OnLookDescClickListener {
    void OnLookDescClick(int id);
}
