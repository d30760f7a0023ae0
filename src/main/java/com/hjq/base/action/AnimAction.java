package com.hjq.base.action;

import com.hjq.zhhd.R;

/**
 *    desc   : 对话框窗口动画样式
 */
public interface AnimAction {

    /** 缩放动画 */
    int SCALE = R.style.BaseAnimScale;

    /** IOS 动画 */
    int IOS = R.style.BaseAnimIOS;

    /** 吐司动画 */
    int TOAST = android.R.style.Animation_Toast;

    /** 顶部弹出动画 */
    int TOP = R.style.BaseAnimTop;

    /** 底部弹出动画 */
    int BOTTOM = R.style.BaseAnimBottom;

    /** 左边弹出动画 */
    int LEFT = R.style.BaseAnimLeft;

    /** 右边弹出动画 */
    int RIGHT = R.style.BaseAnimRight;
}
