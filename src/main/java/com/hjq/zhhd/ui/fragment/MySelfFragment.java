/*
 * A profile and settings screen: on each resume it reloads the stored user fields (name, id,
 * avatar, role) from SharePreferenceUtils, shows or hides role-dependent rows, and, when
 * MyApplication.islogin is set, loads the avatar and starts two network requests that fill in the
 * score line and the follow, fan and post counts. The userid, username and userpic fields are
 * shared between onResume, the click handlers and those requests; both the requests and the
 * post-list click parse userid with Integer.parseInt. Most rows open an activity only when
 * MyApplication.startToLogin returns false. The exit row writes logged-out defaults back to the
 * same preference keys that onResume reads.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.helper.ActivityStackManager;
import com.hjq.zhhd.helper.CacheDataManager;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.other.AppConfig;
import com.hjq.zhhd.ui.activity.BrowserActivity;
import com.hjq.zhhd.ui.activity.BwsqActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.LoginActivity;
import com.hjq.zhhd.ui.activity.MyBgActivity;
import com.hjq.zhhd.ui.activity.MyBoatActivity;
import com.hjq.zhhd.ui.activity.MyDcActivity;
import com.hjq.zhhd.ui.activity.MyFanActivity;
import com.hjq.zhhd.ui.activity.MyHDZActivity;
import com.hjq.zhhd.ui.activity.MyWeiBActivity;
import com.hjq.zhhd.ui.activity.PersonalDataActivity;
import com.hjq.zhhd.ui.activity.QDActivity;
import com.hjq.zhhd.ui.dialog.UpdateDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Implements the switch listener so the auto switch reports to onCheckedChanged below.
 */
