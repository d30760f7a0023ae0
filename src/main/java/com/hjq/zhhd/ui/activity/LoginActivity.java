/*
 * Sign-in screen that offers only social login through JShareInterface. Each icon first checks the
 * installed package list, then shows the shared loadingDialog and asks the platform for user info,
 * with the reply going to mAuthListener. The user-info callback passes the openid to LoginQW, and
 * the backend reply decides the next screen. Code "-2" caches the social profile and opens
 * PersonalDataActivity; code "3" writes the server profile to SharePreferenceUtils, sets the
 * global login flag and opens HomeActivity. Every failure and cancel path dismisses loadingDialog,
 * so the dialog shown on click does not stay up.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;

import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.DebugLog;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.retrofit.bean.HttpUser;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

/**
 *  登录界面
 */
public final class LoginActivity extends MyActivity {

    @BindView(R.id.qqlogin)
    ImageView qqlogin;
    @BindView(R.id.wxlogin)
    ImageView wxlogin;
    @BindView(R.id.loginami)
    LinearLayout loginami;

    /** logo 缩放比例 */
    private final float mLogoScale = 0.8f;
    /** 动画时间 */
    private final int mAnimTime = 300;

    /**
     * Launches this screen from any Context, carrying phone and password as string extras under
     * the keys "phone" and "password".
     */
    @DebugLog
    public static void start(Context context, String phone, String password) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginnew;
    }

    @Override
    protected void initView() {
        // Only the forget-password text goes through the shared onClick path; the two login icons
        // get their own listeners below.
        setOnClickListener(R.id.tv_login_forget);
        qqlogin.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs before the dialog is shown, so a missing client only
                // produces a toast and leaves no dialog to dismiss.
                if(isQQClientAvailable(LoginActivity.this)){
                    loadingDialog.show();
                    // Requests user info rather than bare authorization; the result arrives in
                    // mAuthListener.onComplete as Platform.ACTION_USER_INFO, which continues the
                    // login.
                    JShareInterface.getUserInfo("QQ", mAuthListener);
                }else{
                    ToastManager.getInstance().showToast(LoginActivity.this,"您没有安装QQ,请选择微信登录！");
                }

            }
        });

        wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the QQ button: install check first, then the dialog and the
                // request, with the platform name "Wechat".
                if(isWeixinAvilible(LoginActivity.this)){
                    loadingDialog.show();
                    JShareInterface.getUserInfo("Wechat", mAuthListener);
                }else{
                    ToastManager.getInstance().showToast(LoginActivity.this,"您没有安装微信,请选择QQ登录！");
                }



            }
        });
    }

    @Override
    protected void initData() {

    }
    /**
     * Returns false to turn off swipe-back for the login screen.
     */
    @Override
    public boolean isSwipeEnable() {
        return false;
    }
    /**
     * One callback shared by both platforms; it dispatches on the action code, and only the
     * user-info branch continues the login.
     */
    AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            switch (action) {
                case 1:
                    // Reads the token details into locals; the backend login does not depend on
                    // this branch.
                    if (data instanceof AccessTokenInfo) {        //授权信息
                        String token = ((AccessTokenInfo) data).getToken();//token
                        long expiration = ((AccessTokenInfo) data).getExpiresIn();//token有效时长
                        String refeshToken = ((AccessTokenInfo) data).getRefeshToken();//refreshToken
                        String openid = ((AccessTokenInfo) data).getOpenid();
                        String originData = data.getOriginData();//平台返回的原始数据
                        String temp = "授权成功:" + data.toString();

                    }
                    break;
                // On success the dialog stays up here; LoginQW dismisses it once the backend
                // answers.
                case Platform.ACTION_USER_INFO:
                    if (data instanceof UserInfo) {
                        String openId = ((UserInfo) data).getOpenid();
                        String name = ((UserInfo) data).getName();
                        String avatar = ((UserInfo) data).getImageUrl();
                        int gender = ((UserInfo) data).getGender();
                        String origin = data.getOriginData();
                        String temp = "获取个人信息成功:" + data.toString();
                        // Only the openid identifies the account to the backend; avatar and name
                        // are passed along for the "-2" branch, which stores them for
                        // PersonalDataActivity.
                        LoginQW(openId,avatar,name);

                    }
                    break;
                case 7:
                    // Resets the stored Wechat binding to the placeholder text, with an empty
                    // image value.
                    SharePreferenceUtils.getInstance(getActivity()).writeConfig("wxname","点击绑定微信");
                    SharePreferenceUtils.getInstance(getActivity()).writeConfig("wximg","");
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            // Errors from either platform end the same way, with the dialog dismissed and a
            // network toast and no retry.
            loadingDialog.dismiss();
            ToastManager.getInstance().showToast(LoginActivity.this, "登录失败，请检查网络");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // A cancel closes the dialog without a message so the icons can be tapped again.
            loadingDialog.dismiss();
        }

    };

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_qq:
            case R.id.iv_login_wx:
                switch (v.getId()){
                    case  R.id.qqlogin:
                        loadingDialog.show();
                        JShareInterface.getUserInfo("QQ", mAuthListener);
                        break;
                    case R.id.wxlogin:
                        loadingDialog.show();
                        JShareInterface.getUserInfo("Wechat", mAuthListener);
                        break;
                    default:
                        throw new IllegalStateException("are you ok?");
                }
                break;
            // Reached from the listener set in initView; opens the password-reset screen and
            // leaves this one on the back stack.
            case R.id.tv_login_forget:
                startActivity(PasswordForgetActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results straight to the superclass; this screen handles no request codes itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     *   QQ和微信登陆接口
     *
     */
    private void LoginQW(final String openid , final  String avtar ,final String username) {
        // Sends only the openid, and the RxJava Subscriber handles the reply. onNext dismisses the
        // dialog before checking the code, so it closes whichever code comes back, while
        // onCompleted and onError dismiss it for streams that end without an item.
        NetWorks.Qqwxlogin(openid,new Subscriber<HttpUser>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(LoginActivity.this, "登录失败，请检查网络");
            }

            @Override
            public void onNext(HttpUser httpUser) {
                loadingDialog.dismiss();
                // Code "-2" caches the social avatar, name and openid and opens
                // PersonalDataActivity; finish() is not called, so this screen stays underneath.
                if (httpUser.getCode().equals("-2")){
                    Intent intent = new Intent(LoginActivity.this,PersonalDataActivity.class);
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("userpic",avtar);
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("name",username);
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("openid",openid);
                    startActivity(intent);
                }else if (httpUser.getCode().equals("3")){
                    // Stores the current day as a zero-padded year-month-day string under "ggrq".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    Date kudate = new Date();
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("ggrq",sdf.format(kudate));
                    // Marks the whole process as logged in before the profile is written.
                    MyApplication.islogin = true;

                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("roleid",httpUser.getData().getRoleid());

                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("phone",httpUser.getData().getPhone());
                    // LookActivity reads "userid" to decide whether a user is signed in, treating
                    // its default "0" as signed out.
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("userid",httpUser.getData().getId());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("userpic",httpUser.getData().getAvatar());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("name",httpUser.getData().getName());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("isAdmin",httpUser.getData().getIsAdmin());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("token",httpUser.getData().getToken());
                    // The openid comes from the social platform, not from the server reply.
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("openid",openid);
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("goodat",httpUser.getData().getGoodat());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("fishingyear",httpUser.getData().getFishingyear());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("sex", httpUser.getData().getSex());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("address",httpUser.getData().getAddress());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("score",httpUser.getData().getScore());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("maxscore",httpUser.getData().getMaxscore());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("cardname",httpUser.getData().getCardname());
                    SharePreferenceUtils.getInstance(LoginActivity.this).writeConfig("cardid",httpUser.getData().getCardid());

                    startActivity(HomeActivity.class);
                    // finish() removes the login screen so Back from HomeActivity does not return
                    // here.
                    finish();


                }

            }
        });


    }
   //判读是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact name match; it returns false when the list is
        // null or no package matches, and its cost grows with the number of installed apps.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Same linear scan as isWeixinAvilible against another package name; the QQ icon checks it
     * before requesting login.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
