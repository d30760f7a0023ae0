/*
 * Static facade over the app's HTTP API. Each public wrapper forwards its arguments, unchanged and
 * in the same order, to one method of a shared NetService proxy. It then passes the resulting
 * Observable and the caller's Observer to a subscribe helper. The proxy is built once, at class
 * initialization, from the Retrofit instance that the inherited getRetrofit supplies. Every helper
 * runs the request on RxJava's io scheduler and delivers onNext, onError and onCompleted on the
 * Android main thread. Results reach callers only through the Observer, since every wrapper
 * returns void.
 */
package com.hjq.zhhd.http.retrofit.network;

import com.google.gson.JsonObject;
import com.hjq.zhhd.http.retrofit.api.NetService;
import com.hjq.zhhd.http.retrofit.bean.HttpBanner;
import com.hjq.zhhd.http.retrofit.bean.HttpCity;
import com.hjq.zhhd.http.retrofit.bean.HttpCon;
import com.hjq.zhhd.http.retrofit.bean.HttpDC;
import com.hjq.zhhd.http.retrofit.bean.HttpFans;
import com.hjq.zhhd.http.retrofit.bean.HttpGisDc;
import com.hjq.zhhd.http.retrofit.bean.HttpGisShip;
import com.hjq.zhhd.http.retrofit.bean.HttpGisWharf;
import com.hjq.zhhd.http.retrofit.bean.HttpGroup;
import com.hjq.zhhd.http.retrofit.bean.HttpHDZ;
import com.hjq.zhhd.http.retrofit.bean.HttpJF;
import com.hjq.zhhd.http.retrofit.bean.HttpMT;
import com.hjq.zhhd.http.retrofit.bean.HttpMyGroup;
import com.hjq.zhhd.http.retrofit.bean.HttpMymes;
import com.hjq.zhhd.http.retrofit.bean.HttpNews;
import com.hjq.zhhd.http.retrofit.bean.HttpPh;
import com.hjq.zhhd.http.retrofit.bean.HttpPing;
import com.hjq.zhhd.http.retrofit.bean.HttpShareInfo;
import com.hjq.zhhd.http.retrofit.bean.HttpSheep;
import com.hjq.zhhd.http.retrofit.bean.HttpShip;
import com.hjq.zhhd.http.retrofit.bean.HttpSite;
import com.hjq.zhhd.http.retrofit.bean.HttpUser;
import com.hjq.zhhd.http.retrofit.bean.HttpUsers;
import com.hjq.zhhd.http.retrofit.bean.HttpVideos;
import com.hjq.zhhd.http.retrofit.bean.HttpWeiBo;
import com.hjq.zhhd.http.retrofit.bean.HttpWeiBoInfo;
import com.hjq.zhhd.http.retrofit.bean.HttpYYSheep;
import com.hjq.zhhd.http.retrofit.bean.HttpZD;
import com.hjq.zhhd.http.retrofit.utils.RetrofitUtils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Extends RetrofitUtils to reach getRetrofit for the service field. Every field and method is
 * static, so callers never need an instance.
 */
public class NetWorks extends RetrofitUtils {


    /**
     * Cache-Control value that, by HTTP caching rules, lets no cached response count as fresh, so
     * a cached copy must be revalidated with the server before use.
     */
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";

    /**
     * Seconds of staleness allowed for cache-only reads: 24 × 60 × 60 = 86400, one day.
     */
    protected static final long CACHE_STALE_SEC = 86400L;

    /**
     * A compile-time constant that folds to "only-if-cached, max-stale=86400". It asks for a
     * cached reply only, accepted up to a day past its freshness, and never goes to the network.
     */
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;

    /**
     * Created once when the class initializes and shared by every wrapper. Settings on the
     * Retrofit instance therefore apply to all calls. If getRetrofit throws here, class
     * initialization fails, and every later use of NetWorks throws NoClassDefFoundError.
     */
    protected static final NetService service = getRetrofit().create(NetService.class);

