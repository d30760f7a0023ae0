// Stand-in for the Alipay SDK's EnvUtils (the payment SDK is not served here): which environment payments go to.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static volatile EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum env) {
        // The environment is only recorded; PayTask here never reads it, unlike the Alipay SDK,
        // which then pays against its sandbox.
        EnvUtils.env = env;
    }

    public static boolean isSandBox() {
        return env == EnvEnum.SANDBOX;
    }
}
