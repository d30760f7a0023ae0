/*
 * A GridView that measures itself tall enough for all of its rows, so that a scrolling parent does
 * the scrolling instead of the grid.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *    desc   : 显示全部行的 GridView（放在滚动容器中使用）
 */
public final class QGridView extends GridView {

    public QGridView(Context context) {
        super(context);
    }

    public QGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold, since the mode uses the top two
        // bits, makes GridView measure every row. Its height becomes the full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
