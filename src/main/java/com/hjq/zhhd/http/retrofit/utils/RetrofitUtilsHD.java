/*
 * Lazily builds and caches one Retrofit for the hd base URL, with Gson conversion and an RxJava
 * call adapter. It runs over an OkHttpClient taken once from OkHttp3Utils. Every caller of
 * getRetrofit gets that same instance.
 */
package com.hjq.zhhd.http.retrofit.utils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;

public class RetrofitUtilsHD {
    /**
     * Read once when the class loads, from the zhhd.api.hd system property or the built-in
     * default. Retrofit requires a base URL that ends in a slash, so an override must end with one
     * too.
     */
    public static final String API_LIUHEYI=System.getProperty("zhhd.api.hd", "http://203.0.113.10:8098/");
    private static Retrofit mRetrofithd;
    private static OkHttpClient mOkHttpClienthd;


    public static Retrofit getRetrofit(){
        if(mRetrofithd ==null){
            if(mOkHttpClienthd==null){
                mOkHttpClienthd =OkHttp3Utils.getOkHttpClient();
            }

            mRetrofithd =new Retrofit.Builder()
                    .baseUrl(API_LIUHEYI)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(mOkHttpClienthd)
                    .build();
        }

        return mRetrofithd;
    }


    protected static Subscription subscription;



}
