/*
 * Binds VideoModel rows that all share the one player owned by the GSYVideoHelper passed in. Each
 * getView sets the title and cover and hands the row's position, cover, container and play button
 * to addVideoPlayer. It also wires the play button. A tap records that position and tag with the
 * helper, refreshes the list so every row redraws, then sets the title and URL on the shared
 * builder and starts playback.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.bean.VideoModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.List;

/**
 * Video rows of VideoActivity's list. All rows share the helper's one player: tapping a row's play
 * button makes that row the playing one (tag "TT2", the tag the activity's scroll code checks) and
 * each bind lets the helper put the player into the playing row's container.
 */
public class ListVideoAdapter extends BaseAdapter {
    public static final String TAG = "TT2";

    private Context context;
    /**
     * Shared with the caller; the adapter only tells it which row plays and when to start, and
     * never creates it.
     */
    private GSYVideoHelper smallVideoHelper;
    /**
     * The same builder is reused on every tap, and its title and URL are overwritten each time, so
     * it always holds the video started last.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private List<VideoModel> list;
    private ViewGroup rootView;

    public ListVideoAdapter(Context context, GSYVideoHelper smallVideoHelper,
                            GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder, List<VideoModel> list) {
        this.context = context;
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        this.list = list;
    }

    /** The list screen's root layout. */
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /** Unlike the other list adapters, this one refreshes its list itself. */
    public void setData(List<VideoModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are all 0, so the helper and the list rely on positions, not ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_video_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoModel video = list.get(position);
        holder.title.setText(video.getTitle());
        Glide.with(context).load(video.getImageUrl()).placeholder(R.mipmap.zhanwei).into(holder.cover);
        // The playing row gets the player and hides cover and button; the other rows show them.
        smallVideoHelper.addVideoPlayer(position, holder.cover, TAG, holder.container, holder.play);
        // position and video are captured for this bind, and a reused row gets a new listener on
        // its next bind, so a tap always plays the row it currently shows.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playing position is set before notifyDataSetChanged, so the redraw moves the
                // player into this row. Title and URL are then set on the builder just before
                // startPlay.
                smallVideoHelper.setPlayPositionAndTag(position, TAG);
                notifyDataSetChanged();
                gsySmallVideoHelperBuilder.setVideoTitle(video.getTitle()).setUrl(video.getVideoUrl());
                smallVideoHelper.startPlay();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.list_item_title)
        TextView title;
        @BindView(R.id.list_item_container)
        FrameLayout container;
        @BindView(R.id.list_item_cover)
        ImageView cover;
        @BindView(R.id.list_item_btn)
        ImageView play;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
