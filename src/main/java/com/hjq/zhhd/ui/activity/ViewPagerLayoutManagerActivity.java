/*
 * Plays a feed of videos one full page at a time. A vertical LinearLayoutManager with a
 * PagerSnapHelper makes each item fill the screen, and VideoPagerAdapter sets up a
 * StandardGSYVideoPlayer for each page from video_list. initData loads page 1 from
 * NetWorks.getPosting. Each time scrolling settles, the scroll listener releases playback if the
 * snapped page changed and requests the next page near the end. It skips that request once the
 * last page is reached or while a request is running. The lifecycle methods pause, resume and
 * release the snapped page's player through GSYVideoManager.
 */
package com.hjq.zhhd.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpVideos;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.bean.VideoModel;
import com.hjq.zhhd.widget.ToastManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 短视频：竖向整页翻动的视频列表（NetWorks.getPosting），每页一个播放器；
 * 翻页时释放上一页的播放，翻到倒数第二页时加载下一页数据。
 */
public final class ViewPagerLayoutManagerActivity extends MyActivity {

    @BindView(R.id.rv_video_pager)
    RecyclerView rv_video_pager;

    private final List<VideoModel> video_list = new ArrayList<>();
    private VideoPagerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Adapter position of the page snapped at the last settle; it starts at 0, the first page.
     */
    private int currentPosition = 0;
    /**
     * Last page number loaded with code 0. A failed request leaves it unchanged, so the next
     * settle asks for the same page again.
     */
    private int pagenum = 1;
    private boolean flag = false;     // 是否加载完毕
    /**
     * Set before each request and cleared in onCompleted or onError. It stops repeated settles
     * from sending a duplicate request while one is running.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager_layout_manager;
    }

    @Override
    protected void initView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_video_pager.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(rv_video_pager);
        adapter = new VideoPagerAdapter();
        rv_video_pager.setAdapter(adapter);
        rv_video_pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, because the snapped page is not final while a
                // drag or fling is still going on.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View page = snapHelper.findSnapView(layoutManager);
                if (page == null) {
                    return;
                }
                int position = layoutManager.getPosition(page);
                if (position != currentPosition) {
                    // Only one page plays at a time.
                    GSYVideoManager.releaseAllVideos();
                    currentPosition = position;
                }
                // Example: with 10 videos loaded, settling on position 8 or 9 requests page
                // pagenum + 1 = 2, unless flag says the last page was already received.
                if (position >= video_list.size() - 2 && !flag && !loading) {
                    getPosting(pagenum + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getPosting(1);
    }

    private void getPosting(final int page) {
        loading = true;
        // The first argument asks for 10 videos per page.
        NetWorks.getPosting("10", page + "", "1", new Subscriber<HttpVideos>() {
            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
            }

            @Override
            public void onNext(HttpVideos httpVideos) {
                if (httpVideos.getCode() == 0) {
                    // pagenum is updated only here, to the page actually received.
                    pagenum = page;
                    flag = httpVideos.isLastPage();
                    if (httpVideos.getData() != null) {
                        // New videos are appended after the existing ones, so positions already
                        // shown, including currentPosition, keep pointing at the same videos.
                        video_list.addAll(httpVideos.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpVideos.getMsg());
                }
            }
        });
    }

    /**
     * Returns the player inside the snapped page, or null when no page is attached, for example
     * before the first load.
     */
    private StandardGSYVideoPlayer currentPlayer() {
        View page = snapHelper.findSnapView(layoutManager);
        return page == null ? null : (StandardGSYVideoPlayer) page.findViewById(R.id.video_pager_player);
    }

    @Override
    public void onBackPressed() {
        // A back press first leaves full screen; only a press outside full screen closes the
        // activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        StandardGSYVideoPlayer player = currentPlayer();
        if (player != null) {
            // Pauses the player that getCurrentPlayer reports for the snapped page, before the
            // activity itself pauses.
            player.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        StandardGSYVideoPlayer player = currentPlayer();
        if (player != null) {
            // Only the snapped page is resumed; the other pages were released when the page
            // changed.
            player.getCurrentPlayer().onVideoResume(false);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so that no player keeps playing once the screen is gone.
        GSYVideoManager.releaseAllVideos();
    }

    private final class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_pager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            VideoModel video = video_list.get(position);
            holder.title.setText(video.getTitle());
            // A new thumbnail view is made for each bind and loaded with this video's cover, so a
            // recycled page never shows the previous video's image.
            ImageView thumb = new ImageView(ViewPagerLayoutManagerActivity.this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(ViewPagerLayoutManagerActivity.this).load(video.getImageUrl()).into(thumb);
            holder.player.getTitleTextView().setVisibility(View.GONE);
            holder.player.getBackButton().setVisibility(View.GONE);
            // The options are rebuilt on every bind so that a recycled player points at this
            // page's video. The "" + makes a null URL into the text "null", and
            // setCacheWithPlay(false) streams the video without caching it.
            new GSYVideoOptionBuilder()
                    .setThumbImageView(thumb)
                    .setUrl("" + video.getVideoUrl())
                    .setVideoTitle(video.getTitle())
                    .setCacheWithPlay(false)
                    .build(holder.player);
        }

        @Override
        public int getItemCount() {
            return video_list.size();
        }

        final class ViewHolder extends RecyclerView.ViewHolder {
            final StandardGSYVideoPlayer player;
            final TextView title;

            ViewHolder(View itemView) {
                super(itemView);
                player = itemView.findViewById(R.id.video_pager_player);
                title = itemView.findViewById(R.id.tv_video_pager_title);
            }
        }
    }
}
