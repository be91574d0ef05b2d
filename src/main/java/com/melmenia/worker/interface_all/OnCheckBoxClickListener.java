/*
 * Callback that reports a checkbox's id and its checked state.
 */
package com.melmenia.worker.interface_all;

/**
 * 多选框点击监听回调
 */
public interface OnCheckBoxClickListener {
    void OnCheckBoxClick(int id,boolean isChecked);
}
