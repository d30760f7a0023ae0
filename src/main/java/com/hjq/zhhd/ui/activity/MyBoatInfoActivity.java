/*
 * Shows the details of one boat passed in through the Intent under "boatinfo", together with the
 * list of users who booked it on the date passed as "yydate". initView reads the extras, sets up
 * the video player, listeners and user list, and starts the booking request. initData fills the
 * text fields, the price, the image strip and the banner from the same boat object. The lifecycle
 * overrides keep the video player's pause, resume, fullscreen-back and release in step with the
 * activity. The orientation helper is created disabled and is turned on only once the video is
 * prepared.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.bean.HttpUsers;
import com.hjq.zhhd.http.retrofit.bean.User;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.MyShipadapter;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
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
import java.util.List;

import rx.Subscriber;

/**
 * 查看船只详细信息
 */

public final class MyBoatInfoActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener {
    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_test_hint)
    TextView mHintView;
    //返回按钮
    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;
    @BindView(R.id.t_test_title)
    Toolbar mToolbar;
    @BindView(R.id.chuanmun)
    TextView chuanmun;
    @BindView(R.id.damc)
    TextView damc;
    @BindView(R.id.pin)
    TextView pin;
    @BindView(R.id.chtime)
    TextView chtime;
    @BindView(R.id.roomnum)
    TextView roomnum;
    @BindView(R.id.hs)
    TextView hs;
    @BindView(R.id.ytzc)
    TextView ytzc;
    @BindView(R.id.isch)
    TextView isch;
    @BindView(R.id.mylist)
    MyListViewFill mylist;
    @BindView(R.id.jianjie)
    TextView jianjie;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.imginfo)
    LinearLayout imginfo;
    private String type;
    @BindView(R.id.mybom)
    LinearLayout mybom;
    private String roleid;
    @BindView(R.id.dazhe)
    TextView dazhe;
    /**
     * Read from the "dcbean" extra in initView; no other method here reads it.
     */
    private diaoc dcbean;
    /**
     * Booking date from the Intent; it is both the query key for getList and the value forwarded
     * to ChexiaoActivity and CgsqActivity.
     */
    private String yydate;
    @BindView(R.id.cgsq)
    TextView cgsq;
    @BindView(R.id.yuyue)
    TextView yuyue;
    /**
     * Boat shown on this screen; initView and initData both dereference it, so the "boatinfo"
     * extra must be present.
     */
    private hare boatInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myhareinfo;
    }
    private MyShipadapter myShipadapter;
    private int style = 0;
    private boolean isPause, isPlay;
    /**
     * Image URLs collected in initData and handed to the banner; stays null when the boat has no
     * images.
     */
    private String[] urls;
    /**
     * Booking users shown in the list; getList replaces the reference with the server's list, so
     * item clicks index the same data the adapter shows.
     */
    private List<User> users = new ArrayList<>();

    @Override
    protected void initView() {
        // An empty default means the bottom bar stays hidden unless the stored role is exactly
        // "1".
        roleid = SharePreferenceUtils.getInstance(this).readConfig("roleid", "");
        mylist = findViewById(R.id.mylist);
        yydate = getIntent().getStringExtra("yydate");
        dcbean = (diaoc) getIntent().getSerializableExtra("dcbean");
        boatInfo = (hare) getIntent().getSerializableExtra("boatinfo");
        // Buy type "1" takes the shared-boat branch in initData; every other value takes the else
        // branch.
        type = boatInfo.getBuyType();
        myShipadapter = new MyShipadapter(this, users);
        mylist.setAdapter(myShipadapter);
        detailPlayer = findViewById(R.id.detail_player);
        String url = "";
        // Concatenating onto "" turns a null video URL into the string "null" instead of passing
        // null to the builder.
        url +=boatInfo.getVideoUrl();
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
       imageView.setImageResource(R.mipmap.chuan);
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //设置不会由于屏幕方向改变而旋转
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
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
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // While the player is locked, automatic rotation is switched off; unlocking
                    // switches it back on.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);

        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(MyBoatInfoActivity.this, true, true);
            }
        });
        ImmersionBar.setTitleBar(this, mToolbar);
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
                new MessageDialog.Builder(MyBoatInfoActivity.this)
                        // 标题可以不用填写
                        .setTitle("撤销船只")
                        // 内容必须要填写
                        .setMessage("是否撤销当前的船只？")
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        // 设置 null 表示不显示取消按钮
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Confirming opens ChexiaoActivity with the boat and booking date;
                                // this screen stays on the back stack.
                                Intent intent = new Intent(MyBoatInfoActivity.this, ChexiaoActivity.class);
                                intent.putExtra("ship",boatInfo);
                                intent.putExtra("yydate",yydate);
                                startActivity(intent);
                                dialog.cancel();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        // Runs asynchronously; the list stays empty until the response arrives.
        getList();
        if (roleid.equals("1")) {
            mybom.setVisibility(View.VISIBLE);
        }
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes users, the same list the adapter was last given in getList.
                callPhone(users.get(i).getPhone());
            }
        });
    }
    /**
     * 用intent启动拨打电话
     */
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
    @Override
    protected void initData() {
        chuanmun.setText("床位数量:" + boatInfo.getBedNum()+"个");
        roomnum.setText("房间总数:" + boatInfo.getHomeNum()+"间");
        hs.setText("最大航速:" + boatInfo.getMaxSpeed());
        ytzc.setText("游艇总长:" + boatInfo.getTotalLength());

        // Example for type "1": 3 booked out of 10 seats shows "目前拼船:3/10人"; with a run limit of 3
        // or less the apply button cgsq shows. Both counts go through Integer.parseInt, which
        // throws NumberFormatException on null or non-numeric strings.
        if (type.equals("1")) {
            pin.setText("目前拼船:" + boatInfo.getAppointNums() + "/" + boatInfo.getCarryingNumber()+"人");
            isch.setVisibility(View.GONE);
            yuyue.setVisibility(View.VISIBLE);
            if (Integer.parseInt(boatInfo.getAppointNums()) >= Integer.parseInt(boatInfo.getRunLimit())) {
                cgsq.setVisibility(View.VISIBLE);
            } else {
                cgsq.setVisibility(View.GONE);
            }
        } else {
            // Any type other than "1" always shows cgsq, and the second setText leaves only the
            // carrying capacity in pin.
            isch.setVisibility(View.GONE);
            cgsq.setVisibility(View.VISIBLE);
            yuyue.setVisibility(View.VISIBLE);
            pin.setText("目前拼船:" + boatInfo.getAppointNums() + "/" + boatInfo.getCarryingNumber()+"人");
            pin.setText("承载量:" + boatInfo.getCarryingNumber()+"人");
        }
        chtime.setText("出海时间:" + boatInfo.getOutseaStart() + "-" + boatInfo.getOutseaEnd());
        damc.setText(boatInfo.getNumberPlate());
        money.setText("¥ "+boatInfo.getPersonPrice()+"/人");
        // When a discount exists, the regular unit price appears beside it, struck through.
        // Otherwise the unit price is the price and that view is hidden.
        if (boatInfo.getDiscount()!=null){
            dazhe.setVisibility(View.VISIBLE);
            dazhe.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //中间加一条横线
            dazhe.setText("¥ "+boatInfo.getUnitPrice()+"/人");
        }else{
            dazhe.setVisibility(View.GONE);
        }
        // getImglist must not return null here; an empty list skips both the image strip and the
        // banner.
        if (boatInfo.getImglist().size()>0){
            urls = new String[boatInfo.getImglist().size()];
            for (int j = 0; j < boatInfo.getImglist().size(); j++) {
                urls[j] = boatInfo.getImglist().get(j).getFileUrl();
                ImageView tvall = new ImageView(this);
                // Full width and wrap-content height, with adjustViewBounds, let each picture take
                // the height that matches its aspect ratio.
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置按比例缩放
                tvall.setAdjustViewBounds(true);
                tvall.setScaleType(ImageView.ScaleType.FIT_XY);
                tvall.setLayoutParams(layoutParamsall);
                //添加到线性布局中
                imginfo.addView(tvall);
                GlideApp.with(this).load(""+boatInfo.getImglist().get(j).getFileUrl()).into(tvall);
            }
            // No titles are passed, so the banner shows only the circle indicator.
            initBanner(urls,null);
        }

        cgsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startToLogin returns true when it has sent the user to log in; only a false
                // result opens the apply screen.
                if (!MyApplication.startToLogin(MyBoatInfoActivity.this)) {
                    Intent intent = new Intent(MyBoatInfoActivity.this, CgsqActivity.class);
                    intent.putExtra("yydate",yydate);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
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



    /**
     * 初始化轮播图
     *
     * @param imageUrls 轮播地址
     * @param titles    标题
     **/
    private void initBanner(String[] imageUrls, String[] titles) {
        // All setup calls come before start, and the click listener is attached after it.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置切换动画
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置图片集合
        banner.setImages(Arrays.asList(imageUrls));
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //轮播图的点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The URLs are copied into an ArrayList because ImageActivity.start takes one, and
                // the tapped position opens that image first.
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < imageUrls.length; i++){
                    images.add(""+imageUrls[i]);
                }
                ImageActivity.start(MyBoatInfoActivity.this, images, position);
            }
        });
    }
    private StandardGSYVideoPlayer detailPlayer;

    private OrientationUtils orientationUtils;

    @Override
    public void onBackPressed() {
        // Orientation is restored to portrait before checking fullscreen, so leaving fullscreen
        // with back also undoes the rotation.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // True when the player was in its fullscreen window and has now left it; back is consumed
        // and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses whichever player is current, the fullscreen one if it is open, before the
        // activity pauses.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }
    @Override
    protected void onResume() {
        // Resumes the current player when the activity returns to the foreground.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isPlay is only set once a video has been prepared, so the player is released only if it
        // actually started.
        if (isPlay) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    //Banner图片加载器
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path object is turned into a string by concatenating it onto "", then loaded
            // with Glide.
            Glide.with(context).load("" + path).into(imageView);
        }
    }



    /**
     * Loads the booking users for this boat on the booking date. Only code "0" updates the list;
     * a failed request is told with a toast.
     */
    private void getList() {
        // The boat id is turned into a string the same way, by concatenating it onto "".
        NetWorks.selectShipOrderForShipOwner( yydate, boatInfo.getId() + "", new Subscriber<HttpUsers>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showToast(MyBoatInfoActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpUsers httpUser) {
                    // Only code "0" is handled; any other code leaves the current list as it is
                    // and shows nothing.
                    if (httpUser.getCode().equals("0")) {
                        users.clear();
                        users = httpUser.getData();
                        myShipadapter.setData(users);
                        myShipadapter.notifyDataSetChanged();
                    }
            }
        });}
}
