/*
 * Callback for a RecyclerView item tap that passes the item's position.
 */
package com.melmenia.worker.interface_all;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(int position);
}
