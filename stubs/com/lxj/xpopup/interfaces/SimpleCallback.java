/*
 * Stand-in for XPopup's SimpleCallback (com.lxj.xpopup, not served here): told when a popup has
 * been shown and when it has been dismissed.
 */
package com.lxj.xpopup.interfaces;

/**
 * XPopup's SimpleCallback has more hooks, such as beforeShow and beforeDismiss.
 */
public class SimpleCallback {

    public void onShow() {
    }

    public void onDismiss() {
    }
}
