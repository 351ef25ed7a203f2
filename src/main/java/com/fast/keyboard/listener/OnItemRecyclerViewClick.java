/*
 * A single callback that receives the tapped item's position.
 */
package com.fast.keyboard.listener;

public interface OnItemRecyclerViewClick {
    void onItemClick(int position);
}
