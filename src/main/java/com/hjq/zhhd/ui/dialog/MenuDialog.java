/*
 * Shows a list of choices in a dialog that slides up from the bottom unless it is centred. setList
 * fills the list and wires item taps; tapping an item or the cancel view closes the dialog and
 * then tells the listener which of the two happened.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.zhhd.R;

import java.util.List;

/**
 *    desc   : 菜单对话框（默认在底部弹出）
 */
public final class MenuDialog {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ListView mListView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            // Runs through the override below, so the bottom animation is chosen by default.
            setGravity(Gravity.BOTTOM);
            mListView = findViewById(R.id.lv_menu_list);
            setOnClickListener(R.id.tv_menu_cancel);
        }

        @Override
        public Builder setGravity(int gravity) {
            // 居中显示时用缩放动画，否则从底部弹出
            setAnimStyle(gravity == Gravity.CENTER ? AnimAction.SCALE : AnimAction.BOTTOM);
            return super.setGravity(gravity);
        }

        public Builder setList(final List data) {
            // ArrayAdapter shows each element's toString in the item layout, so any object type
            // can be listed.
            mListView.setAdapter(new ArrayAdapter<Object>(getContext(), R.layout.dialog_menu_item, data));
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                if (mListener != null) {
                    // The listener gets both the index and the element from the same list, e.g. a
                    // tap on the third row passes 2 and data.get(2).
                    mListener.onSelected(getDialog(), position, data.get(position));
                }
            });
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        // Only the cancel view is registered for clicks, so every click that reaches here is a
        // cancel.
        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * T is not checked against the list's elements; it must match what setList was given, or the
     * listener's cast fails at run time.
     */
    public interface OnListener<T> {

        /**
         * 选择了第 position 项
         */
        void onSelected(BaseDialog dialog, int position, T t);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
