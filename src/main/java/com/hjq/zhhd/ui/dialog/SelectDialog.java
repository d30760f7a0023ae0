/*
 * Builds a list dialog for picking one item, or up to a set number of items, and returns the picks
 * as a map from position to item. Every setter that changes the data, the limit or the preset
 * positions calls refresh. refresh picks single or multiple choice mode from the limit and
 * rebuilds the adapter, so these setters can be called in any order. The click listener enforces
 * the limit while the user picks, and confirm keeps the dialog open until at least one item is
 * checked.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 *    desc   : 单选 / 多选对话框
 */
public final class SelectDialog {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final class Builder extends UIDialog.Builder<Builder> {

        private final ListView mListView;
        private OnListener mListener;
        private List mData;
        /** 最多可选几项 */
        private int mMaxSelect = Integer.MAX_VALUE;
        /** 预先选中的位置 */
        private int[] mSelect = new int[0];

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_select);
            mListView = findViewById(R.id.lv_select_list);
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                // The list has already toggled the tapped row when this runs, so a count above the
                // limit means this tap went one too far and is undone. With a limit of 2, checking
                // a third row gives 3 > 2, and that row is unchecked again. Single mode needs no
                // check here because the list keeps only one row itself.
                if (mListView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE
                        && mListView.getCheckedItemCount() > mMaxSelect) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(getContext(), String.format(getString(R.string.dialog_select_max_hint), mMaxSelect), Toast.LENGTH_SHORT).show();
                }
            });
            refresh();
        }

        public Builder setList(List data) {
            mData = data;
            refresh();
            return this;
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * 单选模式
         */
        public Builder setSingleSelect() {
            return setMaxSelect(1);
        }

        public Builder setMaxSelect(int count) {
            mMaxSelect = count;
            refresh();
            return this;
        }

        /**
         * 预先选中这些位置
         */
        public Builder setSelect(int... positions) {
            mSelect = positions;
            refresh();
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void refresh() {
            // A limit of exactly 1 means single choice; any other value, including the default
            // Integer.MAX_VALUE, gives multiple choice.
            boolean single = mMaxSelect == 1;
            mListView.setChoiceMode(single ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
            if (mData == null) {
                return;
            }
            mListView.setAdapter(new ArrayAdapter<Object>(getContext(), single ?
                    android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, mData));
            // Presets outside the data, and presets beyond the limit, are skipped. With three
            // items, a limit of 2 and presets 0, 2, 5, rows 0 and 2 are checked and 5 is ignored.
            for (int position : mSelect) {
                if (position >= 0 && position < mData.size() && mListView.getCheckedItemCount() < mMaxSelect) {
                    mListView.setItemChecked(position, true);
                }
            }
        }

        @Override
        protected void onConfirm() {
            HashMap<Integer, Object> data = new HashMap<>();
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            // The array can hold false entries for rows that were checked and then unchecked, so
            // only true values become results.
            for (int i = 0; checked != null && i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    data.put(checked.keyAt(i), mData.get(checked.keyAt(i)));
                }
            }
            if (data.isEmpty()) {
                Toast.makeText(getContext(), R.string.dialog_select_min_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), data);
            }
        }

        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 确定后回调：位置 → 选中的项
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
