package com.hjq.zhhd;

/**
 *    desc   : 构建配置（Maven 构建不生成 BuildConfig，这里手写）
 */
public final class BuildConfig {

    public static final boolean DEBUG = true;
}