    /**
     * Multipart upload of text parts plus a file body. It goes through setSubscribeJson because the
     * reply is a raw JsonObject.
     */
    public static void Uploadimgs(Map<String, RequestBody> info, MultipartBody file, Observer<JsonObject> callBack) {
        setSubscribeJson(service.Uploadimgs(info, file), callBack);
    }

    public static void Uploadstring(Map<String, RequestBody> jichumap, Map<String, RequestBody> map, Observer<JsonObject> callBack) {
        // Delegates to NetService.Uploadimgstring. The two RequestBody maps go through as separate
        // arguments in this order, so their contents are never combined here.
        setSubscribeJson(service.Uploadimgstring(jichumap, map), callBack);
    }

    /**
     * Filled only by setSubscribeTracked. The other setSubscribe variants never add to it, so
     * unsubscribing it cancels only requests started through setSubscribeTracked.
     */
    public static CompositeSubscription mCompositeSubscription;

    public static void getCatalog(Observer<JsonObject> callBack) {
        // Takes no arguments. The raw JsonObject reaches onNext on the main thread, and the caller
        // reads its fields itself.
        setSubscribeJson(service.getCatalog(), callBack);
    }

    public static void Login(String name, String password, Observer<HttpUser> callBack) {
        // Because setSubscribe binds Observable and Observer to one type T, NetService.login must
        // declare Observable<HttpUser>, or this line would not compile. The same rule holds for
        // every typed wrapper below.
        setSubscribe(service.login(name, password), callBack);
    }

    public static void GetCon(String id, String loginMemberId, Observer<HttpCon> callBack) {
        // Takes both ids as Strings, while GetTieInfo below takes ints; both deliver an HttpCon.
        setSubscribe(service.getContent(id, loginMemberId), callBack);
    }

    public static void GetTieInfo(int topicId, int loginMemberId, Observer<HttpCon> callBack) {
        setSubscribe(service.getTieinfo(topicId, loginMemberId), callBack);
    }

    public static void GetPingList(String id, String pageNo, Observer<HttpPing> callBack) {
        // The page number travels as a String, so the caller formats it. For example, the second
        // page is passed as "2".
        setSubscribe(service.getPingList(id, pageNo), callBack);
    }

    public static void AddPing(String articleId, String content, String memberId, Observer<JsonObject> callBack) {
        // JsonObject replies can use the generic setSubscribe too; the scheduling is the same as
        // setSubscribeJson.
        setSubscribe(service.addPing(articleId, content, memberId), callBack);
    }

    public static void GetWeiBoList(String userid, String pageNum, Observer<HttpWeiBo> callBack) {
        setSubscribe(service.getWeibolist(userid, pageNum), callBack);
    }

    public static void GetLook(String userid, String pageNum, String hdtype, Observer<HttpWeiBo> callBack) {
        // hdtype is passed through as given, with no check or default applied here.
        setSubscribe(service.getLook(userid, pageNum, hdtype), callBack);
    }

    public static void GetMyWeiBoList(int loginMemberId, int memberId, int pageNo, int pageSize, Observer<HttpWeiBo> callBack) {
        // All four arguments are ints. Two of them are member ids, so swapping loginMemberId and
        // memberId still compiles but queries the wrong member.
        setSubscribe(service.getMyWeibolist(loginMemberId, memberId, pageNo, pageSize), callBack);
    }

    public static void AddWeiBo(int weiboId, String content, int memberId, Observer<JsonObject> callBack) {
        setSubscribe(service.addPingWeiBo(weiboId, content, memberId), callBack);
    }

    public static void AddZan(String id, String userid, Observer<JsonObject> callBack) {
        // Calls NetService.getZan with the content id first and the user id second.
        setSubscribe(service.getZan(id, userid), callBack);
    }

    public static void AddWeiBoToFile(MultipartBody body, Observer<JsonObject> callBack) {
        // Sends a whole prebuilt MultipartBody. UpdateImg below instead sends a single
        // MultipartBody.Part beside an int user id.
        setSubscribe(service.sendWeiBo(body), callBack);
    }

