// Stand-in for JShare's JShareInterface (the QQ/WeChat sign-in SDK and its platform apps are not served here):
// getUserInfo reports, on the main thread, the profile of the signed-in user of the chosen platform through
// AuthListener.onComplete with ACTION_USER_INFO. The user is "demo" unless a test set another; the openid is
// "<user>-<platform>", e.g. "demo-QQ". With no user (null) the sign-in is cancelled: AuthListener.onCancel.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.android.model.UserInfo;

public class JShareInterface {
    private static volatile String user = "demo";
    private static volatile String userName = "演示用户";
    private static volatile String userImageUrl = "";
    private static volatile int userGender;

    /** Test hook: the user every later getUserInfo reports (openid "<user>-<platform>"); null cancels. */
    public static void setUserForTest(String user, String name, String imageUrl, int gender) {
        JShareInterface.user = user;
        userName = name;
        userImageUrl = imageUrl;
        userGender = gender;
    }

    /**
     * JShare reports failed requests through onError; this stub never calls it, only onComplete or
     * onCancel.
     */
    public static void getUserInfo(String platformName, AuthListener listener) {
        Platform platform = new Platform(platformName);
        if (user == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCancel(platform, Platform.ACTION_USER_INFO));
            return;
        }
        UserInfo info = new UserInfo(user + "-" + platformName, userName, userImageUrl, userGender);
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onComplete(platform, Platform.ACTION_USER_INFO, info));
    }
}
