/*
 * Stand-in for TagFlowLayout (com.zhy.view.flowlayout, not served here): a FlowLayout whose
 * children are the tag views its TagAdapter builds; each tag view keeps the click listener the
 * app gives it.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Views go in unwrapped and cannot be selected. The library wraps each one in a
            // checkable TagView.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
