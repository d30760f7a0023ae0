/*
 * Base for RecyclerView adapters whose holders inflate their own layout and report item clicks.
 * Because ViewHolder is an inner class, each holder reads the adapter's context, its current
 * RecyclerView and its click listener directly. onBindViewHolder records the bound position on the
 * holder before calling the holder's onBindView. A later click reports that recorded position
 * together with the list the adapter is attached to.
 */
package com.hjq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView 适配器基类
 */
public abstract class BaseAdapter<VH extends BaseAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    /**
     * Set while the adapter is attached to a list and null otherwise; used as the inflation parent
     * and passed to click listeners.
     */
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Stored before onBindView, so any click handled from now on reports this position.
        holder.mPosition = position;
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // A list without a layout manager from its layout gets a vertical one.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Holder that inflates its own item layout. A click on the item view goes to the adapter's
     * OnItemClickListener with the position this adapter last bound, which stays the data position
     * when a wrapping adapter adds header rows in front.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Stays NO_POSITION until the first bind, and clicks before that are dropped.
         */
        int mPosition = RecyclerView.NO_POSITION;

        /**
         * Before the adapter is attached there is no list, so a new FrameLayout serves as the
         * parent instead.
         */
        public ViewHolder(@LayoutRes int layoutId) {
            // Inflated against a parent so the item root keeps its layout_width and layout_height.
            this(LayoutInflater.from(mContext).inflate(layoutId,
                    mRecyclerView != null ? mRecyclerView : new FrameLayout(mContext), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public abstract void onBindView(int position);

        @Override
        public void onClick(View v) {
            // The RecyclerView passed on is null once the adapter has been detached from its list.
            if (mItemClickListener != null && mPosition != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(mRecyclerView, v, mPosition);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
