/*
 * One shop category page: a rotating banner of five bundled images, an ad block, and a grid of
 * goods with pull-to-refresh. initView sets up the banner, adapter and listeners; initData then
 * fills goods_list, the same list the adapter holds, and notifies it, so it depends on
 * goodsadapter already existing. Refresh and load-more fetch nothing and only close their
 * indicators after a delay, and every grid tap opens the same web page.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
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

public final class TopShopFragment extends MyFragment<HomeActivity> implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.hl_status_hint)
    HintLayout mHintLayout;
    /**
     * Shared with goodsadapter: the adapter receives this same list in initView and again in
     * initData.
     */
    private ArrayList<goods> goods_list =new ArrayList<>();
    private Goodsadapter goodsadapter;
    @BindView(R.id.goods_gridview)
    QGridView goods_gridview;

    @BindView(R.id.home_banner)
    Banner banner;

    @BindView(R.id.home_ads_view)
    HomeAdsView homeAdsView;

    public static TopShopFragment newInstance() {
        return new TopShopFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gou;
    }

    @Override
    protected void initView() {
        Integer[] images={R.mipmap.u118,R.mipmap.u74,R.mipmap.u75,R.mipmap.u76,R.mipmap.u77};
        String[] titles={"图片1","图片2","图片3","图片3","图片3"};
        initBanner(images,titles);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Created before initData runs, which adds items to this list and calls setData on this
        // adapter.
        goodsadapter = new Goodsadapter(getActivity(), goods_list);
        goods_gridview.setAdapter(goodsadapter);
        // The grid's AdapterView callback is forwarded to the BaseAdapter onItemClick, with null
        // for the RecyclerView argument since the grid is not one.
        goods_gridview.setOnItemClickListener((parent, view, position, id) -> onItemClick(null, view, position));
        initAds();
    }
    private void initAds() {
        homeAdsView.setOnAdsClickListener(new HomeAdsView.OnAdsClickListener() {
            @Override
            public void onAds1Click() {

            }

            @Override
            public void onAds2Click() {

            }

            @Override
            public void onAds3Click() {

            }

            @Override
            public void onAds4Click() {

            }
        });
    }

    @Override
    protected void initData() {
        // Eight placeholder goods with only their image set, alternating by parity: indexes 0, 2,
        // 4 and 6 get the first image and 1, 3, 5 and 7 the second.
        for(int i=0;i<8;i++) {
            goods good=new goods();
            if (i%2==0) {
                good.setGoodsimg("https://gd2.alicdn.com/imgextra/i2/0/O1CN01spVBzI2Ai8a7VP6YF_!!0-item_pic.jpg");
            }
            else{
                good.setGoodsimg("https://pixl.decathlon.com.cn/p1142430/k$7cc95ebb649914678481b29e58f0eaff/sq/240+GBwheat+fragrant.jpg?f=1000x1000");

            }
            goods_list.add(good);
        }
        // setData gets the same list the adapter was built with; notifyDataSetChanged then redraws
        // the grid with the eight items.
        goodsadapter.setData(goods_list);
        goodsadapter.notifyDataSetChanged();

    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position is ignored, so every goods item opens the same page.
        BrowserActivity.start(getAttachActivity(),"http://www.diaoyur.com/a/2020/51300.html");
    }

    @Override
    public HintLayout getHintLayout() {
        // StatusAction shows its states in the HintLayout returned here.
        return mHintLayout;
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No data is loaded; the footer indicator just closes 1000 ms later via postDelayed.
        postDelayed(() -> mRefreshLayout.finishLoadMore(), 1000);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Same as load more: the header is dismissed after 1000 ms without changing goods_list.
        postDelayed(() -> mRefreshLayout.finishRefresh(), 1000);
    }
    private void initBanner(Integer[] images,String[] title) {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // Slides are drawn by the inner GlideImageLoader; the images list holds resource ids,
        // which Glide loads as drawables.
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setImages(Arrays.asList(images));
        // Each slide shows for 5000 ms; start() comes after the setters so the banner runs with
        // this configuration.
        banner.setDelayTime(5000);
        banner.start();
    }
    /**
     * Glide loads whatever model the banner passes, here the Integer resource ids from initView,
     * into the slide's ImageView using the banner's context.
     */
    public class GlideImageLoader extends ImageLoader{
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView);
        }
    }

}
