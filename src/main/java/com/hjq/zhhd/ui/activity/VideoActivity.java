/*
 * Shows a paged list of videos that play inline and move to a floating small window when the
 * playing row scrolls off screen. initView links one GSYVideoHelper, its option builder and the
 * list adapter, then a scroll listener tracks the visible range and moves playback between the row
 * and the small window. initData loads page one. Pull-to-refresh reloads it and load-more fetches
 * the next page, both after a one-second delay. flag stops paging once the server reports the last
 * page, and onDestroy releases the players.
 */
package com.hjq.zhhd.ui.activity;

import android.graphics.Point;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.action.StatusAction;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpVideos;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.ListVideoAdapter;
import com.hjq.zhhd.ui.bean.VideoModel;
import com.hjq.zhhd.widget.HintLayout;
import com.hjq.zhhd.widget.ToastManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class VideoActivity extends MyActivity implements StatusAction, OnRefreshLoadMoreListener {
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.video_list)
    ListView videoList;
    @BindView(R.id.video_full_container)
    FrameLayout videoFullContainer;
    @BindView(R.id.activity_list_video)
    LinearLayout activityListVideo;
    /**
     * Category sent unchanged with every page request.
     */
    private String type = "1";
    /**
     * 1-based page number: updateDate resets it to 1, and getMoreDate increments it before the
     * request and undoes that on error.
     */
    private int pagenum = 1;
    private boolean flag = false;//是否加载完毕
    private List<VideoModel> video_list = new ArrayList<>();

    /**
     * Visible range written by onScroll and read by onQuitSmallWidget; lastVisibleItem is first
     * plus visible count, so with first 5 and 3 rows visible it is 8.
     */
    int firstVisibleItem, lastVisibleItem;
    ListVideoAdapter listVideoAdapter;
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Static, so each initView replaces the shared instance and onDestroy releases whichever
     * helper is current.
     */
    public static GSYVideoHelper smallVideoHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);


        //小窗口播放模式, 必须配置
        smallVideoHelper = new GSYVideoHelper(getActivity());

        //配置
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // These options apply to the helper's player: status bar hidden and lock enabled in full
        // screen, caching while playing, no full-screen animation, and landscape locked instead of
        // following rotation.
        gsySmallVideoHelperBuilder
                .setHideStatusBar(true)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Debuger.printfLog("Duration " + smallVideoHelper.getGsyVideoPlayer().getDuration() + " CurrentPosition " + smallVideoHelper.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        //大于0说明有播放,//对应的播放列表TAG
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("TT2")) {
                            //当前播放的位置
                            int position = smallVideoHelper.getPlayPosition();
                            //不可视的时候将视频释放掉
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                // The small window was closed while its row is still outside the
                                // visible range, so playback is released and the list redraws its
                                // rows.
                                smallVideoHelper.releaseVideoPlayer();
                                listVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

        // Attaches the configured options to the helper; the same builder instance is also passed
        // to the adapter below.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);

        // The adapter shares the helper, the builder and the current video_list instance; later
        // page loads hand it the list again through setData.
        listVideoAdapter = new ListVideoAdapter(getActivity(), smallVideoHelper, gsySmallVideoHelperBuilder, video_list);
        listVideoAdapter.setRootView(activityListVideo);
        videoList.setAdapter(listVideoAdapter);


        videoList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem1, int visibleItemCount, int totalItemCount) {
                //最后一个可见条目的索引
                firstVisibleItem = firstVisibleItem1;
                lastVisibleItem = firstVisibleItem1 + visibleItemCount;
                //大于0说明有播放,//对应的播放列表TAG
                if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("TT2")) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    // Playing row outside the visible range, e.g. position 2 with range 5 to 8,
                    // moves playback into a 150 dp square small window unless one is already
                    // showing.
                    if ((position < firstVisibleItem1 || position > lastVisibleItem)) {
                        if (!smallVideoHelper.isSmall()) {
                            //播放小窗口
                            int size = CommonUtil.dip2px(getActivity(), 150);
                            smallVideoHelper.showSmallVideo(new Point(size, size), false, true);
                        }
                    } else {
                        // Back inside the range, the small window is returned to the row.
                        if (smallVideoHelper.isSmall()) {
                            smallVideoHelper.smallVideoToNormal();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first page loads once when the screen opens.
        updateDate();
    }

    @Override
    public HintLayout getHintLayout() {
        return null;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // After the last page, load-more is ended at once without a request.
            if (flag) {
                mRefreshLayout.finishLoadMore();
            } else {
                getMoreDate();
            }


        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads from page one after a one-second delay.
        postDelayed(() -> updateDate(), 1000);
    }

    /**
     * 刷新
     */
    public void updateDate() {
        // Refresh always starts over at page one, so a later load-more asks for page 2.
        pagenum = 1;
        NetWorks.getPosting("20", pagenum + "", type, new Subscriber<HttpVideos>() {

            @Override
            public void onCompleted() {
                mRefreshLayout.finishRefresh();

            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishRefresh();
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpVideos httpHelper) {
                if (httpHelper.getCode() == 0) {
                    // On success the old entries are cleared and the response list becomes
                    // video_list, so later pages append to it; flag records whether this page was
                    // the last.
                    video_list.clear();
                    video_list = httpHelper.getData();
                    flag = httpHelper.isLastPage();
                    listVideoAdapter.setData(video_list);


                } else {
                    // A non-zero code shows the server message and keeps the current list.
                    ToastManager.getInstance().showToast(getActivity(), httpHelper.getMsg());
                }
            }
        });
    }

    private void getMoreDate() {
        // The page number advances before the request; e.g. after page 3 this asks for page 4.
        pagenum = pagenum + 1;
        NetWorks.getPosting("20", pagenum + "", type, new Subscriber<HttpVideos>() {

            @Override
            public void onCompleted() {
                mRefreshLayout.finishRefresh();

            }

            @Override
            public void onError(Throwable e) {
                // Ends the load-more spinner; with the rollback below, a failed request for page 4
                // leaves pagenum at 3, so the next load-more asks for page 4 again.
                mRefreshLayout.finishLoadMore();
                // 页码回退，下次重新加载这一页
                pagenum--;
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpVideos httpHelper) {
                // The spinner stops before the code check, so it also stops when the server
                // returns an error code.
                mRefreshLayout.finishLoadMore();
                if (httpHelper.getCode() == 0) {
                    List<VideoModel> newlist = httpHelper.getData();
                    // New items are appended to the same list and handed back to the adapter via
                    // setData.
                    video_list.addAll(newlist);
                    flag = httpHelper.isLastPage();
                    listVideoAdapter.setData(video_list);


                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpHelper.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this helper's player, then every video the library manager still holds.
        if (smallVideoHelper != null) {
            smallVideoHelper.releaseVideoPlayer();
            GSYVideoManager.releaseAllVideos();




        }
    }
}
