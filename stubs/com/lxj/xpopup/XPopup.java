/*
 * Stand-in for XPopup (com.lxj.xpopup, not served here): a builder that attaches an anchor view and
 * a show/dismiss callback to a custom popup view.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {

        private View mAtView;
        private SimpleCallback mCallback;

        public Builder(Context context) {
        }

        public Builder atView(View view) {
            mAtView = view;
            return this;
        }

        /** Popups here always open below the anchor, the only position the app asks for. */
        public Builder popupPosition(PopupPosition position) {
            return this;
        }

        /** The soft keyboard is never opened for a popup here, as the app asks. */
        public Builder autoOpenSoftInput(boolean open) {
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            mCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(mAtView, mCallback);
            return popupView;
        }
    }
}
