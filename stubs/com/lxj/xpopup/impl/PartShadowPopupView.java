/*
 * Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup, not served here): a popup below its
 * anchor whose content sits on a shadow covering the rest of the screen below; tapping the shadow
 * dismisses it.
 */
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
    }
}
