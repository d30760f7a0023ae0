/*
 * Shows one boat's details from the "boatinfo" extra on a collapsing-toolbar page: a video player,
 * spec and price text, an image banner and a column of full-width images. initView reads the
 * intent extras and sets up the player and the toolbar listener, and initData fills the text views
 * and images from the same boatInfo object. The video callbacks, the fullscreen button, the lock
 * listener and the lifecycle overrides all share orientationUtils. orientationUtils stays disabled
 * until playback is prepared, and onPrepared also sets isPlay, which decides whether onDestroy
 * releases the player.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.widget.XCollapsingToolbarLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public final class TopBoatInfoActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener {

    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.tv_test_hint)
    TextView mHintView;

    @BindView(R.id.t_test_title)
    Toolbar mToolbar;

    /**
     * 返回
     */
    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;

    @BindView(R.id.imginfo)
    LinearLayout imginfo;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.hs)
    TextView maxSpeed;

    @BindView(R.id.pin)
    TextView pin;

    @BindView(R.id.chuanmun)
    TextView chuanmun;

    @BindView(R.id.roomnum)
    TextView roomnum;

    @BindView(R.id.money)
    TextView money;

    @BindView(R.id.dazhe)
    TextView dazhe;

    @BindView(R.id.chtime)
    TextView chtime;

    @BindView(R.id.damc)
    TextView damc;

    @BindView(R.id.jianjie)
    TextView jianjie;
    /**
     * Read from the "boatinfo" extra in initView and used by initData, so it must be non-null by
     * then.
     */
    private hare boatInfo;

    @BindView(R.id.isch)
    TextView isch;

    @BindView(R.id.yuyue)
    TextView reserveButton;

    @BindView(R.id.bottomlay)
    RelativeLayout bottomlay;

    @BindView(R.id.ytzc)
    TextView totalLength;

    /**
     * Image URLs from boatInfo, filled by initData and shared by the banner and its click handler.
     */
    private String[] urls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hareinfo;
    }

    /**
     * From the "type" extra; "10" hides the status text and reserve button, and "1" switches the
     * seat line to appointed/capacity and shows the reserve button.
     */
    private String type;


    /**
     * Banner image adapter; the empty-string concatenation turns the path object into a String,
     * and a null path into the text "null".
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(""+path).into(imageView);

        }
    }

    private StandardGSYVideoPlayer detailPlayer;
    private OrientationUtils orientationUtils;

    /**
     * Set in onPrepared; onDestroy releases the player only when this is true.
     */
    private boolean isPlay;
    private boolean isPause;


    private String yydate;
    private int style=0;

    @Override
    protected void initView() {
        bottomlay.setVisibility(View.GONE);
        // yydate is read only when the "style" extra equals 1; the default is 0.
        style= getIntent().getIntExtra("style",0);
        if(style==1)
        {
            yydate= getIntent().getStringExtra("yydate");
        }
        boatInfo=(hare)getIntent().getSerializableExtra("boatinfo");
        type=getIntent().getStringExtra("type");

        // type must be present in the intent, since equals is called on it.
        if(type.equals("10")){
            isch.setVisibility(View.GONE);
            reserveButton.setVisibility(View.GONE);
        }

        detailPlayer = findViewById(R.id.detail_player);

        // Concatenation turns a null video URL into the text "null" instead of a null reference.
        String url ="" + boatInfo.getVideoUrl();

        // Placeholder thumbnail shown in the player until playback starts.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.chuan);

        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        detailPlayer.getBackButton().setVisibility(View.GONE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, detailPlayer);

        // Rotation stays off until onPrepared turns it on, so the screen cannot rotate before a
        // video is loaded.
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Auto-rotation and fullscreen-by-size are off, so fullscreen happens through the button
        // below; the lock listener disables rotation while the screen is locked and re-enables it
        // on unlock.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle("船体介绍")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);

                        if (orientationUtils != null) {
                            // Returns the screen to portrait when leaving fullscreen.
                            orientationUtils.backToProtVideo();
                        }

                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);




        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates through orientationUtils first, then opens the player's fullscreen
                // window; onQuitFullscreen and onBackPressed return the screen to portrait.
                orientationUtils.resolveByClick();

                detailPlayer.startWindowFullscreen(TopBoatInfoActivity.this, true, true);
            }
        });

        // Offsets the toolbar by the status bar height so it is not drawn under the status bar.
        ImmersionBar.setTitleBar(this, mToolbar);
        // Scrim changes call onScrimsStateChange on this activity.
        mCollapsingToolbarLayout.setOnScrimsListener(this);





        tv_test_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        chuanmun.setText("床位数量:"+boatInfo.getBedNum()+"个");

        roomnum.setText("房间总数:"+boatInfo.getHomeNum()+"间");

        maxSpeed.setText("最大航速:"+boatInfo.getMaxSpeed());

        totalLength.setText("游艇总长:"+boatInfo.getTotalLength() );



        // Both branches hide isch; only type "1" shows appointed/capacity seats and the reserve
        // button, while other types show capacity alone.
        if (type.equals("1")) {
            pin.setText("目前拼船:"+boatInfo.getAppointNums()+"/"+boatInfo.getCarryingNumber()+"人");
            isch.setVisibility(View.GONE);
            reserveButton.setVisibility(View.VISIBLE);
        } else {
            isch.setVisibility(View.GONE);
            pin.setText("承载量:"+boatInfo.getCarryingNumber()+"人");
        }

        chtime.setText("出海时间:"+boatInfo.getOutseaStart()+"-"+boatInfo.getOutseaEnd());

        damc.setText(boatInfo.getNumberPlate());

        money.setText("¥ "+boatInfo.getPersonPrice()+"/人");
        // A discount is the price, with the unit price struck through beside it; a null discount
        // hides that second price. setFlags replaces every paint flag on that view with the
        // strike-through flag alone.
        if(boatInfo.getDiscount()!=null) {
            dazhe.setVisibility(View.VISIBLE);
            dazhe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dazhe.setText("¥ "+boatInfo.getUnitPrice() + "/人");
        }
        else{
            dazhe.setVisibility(View.GONE);
        }

        // getImglist() must be non-null; with no images neither the image column nor the banner is
        // set up. With three images, for example, urls gets length 3, three ImageViews are
        // appended to imginfo and the banner gets three pages.
        if (boatInfo.getImglist().size() > 0) {
            urls = new String[boatInfo.getImglist().size()];
            for (int i = 0; i < boatInfo.getImglist().size(); i++) {
                urls[i] = boatInfo.getImglist().get(i).getFileUrl();
                ImageView tvall = new ImageView(this);
                // MATCH_PARENT width with WRAP_CONTENT height and adjustViewBounds lets each view
                // take its height from the loaded image.
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvall.setAdjustViewBounds(true);
                tvall.setScaleType(ImageView.ScaleType.FIT_XY);
                tvall.setLayoutParams(layoutParamsall);
                imginfo.addView(tvall);
                GlideApp.with(this   )
                        .load(""+boatInfo.getImglist().get(i).getFileUrl())
                        .into(tvall);
            }
            initBanner(urls, null);

        }


    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }



    /**
     * Each state change updates the hint, the back icon and the status bar font together, so all
     * three match whether the toolbar is collapsed or not.
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // CollapsingToolbarLayout 已发生折叠，需要修改 Toolbar 的状态
        if (shown) {
            // 当前已经折叠到最小高度了
            mHintView.setVisibility(View.VISIBLE);
            tv_test_back.setImageResource(R.drawable.ic_back_black);
            // 使用深色模式
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            // 当前没有折叠到最小高度了
            mHintView.setVisibility(View.GONE);
            tv_test_back.setImageResource(R.drawable.fanhui);
            // 使用浅色模式
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    /**
     * All setters run before start(), and the click listener is attached after it; a delay of 5000
     * ms gives five seconds per image.
     */
    private void initBanner(String[] urls, String[] titles) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        // Arrays.asList wraps the array as a fixed-size list backed by it.
        banner.setImages(Arrays.asList(urls));
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Each click copies the URLs into a new ArrayList and opens ImageActivity at the
                // clicked position.
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < urls.length; i++) {
                    images.add("" + urls[i]);
                }
                ImageActivity.start(TopBoatInfoActivity.this, images, position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Portrait is restored first. backFromWindowFull returns true when it closed a fullscreen
        // window, and that consumes the back press; otherwise the activity handles back normally.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // getCurrentPlayer() targets the fullscreen player when one is open, otherwise the inline
        // detailPlayer.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if playback was prepared; releaseListener then stops the
        // orientation listener.
        if (isPlay) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();


    }







}
