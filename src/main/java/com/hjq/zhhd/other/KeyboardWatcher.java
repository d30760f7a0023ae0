/*
 * Registers itself as a global layout listener on the activity's content view at construction,
 * then on every layout pass compares the window's visible frame with the root view's height. Only
 * changes of state are reported, and the state is recorded even with no listener set, so a change
 * that happens before setListener is never replayed.
 */
package com.hjq.zhhd.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 *    desc   : 软键盘状态监听，从内容区可见高度的变化判断软键盘的弹出与收起
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    private boolean mSoftKeyboardOpened;

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = mContentView.getRootView().getHeight();
        // Example: a root of 2000 px with a visible bottom of 1200 gives hidden 800, which is
        // above 2000 / 4 = 500, so the keyboard counts as open with a height of 800.
        int hidden = rootHeight - visible.bottom;
        // More than a quarter of the window covered from below counts as an open keyboard.
        boolean opened = hidden > rootHeight / 4;
        if (opened == mSoftKeyboardOpened) {
            return;
        }
        mSoftKeyboardOpened = opened;
        if (mListener == null) {
            return;
        }
        if (opened) {
            mListener.onSoftKeyboardOpened(hidden);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    /**
     *    desc   : 软键盘状态回调
     */
    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
