/*
 * Screen that only inflates activity_game and adds no view setup or data loading.
 */
package com.hjq.zhhd.ui.activity;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;

public final class GameActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

}
