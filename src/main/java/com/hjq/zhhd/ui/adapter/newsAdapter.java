/*
 * Renders news items through the project's MyAdapter base. onCreateViewHolder builds a holder over
 * the newsitem layout whatever the view type. onBindView fills the title, profile, author, time,
 * view count and cover image from the item at the given position.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyAdapter;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.bean.news;

public final class newsAdapter extends MyAdapter<news> {

    public newsAdapter(Context context) {
        super(context);
    }

    @Override
    public newsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new newsAdapter.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.topimg)
        ImageView topimg;
        @BindView(R.id.damc)
        TextView damc;
        @BindView(R.id.jianjie)
        TextView jianjie;
        @BindView(R.id.zuozhe)
        TextView zuozhe;
        @BindView(R.id.liulan)
        TextView liulan;
        @BindView(R.id.right_zan)
        TextView right_zan;
        ViewHolder(){
            super(R.layout.newsitem);
        }
        @Override
        public void onBindView(int position) {
            damc.setText(getItem(position).getNewstitle());
            jianjie.setText(getItem(position).getProfile());
            zuozhe.setText(getItem(position).getNewsfrom());
            liulan.setText(getItem(position).getAddTime());
            // Pageviews is a String, so the text is the raw value plus the 阅读 suffix; for example
            // "12" becomes "12 阅读".
            right_zan.setText(getItem(position).getPageviews()+" 阅读");
            GlideApp.with(getContext())
                    .load(""+getItem(position).getFileUrl())
                    .into(topimg);
        }
    }
}
