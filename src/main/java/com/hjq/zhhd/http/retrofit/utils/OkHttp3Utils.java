/*
 * Builds the client lazily on the first call. The synchronized getter makes concurrent first calls
 * receive the same instance, and every later call returns it unchanged.
 */
package com.hjq.zhhd.http.retrofit.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient shared by the three Retrofit instances. Uploads (pictures, videos) get a
 * longer write timeout.
 */
public class OkHttp3Utils {
    /**
     * Null until the first getOkHttpClient call, then never replaced.
     */
    private static OkHttpClient mOkHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }
}