public final class MySelfFragment extends MyFragment<HomeActivity> implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.tv_fxid) TextView tv_fxid;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.re_myinfo) RelativeLayout re_myinfo;
    @BindView(R.id.guanzhu) LinearLayout guanzhu;
    @BindView(R.id.fensi) LinearLayout fensi;
    @BindView(R.id.dongtai) LinearLayout dongtai;
    @BindView(R.id.dt) TextView dt;
    @BindView(R.id.guanzhutext) TextView guanzhutext;
    @BindView(R.id.fensitext) TextView fensitext;

    @BindView(R.id.sb_setting_exit) SettingBar sb_setting_exit;
    @BindView(R.id.sb_setting_mysq) SettingBar sb_setting_mysq;
    @BindView(R.id.sb_setting_powei) SettingBar sb_setting_powei;
    @BindView(R.id.sb_setting_switch) SwitchButton mAutoSwitchView;
    @BindView(R.id.sb_setting_cache) SettingBar mCleanCacheView;
    @BindView(R.id.bj_ratingBar) RatingBar bj_ratingBar;
    @BindView(R.id.sb_setting_language) SettingBar sb_setting_language;
    @BindView(R.id.myhdz)SettingBar myhdz;

    /**
     * Cached copies of preference values; onResume overwrites userpic, username, userid and roleid
     * on every resume.
     */
    private String userpic;
    private String username;
    private String userid;
    private ImageView iv_avatar;
    /**
     * Starts as an empty string, so neither role check matches until onResume reads the stored
     * role.
     */
    private String roleid="";
    public static MySelfFragment newInstance() {
        return new MySelfFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_d;
    }

    @Override
    protected void initView() {
        // The name default here is "0", while onResume reads the same key with a different
        // default; whichever runs last decides what tv_name shows.
        username = SharePreferenceUtils.getInstance(getContext()).readConfig("name", "0");
        userid = SharePreferenceUtils.getInstance(getContext()).readConfig("userid", "0");
        mAutoSwitchView.setOnCheckedChangeListener(this);
        iv_avatar = findViewById(R.id.iv_avatar);
        // Clicks on these ids go to onClick below; sb_setting_powei, guanzhu, fensi and dongtai
        // are not listed and get their own listeners instead.
        setOnClickListener(R.id.sb_setting_language,R.id.sb_setting_update, R.id.sb_setting_agreement,
                R.id.sb_setting_about,R.id.sb_setting_mysq, R.id.sb_setting_cache, R.id.sb_setting_yinsi,
                R.id.sb_setting_jifen, R.id.myhdz, R.id.sb_setting_auto,  R.id.sb_setting_exit,R.id.re_myinfo);

        sb_setting_powei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.startToLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), BwsqActivity.class);
                    getActivity().startActivity(intent);
                }

            }
        });
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MyApplication.startToLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), MyFanActivity.class);
                    // The same activity serves both lists; style 0 is used for the follow count
                    // row and 1 for the fan count row below.
                    intent.putExtra("style", 0);
                    getActivity().startActivity(intent);
                }

            }
        });
        fensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MyApplication.startToLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), MyFanActivity.class);
                    intent.putExtra("style", 1);
                    getActivity().startActivity(intent);
                }

            }
        });
        dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MyApplication.startToLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), MyWeiBActivity.class);
                    // The id is sent as an int; the logged-out default "0" parses to 0, but any
                    // non-numeric stored id throws NumberFormatException here.
                    intent.putExtra("userid", Integer.parseInt(userid));
                    intent.putExtra("username", username);
                    intent.putExtra("userpic", userpic);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initData() {
        // 获取应用缓存大小
        mCleanCacheView.setRightText(CacheDataManager.getTotalCacheSize(getActivity()));
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Only ids registered through setOnClickListener in initView reach this switch.
        switch (v.getId()) {
            case R.id.myhdz:
                if (!MyApplication.startToLogin(getActivity())) {
                    startActivity(MyHDZActivity.class);
                }
                break;
            case R.id.re_myinfo:
                if (!MyApplication.startToLogin(getActivity())) {
                    startActivity(PersonalDataActivity.class);
                }
                break;
            case R.id.sb_setting_about:
                if (!MyApplication.startToLogin(getActivity())) {
                    startActivity(MyDcActivity.class);
                }
                break;
            case R.id.sb_setting_agreement:
                // Opens without the login check, unlike most other rows.
                BrowserActivity.start(getActivity(), "https://donate.example/");
                break;
            case R.id.sb_setting_auto:
                // Clicking the row flips the switch, so the whole row toggles it and not just the
                // switch itself.
                mAutoSwitchView.setChecked(!mAutoSwitchView.isChecked());
                break;
            case R.id.sb_setting_cache:
                //Glide清除缓存必须在主线程进行
                GlideApp.get(getActivity()).clearMemory();
                // The disk cache is cleared on a separate thread, while the memory cache above is
                // cleared on the main thread.
                new Thread(() -> GlideApp.get(getActivity()).clearDiskCache()).start();
                // The size label is refreshed 500 ms later so the clearing can make progress
                // first; the disk-clearing thread may still be running when the size is measured.
                CacheDataManager.clearAllCache(getActivity());
                //延迟更新显示
                postDelayed(() ->
                    mCleanCacheView.setRightText(CacheDataManager.getTotalCacheSize(getActivity())), 500
                );
                break;
            case R.id.sb_setting_exit:
                // Writes the same defaults that onResume falls back to, so the next resume shows
                // the logged-out state; userid "0" still parses as an int.
                MyApplication.islogin = false;
                SharePreferenceUtils.getInstance(getActivity()).writeConfig("userid", "0");
                SharePreferenceUtils.getInstance(getActivity()).writeConfig("name", "未登录");
                SharePreferenceUtils.getInstance(getActivity()).writeConfig("userpic","");
                startActivity(LoginActivity.class);
                // Starts the login screen first and then finishes every other stacked activity,
                // keeping only LoginActivity.
                ActivityStackManager.getInstance().finishAllActivities(LoginActivity.class);
                sb_setting_exit.setVisibility(View.GONE);
                break;
            case R.id.sb_setting_language:
                if (!MyApplication.startToLogin(getActivity())) {
                    startActivity(MyBoatActivity.class);
                }
                break;
            case R.id.sb_setting_mysq:
                if (!MyApplication.startToLogin(getActivity())) {
                    startActivity(MyBgActivity.class);
                }
                break;
            case R.id.sb_setting_update:
                // The dialog appears only when the installed version code is below 20; otherwise a
                // no-update toast is shown. The download address comes from the system property
                // "zhhd.apk", with a built-in default.
                if (AppConfig.getVersionCode() < 20) {
                    new UpdateDialog.Builder(getActivity())
                            // 版本名
                            .setVersionName("2.0")
                            // 是否强制更新
                            .setForceUpdate(false)
                            // 更新日志
                            .setUpdateLog("修复Bug\n优化用户体验")
                            // 下载 url
                            .setDownloadUrl(System.getProperty("zhhd.apk", "http://ceshi.apk"))
                            .show();
                }
                else {
                    toast(R.string.update_no_update);
                }
                break;
            case R.id.sb_setting_yinsi:
                // The privacy page URL is the base from the system property "zhhd.web" (or its
                // default) followed by a fixed path; the integral page below is built the same
                // way.
                BrowserActivity.start(getActivity(), System.getProperty("zhhd.web", "http://203.0.113.10:10004/") + "static/map/privacy.html");
                break;
            case R.id.sb_setting_jifen:
                BrowserActivity.start(getActivity(), System.getProperty("zhhd.web", "http://203.0.113.10:10004/") + "static/map/integral.html");
                break;
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        // Reports the new switch state as a toast; nothing else stores it.
        toast(isChecked);
    }
    /**
     * Fills tv_fxid with the star and score, for example star "A" and score "12" give "A(12积分)",
     * and resets tv_name to the cached username. Network errors are ignored.
     */
    private void getJFinfo() {
        NetWorks.getMyScoreStar(userid, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    // Converts the Gson object to text and back into org.json, whose getString
                    // throws JSONException when a key is missing; that exception is only printed.
                    JSONObject object = new JSONObject(jsonObject.toString());
                    tv_name.setText(username);
                    tv_fxid.setText(object.getString("star")+"("+object.getString("score")+"积分)");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void getData(){
        // Also parses userid, so it throws the same way as the post-list click for a non-numeric
        // id.
        NetWorks.getInfo(Integer.parseInt(userid), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj = new JSONObject(jsonObject.toString());
                    // Success here is the string "3"; any other code shows the server's msg as a
                    // toast.
                    if (obj.getString("code").equals("3")) {
                        JSONObject object = new JSONObject(obj.getString("data"));
                        // The counts are turned into strings with "" + because
                        // TextView.setText(int) would treat a bare int as a string resource id.
                        guanzhutext.setText("" + object.getInt("myFavorCount"));
                        fensitext.setText(""+object.getInt("myFansCount"));
                        dt.setText(""+object.getInt("myWeiboCount"));
                    }
                    else {
                        ToastManager.getInstance().showToast(getActivity(),obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Opens QDActivity behind the same login check used by the rows.
     */
    @Override
    public void onRightClick(View v) {
        if (!MyApplication.startToLogin(getActivity())) {
            startActivity(QDActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume lets values written by other screens, such as the exit row or
        // a login, show up when the user returns here.
        userpic= SharePreferenceUtils.getInstance(getContext()).readConfig("userpic", "");
        username = SharePreferenceUtils.getInstance(getContext()).readConfig("name", "未登录");
        userid = SharePreferenceUtils.getInstance(getContext()).readConfig("userid", "0");
        roleid= SharePreferenceUtils.getInstance(getContext()).readConfig("roleid","");

        // Role "1" reveals three entries and role "2" only the language entry. Any other role
        // hides them, as the layout does.
        sb_setting_powei.setVisibility(View.GONE);
        sb_setting_language.setVisibility(View.GONE);
        sb_setting_mysq.setVisibility(View.GONE);
        if(roleid.equals("1")){
            sb_setting_powei.setVisibility(View.VISIBLE);
            sb_setting_language.setVisibility(View.VISIBLE);
            sb_setting_mysq.setVisibility(View.VISIBLE);
        }
        if(roleid.equals("2")){
            sb_setting_language.setVisibility(View.VISIBLE);
        }
        if (MyApplication.islogin) {
            // Addresses containing "http" are loaded as they are; in the other branch a null
            // userpic becomes the text "null" through concatenation. Both branches show
            // em_default_face as the placeholder and on error.
            if (userpic!=null && userpic.contains("http")) {
                GlideApp.with(getActivity())
                        .load(userpic)
                        .placeholder(R.drawable.em_default_face).error(R.drawable.em_default_face)
                        .into(iv_avatar);
            }
            else {
                GlideApp.with(getActivity())
                        .load(""+userpic)
                        .placeholder(R.drawable.em_default_face).error(R.drawable.em_default_face)
                        .into(iv_avatar);
            }
            tv_name.setText(username);
            sb_setting_exit.setVisibility(View.VISIBLE);
            // Both requests are repeated on every resume while logged in; a logged-out user
            // triggers neither and only loses the exit row.
            getJFinfo();
            getData();
        }
        else {
            sb_setting_exit.setVisibility(View.GONE);
        }
    }
}
