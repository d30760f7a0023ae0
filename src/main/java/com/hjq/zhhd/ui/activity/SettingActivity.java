/*
 * Shows the settings screen by placing one MySelfFragment into the fl_setting_content container of
 * activity_setting. The activity adds no views or data of its own, so initData stays empty.
 */
package com.hjq.zhhd.ui.activity;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.fragment.MySelfFragment;

/**
 * 设置：承载 MySelfFragment 的设置项（它自带标题栏）
 */
public final class SettingActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // A restored activity already holds the fragment, so it is added only on a fresh start.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_setting_content) == null) {
            // A plain add is enough here, because the null check above proves the container is
            // still empty.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_setting_content, MySelfFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void initData() {

    }
}
