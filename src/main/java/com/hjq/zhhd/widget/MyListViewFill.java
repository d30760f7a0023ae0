/*
 * A ListView that measures itself tall enough for all of its rows, so that a scrolling parent does
 * the scrolling instead of the list.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *    desc   : 显示全部行的 ListView（放在滚动容器中使用）
 */
public final class MyListViewFill extends ListView {

    public MyListViewFill(Context context) {
        super(context);
    }

    public MyListViewFill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListViewFill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold, since the mode uses the top two
        // bits, makes ListView measure every row. Its height becomes the sum of all rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
