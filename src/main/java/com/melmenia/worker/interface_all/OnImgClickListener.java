/*
 * Callback for an image tap identified by id, returning a boolean.
 */
package com.melmenia.worker.interface_all;

public interface OnImgClickListener {
    boolean OnImgClick(int id);
}
