/*
 * Drawn two-state switch: a rounded track in the theme colour when on and the line colour when
 * off, with a white knob at the matching end. Each click flips the state through setChecked.
 * setChecked redraws and notifies the listener only when the value actually changes, for calls
 * from code as well as clicks.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hjq.zhhd.R;

/**
 *    desc   : 开关按钮：点击切换选中状态
 */
public final class SwitchButton extends View implements View.OnClickListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so a later outside setOnClickListener call replaces
        // the toggling.
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setChecked(!mChecked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again neither redraws nor calls the listener.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50dp by 30dp unless the parent's spec limits it, for example 150 by 90 px at
        // density 3.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height gives fully round track ends and the line on which the knob's centre
        // sits.
        float radius = height / 2;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(ContextCompat.getColor(getContext(), mChecked ? R.color.colorTheme : R.color.lineColor));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        float cx = mChecked ? getWidth() - radius : radius;
        // The knob radius is the track radius less 2dp. At 150 by 90 px and density 3 it is 45 - 6
        // = 39 px, centred at x 45 when off or 105 when on.
        canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, mPaint);
    }

    /**
     * 选中状态改变监听器
     */
    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }
}
