/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Retrofit builds an implementation
 * at runtime, and each method turns its arguments into one request according to each parameter's
 * annotation: form fields, query parameters, path segments, multipart parts or a ready-made body.
 * Every method returns an RxJava 1 Observable; with Retrofit's RxJava adapter, the request is
 * issued on subscription and the parsed response is emitted once, either as a raw Gson JsonObject
 * or as one of the imported bean types. The interface holds no state and nothing in it ties one
 * call to another, so any order between calls, such as requesting a code before registering, is
 * left to callers and the server. Paths that start with a slash are resolved from the host root,
 * while paths without one are appended to the base URL's own path.
 */
package com.hjq.zhhd.http.retrofit.api;

import com.google.gson.JsonObject;
import com.hjq.zhhd.http.retrofit.bean.HttpBanner;
import com.hjq.zhhd.http.retrofit.bean.HttpBeans;
import com.hjq.zhhd.http.retrofit.bean.HttpCgbg;
import com.hjq.zhhd.http.retrofit.bean.HttpCity;
import com.hjq.zhhd.http.retrofit.bean.HttpCon;
import com.hjq.zhhd.http.retrofit.bean.HttpDC;
import com.hjq.zhhd.http.retrofit.bean.HttpFans;
import com.hjq.zhhd.http.retrofit.bean.HttpGisDc;
import com.hjq.zhhd.http.retrofit.bean.HttpGisShip;
import com.hjq.zhhd.http.retrofit.bean.HttpGisWharf;
import com.hjq.zhhd.http.retrofit.bean.HttpGoods;
import com.hjq.zhhd.http.retrofit.bean.HttpGroup;
import com.hjq.zhhd.http.retrofit.bean.HttpHDZ;
import com.hjq.zhhd.http.retrofit.bean.HttpJF;
import com.hjq.zhhd.http.retrofit.bean.HttpMT;
import com.hjq.zhhd.http.retrofit.bean.HttpMember;
import com.hjq.zhhd.http.retrofit.bean.HttpMyGroup;
import com.hjq.zhhd.http.retrofit.bean.HttpMymes;
import com.hjq.zhhd.http.retrofit.bean.HttpNews;
import com.hjq.zhhd.http.retrofit.bean.HttpOrders;
import com.hjq.zhhd.http.retrofit.bean.HttpPh;
import com.hjq.zhhd.http.retrofit.bean.HttpPing;
import com.hjq.zhhd.http.retrofit.bean.HttpScores;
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

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    @FormUrlEncoded
    @POST("/memberApp/login")
    Observable<HttpUser> login(@Field("phone") String username, @Field("password") String password);

    /**
     * The argument named email is sent under the key phone, and the int is written as decimal
     * text, so a typecode of 2 sends type=2. The similar sendcode call below posts to a
     * /jeesns-prefixed path and names its first key email, so the two are not interchangeable even
     * though their Java signatures match.
     */
    @FormUrlEncoded
    @POST("/memberApp/getCodeForApp")
    Observable<JsonObject> getCodeForApp(@Field("phone") String email, @Field("type") int typecode);


    /**
     * 获取当前账户的积分星级
     *
     * @return
     */
    @GET("/memberApp/getMyScoreStar")
    Observable<JsonObject> getMyScoreStar(@Query("loginMemberId") String loginMemberId);


    /**
     * 获取积分排行
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/memberApp/scoreRank")
    Observable<HttpPh> getph(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("loginMemberId") int loginMemberId);

    /**
     * 获取当前帐号的积分统计
     *
     * @return
     */
    @GET("/memberApp/getMyScoreDetail")
    Observable<HttpJF> getMyScoreDetail(@Query("memberId") String memberId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 获取当前用户的基本信息
     *
     * @return
     */
    @GET("/memberApp/getMemberInfo")
    Observable<JsonObject> getUserInfo(@Query("memberId") int memberId, @Query("loginMemberId") int loginMemberId);


    /* *
      * 修改头像
      */
    @Multipart
    @POST("/memberApp/updateAvatar")
    Observable<JsonObject> updateImg(@Part("loginMemberId") int loginMemberId, @Part MultipartBody.Part file);


    /*   * 既往报告单上传，验苗，死因解剖*/
    @Multipart
    @POST("/dataservice/submitAppPicRecord")
    Observable<JsonObject> Uploadimgs(@PartMap Map<String, RequestBody> CharMap, @Part("file") MultipartBody img);

    /**
     * Shares its endpoint with Uploadimgs but sends only text parts: each entry of both maps
     * becomes its own form-data part named by its key, with CharMap's entries written first. Both
     * maps go into one multipart body, so a key present in both yields two parts with the same
     * name rather than one overriding the other. Retrofit rejects a null map, a null key or a null
     * value with IllegalArgumentException while building the request.
     */
    @Multipart
    @POST("/dataservice/submitAppPicRecord")
    Observable<JsonObject> Uploadimgstring(@PartMap Map<String, RequestBody> CharMap, @PartMap Map<String, RequestBody> stringMap);

    // typecode = 1//注册    2// 登录   3//编辑   4//找回密码
    @FormUrlEncoded
    @POST("/jeesns/memberApp/getCodeForApp")
    Observable<JsonObject> sendcode(@Field("email") String email, @Field("type") int typecode);


    @POST("/memberApp/register")
    @FormUrlEncoded
    Observable<JsonObject> regist(@Field("phone") String phone,
                                  @Field("dxyzm") String dxyzm,
                                  @Field("nickName") String username,
                                  @Field("password") String password,
                                  @Field("openid") String openid);


    //获取最新v发表的动态列表
    @GET("/weiboApp/list1")
    Observable<HttpWeiBo> getWeibolist(@Query("loginMemberId") String loginMemberId,
                                       @Query("pageNum") String pageNum);


    // 点赞
    @POST("/articleApp/favor/{id}")
    @FormUrlEncoded
    Observable<JsonObject> dianzan(@Path("id") int id,
                                   @Field("loginMemberId") int loginmemberid);


    /**
     * 获取主页信息
     *
     * @param memberId
     * @return
     */
    @GET("/memberApp/getMemberInfo")
    Observable<HttpMember> getUser(@Query("memberId") int memberId, @Query("loginMemberId") int loginMemberId);

    /**
     * 获取我的信息
     *
     * @param loginMemberId
     * @param hdtype        华东风采：10  ，救助：6：产品点评：54，问题：5，册养新技：4
     * @return
     */
    @GET("/weiboApp/list1")
    Observable<HttpWeiBo> getLook(@Query("loginMemberId") String loginMemberId, @Query("pageNum") String pageNum, @Query("hdtype") String hdtype);


    /**
     * 编辑昵称
     *
     * @param
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("/memberApp/editBaseInfo")
    Observable<JsonObject> updatenickname(@Field("loginMemberId") String loginMemberId, @Field("name") String name,
                                          @Field("introduce") String introduce);


    /**
     * Takes no arguments because its whole query string is written into the path annotation and
     * sent unchanged on every call. Changing either query value means editing the annotation
     * itself. The reply is left as an untyped JsonObject.
     */
    @GET("/goodbook/catalog?dtype=&key=YOUR_API_KEY")
    Observable<JsonObject> getCatalog();

    /**
     * 重置密码判断验证码秘钥用于修改密码验证
     *
     * @param
     * @return
     */

    @FormUrlEncoded
    @POST("/memberApp/checkDxyzm")
    Observable<JsonObject> checkDxyzm(@Field("dxyzm") String dxyzm, @Field("phone") String phone);

    //修改密码
    @POST("/memberApp/resetPwdForApp")
    @FormUrlEncoded
    Observable<JsonObject> forget(
            @Field("phone") String phone,
            @Field("validateCode") String validateCode,
            @Field("password") String password,
            @Field("repassword") String repassword
    );


    /**
     * Unlike most member endpoints here, this one sits under the /jeesns prefix and takes the
     * member id as an int, which Retrofit sends as decimal text, for example memberId=42. The
     * three password strings go out as separate form keys; nothing in this declaration compares
     * newPwd with confirmPwd.
     */
    @FormUrlEncoded
    @POST("/jeesns/memberApp/updatePwd")
    Observable<JsonObject> updatepass(@Field("memberId") int memberId,
                                      @Field("originPwd") String originPwd,
                                      @Field("newPwd") String newPwd,
                                      @Field("confirmPwd") String confirmPwd);

    /**
     * 修改手机号
     *
     * @param loginMemberId
     * @param phone
     * @param validateCode
     * @return
     */
    @GET("/memberApp/changePhoneForApp")
    Observable<JsonObject> UpdatePhone(@Query("loginMemberId") int loginMemberId, @Query("phone") String phone,
                                       @Query("validateCode") String validateCode);

    /**
     * 签到
     *
     * @param
     * @return
     */
    @GET("/memberApp/signIn")
    Observable<JsonObject> qiandao(@Query("memberId") int memberId);

    /**
     * wxid  //qq id     sina id
     *
     * @param openid
     * @return
     */

    @GET("/memberApp/qqWeChatLogin")
    Observable<HttpUser> QqWxlogin(@Query("openid") String openid);

    /**
     * qq微信注册
     *
     * @param username
     * @param url
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("/memberApp/qqWxRegister")
    Observable<JsonObject> qqWxRegister(@Field("phone") String phone, @Field("dxyzm") String dxyzm,
                                        @Field("nickName") String username, @Field("avatar") String url,
                                        @Field("openid") String openid);

    /**
     * 新的qqWx
     *
     * @param member
     * @return
     */

    @FormUrlEncoded
    @POST("/memberApp/qqWxRegisterNew")
    Observable<HttpUser> qqWxRegisterNew(@Field("member") String member);

    @FormUrlEncoded
    @POST("alipay/getAlipayInfo")
    Observable<JsonObject> getAlipayInfo(@Field("buyType") String buyType,
                                         @Field("memberId") String memberId,
                                         @Field("runTime") String runTime,
                                         @Field("shipId") String shipId,
                                         @Field("wharfId") String wharfId,
                                         @Field("yyDate") String yyDate,
                                         @Field("fishsiteAppId") String fishsiteAppId,
                                         @Field("spellNum") String spellNum);


    /**
     * Differs from getWeibolist, which pages with a String pageNum: this call pages with the ints
     * pageNo and pageSize and passes loginMemberId and memberId as two separate ids. Query
     * parameters are appended in declaration order, so pageNo 2 and pageSize 10 produce
     * loginMemberId=…&memberId=…&pageNo=2&pageSize=10.
     */
    @GET("/weiboApp/getMyWeiboList")
    Observable<HttpWeiBo> getMyWeibolist(@Query("loginMemberId") int loginMemberId, @Query("memberId") int memberId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 点赞取消点赞
     *
     * @param
     * @return
     */

    @GET("/weiboApp/favor")
    Observable<JsonObject> getZan(@Query("weiboId") String weiboId, @Query("loginMemberId") String loginMemberId);


    /**
     * This call is a GET, so the content string travels in the query string. Retrofit
     * percent-encodes spaces and non-ASCII characters there, and a long text lengthens the URL. A
     * null content is dropped from the query rather than sent as an empty value, while the two int
     * ids are always present.
     */
    @GET("/weiboApp/deleteWeiboComment")
    Observable<JsonObject> deleteweirelycomt(@Query("commentId") int commentId, @Query("memberId") int memberId,
                                             @Query("content") String content);

    /**
     * Both ids are primitive ints sent in the query, for example weiboId=7&memberId=3. Primitives
     * cannot be null, so every call sends both keys.
     */
    @GET("/weiboApp/delete")
    Observable<JsonObject> deleteweicomt(@Query("weiboId") int weiboId, @Query("memberId") int memberId);


    /**
     * Fetches one post by form POST, sending loginMemberId and weiboId as decimal text. The reply
     * is bound to HttpWeiBoInfo rather than to HttpWeiBo, the type the list calls such as
     * getWeibolist and getLook use.
     */
    @FormUrlEncoded
    @POST("/jeesns/weiboApp/getWeiboDetailInfo")
    Observable<HttpWeiBoInfo> getMyWeiboInfo(@Field("loginMemberId") int loginMemberId, @Field("weiboId") int weiboId);


    /*发布微博*/
    @POST("/weiboApp/publish")
    Observable<JsonObject> sendWeiBo(@Body MultipartBody multipartBody);

    //e渔 还船申请
    @POST("/web/service/changeShip")
    @FormUrlEncoded
    Observable<JsonObject> changeShip(
            @Field("createBy") String createBy,
            @Field("buyType") String buyType,
            @Field("changeReason") String changeReason,
            @Field("orderDate") String orderDate,
            @Field("refundAmount") String refundAmount,
            @Field("shipId") String shipId
    );


    /**
     * 文章评论一级
     *
     * @param articleId
     * @param memberId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/articleApp/comment")
    Observable<JsonObject> addPing(@Field("id") String articleId, @Field("content") String content, @Field("loginMemberId") String memberId);

    /**
     * 文章一级回复二级或者更多
     *
     * @param articleId
     * @param memberId
     * @param content
     * @param replyUserId
     * @param replyCommentId
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/articleApp/replyComment")
    Observable<JsonObject> wenzhuifu(@Field("articleId") int articleId, @Field("memberId") int memberId,
                                     @Field("content") String content, @Field("replyUserId") int replyUserId, @Field("replyCommentId") int replyCommentId);

    /**
     * 文章回复评论
     *
     * @param articleId
     * @param memberId
     * @param content
     * @param replyUserId
     * @param replyCommentId
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/articleApp/replyComment")
    Observable<JsonObject> replyComment(@Field("articleId") String articleId, @Field("memberId") String memberId,
                                        @Field("content") String content, @Field("replyUserId") String replyUserId,
                                        @Field("replyCommentId") String replyCommentId);

    /**
     * 文章删除评论
     *
     * @param id
     * @param loginid
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/articleApp/deleteComment")
    Observable<JsonObject> delete(@Field("commentId") int id, @Field("memberId") int loginid, @Field("content") String content);


    /**
     * 获取文章评论
     *
     * @param id
     * @param
     * @return
     */

    @GET("/articleApp/commentList")
    Observable<HttpPing> getPingList(@Query("id") String id, @Query("pageNo") String pageNo);

    /**
     * 获取文章的详情
     *
     * @param
     * @return
     */

    @FormUrlEncoded
    @POST("/jeesns/articleApp/detail")
    Observable<HttpCon> getContent(@Field("id") String id, @Field("loginMemberId") String loginMemberId);

    /**
     * 机构-星级排行
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("hdplatform/app/getBussinessSearchInfo")
    Observable<HttpCgbg> getBussinessSearchInfo(@Field("keyWord") String keyWord);

    /**
     * 机构-机构分布
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("hdplatform/app/getBussinessInfo")
    Observable<HttpCgbg> getBussinessInfo(@Field("keyWord") String keyWord);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path. With a
     * base URL whose path is /api/, this call hits /api/hdplatform/app/getLiveShowInfo, whereas a
     * slash-led path such as /memberApp/login replaces the base path. remark is the only form
     * field, and the reply binds to HttpGoods, the same type getAllMemberInfo returns.
     */
    @FormUrlEncoded
    @POST("hdplatform/app/getLiveShowInfo")
    Observable<HttpGoods> getLiveShowInfo(@Field("remark") String remark);

    @FormUrlEncoded
    @POST("hdplatform/app/getFishiSInfo")
    Observable<HttpCgbg> getFishiSInfo(@Field("phoneNumber") String phoneNumber);

    /**
     * 船养捕关系
     *
     * @return
     */
    @FormUrlEncoded
    @POST("hdplatform/app/getCatchFishiesInfo")
    Observable<HttpCgbg> getCatchFishiesInfo(@Field("cxId") String cxId);

    /**
     * 所有渔港位置信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("hdplatform/app/getFishingPortInfo")
    Observable<HttpCgbg> getFishingPortInfo(@Field("phoneNumber") String phoneNumber);


    /**
     * 登入渔港
     */
    @FormUrlEncoded
    @POST("hdplatform/app/saveInFishingPort")
    Observable<JsonObject> saveInFishingPort(@Field("id") String id, @Field("inPortTime") String inPortTime,
                                             @Field("sailRoute") String sailRoute, @Field("arriveWaters") String arriveWaters,
                                             @Field("inCarryPeoples") String inCarryPeoples, @Field("inCarryNumber") String inCarryNumber,
                                             @Field("formData") String formData);

    /**
     * 离开渔港
     *
     * @param license
     * @param outPortTime
     * @param sailPlan
     * @param targetWaters
     * @param outCarryPeople
     * @param outCarryNumber
     * @param phoneNumber
     * @return
     */

    @FormUrlEncoded
    @POST("hdplatform/app/saveOutFishingPort")
    Observable<JsonObject> saveOutFishingPort(@Field("license") String license, @Field("outPortTime") String outPortTime,
                                              @Field("sailPlan") String sailPlan, @Field("targetWaters") String targetWaters,
                                              @Field("outCarryPeople") String outCarryPeople, @Field("outCarryNumber") String outCarryNumber,
                                              @Field("phoneNumber") String phoneNumber);

    /**
     * 所有用户基本信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("hdplatform/app/getAllMemberInfo")
    Observable<HttpGoods> getAllMemberInfo(@Field("phoneNumber") String phoneNumber);


    /**
     * 养殖码请求
     *
     * @param multipartBody
     * @return
     */

    @POST("/hdweb/app/applyFishcert")
    Observable<JsonObject> applyFishcert(@Body MultipartBody multipartBody);


    /**
     * 求救
     *
     * @param multipartBody
     * @return
     */

    @POST("hd/api/applyRescue")
    Observable<JsonObject> applyRescue(@Body MultipartBody multipartBody);


    /**
     * 提交意见
     *
     * @return
     */

    @FormUrlEncoded
    @POST("hdplatform/app/saveComplaint")
    Observable<JsonObject> saveComplaint(@Field("tsdx") String tsdx, @Field("tsnr") String tsnr, @Field("tsrName") String tsrName,
                                         @Field("tsrPhone") String tsrPhone);

    /**
     * 获取图片
     *
     * @param
     * @return
     */

    @GET("/web/service/getBannerImage")
    Observable<HttpBanner> getBannerImage(@Query("useModule") String useModule);

    /**
     * 查询指定类型的数据字典
     *
     * @param dictType
     * @return
     */

    @GET("/web/service/getDictData")
    Observable<HttpZD> getDictData(@Query("dictType") String dictType);

    /**
     * 华东地区
     *
     * @param
     * @return
     */

    @FormUrlEncoded
    @POST("/hdweb/portal/getAllCity")
    Observable<HttpCity> getAllCity(@Field("memberId") String memberId);


    @POST("web/service/saveFishCatch")
    Observable<JsonObject> saveFishCatch(@Body MultipartBody multipartBody);

    /**
     * 添加分站
     *
     * @param
     * @return
     */

    @GET("/web/service/getFishsiteListApp")
    Observable<HttpZD> getFishsiteListApp(@Query("area") String area);

    /**
     * 页面预约分站
     * 默认定型查询数据
     *
     * @param
     * @return
     */

    @FormUrlEncoded
    @POST("/web/service/findShipByPage")
    Observable<HttpSheep> findShipByPage(@Field("pageSize") String pageSize,
                                         @Field("pageNum") String pageNum,
                                         @Field("area") String area,
                                         @Field("buyType") String buyType,
                                         @Field("queryDate") String queryDate,
                                         @Field("shipType") String shipType,
                                         @Field("appointNums") String appointNums,
                                         @Field("outseaStart") String outseaStart,
                                         @Field("outseaEnd") String outseaEnd,
                                         @Field("fishsiteId") String fishsiteId);

    /**
     * 页面预约分站
     * 默认定型查询数据
     *
     * @param
     * @return
     */

    @FormUrlEncoded
    @POST("/web/service/findMyShip")
    Observable<HttpSheep> findMyShip(@Field("phone") String phone,
                                     @Field("queryDate") String queryDate);

    /**
     * 页面预约分站
     * 默认定型查询数据
     *
     * @param
     * @return
     */

    @FormUrlEncoded
    @POST("/web/service/findMyShipForSafety")
    Observable<HttpSheep> findMyShipForSafety(@Field("phone") String phone,
                                              @Field("queryDate") String queryDate);


    /**
     * 查询三个信息
     * 渔船 渔港 基础信息
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("hd/api/selectShipByOwn")
    Observable<HttpBeans> selectShipByOwn(@Field("phone") String phone);

    /**
     * 船主查询渔船订单
     *
     * @param queryDate
     * @param shipId
     * @return
     */
    @GET("/web/service/selectShipOrderForShipOwner")
    Observable<HttpUsers> selectShipOrderForShipOwner(@Query("queryDate") String queryDate, @Query("shipId") String shipId);

    /**
     * 查询养殖码列表
     *
     * @param memberId
     * @return
     */

    @FormUrlEncoded
    @POST("/hdweb/app/getFishcert")
    Observable<HttpHDZ> getFishcert(@Field("memberId") String memberId);

    /**
     * 首页资讯
     *
     * @param pagesize
     * @param pagenum
     * @param type
     * @param city
     * @return
     */

    @FormUrlEncoded
    @POST("/hdweb/app/getPropagateInfo")
    Observable<HttpNews> getPropagateInfo(@Field("pageSize") String pagesize, @Field("pageNum") String pagenum
            , @Field("type") String type, @Field("city") String city);

    /**
     * 获取投诉建议视频数据
     *
     * @param pagesize
     * @param pagenum
     * @param type     0//养殖动态 1//防灾减灾 2//技术指导 3//县区动态  4//河蟹技术视频  5//会议通知 6//场会主题  7//重大接种   8// 工作动态   9// 视频
     * @return
     */
    @FormUrlEncoded
    @POST("/hdweb/app/getPosting")
    Observable<HttpVideos> getPosting(@Field("pageSize") String pagesize, @Field("pageNum") String pagenum
            , @Field("type") String type);


    /**
     * 查询分站列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/web/service/findByPage")
    Observable<HttpDC> findByPage(@Field("pageSize") String pagesize, @Field("pageNum") String pageNum,
                                  @Field("area") String area, @Field("sortScore") String sortScore,
                                  @Field("sortHot") String sortHot, @Field("sortRange") String sortRange,
                                  @Field("keyWord") String keyWord, @Field("position") String postion);


    /**
     * 查询港口列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("hd/api/selectPortList")
    Observable<HttpBeans> selectPortList(@Field("remark") String remark);


    /**
     * 查看分站明细
     *
     * @param fishsitId
     * @return
     */
    @GET("/web/service/fishsiteOrder")
    Observable<JsonObject> fishsiteOrder(@Query("fishsitId") String fishsitId, @Query("memberId") String memberid,
                                         @Query("yyDate") String yyDate);

    /**
     * 查询码头
     *
     * @param
     * @return
     */
    @GET("/web/service/getWharfApp")
    Observable<HttpMT> getWharfApp(@Query("area") String area);

    /**
     * 查询我预约的分站
     *
     * @return
     */
    @GET("web/service/getMyOrderFishsite")
    Observable<HttpDC> getMyOrderFishsite(@Query("memberId") String memberId);

    /**
     * 查询我预约的渔船
     *
     * @return
     */
    @GET("/web/service/getMyOrderShip")
    Observable<HttpYYSheep> getMyOrderShip(@Query("memberId") String memberId);

    /**
     * Query keys come from the annotations, not the parameter names, so the first argument, named
     * shipId, is sent as area and the second as memberId. A call getFishsiteYynum(a, m) produces
     * area=a&memberId=m. The reply stays a raw JsonObject, so callers read its members by name.
     */
    @GET("/web/service/getFishsiteYynum")
    Observable<JsonObject> getFishsiteYynum(@Query("area") String shipId, @Query("memberId") String memberid);

    /**
     * 是否已预约分站
     *
     * @param fishsiteId
     * @param
     * @return
     */
    @GET("/web/service/isFullFishsite")
    Observable<JsonObject> isFullFishsite(@Query("fishsitId") int fishsiteId, @Query("yyDate") String yyDate);

    /**
     * 撤销借货
     *
     * @param yyId
     * @return
     */
    @GET("/web/service/cancelOrderFish")
    Observable<JsonObject> cancelOrderFish(@Query("yyId") String yyId);

    /**
     * 撤销渔船订单
     *
     * @param fishsiteAppId
     * @param yyId
     * @return
     */
    @GET("/web/service/cancelOrderShip")
    Observable<JsonObject> cancelOrderShip(@Query("fishsiteAppId") String fishsiteAppId,
                                           @Query("yyId") String yyId);

    /**
     * 预约分站以及类型
     *
     * @param memberId
     * @param shipAppointmentId
     * @param spellNum
     * @return
     */
    @FormUrlEncoded
    @POST("/web/service/orderShipFishsiteByRecommend")
    Observable<JsonObject> orderShipFishsiteByRecommend(@Field("memberid") String memberId, @Field("shipAppointmentId") String shipAppointmentId,
                                                        @Field("spellNum") String spellNum);


    /**
     * 分享去创建订单
     *
     * @param shipAppointmentId
     * @return
     */
    @GET("/web/service/getFishsiteShipByShare")
    Observable<HttpShareInfo> getFishsiteShipByShare(@Query("shipAppointmentId") String shipAppointmentId);

    /**
     * 渔船预定
     *
     * @param buytype
     * @param memberid
     * @param fishsiteAppid
     * @return
     */
    @GET("/web/service/shipOrder")
    Observable<JsonObject> shipOrder(@Query("buyType") String buytype, @Query("memberId") String memberid,
                                     @Query("runTime") String runtime, @Query("shipId") String shipid,
                                     @Query("wharfId") String wharfid, @Query("yyDate") String yydata,
                                     @Query("fishsiteAppId") String fishsiteAppid, @Query("spellNum") String spellnum);

    /**
     * 请求所有的养殖点信息
     *
     * @return
     */
    @GET("/hdweb/app/map/getFishSiteList/{area}")
    Observable<HttpGisDc> getFishSiteList(@Path("area") String area);

    /**
     * 请求所有渔船信息
     *
     * @return
     */
    @GET("/hdweb/app/map/getShipList/{area}")
    Observable<HttpGisShip> getShipList(@Path("area") String area);

    /**
     * 请求所有设备信息
     *
     * @return
     */
    @GET("/hdweb/app/map/getStoreList/{area}")
    Observable<HttpGisWharf> getStoreList(@Path("area") String area);

    /**
     * 请求所有渔港信息信息
     *
     * @return
     */
    @GET("/hdweb/app/map/getWharfList/{area}")
    Observable<HttpGisWharf> getWharfList(@Path("area") String area);

    /**
     * 添加养殖点数据获取详情
     *
     * @param fishSiteId
     * @return
     */
    @GET("/hdweb/app/map/getFishSiteInfo/{fishSiteId}")
    Observable<HttpSite> getFishSiteInfo(@Path("fishSiteId") String fishSiteId);

    /**
     * 添加渔船数据获取详情
     *
     * @param shipid
     * @return
     */
    @GET("/hdweb/app/map/getShipInfo/{shipId}")
    Observable<HttpShip> getShipInfo(@Path("shipId") String shipid);

    /**
     * 获取我的渔船
     *
     * @param phoneNumber
     * @param dateTime
     * @return
     */
    @FormUrlEncoded
    @POST("/hdweb/app/getShips")
    Observable<HttpSheep> getShips(@Field("phoneNumber") String phoneNumber, @Field("dateTime") String dateTime);

    /**
     * 获取我的数据
     *
     * @param memberid
     * @return
     */
    @FormUrlEncoded
    @POST("/hdweb/app/map/getMyData")
    Observable<JsonObject> getmyinfo(@Field("memberId") int memberid);

    /**
     * 获取我的消息
     *
     * @param pageno
     * @param pagesize
     * @param memberid
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/memberApp/getMyMessage")
    Observable<HttpMymes> getmymes(@Field("pageNo") int pageno, @Field("pageSize") int pagesize,
                                   @Field("memberId") int memberid);

    /**
     * 获取我的关注
     *
     * @param mymemberId
     * @return
     */
    @FormUrlEncoded
    @POST("/hdweb/app/map/getMyFavorMemberList")
    Observable<HttpFans> getmyguanzhu(@Field("loginMemberId") int mymemberId, @Field("pageNo") int pageno,
                                      @Field("pageSize") int pagesize);


    /**
     * 获取我的粉丝
     *
     * @param mymemberId
     * @return
     */
    @FormUrlEncoded
    @POST("/hdweb/app/map/getMyFansList")
    Observable<HttpFans> getmyfans(@Field("loginMemberId") int mymemberId, @Field("pageNo") int pageno,
                                   @Field("pageSize") int pagesize);

    /**
     * 获取我的群组
     *
     * @param mymemberId
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/groupApp/getMyGroup")
    Observable<HttpMyGroup> getmygrouplist(@Field("memberId") int mymemberId);

    /**
     * 获取群组信息
     *
     * @param groupid
     * @param loginid
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/groupApp/getGroupDetail")
    Observable<JsonObject> getgroupinfo(@Field("groupId") int groupid, @Field("memberId") int loginid);


    /**
     * 获取所有群组
     *
     * @param mymemberId
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/groupApp/getAllGroupList")
    Observable<HttpGroup> getgrouplist(@Field("memberId") int mymemberId);

    /**
     * 创建群组 修改 群组 加入群组
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/hdweb/app/map/followGroup")
    Observable<JsonObject> isgroupgz(@Field("groupId") int groupid, @Field("memberId") int memberid,
                                     @Field("type") int type);

    /**
     * 用于创建群组
     *
     * @param maps
     * @return
     */

    @Multipart
    @POST("/jeesns/groupApp/createNewGroup")
    Observable<JsonObject> createNewGroup(@PartMap Map<String, RequestBody> maps,
                                      @Part("creatorMember.id") int creatorId, @Part("creatorMember.isAdmin") int isAdmin,
                                      @Part("canPost") int canPost, @Part("topicReview") int topicReview,
                                      @Part("logoFile\";filename=\"test.png") RequestBody body);


    /**
     * 话题关注 与取关
     *
     * @param followWhoId
     * @return
     */

    @FormUrlEncoded
    @POST("/hdweb/app/map/follows/{followWhoId}")
    Observable<JsonObject> isguanzhu(@Path("followWhoId") int followWhoId, @Field("memberId") int memberId);


    /**
     * Topic details are bound to HttpCon, the same bean getContent fills for articles, so a change
     * to that bean's fields affects both calls. Both ids go out as decimal form values under
     * topicId and loginMemberId.
     */
    @FormUrlEncoded
    @POST("/jeesns/groupApp/getGroupTopicDetail")
    Observable<HttpCon> getTieinfo(@Field("topicId") int topicid, @Field("loginMemberId") int loginMemberId);

    /**
     * 话题评论
     *
     * @param groupId        //话题 帖子 ID
     * @param loginMemberId
     * @param content
     * @param replyUserId
     * @param replyCommentId
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/groupApp/replyTopicComment")
    Observable<JsonObject> tiezihf(@Field("groupTopicId") int groupId, @Field("memberId") int loginMemberId,
                                   @Field("content") String content, @Field("replyUserId") int replyUserId,
                                   @Field("replyCommentId") int replyCommentId);

    /**
     * 评论点赞
     *
     * @param topicId        //话题 帖子 ID
     * @param loginMemberId
     * @return
     */

    @FormUrlEncoded
    @POST("/jeesns/groupApp/favor/{topicId}")
    Observable<JsonObject> tiezan(@Path("topicId") int topicId, @Field("loginMemberId") int loginMemberId);

    /**
     * 评论内容
     *
     * @param groupId        //话题 帖子 ID
     * @param loginMemberId
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/groupApp/saveTopicComment")
    Observable<JsonObject> tiepin(@Field("topicId") int groupId, @Field("loginMemberId") int loginMemberId, @Field("content") String content);

    /**
     * 微博一级评论
     *
     * @param weiboId     //微博 帖子 ID
     * @param content
     * @param memberId
     * @return
     */
    @FormUrlEncoded
    @POST("/weiboApp/comment")
    Observable<JsonObject> addPingWeiBo(@Field("id") int weiboId, @Field("content") String content,
                                        @Field("loginMemberId") int memberId);

    /**
     * 微博回复评论
     *
     * @param weiboId     //微博 帖子 ID
     * @param memberId
     * @param content
     * @param replyUserId
     * @param replyCommentId
     * @return
     */
    @FormUrlEncoded
    @POST("/weiboApp/replyComment")
    Observable<JsonObject> weipinghui(@Field("weiboId") int weiboId, @Field("memberId") int memberId,
                                      @Field("content") String content, @Field("replyUserId") int replyUserId,
                                      @Field("replyCommentId") int replyCommentId);

    /**
     * 话题删除评论
     *
     * @param id
     * @param loginid
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/jeesns/groupApp/deleteTopicComment")
    Observable<JsonObject> deletecommt(@Field("commentId") int id, @Field("memberId") int loginid, @Field("content") String content);


    /**
     * 视频和图片上传
     *
     * @return
     */
    @Multipart
    @POST("/weiboApp/publishNew")
    Observable<JsonObject> uploadvideo(@PartMap Map<String, RequestBody> maps, @Part("loginMemberId") int loginMemberId,
                                       @Part MultipartBody.Part file, @Part("hdtype") int hdtype);

    /**
     * Base-relative like getAlipayInfo. The strings are sent as given and the two ints as decimal
     * text, so berthageId 12 and shipId 30 go out as berthageId=12 and shipId=30 among the seven
     * form keys. The reply is returned untyped as a JsonObject.
     */
    @FormUrlEncoded
    @POST("alipay/getBerthageAlipayInfo")
    Observable<JsonObject> getBerthageAlipayInfo(@Field("applicant") String applicant,
                                                 @Field("applyDate") String applyDate,
                                                 @Field("applyPrice") String applyPrice,
                                                 @Field("applyType") String applyType,
                                                 @Field("berthageId") int berthageId,
                                                 @Field("loseDate") String loseDate,
                                                 @Field("shipId") int shipId);

    /**
     * Form keys follow the annotations, not the parameter names: the first int is sent as
     * berthageId, the String as buyType and the second int as term. For example, getPayment(5,
     * "x", 3) posts berthageId=5&buyType=x&term=3. The path lacks a leading slash and resolves
     * under the base URL's path.
     */
    @FormUrlEncoded
    @POST("hd/api/getPayment")
    Observable<JsonObject> getPayment(@Field("berthageId") int buyType,
                                      @Field("buyType") String yyDate,
                                      @Field("term") int gggg);

    /**
     * Sends only a token form field rather than a member id, unlike the member and map calls
     * above; a null token is omitted, which leaves an empty form. The path is host-absolute under
     * /game, and the reply binds to HttpOrders.
     */
    @FormUrlEncoded
    @POST("/game/order/getOrders")
    Observable<HttpOrders> getOrders(@Field("token") String token);

    /**
     * Uses the same token-only form and the same /game root as getOrders but binds the reply to
     * HttpScores. Each subscription to either Observable sends a fresh request, so several
     * subscribers cause several calls unless the caller shares one stream.
     */
    @FormUrlEncoded
    @POST("/game/gamescore/getTeamScore")
    Observable<HttpScores> getTeamScore(@Field("token") String token);


}
