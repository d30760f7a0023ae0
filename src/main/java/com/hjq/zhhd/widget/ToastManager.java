/*
 * Holds a single shared instance whose only job is to show a short toast.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.widget.Toast;

/**
 *    desc   : 吐司管理
 */
public final class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    private ToastManager() {}

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        // The application context is used, so the toast does not keep the passed context, such as
        // an activity, alive.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
