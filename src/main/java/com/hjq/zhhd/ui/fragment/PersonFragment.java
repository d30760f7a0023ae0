/*
 * Profile tab of HomeActivity: shows the user's nickname, avatar and stats, and sends each row to
 * its own screen. initView wires the click listeners once. onResume re-reads the profile from
 * SharePreferenceUtils into the String fields each time the fragment comes back, then either hides
 * the detail labels or fills them and loads the avatar with Glide. Most listeners first call
 * MyApplication.startToLogin and open their screen only when it returns false; the privacy and
 * settings entries skip that check. The dongtai listener reads username, userid and userpic, so it
 * relies on onResume having filled them.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.activity.BrowserActivity;
import com.hjq.zhhd.ui.activity.CJActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.JFActivity;
import com.hjq.zhhd.ui.activity.MyDcActivity;
import com.hjq.zhhd.ui.activity.MyFanActivity;
import com.hjq.zhhd.ui.activity.MyHDZActivity;
import com.hjq.zhhd.ui.activity.MyWeiBActivity;
import com.hjq.zhhd.ui.activity.OrdersActivity;
import com.hjq.zhhd.ui.activity.PersonalDataActivity;
import com.hjq.zhhd.ui.activity.QDActivity;
import com.hjq.zhhd.ui.activity.SettingActivity;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

public final class PersonFragment extends MyFragment<HomeActivity> {

    @BindView(R.id.touxiang)
    ImageView mImageView;

    @BindView(R.id.guanzhu)
    LinearLayout guanzhu;

    @BindView(R.id.fensi)
    LinearLayout fensi;

    @BindView(R.id.dongtai)
    LinearLayout dongtai;

    @BindView(R.id.qiandao)
    LinearLayout qiandao;

    @BindView(R.id.jf)
    LinearLayout jf;

    @BindView(R.id.cj)
    LinearLayout cj;

    @BindView(R.id.order)
    LinearLayout order;

    @BindView(R.id.yuyue)
    LinearLayout yuyue;

    @BindView(R.id.yinsi)
    TextView yinsi;

    @BindView(R.id.shezhi)
    TextView shezhi;

    @BindView(R.id.grzl)
    LinearLayout grzl;

    @BindView(R.id.hdz)
    LinearLayout hdz;

    @BindView(R.id.nickname)
    TextView nickname;

    @BindView(R.id.chengji)
    TextView chengji;

    @BindView(R.id.jifen)
    TextView jifen;

    @BindView(R.id.didian)
    TextView didian;

    @BindView(R.id.xingbie)
    TextView xingbie;

    @BindView(R.id.diaoling)
    TextView diaoling;

    @BindView(R.id.shanchang)
    TextView shanchang;

    /**
     * Copies of stored profile values, refreshed on every onResume; besides the text views, the
     * dongtai listener reads username, userid and userpic from here.
     */
    private String username;
    private String userid;
    private String cardid;
    private String fishingyear;
    private String address;
    private String maxscore;
    private String score;
    private String sex;
    private String goodat;
    private String userpic;
    private String cardname;

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected void initView() {
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startToLogin acts as the gate: on true nothing more happens here, on false the
                // screen opens; the same pattern guards every row except yinsi and shezhi.
                if(!MyApplication.startToLogin(getActivity()))
                {
                    Intent intent = new Intent(getActivity(), MyFanActivity.class);
                    // guanzhu and fensi open the same MyFanActivity and differ only in this extra,
                    // 0 here and 1 for fensi.
                    intent.putExtra("style",0);
                    getActivity().startActivity(intent);
                }
            }
        });
        fensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!MyApplication.startToLogin(getActivity()))
                {
                    Intent intent = new Intent(getActivity(), MyFanActivity.class);
                    intent.putExtra("style",1);
                    getActivity().startActivity(intent);
                }
            }
        });
        dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!MyApplication.startToLogin(getActivity()))
                {
                    Intent intent = new Intent(getActivity(), MyWeiBActivity.class);
                    // userid is kept as a string but sent as an int; onResume defaults it to "0",
                    // so with nothing stored this passes 0.
                    intent.putExtra("userid", Integer.parseInt(userid));
                    intent.putExtra("username", username);
                    intent.putExtra("userpic", userpic);
                    startActivity(intent);
                }
            }
        });
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(QDActivity.class);
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The avatar and the grzl row both lead to PersonalDataActivity.
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(PersonalDataActivity.class);
            }
        });
        yuyue.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(MyDcActivity.class);
            }
        });
        jf.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(JFActivity.class);
            }
        });
        cj.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(CJActivity.class);
            }
        });
        order.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(OrdersActivity.class);
            }
        });
        yinsi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The privacy page opens without a login check; its base comes from the zhhd.web
                // system property with a built-in fallback, and the relative path is appended
                // directly, so any base given must end with a slash.
                BrowserActivity.start(getActivity(),System.getProperty("zhhd.web", "http://203.0.113.10:10004/") + "static/map/privacy.html");
            }
        });
        shezhi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                    // Settings is reachable without logging in.
                    startActivity(SettingActivity.class);
            }
        });
        grzl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(PersonalDataActivity.class);
            }
        });
        hdz.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!MyApplication.startToLogin(getActivity()))
                    startActivity(MyHDZActivity.class);
            }
        });

    }

    /**
     * Nothing is loaded here; all profile data is read in onResume so it is current each time the
     * fragment resumes.
     */
    @Override
    protected void initData() {


    }

    /**
     * Inverts the base class answer rather than returning a constant, so a change to MyFragment's
     * default flips this screen too.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }


    @Override
    public void onResume() {
        // super.onResume runs first, then every field is re-read; reading on each resume means
        // values saved while another screen was on top appear on return.
        super.onResume();
        userpic= SharePreferenceUtils.getInstance(getContext()).readConfig("userpic", "");
        username= SharePreferenceUtils.getInstance(getContext()).readConfig("name", "未登录");
        userid= SharePreferenceUtils.getInstance(getContext()).readConfig("userid", "0");
        sex=SharePreferenceUtils.getInstance(getContext()).readConfig("sex", "");
        cardid=SharePreferenceUtils.getInstance(getContext()).readConfig("cardid", "");
        fishingyear=SharePreferenceUtils.getInstance(getContext()).readConfig("fishingyear", "0");
        address=SharePreferenceUtils.getInstance(getContext()).readConfig("address", "");
        maxscore=SharePreferenceUtils.getInstance(getContext()).readConfig("maxscore", "0");
        goodat=SharePreferenceUtils.getInstance(getContext()).readConfig("goodat", "");
        // score defaults to an empty string while maxscore and fishingyear default to "0": with
        // neither stored, jifen shows its label alone and chengji shows its label followed by 0.
        score=SharePreferenceUtils.getInstance(getContext()).readConfig("score", "");
        // Details are hidden only when the name still equals the default passed to readConfig
        // above and MyApplication.islogin is false; if a name is stored or islogin is true they
        // are shown, e.g. islogin true with no stored name shows the labels with the default name
        // as nickname.
        if(username.equals("未登录")&&!MyApplication.islogin){
            chengji.setVisibility(View.GONE);
            jifen.setVisibility(View.GONE);
            didian.setVisibility(View.GONE);
            xingbie.setVisibility(View.GONE);
            diaoling.setVisibility(View.GONE);
            // This branch leaves nickname and the avatar untouched, so they keep whatever the
            // layout or an earlier resume put there.
            shanchang.setVisibility(View.GONE);

        }
        else{
            chengji.setVisibility(View.VISIBLE);
            jifen.setVisibility(View.VISIBLE);
            didian.setVisibility(View.VISIBLE);
            xingbie.setVisibility(View.VISIBLE);
            diaoling.setVisibility(View.VISIBLE);
            shanchang.setVisibility(View.VISIBLE);
            chengji.setText("最高成绩"+maxscore);
            jifen.setText("积分"+score+"");
            didian.setText(address);
            xingbie.setText(sex);
            diaoling.setText("钓龄"+fishingyear);
            shanchang.setText("擅长:"+goodat);
            nickname.setText(username);
            // Values containing http load through a request tied to the fragment; anything else,
            // including an empty value, goes through a request tied to the activity, with the
            // concatenation keeping the model a String. Both show ic_head_placeholder while
            // loading and on error, and crop to a circle.
            if(userpic!=null&&userpic.contains("http")) {
                GlideApp.with(this)
                        .load(userpic)
                        .placeholder(R.drawable.ic_head_placeholder)
                        .error(R.drawable.ic_head_placeholder)
                        .circleCrop()
                        .into(mImageView);
            }
            else {
                GlideApp.with(getActivity())
                        .load("" + userpic)
                        .placeholder(R.drawable.ic_head_placeholder)
                        .error(R.drawable.ic_head_placeholder)
                        .circleCrop()
                        .into(mImageView);
            }
        }
    }
}
