/*
 * Shows year, month and day pickers that start on today's date and hands the chosen numbers to a
 * listener on confirm. Year and month changes both run refreshDays, which keeps the day column to
 * the length of the chosen month.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;

import java.util.Calendar;

/**
 *    desc   : 日期选择对话框（默认今天，月份从 1 开始）
 */
public final class DateDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_date);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Years run from the current year minus 10 to plus 10, giving 21 choices.
            mYearView.setMinValue(year - 10);
            mYearView.setMaxValue(year + 10);
            mYearView.setValue(year);
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            // Calendar months are 0-based, while the picker shows 1 to 12, hence the added 1.
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            mDayView.setMinValue(1);
            // The day count is set before today's day so setValue is not clamped by a smaller
            // maximum.
            refreshDays();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));

            NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> refreshDays();
            mYearView.setOnValueChangedListener(listener);
            mMonthView.setOnValueChangedListener(listener);
        }

        /**
         * 按所选年月调整天数
         */
        private void refreshDays() {
            Calendar calendar = Calendar.getInstance();
            // Clearing drops the current time fields, leaving only the chosen year, month and day
            // 1 to decide the month length.
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            // Month 2 gives 29 in a leap year and 28 otherwise; NumberPicker lowers a selected day
            // above the new maximum, so 31 becomes 30 when month 4 is chosen.
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            dismiss();
            if (mListener != null) {
                // month is passed as shown, 1 to 12, not as a Calendar month.
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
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
         * 选择完日期后回调，month 从 1 开始
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
