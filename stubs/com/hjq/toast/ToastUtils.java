// Stand-in for the com.hjq.toast library (ToastUtils): only init and show, shown with android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        // On a thread without a Looper this throws, unlike ToastUtils, which can be called from
        // any thread.
        Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
    }
}
