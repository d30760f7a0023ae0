/*
 * Extends CollapsingToolbarLayout to track whether its scrim is shown and report each change of
 * that state to one listener. The state is only as current as the last setScrimsShown call.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 *    desc   : 能告知渐变遮罩（scrim）显示与隐藏的 CollapsingToolbarLayout
 */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /** 遮罩状态监听 */
    private OnScrimsListener mListener;
    /** 当前是否显示了遮罩 */
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The parent call always runs, even when the state is unchanged, so the parent's own
        // drawing and animation are not affected.
        super.setScrimsShown(shown, animate);
        // Only changes reach the listener. mScrimsShown starts as false, so a first call with
        // false is not reported.
        if (mScrimsShown == shown) {
            return;
        }
        mScrimsShown = shown;
        if (mListener != null) {
            mListener.onScrimsStateChange(this, shown);
        }
    }

    /**
     * 当前是否显示了遮罩
     */
    public boolean isScrimsShown() {
        return mScrimsShown;
    }

    /**
     * 设置遮罩状态监听
     */
    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }

    /**
     * 遮罩状态监听器
     */
    public interface OnScrimsListener {

        /**
         * 遮罩显示或隐藏时回调
         */
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
