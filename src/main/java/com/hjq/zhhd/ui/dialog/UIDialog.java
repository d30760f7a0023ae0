/*
 * Provides the shared frame for the app's dialogs: a title, a content container, and cancel and
 * confirm buttons, laid out from dialog_ui with the IOS animation style. Subclasses call
 * setCustomView in their constructor to fill the container, then implement onConfirm and onCancel.
 * Cancel is always dismissed here before onCancel runs. Confirm leaves closing to the subclass, so
 * the subclass can keep the dialog open on invalid input.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.zhhd.R;

/**
 *    desc   : 带标题、内容区和取消 / 确定按钮的对话框基类
 */
public final class UIDialog {

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_ui);
            setAnimStyle(AnimAction.IOS);

            // These lookups must follow setContentView, because the views come from that layout.
            mContainerLayout = findViewById(R.id.fl_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        /**
         * 把内容布局放进标题与按钮之间
         */
        protected B setCustomView(@LayoutRes int layoutId) {
            LayoutInflater.from(getContext()).inflate(layoutId, mContainerLayout, true);
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // An empty or null title hides the title row instead of leaving a blank gap.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * 设置 null 表示不显示取消按钮
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            // The divider line is hidden together with the cancel button.
            mLineView.setVisibility(visibility);
            return (B) this;
        }

        @Override
        public void onClick(View v) {
            if (v == mConfirmView) {
                onConfirm();
            } else if (v == mCancelView) {
                dismiss();
                onCancel();
            }
        }

        /**
         * 点了确定：子类取出结果，关闭对话框并回调
         */
        protected abstract void onConfirm();

        /**
         * 点了取消，对话框已关闭
         */
        protected abstract void onCancel();
    }
}
