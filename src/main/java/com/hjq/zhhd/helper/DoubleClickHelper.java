/*
 * Reports a repeat call within 1.5 s, using one static timestamp shared by all callers.
 */
package com.hjq.zhhd.helper;

import android.os.SystemClock;

/**
 *    desc   : 双击判断
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔 */
    private static final long INTERVAL = 1500;

    private static long sLastClickTime;

    private DoubleClickHelper() {}

    /**
     * True when the previous call was less than 1.5 s ago. Each call starts a new window.
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = sLastClickTime != 0 && now - sLastClickTime < INTERVAL;
        // A hit resets the stamp to 0, so calls at 5000, 6000 and 7000 ms return false, true,
        // false.
        sLastClickTime = doubleClick ? 0 : now;
        return doubleClick;
    }
}
