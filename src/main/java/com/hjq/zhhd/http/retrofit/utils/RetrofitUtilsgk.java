/*
 * Lazily builds and caches one Retrofit for the gk base URL, with Gson conversion and the RxJava
 * call adapter. It runs over an OkHttpClient obtained once from OkHttp3Utils. NetWorksgk creates
 * its NetService from this instance.
 */
package com.hjq.zhhd.http.retrofit.utils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;

public class RetrofitUtilsgk {

    /**
     * Taken from the zhhd.api.gk system property when the class loads, otherwise the default,
     * which includes a path segment. Retrofit resolves relative endpoint paths against it and
     * needs it to end with a slash.
     */
    public static final String API_LIUHEYI=System.getProperty("zhhd.api.gk", "http://203.0.113.10:8099/hdplatform/");

    public static final String API_PIC="";
    private static Retrofit mRetrofitgk;
   private static OkHttpClient mOkHttpClient;


    /**
     * Creates the client and the Retrofit on the first call only; later calls return the cached
     * Retrofit unchanged.
     */
    public static Retrofit getRetrofit(){
        if(mRetrofitgk==null){
            if(mOkHttpClient==null){
                mOkHttpClient=OkHttp3Utils.getOkHttpClient();
            }

            mRetrofitgk=new Retrofit.Builder()
                    .baseUrl(API_LIUHEYI)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }

        return mRetrofitgk;
    }


    protected static Subscription subscription;



}
