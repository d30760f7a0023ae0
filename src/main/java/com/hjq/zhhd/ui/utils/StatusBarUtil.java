/*
 * Adjusts an activity's window so content extends under a tinted status bar.
 */
package com.hjq.zhhd.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 *    desc   : 状态栏工具
 */
public final class StatusBarUtil {

    private StatusBarUtil() {}

    /**
     * Lets the content (for example a fragment's header image) draw under a status bar tinted
     * black at statusBarAlpha (0-255); needOffsetView, when given, is moved down by the status bar
     * height so it stays below it.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system bar backgrounds are enabled, because
        // setStatusBarColor only takes effect under these flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Alpha 0 leaves the bar fully transparent, and 255 makes it opaque black.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null) {
            // The view's layout params must be margin params. The height is added to the existing
            // margin, so calling this twice for the same view offsets it twice.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            params.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing status_bar_height resource gives 0, which leaves the view where it was.
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
