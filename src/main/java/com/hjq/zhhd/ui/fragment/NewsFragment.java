/*
 * Shows a paged news list for one type string, with a banner carousel added as a header above the
 * list. initView builds the adapter and header; initData then reads the type from the fragment
 * arguments and requests the first page and the banner. Pull-to-refresh resets to page 1 and
 * replaces the list, while load-more appends the next page unless the last response marked the
 * last page. The pagenum and lastPage fields and new_list are shared by these callbacks, and item
 * clicks index into new_list to open each item's content URL in BrowserActivity.
 */
package com.hjq.zhhd.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.zhhd.R;
import com.hjq.zhhd.action.StatusAction;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpBanner;
import com.hjq.zhhd.http.retrofit.bean.HttpNews;
import com.hjq.zhhd.http.retrofit.beans.banner;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.BrowserActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.newsAdapter;
import com.hjq.zhhd.ui.bean.news;
import com.hjq.zhhd.widget.HintLayout;
import com.hjq.zhhd.widget.ToastManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class NewsFragment extends MyFragment<HomeActivity>
        implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    @BindView(R.id.rv_status_list) WrapRecyclerView mRecyclerView;
    @BindView(R.id.rl_status_refresh) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.hl_status_hint) HintLayout mHintLayout;

    private Banner banner;
    private newsAdapter mAdapter;
    /**
     * Handed to the adapter and also read by onItemClick, so a click position maps to an entry of
     * this list.
     */
    private List<news> new_list=new ArrayList<>();
    private List<String> imglist=new ArrayList<>();
    private List<String> ba_titlelist=new ArrayList<>();
    /**
     * The page most recently requested; getNews resets it to 1 and getMoreNews advances it.
     */
    private int pagenum=1;
    private boolean lastPage = false;
    private String type;

    public static NewsFragment newInstance() {
        // The default type is "0", which getBanner turns into banner id "1".
        return new NewsFragment("0");
    }

    /** For the fragment manager, which makes the fragment again after a restart; its arguments keep the type. */
    public NewsFragment() {}

    /**
     * The type is also stored in the arguments, because a fragment rebuilt through the no-argument
     * constructor gets its arguments back but not the field; initData therefore reads the type
     * from the arguments.
     */
    @SuppressLint("ValidFragment")//这个注解的意思是： “我们自己知道在做什么”  这样lint就不再报错了
    public NewsFragment(String type){
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xuan;
    }

    @Override
    protected void initView() {
        // 设置适配器
        mAdapter = new newsAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        //  初始化轮播图
        LinearLayout mHeaderViewContainer = (LinearLayout) mRecyclerView.addHeaderView(R.layout.item_banner);
        banner = mHeaderViewContainer.findViewById(R.id.banner);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        type = getArguments().getString("type");
        getNews();
        getBanner();
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }
    /**
     * {@link BaseAdapter.OnItemClickListener}
     */

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        BrowserActivity.start(getAttachActivity(), new_list.get(position).getContentUrl());
    }

    /**
     * {@link StatusAction}
     */

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After a one-second delay, the load-more spinner is simply closed when the last page is
        // already loaded; otherwise the next page is fetched.
        postDelayed(() -> {
            if(lastPage)
                mRefreshLayout.finishLoadMore();
            else
                getMoreNews();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads only the news list from page 1; the banner is not requested again.
        postDelayed(() -> {
            getNews();
        }, 1000);
    }

    /**
     * Stretches each banner image to fill its view (FIT_XY) and asks Glide to load it at its
     * original size instead of the view's size.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                    .into(imageView);
        }
    }

    /**
     * Called after every successful banner response; banner.start must follow all the setters, as
     * the comment below says.
     */
    private void initBanner(List<String> imglist,List<String> titles) {
        //设置banner样式,显示圆形指示器
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        banner.setBannerAnimation(Transformer.DepthPage);

        //设置图片集合
        banner.setImages(imglist);
        //设置轮播时间
        banner.setDelayTime(5000);

        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
    /***
     * 获取新闻资讯
     */
    private void getNews() {
        // Resetting here makes the next load-more ask for page 2, with 20 items per page.
        pagenum=1;
        NetWorks.getPropagateInfo("20", ""+pagenum,
                type, MyApplication.area, new Subscriber<HttpNews>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishRefresh();
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpNews httpNews) {
                // Success is code 0; on any response, onCompleted ends the refresh animation, and
                // on failure onError ends it and shows a toast.
                if (httpNews.getCode() == 0) {
                    new_list.clear();
                    // The list field is replaced by the response's own list, which later
                    // getMoreNews calls extend in place with addAll.
                    new_list = httpNews.getData();

                    mAdapter.setData(new_list);
                    mAdapter.notifyDataSetChanged();
                    // This flag is what onLoadMore checks before asking for another page.
                    lastPage=httpNews.isLastPage();

                } else {
                    ToastManager.getInstance().showToast(getActivity(),httpNews.getMsg());
                }
            }

        });
    }

    /***
     * 获取新闻资讯
     */
    private void getMoreNews() {
        // Advanced before the request and taken back when it fails.
        pagenum++;
        NetWorks.getPropagateInfo("20", ""+pagenum,
                type, MyApplication.area, new Subscriber<HttpNews>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishLoadMore();
            }
            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishLoadMore();
                // For example, a failed request for page 3 sets pagenum back to 2, so the next
                // load-more asks for page 3 again.
                pagenum--;
                toast("加载失败，请检查网络");
            }
            @Override
            public void onNext(HttpNews httpNews) {
                // finishLoadMore is also called in onCompleted, so a successful load ends the
                // spinner twice.
                mRefreshLayout.finishLoadMore();
                if (httpNews.getCode() == 0) {
                    new_list.addAll(httpNews.getData());
                    mAdapter.setData(new_list);
                    mAdapter.notifyDataSetChanged();

                    lastPage=httpNews.isLastPage();
                } else {
                    ToastManager.getInstance().showToast(getActivity(),httpNews.getMsg());
                }
            }

        });
    }

    private void getBanner(){
        // banner id = type + 1
        NetWorks.getBannerImage(""+(Integer.parseInt(type)+1), new Subscriber<HttpBanner>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBanner httpBanner) {
                // The banner response code is compared as the string "0", while the news response
                // code is compared as an int.
                if (httpBanner.getCode().equals("0")) {
                    imglist.clear();
                    for (int i = 0; i < httpBanner.getData().size(); i++) {
                        if (httpBanner.getData().size() > 0) {
                            // The image URLs are converted to strings with "" +, so a null URL
                            // becomes the text "null".
                            imglist.add("" + httpBanner.getData().get(i).getImageUrl());
                            ba_titlelist.add(httpBanner.getData().get(i).getImageTitle());
                        }
                    }
                    initBanner(imglist, ba_titlelist);
                }
            }

        });
    }
}
