/*
 * Shows a product detail screen with an image banner, five fixed detail images, a struck-through
 * original price and a one-row list. initData depends on dCadapter, which initView creates over
 * the shared dc_list, so initData can append to that same list and refresh the adapter.
 * onScrimsStateChange swaps the hint visibility, back icon and status bar font colour as the
 * collapsing header's scrim appears or disappears. Tapping a list row opens another copy of this
 * screen, and tapping the banner opens ImageActivity.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.adapter.DCadapter;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.XCollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own scrim listener, registered on the collapsing layout in initView.
 */
public final class GoodsInfoActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener {

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.tv_test_hint)
    TextView mHintView;

    @BindView(R.id.t_test_title)
    Toolbar mToolbar;

    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.diaolist)
    MyListViewFill diaolist;
    @BindView(R.id.yuanjia)
    TextView yuanjia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsinfo;
    }

    @Override
    protected void initView() {
        // 给标题栏留出状态栏的高度
        ImmersionBar.setTitleBar(this, mToolbar);

        // Without this registration onScrimsStateChange is never called, so the hint, back icon
        // and status bar colours never change.
        mCollapsingToolbarLayout.setOnScrimsListener(this);
        // The adapter gets the dc_list reference and the loading dialog; the list is still empty
        // here and only gets its row in initData.
        dCadapter = new DCadapter(getActivity(), dc_list, loadingDialog);
        diaolist.setAdapter(dCadapter);
        diaolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent carries no extras, so the new screen shows the same fixed content as
                // this one.
                Intent intent = new Intent(GoodsInfoActivity.this, GoodsInfoActivity.class);
                startActivity(intent);
            }
        });
        tv_test_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // setFlags sets the paint's flag bits to just the strike-through flag, so the price is
        // drawn crossed out.
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//给原价加横线

        // Glide loads each of the five fixed images asynchronously into img1 to img5, tied to this
        // activity's lifecycle.
        GlideApp.with(this).load("https://img10.360buyimg.com/imgzone/jfs/t1/93656/31/3334/223029/5ddf7401Ebc3376d3/4f452d079e2d7c5f.jpg").into(img1);
        GlideApp.with(this).load("http://img30.360buyimg.com/popWaterMark/jfs/t16804/61/447419351/258831/779367b2/5a76d615N53842b4a.jpg").into(img2);
        GlideApp.with(this).load("http://img30.360buyimg.com/popWaterMark/jfs/t1/106403/5/3323/192775/5ddf7654E3dee3911/a2966d3a84341968.jpg").into(img3);
        GlideApp.with(this).load("http://img30.360buyimg.com/popWaterMark/jfs/t1/102815/30/3320/169071/5ddf7665E64682a31/71a6097fb14b1fa7.jpg").into(img4);
        GlideApp.with(this).load("http://img30.360buyimg.com/popWaterMark/jfs/t1/67066/25/16512/218700/5ddf7668E6a4f9d88/34beb5b2920f941e.jpg").into(img5);
    }

    private DCadapter dCadapter;
    /**
     * Shared with dCadapter, which holds this same list; rows added here show after the adapter is
     * told to refresh.
     */
    private ArrayList<diaoc> dc_list = new ArrayList<>();
    @Override
    protected void initData() {
        // Three banner image URLs; the banner cycles through them in this order.
        String images[] = {"https://img14.360buyimg.com/n0/jfs/t1/38285/36/9452/455020/5d0adbbfEbcd2fb4f/690dd65265311e70.jpg", "https://img14.360buyimg.com/n0/jfs/t1/58416/9/2806/326317/5d0adc28E16865f62/7c9837293c24c863.jpg", "https://img14.360buyimg.com/n0/jfs/t18889/71/1411221520/260652/5ce99736/5ac9b386N0eb58a41.jpg"};
        String titles[] = {"图片1", "图片2", "图片3", "图片3", "图片3"};
        initBanner(images, titles);
        // One sample row is added so the list shows a single item. setData followed by
        // notifyDataSetChanged redraws it.
        diaoc dc = new diaoc();
        dc.setOpenTime("2026-01-01 00:00:00");
        dc.setCloseTime("2027-12-31 23:59:59");
        dc_list.add(dc);
        dCadapter.setData(dc_list);
        dCadapter.notifyDataSetChanged();
    }

    /**
     * Returns the inverse of the base class value, so this screen flips MyActivity's default
     * status bar handling.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * {@link XCollapsingToolbarLayout.OnScrimsListener}
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // While the scrim is shown, the hint appears and the dark back icon and dark status bar
        // text are used; when it hides, the other icon and light text return.
        if (shown) {
            mHintView.setVisibility(View.VISIBLE);
            tv_test_back.setImageResource(R.drawable.ic_back_black);
            // 显示黑色状态栏字体和图标
            getStatusBarConfig().statusBarDarkFont(true).init();

        } else {
            mHintView.setVisibility(View.GONE);
            tv_test_back.setImageResource(R.drawable.fanhui);
            // 显示白色状态栏字体和图标
            getStatusBarConfig().statusBarDarkFont(false).init();

        }
    }
    /**
     * Adapter the banner library calls for each page; it hands the page's path (a URL string here)
     * straight to Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Only imageUrls is read. All setters run before start(), and the click listener is attached
     * afterwards.
     */
    private void initBanner(String[] imageUrls, String[] titles) {

        // 圆点指示器样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());

        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);

        // DepthPage sets the page-change animation between slides; with the 5000 ms delay each
        // image stays for five seconds.
        banner.setBannerAnimation(Transformer.DepthPage);

        // Arrays.asList gives a fixed-size list view over the array, which is what setImages
        // receives.
        List<String> imgList = Arrays.asList(imageUrls);
        banner.setImages(imgList);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        //设置监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The tapped position is not used: every tap opens the same two-image list,
                // starting at index images.size() - 1 = 2 - 1 = 1, the second image.
                ArrayList<String> images = new ArrayList<>();
                images.add("https://img14.360buyimg.com/n0/jfs/t1/38285/36/9452/455020/5d0adbbfEbcd2fb4f/690dd65265311e70.jpg");
                images.add("https://img14.360buyimg.com/n0/jfs/t18889/71/1411221520/260652/5ce99736/5ac9b386N0eb58a41.jpg");

                ImageActivity.start(GoodsInfoActivity.this,
                        images, images.size() - 1);
            }
        });
    }
}
