/*
 * Hub screen with a banner carousel and a set of tiles that each open another screen. On start it
 * reads the stored roleid, where "1" reveals the cgsq tile, wires each tile to open its target
 * only when MyApplication.startToLogin returns false, and requests banner images. The images
 * arrive asynchronously in getBanner, which fills imglist and only then configures and starts the
 * banner; initData does nothing. The collapsing header reports scrim changes to
 * onScrimsStateChange, which swaps the hint, back icon and status-bar text color.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.retrofit.bean.HttpBanner;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.XCollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class FuActivity extends MyActivity
        implements XCollapsingToolbarLayout.OnScrimsListener {

    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.t_test_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_test_hint)
    TextView mHintView;
    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;
    @BindView(R.id.hdzsq)
    LinearLayout hdzsq;
    @BindView(R.id.cgsq)
    LinearLayout cgsq;
    @BindView(R.id.ts)
    LinearLayout ts;
    @BindView(R.id.yyzz)
    LinearLayout yyzz;
    @BindView(R.id.yjjy)
    LinearLayout yjjy;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Banner URLs from the last successful response; cleared and refilled in getBanner and handed
     * to the banner by reference.
     */
    private List<String> imglist = new ArrayList<>();
    /**
     * Titles collected in the same order as imglist.
     */
    private List<String> ba_titlelist = new ArrayList<>();
    /**
     * Stored role id, empty when none is saved; only "1" shows cgsq.
     */
    private String roleid = "";
    @BindView(R.id.jdyy)
    LinearLayout jdyy;
    @BindView(R.id.bxtb)
    LinearLayout bxtb;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu;
    }

    @Override
    protected void initView() {
        roleid = SharePreferenceUtils.getInstance(this).readConfig("roleid","");
        ImmersionBar.setTitleBar(this, mToolbar);
        mCollapsingToolbarLayout.setOnScrimsListener(this);  
        // For every other role cgsq keeps the visibility set in the layout.
        if(roleid.equals("1")) {
            cgsq.setVisibility(View.VISIBLE);
        }
        tv_test_back.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {  
                finish();
            }  
        });
        hdzsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tile opens its screen only when startToLogin returns false; the same guard
                // repeats on every tile below.
                if (!MyApplication.startToLogin(FuActivity.this)){
                    Intent intent = new Intent(FuActivity.this,MyHDZActivity.class);
                    startActivity(intent);
                }
            }
        });
        cgsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.startToLogin(FuActivity.this)){
                    Intent intent = new Intent(FuActivity.this,CgsqActivity.class);
                    startActivity(intent);
                }
            }
        });
        ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.startToLogin(FuActivity.this)){
                    Intent intent = new Intent(FuActivity.this,TsActivity.class);
                    startActivity(intent);
                }
            }
        });
        yyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.startToLogin(FuActivity.this)){
                    Intent intent = new Intent(FuActivity.this,YyzzActivity.class);
                    startActivity(intent);
                }
            }
        });
        yjjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.startToLogin(FuActivity.this)){
                    Intent intent = new Intent(FuActivity.this,SosActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Requested during initView, so the banner starts once the response arrives rather than in
        // initData.
        getBanner();
        jdyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.startToLogin(FuActivity.this)){
                    Intent intent = new Intent(FuActivity.this,FishUpActivity.class);
                    // jdyy and bxtb both pass style 1 to their targets; the other tiles pass no
                    // extras.
                    intent.putExtra("style",1);
                    startActivity(intent);
                }
            }
        });
        bxtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.startToLogin(FuActivity.this)){
                    Intent intent = new Intent(FuActivity.this,BwsqActivity.class);
                    intent.putExtra("style",1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class status-bar setting for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        if (shown) {
            mHintView.setVisibility(View.VISIBLE);
            tv_test_back.setImageResource(R.drawable.ic_back_black);
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            mHintView.setVisibility(View.GONE);
            tv_test_back.setImageResource(R.drawable.fanhui);
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    //轮播自定义图片样式
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path goes to Glide unconverted; getBanner already stored each URL as a String.
            Glide.with(context).load(path).into(imageView);
        }
    }
    //轮播设置
    private void initBanner(List<String> list, List<String> ba_titlelist) {
        // Runs after each successful fetch, on the list filled there.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());         //自定义图片加载
        banner.setBannerAnimation(Transformer.DepthPage);    //设置banner动画效果
        banner.setImages(list);
        banner.setDelayTime(5000);                             //设置轮播时间
        banner.setIndicatorGravity(BannerConfig.RIGHT);    //设置指示器位置（当banner模式中有指示器时）
        banner.start();
        // The viewer gets the fetched images and opens at the tapped position.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The copy is taken at tap time, so the viewer gets whatever imglist holds then.
                ImageActivity.start(FuActivity.this, new ArrayList<>(list), position);
            }
        });
    }

    private void getBanner() {
        // Fixed argument "6"; success is the string code "0". Errors are ignored, leaving the
        // banner unstarted.
        NetWorks.getBannerImage("6", new Subscriber<HttpBanner>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpBanner httpBanner) {
                if (httpBanner.getCode().equals("0")) {
                    imglist.clear();
                    for (int i = 0; i < httpBanner.getData().size(); i++) {
                        // Concatenating with "" stores each URL as a String, turning a null into
                        // "null".
                        imglist.add(""+httpBanner.getData().get(i).getImageUrl());
                        ba_titlelist.add(httpBanner.getData().get(i).getImageTitle());
                    }
                    initBanner(imglist,ba_titlelist);
                }
            }
        });
    }
}
