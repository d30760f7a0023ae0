/*
 * Reads and writes string settings in the app-wide config preferences file.
 */
package com.hjq.zhhd.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *    desc   : 配置读写（SharedPreferences "config"）
 */
public final class SharePreferenceUtils {

    private final SharedPreferences mPreferences;

    private SharePreferenceUtils(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper around the application's "config" preferences; Android itself keeps the one
     * shared instance behind it.
     */
    public static SharePreferenceUtils getInstance(Context context) {
        return new SharePreferenceUtils(context);
    }

    public String readConfig(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void writeConfig(String key, String value) {
        // apply writes to disk in the background, but a readConfig made right after already sees
        // the new value in memory.
        mPreferences.edit().putString(key, value).apply();
    }
}
