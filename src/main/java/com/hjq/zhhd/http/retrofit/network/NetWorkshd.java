/*
 * Static entry points for the hd backend, built the same way as the gk ones. Each method forwards
 * to NetService through a Retrofit from RetrofitUtilsHD, so its calls go to that base URL rather
 * than the gk one. setSubscribe runs each request in the background and delivers the typed bean,
 * HttpScores or HttpOrders, on the Android main thread.
 */
package com.hjq.zhhd.http.retrofit.network;

import com.hjq.zhhd.http.retrofit.api.NetService;
import com.hjq.zhhd.http.retrofit.bean.HttpOrders;
import com.hjq.zhhd.http.retrofit.bean.HttpScores;
import com.hjq.zhhd.http.retrofit.utils.RetrofitUtilsHD;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NetWorkshd extends RetrofitUtilsHD {
    /**
     * Its own NetService, created at class load from the hd Retrofit; it is separate from the one
     * in NetWorksgk even though both use the same interface.
     */
    protected static final NetService service=getRetrofit().create(NetService.class);
    public static CompositeSubscription mCompositeSubscription;

    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=86400";
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";    //网络缓存的有效期，单位为秒
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24;


    public static void getTeamScore(String code, Observer<HttpScores>observer){
        setSubscribe(service.getTeamScore(code), observer);
    }

    public static void getOrders(String id, Observer<HttpOrders>observer){
        setSubscribe(service.getOrders(id), observer);
    }

    /**
     * 设置订阅 和 下在在io 然后在主线程中接收
     */
    public static <T> void setSubscribe(Observable<T> observable , Observer<T> observer){
        // The request starts on the io scheduler, the subscribeOn nearest the source, and results
        // arrive on the main thread.
        observable.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
