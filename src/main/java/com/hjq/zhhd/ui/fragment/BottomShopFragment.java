/*
 * Shop tab that shows an image banner, an ad strip and a grid of goods with pull-to-refresh.
 * initView must run before initData, because initView creates the adapter that initData fills.
 * initData adds eight placeholder goods, which differ only in their image. Refresh and load-more
 * fetch nothing: each just closes its indicator after one second. Grid taps are passed to
 * onItemClick, which always opens the same article page.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.hjq.zhhd.R;
import com.hjq.zhhd.action.StatusAction;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.ui.activity.BrowserActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.Goodsadapter;
import com.hjq.zhhd.ui.bean.goods;
import com.hjq.zhhd.widget.HintLayout;
import com.hjq.zhhd.widget.HomeAdsView;
import com.hjq.zhhd.widget.QGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *    desc   : 商城
 */
public final class BottomShopFragment extends MyFragment<HomeActivity> implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.goods_gridview)
    QGridView goods_gridview;
    @BindView(R.id.home_banner)
    Banner banner;
    @BindView(R.id.hl_status_hint)
    HintLayout mHintLayout;
    @BindView(R.id.home_ads_view)
    HomeAdsView homeAdsView;
    private Goodsadapter goodsadapter;
    private ArrayList<goods> goods_list=new ArrayList<>();
    public static BottomShopFragment newInstance() {
        return new BottomShopFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_c;
    }

    @Override
    protected void initView() {
        // Local image resources for the banner; the titles array is passed along with them.
        Integer[] images = {R.mipmap.u118, R.mipmap.u74,R.mipmap.u75,R.mipmap.u76,R.mipmap.u77};
        String[] titles = {"图片1", "图片2", "图片3" , "图片3" , "图片3"};
        initBanner(images,titles);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        goodsadapter=new Goodsadapter(getActivity(),goods_list);
        goods_gridview.setAdapter(goodsadapter);
        // Passes grid taps from the AdapterView listener on to the BaseAdapter callback with a
        // null RecyclerView; onItemClick uses neither that nor the position.
        goods_gridview.setOnItemClickListener((parent, view, position, id) -> onItemClick(null, view, position));
        initAds();
    }
    private void initAds() {
        // Each of the four ad slots only shows a toast with its own label.
        homeAdsView.setOnAdsClickListener(new HomeAdsView.OnAdsClickListener() {
            @Override
            public void onAds1Click() {
                ToastUtils.show("Ads1");
            }

            @Override
            public void onAds2Click() {
                ToastUtils.show("Ads2");
            }

            @Override
            public void onAds3Click() {
                ToastUtils.show("Ads3");
            }

            @Override
            public void onAds4Click() {
                ToastUtils.show("Ads4");
            }
        });
    }

    @Override
    protected void initData() {
        // Even indexes get the first image URL and odd ones the second, so i = 0..7 gives four of
        // each, alternating.
        for(int i=0;i<8;i++){
            goods good=new goods();
            if(i%2==0){
                good.setGoodsimg("https://gd2.alicdn.com/imgextra/i2/0/O1CN01spVBzI2Ai8a7VP6YF_!!0-item_pic.jpg");
            }else {
                good.setGoodsimg("https://pixl.decathlon.com.cn/p1142430/k$7cc95ebb649914678481b29e58f0eaff/sq/240+GBwheat+fragrant.jpg?f=1000x1000");
            }

            goods_list.add(good);
        }
        // The list was filled in place, so the adapter is given the same instance and then
        // redrawn.
        goodsadapter.setData(goods_list);
        goodsadapter.notifyDataSetChanged();

    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Every item opens the same fixed page, whatever was tapped.
        BrowserActivity.start(getAttachActivity(),"http://www.diaoyur.com/a/2020/51300.html");


    }
    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Only closes the load-more indicator after 1000 ms; no further goods are added.
        postDelayed(() -> mRefreshLayout.finishLoadMore(), 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> mRefreshLayout.finishRefresh(), 1000);
    }

    /**
     * Sets a circle indicator, depth-page transition and Glide loading, then starts the banner
     * with each slide shown for 5000 ms.
     */
    private void initBanner(Integer[] images ,String[] titles ){
        //设置指示器样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.DepthPage);

        banner.setImages(Arrays.asList(images));
        banner.setDelayTime(5000);
        banner.start();
    }
    /**
     * Each path reaching displayImage here is one of the Integer resource IDs from the banner
     * list, and Glide loads it into the slide.
     */
    public class GlideImageLoader extends ImageLoader {

        // 使用 Glide 加载轮播图片
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

}
