/*
 * Hosts CgsqFragment in the fl_my_bg_content container and has no logic of its own.
 */
package com.hjq.zhhd.ui.activity;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.fragment.CgsqFragment;

/**
 * 我的申请：船主的出港申请与进港报告记录（CgsqFragment）
 */
public final class MyBgActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bg;
    }

    @Override
    protected void initView() {
        // After the activity is recreated, the fragment manager restores the earlier fragment by
        // itself. Adding one only when the container is empty prevents a second copy on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_my_bg_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_my_bg_content, CgsqFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void initData() {

    }
}
