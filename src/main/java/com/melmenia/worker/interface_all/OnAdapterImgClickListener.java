/*
 * Callback for an image tap in an adapter item, with stage constants ONE to THREE declared
 * alongside.
 */
package com.melmenia.worker.interface_all;

public interface OnAdapterImgClickListener {

    public final static int ONE = 1;//上门
    public final static int TWO = 2;//完工
    public final static int THREE = 3;//结算

    boolean OnAdapterImgClick(int id,int index,int type);
}
