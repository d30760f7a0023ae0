// Stand-in for JShare's Platform (the QQ/WeChat sign-in SDK is not served here): a sign-in platform by name ("QQ", "Wechat").
package cn.jiguang.share.android.api;

public class Platform {
    /** The action reported with a user's profile. */
    public static final int ACTION_USER_INFO = 8;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