    public static void UpdateImg(int userid, MultipartBody.Part file, Observer<JsonObject> callBack) {
        setSubscribe(service.updateImg(userid, file), callBack);
    }

    public static void UpdateNick(String userid, String name, String jiashao, Observer<JsonObject> callBack) {
        // The three Strings go in the order userid, name, jiashao; all are Strings, so the
        // compiler cannot catch a swap.
        setSubscribe(service.updatenickname(userid, name, jiashao), callBack);
    }

    public static void Regist(String phone, String name, String password, String code, String img, Observer<JsonObject> callBack) {
        // Five Strings are passed in the fixed order phone, name, password, code, img.
        setSubscribe(service.regist(phone, name, password, code, img), callBack);
    }

    public static void Forget(String phone, String code, String newpass, String repass, Observer<JsonObject> callBack) {
        // Both newpass and repass are sent as given; nothing here compares them.
        setSubscribe(service.forget(phone, code, newpass, repass), callBack);
    }

    public static void updatePass(int userid, String oldpass, String newpass, String repass, Observer<JsonObject> callBack) {
        // Takes the user id as an int, unlike Forget, which identifies the account by phone.
        setSubscribe(service.updatepass(userid, oldpass, newpass, repass), callBack);
    }

    public static void sendCode(String phone, int type, Observer<JsonObject> callBack) {
        // The int type is forwarded untouched; getCodeForApp further down has the same (phone,
        // int) shape but calls a different endpoint.
        setSubscribe(service.sendcode(phone, type), callBack);
    }

    public static void UpdatePhone(int userid, String phone, String code, Observer<JsonObject> callBack) {
        // The code argument pairs with a code obtained through sendCode or getCodeForApp. This
        // method itself only forwards it.
        setSubscribe(service.UpdatePhone(userid, phone, code), callBack);
    }

    public static void Isguanzhu(int followWhoId, int loginId, Observer<JsonObject> callBack) {
        setSubscribe(service.isguanzhu(followWhoId, loginId), callBack);
    }

    public static void Dianzan(int id, int userid, Observer<JsonObject> callBack) {
        // Dianzan and tiezan have the same (int, int) signature but call different endpoints,
        // dianzan and tiezan, so picking the wrong one compiles.
        setSubscribe(service.dianzan(id, userid), callBack);
    }

    public static void tiezan(int id, int userid, Observer<JsonObject> callBack) {
        setSubscribe(service.tiezan(id, userid), callBack);
    }

    public static void Huifu(int id, int createBy, String content, int replyCommentId, int replyUserId, Observer<JsonObject> callBack) {
        // Calls wenzhuifu. tieHuifu and WeiHuiFu share this five-argument shape but call tiezihf
        // and weipinghui respectively.
        setSubscribe(service.wenzhuifu(id, createBy, content, replyCommentId, replyUserId), callBack);
    }

    public static void tieHuifu(int id, int createBy, String content, int replyCommentId, int replyUserId, Observer<JsonObject> callBack) {
        setSubscribe(service.tiezihf(id, createBy, content, replyCommentId, replyUserId), callBack);
    }

    public static void DeleteHui(int id, int userid, String ty, Observer<JsonObject> callBack) {
        // The ty String is forwarded as is alongside the two int ids.
        setSubscribe(service.delete(id, userid, ty), callBack);
    }

    public static void QianDao(int id, Observer<JsonObject> callBack) {
        setSubscribe(service.qiandao(id), callBack);
    }

    public static void GetPh(int pageNo, int pageSize, int loginMemberId, Observer<HttpPh> callBack) {
        // Paging comes as ints here, unlike findByPage and getPropagateInfo, which take page
        // values as Strings.
        setSubscribe(service.getph(pageNo, pageSize, loginMemberId), callBack);
    }

    public static void MyMessage(int pageNo, int pageSize, int memberId, Observer<HttpMymes> callBack) {
        setSubscribe(service.getmymes(pageNo, pageSize, memberId), callBack);
    }

