/*
 * Callback for a tap on a text view item identified by id.
 */
package com.melmenia.worker.interface_all;

public interface OnTextViewItemClickListener {
    boolean OnTextViewItemClick(int id);
}
