/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served here): a popup whose content is
 * getImplLayoutId() inflated into it; shown in a PopupWindow right below its anchor, filling the
 * space down to the bottom of the screen. onCreate() runs once, on the first show; the callback
 * hears every show and dismiss.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout {

    private View mAtView;
    private SimpleCallback mCallback;
    private PopupWindow mWindow;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    /** Called by XPopup.Builder.asCustom. */
    public void setup(View atView, SimpleCallback callback) {
        mAtView = atView;
        mCallback = callback;
    }

    public BasePopupView show() {
        if (mWindow == null) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // taps on the content stay in it; taps elsewhere reach this view
            content.setClickable(true);
            addView(content);
            onCreate();
            mWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
            mWindow.setOnDismissListener(() -> {
                if (mCallback != null) {
                    mCallback.onDismiss();
                }
            });
        }
        if (mWindow.isShowing()) {
            return this;
        }
        int[] location = new int[2];
        mAtView.getLocationOnScreen(location);
        mWindow.setHeight(mAtView.getRootView().getHeight() - location[1] - mAtView.getHeight());
        // Opens at once here, whereas XPopup animates its popups in and out.
        mWindow.showAsDropDown(mAtView);
        if (mCallback != null) {
            mCallback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
