/*
 * Dialog with a fixed theme, plus a fluent builder that holds the content view and window settings
 * until the dialog exists. The builder's type parameter B lets a subclass's setters return the
 * subclass itself. setContentView must come first, because findViewById, setText,
 * setOnClickListener and create all read the content view. create builds the dialog and pushes the
 * content, cancelability and window settings into it. show creates it on first use, and later
 * setters apply straight to the live dialog through applyWindow.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.zhhd.R;

/**
 *    desc   : Dialog 基类，由 {@link Builder} 构建
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        // Every dialog built here uses the BaseDialogTheme style.
        super(context, R.style.BaseDialogTheme);
    }

    /**
     * Builds and keeps one dialog. Window settings made after the dialog exists are applied to it
     * at once, so a shown dialog can still be locked or moved.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> implements View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        /**
         * Window animation style id, applied by applyWindow, such as the values listed in
         * AnimAction.
         */
        private int mAnimStyle;
        private boolean mCancelable = true;
        private int mGravity = Gravity.CENTER;
        /**
         * Width and height start as WRAP_CONTENT and are overwritten by the content view's own
         * layout params in setContentView.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int layoutId) {
            // Inflated against a parent so the root's layout_width and layout_height are kept.
            return setContentView(LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Params exist when the view came from the layout-id overload, so the root's declared
            // size becomes the window size. For example, a root with layout_width match_parent
            // gives a full-width window. A later setWidth or setHeight still overrides it.
            if (params != null) {
                mWidth = params.width;
                mHeight = params.height;
            }
            // With a live dialog, the new view replaces the old one and the window is resized to
            // it at once.
            if (mDialog != null) {
                mDialog.setContentView(view);
                applyWindow();
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) {
                applyWindow();
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            if (mDialog != null) {
                applyWindow();
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (mDialog != null) {
                applyWindow();
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (mDialog != null) {
                applyWindow();
            }
            return (B) this;
        }

        /**
         * findViewById throws until setContentView has run, and the view found under this id is
         * cast to TextView.
         */
        public B setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        /**
         * The builder itself receives the clicks; subclasses handle them in {@link #onClick(View)}.
         */
        public B setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                findViewById(id).setOnClickListener(this);
            }
            return (B) this;
        }

        @Override
        public void onClick(View v) {}

        /**
         * Searches only the content view, so it works before the dialog is created.
         */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called first");
            }
            return mContentView.findViewById(id);
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * The activity behind the builder's context, or null when there is none.
         */
        public Activity getActivity() {
            // Unwraps ContextWrapper layers until an Activity turns up. A theme wrapper around an
            // activity yields that activity, while an application context ends at a base that is
            // not a wrapper and gives null.
            Context context = mContext;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called first");
            }
            // Each call builds a new BaseDialog, and the builder keeps only the latest one.
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // applyWindow reads mDialog, so it can only run once the dialog is assigned.
            applyWindow();
            return mDialog;
        }

        public BaseDialog show() {
            // The dialog is created once, and repeat calls show the same instance.
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public void cancel() {
            if (mDialog != null) {
                mDialog.cancel();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        private void applyWindow() {
            Window window = mDialog.getWindow();
            // Returns quietly when the dialog has no window, leaving the settings stored.
            if (window == null) {
                return;
            }
            window.setWindowAnimations(mAnimStyle);
            window.setGravity(mGravity);
            // Width and height may be pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
            window.setLayout(mWidth, mHeight);
        }
    }
}