    public static void getInfo(int id, Observer<JsonObject> callBack) {
        setSubscribe(service.getmyinfo(id), callBack);
    }

    /**
     * Myguanzhu and Myfans both take pageNo and pageSize; both are sent on either call.
     */
    public static void Myguanzhu(int id, int pageNo, int pageSize, Observer<HttpFans> callBack) {
        setSubscribe(service.getmyguanzhu(id, pageNo, pageSize), callBack);
    }

    public static void Myfans(int id, int pageNo, int pageSize, Observer<HttpFans> callBack) {
        setSubscribe(service.getmyfans(id, pageNo, pageSize), callBack);
    }

    public static void getGroupList(int id, Observer<HttpGroup> callBack) {
        // Only a single int id is sent; the reply is mapped to HttpGroup.
        setSubscribe(service.getgrouplist(id), callBack);
    }

    public static void getGroupInfo(int groupId, int loginId, Observer<JsonObject> callBack) {
        setSubscribe(service.getgroupinfo(groupId, loginId), callBack);
    }

    public static void isgroupgz(int groupId, int loginId, int type, Observer<JsonObject> callBack) {
        // The int type is forwarded with groupId and loginId; its values are decided by the
        // caller.
        setSubscribe(service.isgroupgz(groupId, loginId, type), callBack);
    }

    public static void applyFishcert(MultipartBody body, Observer<JsonObject> callBack) {
        setSubscribe(service.applyFishcert(body), callBack);
    }

    /**
     * getShips takes phoneNumber first, while getFishsiteYynum below takes shipyyName first.
     * Both are Strings, so swapping the arguments still compiles but sends each value to the other
     * parameter.
     */
    public static void getShips(String phoneNumber, String dateTime, Observer<HttpSheep> callBack) {
        setSubscribe(service.getShips(phoneNumber, dateTime), callBack);
    }

    public static void getFishsiteYynum(String shipyyName, String fishsiteAppId, Observer<JsonObject> callBack) {
        setSubscribe(service.getFishsiteYynum(shipyyName, fishsiteAppId), callBack);
    }

    public static void Addtieping(int topicId, int loginMemberId, String content, Observer<JsonObject> callBack) {
        setSubscribe(service.tiepin(topicId, loginMemberId, content), callBack);
    }

    /**
     * Sent through NetService.createNewGroup. The four int flags travel as separate parameters between
     * the multipart map and the info body.
     */
    public static void CreateNewGroup(Map<String, RequestBody> map, int login_id, int is_man, int can_post, int topic_review, RequestBody info, Observer<JsonObject> callBack) {
        setSubscribe(service.createNewGroup(map, login_id, is_man, can_post, topic_review, info), callBack);
    }

    public static void getMyGroupList(int loginId, Observer<HttpMyGroup> callBack) {
        setSubscribe(service.getmygrouplist(loginId), callBack);
    }

    public static void uploadVideo(Map<String, RequestBody> map, int createBy, MultipartBody.Part file, int useType, Observer<JsonObject> callBack) {
        // The file part sits between createBy and useType, matching the parameter order of
        // NetService.uploadvideo.
        setSubscribe(service.uploadvideo(map, createBy, file, useType), callBack);

    }

    public static void DeleteWeiComt(int weiboId, int memberId, Observer<JsonObject> callBack) {
        setSubscribe(service.deleteweicomt(weiboId, memberId), callBack);
    }

    public static void DeleteRelyWeiComt(int commentId, int memberId, String content, Observer<JsonObject> callBack) {
        // content is sent along with commentId and memberId. DeleteTieziCommt has the same
        // three-argument shape but calls deletecommt.
        setSubscribe(service.deleteweirelycomt(commentId, memberId,content), callBack);
    }

    public static void WeiHuiFu(int id, int createBy, String content,int replyCommentId, int replyUserId,Observer<JsonObject> callBack) {
        setSubscribe(service.weipinghui(id, createBy, content,replyCommentId, replyUserId), callBack);
    }

