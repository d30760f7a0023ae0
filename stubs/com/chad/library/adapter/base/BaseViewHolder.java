/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library 2.x, not served
 * here): a RecyclerView holder that finds views in its item by id.
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T getView(int viewId) {
        // Searches the item on every call, while the library's holder keeps views it has already
        // found by id.
        return itemView.findViewById(viewId);
    }
}
