/*
 * RecyclerView that places inflated header views before the items of whatever adapter it is given.
 * setAdapter never installs the given adapter directly. It becomes the real adapter inside a
 * private WrapAdapter, which answers for headers first and shifts every other position by the
 * header count before delegating. The wrapper listens to the real adapter's change events and
 * re-posts them with the same shift. It also forwards attach and detach, so the real adapter sees
 * the actual list.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 可以在列表上方添加头部 View 的 RecyclerView
 */
public final class WrapRecyclerView extends RecyclerView {

    /**
     * Created once per view; later setAdapter calls only swap its real adapter.
     */
    private final WrapAdapter mWrapAdapter = new WrapAdapter();

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置真正的适配器，头部 View 排在它的条目前面
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Passing null leaves a list that shows only the headers.
        mWrapAdapter.setRealAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * 添加一个头部 View，返回布局的根 View
     */
    public View addHeaderView(@LayoutRes int layoutId) {
        // Inflated against this list so the root's layout params are kept, but it is not attached
        // yet. The header goes after the existing ones, and the whole list refreshes.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        mWrapAdapter.mHeaders.add(view);
        mWrapAdapter.notifyDataSetChanged();
        return view;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final class WrapAdapter extends Adapter<ViewHolder> {

        /** 头部 View 的条目类型从这里开始 */
        private static final int HEADER_TYPE = Integer.MIN_VALUE;

        private final List<View> mHeaders = new ArrayList<>();
        private Adapter mRealAdapter;
        private RecyclerView mRecyclerView;

        /** 把真正适配器的变化（位置加上头部数）转给自己 */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {

            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // For example, with 2 headers, a change to real items 0 to 2 is reported as
                // positions 2 to 4.
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full refresh rather than as shifted positions.
                notifyDataSetChanged();
            }
        };

        private void setRealAdapter(Adapter adapter) {
            // The old adapter stops feeding this wrapper and is told it left the list before the
            // new one is hooked up.
            if (mRealAdapter != null) {
                mRealAdapter.unregisterAdapterDataObserver(mObserver);
                if (mRecyclerView != null) {
                    mRealAdapter.onDetachedFromRecyclerView(mRecyclerView);
                }
            }
            mRealAdapter = adapter;
            if (mRealAdapter != null) {
                mRealAdapter.registerAdapterDataObserver(mObserver);
                // Only when the wrapper is already on a list; otherwise onAttachedToRecyclerView
                // passes it on later.
                if (mRecyclerView != null) {
                    mRealAdapter.onAttachedToRecyclerView(mRecyclerView);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + (mRealAdapter == null ? 0 : mRealAdapter.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                // Each header gets its own type, with header i giving Integer.MIN_VALUE + i, so
                // every header view maps to exactly one holder.
                return HEADER_TYPE + position;
            }
            // Reached only when a real adapter is set, since without one getItemCount equals the
            // header count.
            return mRealAdapter.getItemViewType(position - mHeaders.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the header type, so MIN_VALUE + 1 gives header 1; any other type goes to
            // the real adapter.
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaders.size()) {
                // Anonymous subclass because RecyclerView.ViewHolder is abstract; the holder wraps
                // the stored header view itself.
                return new ViewHolder(mHeaders.get(viewType - HEADER_TYPE)) {};
            }
            return mRealAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Headers are already built, so only real items are bound, each at its own position.
            if (position >= mHeaders.size()) {
                mRealAdapter.onBindViewHolder(holder, position - mHeaders.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            if (mRealAdapter != null) {
                mRealAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mRecyclerView = null;
            if (mRealAdapter != null) {
                mRealAdapter.onDetachedFromRecyclerView(recyclerView);
            }
        }
    }
}
