/*
 * Wraps a single text field in the shared dialog frame: setHint and setContent prepare it, and
 * setType limits it to digits. On confirm the dialog closes and passes the field's text to the
 * listener, while onCancel here only notifies the listener.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;

/**
 *    desc   : 输入对话框
 */
public final class InputDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_input);
            mInputView = findViewById(R.id.et_input_message);
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Puts the cursor after the preset text, so typing continues at its end.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        /**
         * 只能输入数字
         */
        public Builder setType() {
            // TYPE_CLASS_NUMBER brings up a numeric keyboard and replaces any input type set on
            // the field earlier.
            mInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            dismiss();
            if (mListener != null) {
                // The text is passed as is, possibly empty; no trimming or checking happens here.
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
            }
        }

        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调，content 为输入的内容
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