    public static void DeleteTieziCommt(int commentId, int memberId,String content, Observer<JsonObject> callBack) {
        setSubscribe(service.deletecommt(commentId, memberId,content), callBack);
    }

    public static void getMyWeiInfo(int loginMemberId, int weiboId, Observer<HttpWeiBoInfo> callBack) {
        setSubscribe(service.getMyWeiboInfo(loginMemberId, weiboId), callBack);
    }

    public static void getUser(int memberId, int loginId, Observer<JsonObject> callBack) {
        // memberId is the profile being viewed and loginId the current user, in that order; both
        // are ints.
        setSubscribe(service.getUserInfo(memberId, loginId), callBack);

    }

    public static void getMyScoreStar(String loginId, Observer<JsonObject> callBack) {
        setSubscribe(service.getMyScoreStar(loginId), callBack);

    }

    public static void getBannerImage(String type, Observer<HttpBanner> callBack) {
        // The single type String selects the banner set, and the reply is mapped to HttpBanner.
        setSubscribe(service.getBannerImage(type), callBack);

    }
    public static void getAllCity(String fishsiteAppId, Observer<HttpCity> callBack) {
        setSubscribe(service.getAllCity(fishsiteAppId), callBack);

    }
    public static void saveFishCatch(MultipartBody body, Observer<JsonObject> callBack) {
        setSubscribe(service.saveFishCatch(body), callBack);

    }
    public static void findByPage(String currentPage,String pageSize,
                                  String area,String sortScore,String sortHot,
                                  String sortRange,String keywords,String lineSiteFlag, Observer<HttpDC> callBack) {
        // All eight arguments are Strings and are forwarded in declaration order. Reordering any
        // two still compiles but sends each value under the other parameter.
        setSubscribe(service.findByPage(
                currentPage,
                pageSize,
                area,sortScore,
                sortHot,
                sortRange,
                keywords,
                lineSiteFlag), callBack);
    }

    public static void getFishsiteShipByShare(String shareSiteId,Observer<HttpShareInfo> callBack) {
        setSubscribe(service.getFishsiteShipByShare(
                shareSiteId
                ), callBack);
    }

    public static void getFishSiteList(String selectType,Observer<HttpGisDc> callBack) {
        setSubscribe(service.getFishSiteList(selectType), callBack);
    }

    public static void getShipList(String selectType,Observer<HttpGisShip> callBack) {
        // getWharfList and getStoreList both deliver HttpGisWharf, so one Observer implementation
        // can serve either call.
        setSubscribe(service.getShipList(selectType), callBack);

    }

    public static void getWharfList(String selectType,Observer<HttpGisWharf> callBack) {
        setSubscribe(service.getWharfList(selectType), callBack);
    }

    public static void getStoreList(String selectType,Observer<HttpGisWharf> callBack) {
        setSubscribe(service.getStoreList(selectType), callBack);
    }
    /**
     * getShipInfo and getFishSiteInfo each take a single String id and differ only in the endpoint
     * and the reply bean.
     */
    public static void getShipInfo(String shipId,Observer<HttpShip> callBack) {
        setSubscribe(service.getShipInfo(shipId), callBack);
    }
    public static void getFishSiteInfo(String fishsiteId,Observer<HttpSite> callBack) {
        setSubscribe(service.getFishSiteInfo(fishsiteId), callBack);
    }
    public static void isDcFull(int fishsiteId,String yyDate,Observer<JsonObject> callBack){
        // The fishsite id is an int here but a String in fishsiteOrder below, so callers convert
        // between the two when chaining them.
        setSubscribe(service.isFullFishsite(fishsiteId,yyDate),callBack);
    }
    public static void fishsiteOrder(String fishsiteId,String userId,String yuyueDate,Observer<JsonObject> callBack){
        setSubscribe(service.fishsiteOrder(fishsiteId,userId,yuyueDate),callBack);
    }
    public static void getMyOrderFishsite(String userid, Observer<HttpDC> callBack) {
        setSubscribe(service.getMyOrderFishsite(userid),callBack);

    }
    public static void cancelOrderFish(String yyid, Observer<JsonObject> callBack) {
        setSubscribe(service.cancelOrderFish(yyid), callBack);
    }

