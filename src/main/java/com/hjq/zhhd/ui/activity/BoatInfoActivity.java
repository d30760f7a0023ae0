/*
 * Shows the details of one boat passed in from the list screen: an intro video with a cover image,
 * a collapsing header, an image banner, a column of full-width images and text fields filled from
 * the boat. initView reads the extras and sets up the player, the header listener and the booking
 * button, and initData then fills in the text and images. Rotation through orientationUtils is
 * only enabled after the video is prepared and is turned off while the player is locked. The
 * booking button goes to OrderActivity once the login check passes, forwarding either dcbean or
 * yydate depending on the style extra. The lifecycle overrides pause, resume and release the
 * player.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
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
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.bean.diaoc;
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

/**
 * Listens to the collapsing layout's scrim so the back icon, hint title and status-bar font can
 * switch together.
 */
public final class BoatInfoActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener {
    /**
     * 标题栏
     */
    @BindView(R.id.t_test_title)
    Toolbar mToolbar;

    /**
     * 折叠布局
     */
    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * 提示标题
     */
    @BindView(R.id.tv_test_hint)
    TextView mHintView;

    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;
    @BindView(R.id.imginfo)
    LinearLayout imginfo;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.jianjie)
    TextView jianjie;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.pin)
    TextView pin;
    @BindView(R.id.dazhe)
    TextView dazhe;
    @BindView(R.id.hs)
    TextView hs;
    @BindView(R.id.ytzc)
    TextView ytzc;
    @BindView(R.id.roomnum)
    TextView roomnum;
    @BindView(R.id.chuanmun)
    TextView chuanmun;
    @BindView(R.id.chtime)
    TextView chtime;
    @BindView(R.id.isch)
    TextView isch;
    @BindView(R.id.damc)
    TextView damc;
    @BindView(R.id.yuyue)
    TextView yuyue;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_hareinfo;
    }

    private StandardGSYVideoPlayer detailPlayer;
    /**
     * Set once the video is prepared; onDestroy releases the player only when it is true.
     */
    private boolean isPlay;
    private boolean isPause;
    /**
     * Handles rotation and full screen for detailPlayer; it starts disabled and is enabled in
     * onPrepared.
     */
    private OrientationUtils orientationUtils;

    /**
     * 渔船专属信息实例化，diaoc dcbean
     */
    private diaoc dcbean;
    /**
     * Required extra: initView and initData both read it without a null check.
     */
    private hare boatInfo;
    private String type;
    
    /**
     * Filled in initData and read again by the banner click handler to open the image viewer.
     */
    private String[] urls;

    @Override
    protected void initView() {
        // Defaults to 0; style 1 means the caller also passed a yydate, which is forwarded to the
        // order screen instead of dcbean.
        style = getIntent().getIntExtra("style",0);
        if (style == 1){
            yydate = getIntent().getStringExtra("yydate");
        }
        dcbean = (diaoc) getIntent().getSerializableExtra("dcbean");
        boatInfo = (hare) getIntent().getSerializableExtra("boatinfo");
        type = getIntent().getStringExtra("type");
        // The type extra must be non-null; type "10" hides the isch label and the booking button.
        if (type.equals("10")){
            isch.setVisibility(View.GONE);
            yuyue.setVisibility(View.GONE);
        }
        detailPlayer = findViewById(R.id.detail_player);
        // String concatenation turns a null video URL into the text "null" instead of throwing.
        String url = ""+boatInfo.getVideoUrl();
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cover image shown on the player until playback starts.
        imageView.setImageResource(R.mipmap.chuan);

        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //开始播放前不允许旋转
        orientationUtils.setEnable(false);

        // Touch gestures on, no automatic rotation or landscape lock, full-screen lock button
        // available, no caching while playing; build applies all of it to detailPlayer.
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                //设置触摸显示滑动流动和滑动位置的相关地方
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
                        // Records that playback was prepared so onDestroy knows the player needs
                        // releasing.
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Brings the screen back to portrait when full screen is exited from
                            // the player.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the player disables rotation and unlocking enables it again.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);
        // Rotates first through orientationUtils, then opens the player's full-screen window.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(BoatInfoActivity.this, true, true);
            }
        });
        // Pads the toolbar for the status bar, because isStatusBarEnabled makes the page draw
        // beneath it.
        ImmersionBar.setTitleBar(BoatInfoActivity.this, mToolbar);
        mCollapsingToolbarLayout.setOnScrimsListener(this);
        tv_test_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when startToLogin returns false; otherwise nothing is opened
                // here.
                if (!MyApplication.startToLogin(BoatInfoActivity.this)){
                    Intent intent = new Intent(BoatInfoActivity.this, OrderActivity.class);
                    // Style 0 forwards dcbean and any other style forwards yydate; style, the boat
                    // as czbean and type are always sent.
                    if (style == 0){
                        intent.putExtra("dcbean",dcbean);
                    }else {
                        intent.putExtra("yydate",yydate);
                    }
                    intent.putExtra("style",style);
                    intent.putExtra("czbean",boatInfo);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Declared here, but field initializers run at construction, so style is already 0 when
     * initView reads the extra.
     */
    private int style = 0;
    private String yydate;
    @Override
    protected void initData() {
        // Every text field is built from boatInfo, so a null getter shows as "null" in the label.
        chuanmun.setText("床位数量:"+boatInfo.getBedNum()+"个");
        roomnum.setText("房间总数:"+boatInfo.getHomeNum()+"间");
        hs.setText("最大航速:"+boatInfo.getMaxSpeed());
        ytzc.setText("游艇总长:"+boatInfo.getTotalLength());
        // Type "1" is shared booking and shows bookings over capacity, e.g. 3 booked of 10 gives
        // "3/10人"; other types show capacity alone. isch is hidden in both branches.
        if (type.equals("1")){
            //拼船
            pin.setText("目前拼船:"+boatInfo.getAppointNums()+"/"+boatInfo.getCarryingNumber()+"人");
            isch.setVisibility(View.GONE);
            yuyue.setVisibility(View.VISIBLE);
        }else {
            isch.setVisibility(View.GONE);
            pin.setText("承载量:"+boatInfo.getCarryingNumber()+"人");
        }
        chtime.setText("出海时间:"+boatInfo.getOutseaStart()+"-"+boatInfo.getOutseaEnd());
        damc.setText(boatInfo.getNumberPlate());
        // Always shows the per-person price as the main price.
        money.setText("¥ "+boatInfo.getPersonPrice()+"/人");
        // A non-null discount is shown as the price, with the unit price struck through beside it.
        // Without a discount, the unit price is the price and the struck-through price is hidden.
        if (boatInfo.getDiscount() != null) {
            dazhe.setVisibility(View.VISIBLE);
            //TextView搭配删除线
            dazhe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dazhe.setText("¥ "+boatInfo.getUnitPrice()+"/人");
        }else {
            dazhe.setVisibility(View.GONE);
        }
        // getImglist must be non-null; with an empty list no images are added and the banner is
        // never set up or started.
        if (boatInfo.getImglist().size() > 0){
            // Each URL goes into urls for the banner and is also loaded by Glide into a new
            // full-width image appended to imginfo; adjustViewBounds with wrap-content height lets
            // each image keep its aspect ratio.
            urls = new String[boatInfo.getImglist().size()];
            for (int i=0;i<boatInfo.getImglist().size();i++){
                urls[i] = boatInfo.getImglist().get(i).getFileUrl();
                ImageView tvall = new ImageView(this);
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tvall.setAdjustViewBounds(true);
                tvall.setScaleType(ImageView.ScaleType.FIT_XY);
                tvall.setLayoutParams(layoutParamsall);
                imginfo.addView(tvall);
                GlideApp.with(this)
                        .load(""+boatInfo.getImglist().get(i).getFileUrl())
                        .into(tvall);
            }

            // Titles are passed as null and never read by initBanner.
            initBanner(urls,null);
        }
    }

    /**
     * Inverts the value returned by MyActivity.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // When the scrim appears, the hint title and dark back icon are shown with dark status-bar
        // text; when it goes away, the light icon and light text come back.
        if (shown) {
            // 设置状态栏字体为深色
            mHintView.setVisibility(View.VISIBLE);
            tv_test_back.setImageResource(R.drawable.ic_back_black);
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            mHintView.setVisibility(View.GONE);
            tv_test_back.setImageResource(R.drawable.fanhui);
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    /**
     * Loads banner images with Glide, converting each path object to a string first.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(""+path).into(imageView);
        }
    }

    /**
     * 初始化【Banner】控件
     *
     * @param newsBannerBeans 图片地址
     * @param titles 标题（未使用）
     */
    private void initBanner(String[] newsBannerBeans, final String[] titles) {
        //样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //加载器
        banner.setImageLoader(new GlideImageLoader());
        //动画
        banner.setBannerAnimation(Transformer.DepthPage);
        //图片集合
        banner.setImages(Arrays.asList(newsBannerBeans));
        //间隔时长
        banner.setDelayTime(5000);
        //指针位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //开始轮播
        banner.start();
        //监听点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Rebuilds the URL list on every click and opens ImageActivity at the tapped
                // position.
                ArrayList<String> images = new ArrayList<>();
                for (int i=0;i<urls.length;i++){
                    images.add(""+urls[i]);
                }
                ImageActivity.start(BoatInfoActivity.this,images,position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first; backFromWindowFull returning true means only the full-screen
        // window was left, so the activity stays open.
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
        // Pauses the active player before the activity itself pauses.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes the active player when the activity returns to the foreground.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if a video was prepared, then detaches the orientation
        // listener.
        if (isPlay) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

}
