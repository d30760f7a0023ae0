/*
 * Gives app-wide settings through static getters. Only isDebug follows the build, through
 * BuildConfig.DEBUG; the package name, version, flavor and Bugly id are literals in the code.
 */
package com.hjq.zhhd.other;

import com.hjq.zhhd.BuildConfig;

/**
 *    desc   : 自定义配置获取类
 */
public final class AppConfig {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static String getPackageName() {
        return "com.hjq.zhhd";
    }

    /**
     * Fixed literal; it does not follow the build's version settings, so changing one does not
     * change the other.
     */
    public static String getVersionName() {
        return "1.0";
    }

    public static int getVersionCode() {
        return 1;
    }

    public static String getProductFlavors() {
        return "huawei";
    }

    public static String getBuglyId() {
        return "请自行替换 Bugly 上面的 AppID";
    }
}