    /**
     * Ten String arguments are forwarded in order, with paging included as Strings.
     */
    public static void findShipByPage(String currentPage,String pageSize,String area,
                                      String buyType,String queryDate,String shipyytype,
                                      String buyUserNum,String hiLow,String orderType ,String sort ,
                                      Observer<HttpSheep> callBack) { setSubscribe(
                                              service.findShipByPage(currentPage,pageSize,area,buyType,
                                              queryDate,shipyytype,buyUserNum,hiLow,orderType,sort),callBack); }

    public static void getPropagateInfo(String currentPage,String pageSize,String type,String city,Observer<HttpNews> callBack){
        setSubscribe(service.getPropagateInfo(currentPage,pageSize,type,city),callBack); }
    public static void getPosting(String currentPage,String pageSize,String site,Observer<HttpVideos> callBack){
        setSubscribe(service.getPosting(currentPage,pageSize,site),callBack); }
    public static void findMyShip(String userId, String time,
                                  Observer<HttpSheep> callBack) {
        setSubscribe(service.findMyShip(userId,time) , callBack); }
    /**
     * Takes the same (userId, time) pair as findMyShip and also yields HttpSheep, but goes to
     * findMyShipForSafety.
     */
    public static void findMyShipForSafety(String userId, String time,
                                           Observer<HttpSheep> callBack) {
        setSubscribe(service.findMyShipForSafety(userId,time),callBack); }
    public static void changeShip(String shipId, String yyid, String loginid,
                                  String change_reason, String new_yuyueDate, String buy_type,
                                  Observer<JsonObject> callBack) {
        // Six Strings are passed in this order; new_yuyueDate is forwarded as the caller formatted
        // it.
        setSubscribe(service.changeShip(shipId,yyid,loginid,change_reason,new_yuyueDate,buy_type), callBack); }

    public static void getDictData(String yyid, Observer<HttpZD> callBack) {
        setSubscribe(service.getDictData(yyid), callBack); }

    /**
     * 获取泊位水域列表
     */
    public static void getFishsiteListApp(String selectType,Observer<HttpZD> callBack) {
        // Uses the same HttpZD bean as getDictData, so both replies share one structure on the
        // client side.
        setSubscribe(service.getFishsiteListApp(selectType), callBack); }
    public static void getGangK(String selectType,Observer<HttpMT> callBack) {
        // Calls getWharfApp and yields HttpMT, unlike getWharfList, which yields HttpGisWharf.
        setSubscribe(service.getWharfApp(selectType), callBack); }
    public static void getMyOrderShip(String userid,Observer<HttpYYSheep> callBack) {
        setSubscribe(service.getMyOrderShip(userid), callBack); }

    public static void orderShipFishsiteByRecommend(String createBy,String id,String buyUserNum,Observer<JsonObject> callBack) {
        // createBy, id and buyUserNum are all Strings; a numeric head count is passed as text.
        setSubscribe(service.orderShipFishsiteByRecommend(createBy,id,buyUserNum), callBack); }

    public static void getShipYY(String buyType, String createBy,String fishsiteId, String id,
                                 String wharfPier,String yuyueDate,String yuyueType, String buyUserNum,
                                 Observer<JsonObject> callBack) {
        // getShipYY and getAlipayInfo take the same eight Strings in the same order. This one
        // calls shipOrder, the other getAlipayInfo.
        setSubscribe(service.shipOrder(buyType, createBy,fishsiteId, id, wharfPier,yuyueDate,
                            yuyueType, buyUserNum), callBack); }

    public static void getAlipayInfo(String buyType, String createBy,String fishsiteId, String id,
                                 String wharfPier,String yuyueDate,String yuyueType, String buyUserNum,
                                 Observer<JsonObject> callBack) {
        setSubscribe(service.getAlipayInfo(buyType, createBy,fishsiteId, id, wharfPier,yuyueDate,
                yuyueType, buyUserNum), callBack); }

