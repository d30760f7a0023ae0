/*
 * Static entry points for the gk backend calls. Each public method passes its arguments unchanged
 * to the matching NetService method, which returns an RxJava Observable. It then hands that
 * Observable and the caller's Observer to setSubscribe. setSubscribe runs the request in the
 * background and delivers the reply on the Android main thread, so observers may update views
 * directly. All calls share one NetService built from the RetrofitUtilsgk Retrofit, so they use
 * its base URL, the Gson converter and the RxJava call adapter. Nothing is returned to the caller;
 * cancelling a call means passing a Subscriber and unsubscribing it.
 */
package com.hjq.zhhd.http.retrofit.network;

import com.google.gson.JsonObject;
import com.hjq.zhhd.http.retrofit.api.NetService;
import com.hjq.zhhd.http.retrofit.bean.HttpBeans;
import com.hjq.zhhd.http.retrofit.bean.HttpCgbg;
import com.hjq.zhhd.http.retrofit.bean.HttpGoods;
import com.hjq.zhhd.http.retrofit.utils.RetrofitUtilsgk;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NetWorksgk extends RetrofitUtilsgk {
    /**
     * Built during class initialisation, so getRetrofit runs the first time this class is touched.
     * The base URL is therefore fixed from then on, and a later change to the system property has
     * no effect on these calls.
     */
    protected static final NetService service=getRetrofit().create(NetService.class);
    public static CompositeSubscription mCompositeSubscription;

    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=86400";
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";    //网络缓存的有效期，单位为秒
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24;


    /**
     * Write calls such as this one return the raw JsonObject reply, so the caller reads the result
     * fields itself. Read calls are mapped by Gson into typed beans such as HttpCgbg, HttpGoods or
     * HttpBeans.
     */
    public static void saveOutFishingPort(String license,String outPortTime,String sailPlan,String targetWaters,String outCarryPeople,String iCreateName,String phoneNumber,Observer<JsonObject> observer){
        setSubscribe(service.saveOutFishingPort(license,outPortTime,sailPlan,targetWaters,outCarryPeople,iCreateName,phoneNumber),observer);
    }

    public static void getFishingPortInfo(String phoneNumber,Observer<HttpCgbg> observer){
        setSubscribe(service.getFishingPortInfo(phoneNumber),observer);
    }
    public static void getCatchFishiesInfo(String userid,Observer<HttpCgbg> observer){
        setSubscribe(service.getCatchFishiesInfo(userid),observer);
    }
    public static void saveInFishingPort(String id,String inPortTime,String sailRoute,String arriveWaters,String inCarryPeoples,String inCarryNumber,String formData,Observer<JsonObject> observer){
        setSubscribe(service.saveInFishingPort(id,inPortTime,sailRoute,arriveWaters,inCarryPeoples,inCarryNumber,formData),observer);
    }

    public static void getFishiSInfo(String userid,Observer<HttpCgbg> observer){
        setSubscribe(service.getFishiSInfo(userid),observer);
    }

    public static void getAllMemberInfo(String phone,Observer<HttpGoods> observer){
        setSubscribe(service.getAllMemberInfo(phone),observer);
    }
    public static void getBussinessInfo(String keyword,Observer<HttpCgbg> observer){
        setSubscribe(service.getBussinessInfo(keyword),observer);
    }
    public static void getBussinessSearchInfo(String keyword,Observer<HttpCgbg> observer){
        setSubscribe(service.getBussinessSearchInfo(keyword),observer);
    }

    public static void saveComplaint(String tsdx,String tsnr,String tsrName,String tsrPhone,Observer<JsonObject> observer){
        setSubscribe(service.saveComplaint(tsdx,tsnr,tsrName,tsrPhone),observer);
    }
    public static void getLiveShowInfo(String remark,Observer<HttpGoods> observer){
        setSubscribe(service.getLiveShowInfo(remark),observer);
    }

    public static void selectPortList(String inst,Observer<HttpBeans> observer){
        setSubscribe(service.selectPortList(inst),observer);
    }

    public static void selectShipByOwn(String phone,Observer<HttpBeans> observer){
        setSubscribe(service.selectShipByOwn(phone),observer);
    }

    /**
     * Nothing is checked here; the berth id, buy type and term go to NetService exactly as given.
     */
    public static void getPayment(int berthageId,String buyType,int term,Observer<JsonObject> observer){
        setSubscribe(service.getPayment(berthageId,buyType,term),observer);
    }

    public static void getBerthageAlipayInfo(String applicant,String applyDate,String applyPrice,String applyType,int berthageId,String loseDate,int shipId,Observer<JsonObject> observer){
        setSubscribe(service.getBerthageAlipayInfo(applicant,applyDate,applyPrice,applyType,berthageId,loseDate,shipId),observer);
    }

    /**
     * The caller builds the whole multipart body, including any file parts; this method adds
     * nothing to it.
     */
    public static void applyRescue(MultipartBody multipartBody,Observer<JsonObject> observer){
        setSubscribe(service.applyRescue(multipartBody),observer);
    }

    /**
     * 设置订阅 和 下在在io 然后在主线程中接收
     */
    public static <T> void setSubscribe(Observable<T> observable , Observer<T> observer){
        // In RxJava 1 the subscribeOn nearest the source decides where the subscription starts, so
        // the request is made on the io scheduler. observeOn then moves onNext, onError and
        // onCompleted onto the Android main thread.
        observable.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
