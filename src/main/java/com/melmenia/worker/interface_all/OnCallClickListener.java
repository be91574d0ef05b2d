/*
 * Call tap callbacks, split into allowed and forbidden calls, with click order constants FIRST to
 * THIRD declared alongside.
 */
package com.melmenia.worker.interface_all;

public interface OnCallClickListener {

    public static final int FIRST = 1;//第一次点击
    public static final int SECOND = 2;//第二次点击
    public static final int THIRD = 3;//第三次点击

    boolean OnCanCallClick(int id,int entrance);//可以拨打电话

    boolean OnForbidCallClick(int id,int entrance);//不可以
}
