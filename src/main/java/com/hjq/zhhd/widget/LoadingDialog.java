/*
 * A loading dialog that gets the base dialog style and the loading layout in its constructor, so
 * it can be shown right after it is created.
 */
package com.hjq.zhhd.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.hjq.zhhd.R;

/**
 *    desc   : 加载中对话框
 */
public final class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        setContentView(R.layout.base_dialog_loading);
        // Back still closes it; a tap beside it does not.
        setCanceledOnTouchOutside(false);
    }
}
