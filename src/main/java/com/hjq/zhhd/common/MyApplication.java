/*
 * Application that sets up toasts and the activity stack at start and records the screen width.
 * Location, city and login state are kept in public static fields shared across the app. Static
 * helpers send the user to login when no user id is stored, turn objects into JSON and copy text
 * to the clipboard.
 */
package com.hjq.zhhd.common;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.hjq.zhhd.helper.ActivityStackManager;
import com.hjq.zhhd.ui.activity.LoginActivity;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

/**
 *    desc   : 项目中的 Application：初始化所用的库，保存定位与登录状态
 */
public final class MyApplication extends Application {

    /** 当前城市编码 */
    public static String area;
    /** 当前城市 */
    public static String city;
    /** 定位经纬度，经度在前，如 "120.1,30.2" */
    public static String postion;
    /** 定位所在城市 */
    public static String location_city;
    /** 定位地址 */
    public static String address;
    /** 是否已登录 */
    public static boolean islogin;
    /** 屏幕宽度（像素） */
    public static int ScreenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        ActivityStackManager.getInstance().init(this);
        // Read once at start, so it does not follow later rotations.
        ScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Bugly is not initialised: the app runs under Robolectric, where Bugly.init replaces the
        // JVM's default uncaught-exception handler and starts its own reporting threads.
    }

    /**
     * Opens LoginActivity when no user is stored ("userid" missing, empty, or the "0" that logout
     * writes) and returns true; returns false when a user is stored.
     */
    public static boolean startToLogin(Context context) {
        String userid = SharePreferenceUtils.getInstance(context).readConfig("userid", "");
        // For example, a stored "42" returns false with no screen change, while "" or "0" opens
        // the login screen.
        if (!userid.equals("") && !userid.equals("0")) {
            return false;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** 对象转 JSON 字符串 */
    public static String getJsonStringByEntity(Object object) {
        // Uses a new Gson with default settings on every call.
        return new Gson().toJson(object);
    }

    /** 复制文本到剪贴板 */
    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
