/*
 * Builds a dialog with hour, minute and second pickers that start at the current time and report
 * the chosen values on confirm. The three pickers are filled once in the constructor through init,
 * and each shows two digits, so 7 appears as 07. Cancel is passed on to the optional listener
 * after the base builder has closed the dialog.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;

import java.util.Calendar;

/**
 *    desc   : 时间选择对话框（默认当前时间）
 */
public final class TimeDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker mHourView;
        private final NumberPicker mMinuteView;
        private final NumberPicker mSecondView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_time);
            mHourView = findViewById(R.id.np_time_hour);
            mMinuteView = findViewById(R.id.np_time_minute);
            mSecondView = findViewById(R.id.np_time_second);

            Calendar calendar = Calendar.getInstance();
            NumberPicker.Formatter formatter = value -> String.format("%02d", value);
            // HOUR_OF_DAY is the 24-hour field, which matches the 0 to 23 range of the hour
            // picker.
            init(mHourView, 23, calendar.get(Calendar.HOUR_OF_DAY), formatter);
            init(mMinuteView, 59, calendar.get(Calendar.MINUTE), formatter);
            init(mSecondView, 59, calendar.get(Calendar.SECOND), formatter);
        }

        private static void init(NumberPicker picker, int max, int value, NumberPicker.Formatter formatter) {
            // The range is set before the value so the current time is not clamped into the
            // picker's previous range.
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setFormatter(formatter);
            picker.setValue(value);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            // The reported values stay within 0 to 23 for hours and 0 to 59 for minutes and
            // seconds.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), mHourView.getValue(), mMinuteView.getValue(), mSecondView.getValue());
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
         * 选择完时间后回调
         */
        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
