/*
 * Pair of callbacks for left and right taps on the item identified by id.
 */
package com.melmenia.worker.interface_all;

/**
 * 左右监听
 */
public interface OnLeftOrRightClickListener {
    boolean onLeftClick(int id);
    boolean onRightClick(int id);
}
