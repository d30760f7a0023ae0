/*
 * Adapter base that holds a list of items and counts zero while no list is set. It also gives its
 * holders ButterKnife field binding. setData swaps in a new list and refreshes every row.
 */
package com.hjq.zhhd.common;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseAdapter;

import java.util.List;

import butterknife.ButterKnife;

/**
 *    desc   : 项目中的 RecyclerView 适配器基类，持有数据列表
 */
public abstract class MyAdapter<T> extends BaseAdapter<MyAdapter.ViewHolder> {

    private List<T> mDataSet;

    public MyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /** 设置新的数据并刷新列表 */
    public void setData(List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * Holder whose @BindView fields are bound by ButterKnife against its item view.
     */
    public abstract class ViewHolder extends BaseAdapter.ViewHolder {

        public ViewHolder(@LayoutRes int layoutId) {
            super(layoutId);
            // Bound after super has inflated itemView, which is the view searched for the ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
