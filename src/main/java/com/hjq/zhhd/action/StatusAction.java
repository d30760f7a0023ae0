package com.hjq.zhhd.action;

import com.hjq.zhhd.widget.HintLayout;

/**
 *    desc   : 状态布局意图
 */
public interface StatusAction {

    /** 获取提示布局 */
    HintLayout getHintLayout();
}
