/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served here): a container
 * around one scrolling child. Pulling down while the child is at its top, or autoRefresh(), calls
 * onRefresh; reaching the child's end (it cannot scroll further down) calls onLoadMore. A spinner
 * shows until finishRefresh() / finishLoadMore().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    /** Pull distance that starts a refresh; also the header height while refreshing. */
    private final int mHeaderHeight;
    private final ProgressBar mSpinner;
    private View mContent;
    private OnRefreshLoadMoreListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulling;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // SmartRefreshLayout reads srl XML attributes such as srlEnableLoadMore, but this stub
        // ignores them.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // A plain ProgressBar stands in for the header and footer views that SmartRefreshLayout
        // draws.
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child becomes the content here, whereas SmartRefreshLayout also accepts a
        // header and a footer, up to three children in all.
        mContent = getChildAt(0);
        if (mContent != null) {
            // RecyclerView and ScrollView report a scroll towards the end as y > oldY
            mContent.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY) {
                    checkLoadMore();
                }
            });
        }
        int size = mHeaderHeight * 2 / 3;
        addView(mSpinner, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        mSpinner.setVisibility(GONE);
        if (mContent != null) {
            mContent.animate().translationY(0).start();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        mSpinner.setVisibility(GONE);
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        showSpinner(Gravity.TOP);
        if (mContent != null) {
            mContent.animate().translationY(mHeaderHeight).start();
        }
        post(() -> {
            if (mRefreshing && mListener != null) {
                mListener.onRefresh(this);
            }
        });
    }

    private void checkLoadMore() {
        if (mListener == null || mRefreshing || mLoading || mContent == null || mContent.canScrollVertically(1)) {
            return;
        }
        mLoading = true;
        showSpinner(Gravity.BOTTOM);
        post(() -> {
            if (mLoading) {
                mListener.onLoadMore(this);
            }
        });
    }

    private void showSpinner(int verticalGravity) {
        ((LayoutParams) mSpinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | verticalGravity;
        mSpinner.setVisibility(VISIBLE);
        mSpinner.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY - ev.getY() > mTouchSlop) {
            // a swipe up that ends with the child at its end
            checkLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
            mPulling = canPull(ev);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = Math.max(0, ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    mPulling = canPull(ev);
                }
                if (mPulling && mContent != null) {
                    mContent.setTranslationY(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mHeaderHeight) {
                        startRefresh();
                    } else if (mContent != null) {
                        mContent.animate().translationY(0).start();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean canPull(MotionEvent ev) {
        return !mRefreshing && !mLoading && ev.getY() - mDownY > mTouchSlop
                && (mContent == null || !mContent.canScrollVertically(-1));
    }
}
