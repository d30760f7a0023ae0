/*
 * A FrameLayout with only the code and XML constructors that adds no behaviour of its own, so
 * whatever it shows comes from the layouts that use it.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *    desc   : 状态提示布局，包裹列表等内容
 */
public final class HintLayout extends FrameLayout {

    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
