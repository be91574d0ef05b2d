/*
 * Image tap callback with index and stage constants ONE to THREE; unlike
 * OnAdapterImgClickListener, it returns nothing.
 */
package com.melmenia.worker.interface_all;

public interface OnFinishImgOnClickListener {
    public final static int ONE = 1;//上门
    public final static int TWO = 2;//完工
    public final static int THREE = 3;//结算

    void OnFinishImgOnClick(int id,int index,int type);
}
