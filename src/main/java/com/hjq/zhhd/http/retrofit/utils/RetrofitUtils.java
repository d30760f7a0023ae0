/*
 * Builds one Retrofit lazily on the first getRetrofit call, joining the base URL, Gson conversion,
 * the RxJava 1 call adapter and the shared client; later calls return the same object.
 */
package com.hjq.zhhd.http.retrofit.utils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for NetWorks. NetService's absolute paths go to this host, so it defaults to the
 * ReleaseServer host; the system property zhhd.api overrides it.
 */
public class RetrofitUtils {
    /**
     * Read once when the class loads, so setting the property later has no effect; any path part
     * of the value must end with "/" or Retrofit's builder rejects it.
     */
    public static final String API_LIUHEYI = System.getProperty("zhhd.api", "http://10.150.33.154/");
    private static Retrofit mRetrofit;
    private static OkHttpClient mOkHttpClient;

    public static Retrofit getRetrofit() {
        if (mRetrofit == null) {
            if (mOkHttpClient == null) {
                mOkHttpClient = OkHttp3Utils.getOkHttpClient();
            }

            mRetrofit = new Retrofit.Builder()
                    .baseUrl(API_LIUHEYI)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }

        return mRetrofit;
    }
}
