/*
 * Callback for a delete tap on the item identified by id.
 */
package com.melmenia.worker.interface_all;

/**
 * 删除点监听
 */
public interface OnDeleteClickListener {
    boolean OnDeleteClick(int id);
}