    public static void cancelOrderShip(String id,String yyid,Observer<JsonObject> callBack) {
        setSubscribe(service.cancelOrderShip(id,yyid), callBack); }

    //qq微信快捷登录
    public static void Qqwxlogin(String openid, Observer<HttpUser> callBack) {
        // Yields the same HttpUser bean as Login, so both login paths can feed one success
        // handler.
        setSubscribe(service.QqWxlogin(openid), callBack);
    }

    //获取我的积分详情
    public static void getMyScoreDetail(String userId, int currentPage,int pageSize ,Observer<HttpJF> callBack) {
        // Paging arrives as ints here, while several list calls above take it as Strings.
        setSubscribe(service.getMyScoreDetail(userId,currentPage,pageSize), callBack);
    }

    //qq微信快捷登录注册
    public static void qqWxRegister(String phone,String code,String nickname,String img,String openid , Observer<JsonObject> callBack) {
        // The openid is sent last, after the phone verification fields and the profile fields.
        setSubscribe(service.qqWxRegister(phone,code,nickname,img,openid), callBack);
    }
    //qq微信快捷登录2
    public static void qqWxRegisterNew(String openid , Observer<HttpUser> callBack) {
        // Takes only the openid and yields HttpUser, while qqWxRegister replies with a raw
        // JsonObject.
        setSubscribe(service.qqWxRegisterNew(openid), callBack);
    }

    //校验短信验证码
    public static void checkDxyzm(String phone, String code,Observer<JsonObject> callBack) {
        // Forwards phone and code for checking; the verdict comes back in the JsonObject.
        setSubscribe(service.checkDxyzm(phone,code), callBack);
    }
    public static void getFishcert(String shipId, Observer<HttpHDZ> callBack) {
        setSubscribe(service.getFishcert(shipId), callBack);
    }
    public static void getCodeForApp(String phone, int ctype,Observer<JsonObject> callBack) {
        setSubscribe(service.getCodeForApp(phone,ctype), callBack);
    }


    /**
     * 按日期查询船主船只的订单
     */
    public static void selectShipOrderForShipOwner(String queryDate, String shipId,Observer<HttpUsers> callBack) {
        setSubscribe(service.selectShipOrderForShipOwner(queryDate,shipId), callBack);
    }

    /**
     * 统一调度：io 线程请求，主线程回调
     */

    public static <T> void setSubscribe(Observable<T> observable, Observer<T> subscriber) {
        // The first subscribeOn in the chain, io, decides where the source subscribes and the
        // request runs. The outer newThread only moves the subscribe call onto a fresh thread
        // first. observeOn then moves every callback to the main thread. The Subscription returned
        // by subscribe is not kept.
        observable
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * A fixed-type version of setSubscribe for Object streams. The generic method would accept the
     * same arguments with T bound to Object.
     */
    public static void setSubscribeObject(Observable<Object> observable, Observer<Object> subscriber) {
        observable
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same scheduling as setSubscribe, fixed to JsonObject. The upload wrappers and getCatalog use it.
     */
    public static void setSubscribeJson(Observable<JsonObject> observable, Observer<JsonObject> subscriber) {
        observable
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * A fixed-type version of the same chain for String streams, such as replies read as plain
     * text.
     */
    public static void setSubscribeString(Observable<String> observable, Observer<String> subscriber) {
        observable
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uses the same scheduling as setSubscribe but keeps the Subscription, so unsubscribing
     * mCompositeSubscription cancels these requests and stops their callbacks.
     */
    public static <T> void setSubscribeTracked(Observable<T> observable, Observer<T> subscriber) {
        // The composite is created lazily on first use. Only null triggers re-creation, so in
        // RxJava 1 a composite that has been unsubscribed stays in place and unsubscribes each
        // later add at once.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // add stores the Subscription that subscribe returns. The request is already started at
        // this point, so tracking only allows later cancellation.
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
