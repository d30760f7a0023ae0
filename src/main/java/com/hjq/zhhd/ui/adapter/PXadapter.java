/*
 * Shows a list of news items in rows of the newsitem layout: title, source, profile, add time,
 * view count and a cover image loaded with Glide. Row views are reused through a ViewHolder kept
 * in the view's tag, and setData only replaces the list, leaving the redraw to the caller.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.zhhd.R;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.bean.news;

import java.util.List;

public class PXadapter extends BaseAdapter{
    private Context context;
    private List<news> list;
    public PXadapter(Context context,List<news> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<news> list){
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get( position );
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.newsitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        news bean = list.get(position);
        holder.damc.setText(bean.getNewstitle());
        holder.zuozhe.setText(bean.getNewsfrom());
        holder.jianjie.setText(bean.getProfile());
        holder.liulan.setText(bean.getAddTime());
        // The page view count is followed by a read label, e.g. 120 gives "120 阅读".
        holder.right_zan.setText(bean.getPageviews()+" 阅读");
        // Appending "" turns fileUrl into a String, so a null value becomes the text null. Unlike
        // the booking adapters, no corner rounding is applied here.
        GlideApp.with(context).load(bean.getFileUrl()+"").into(holder.topimg);
        return convertView;
    }

    static class ViewHolder {
        @BindView( R.id.topimg )
        ImageView topimg;
        @BindView( R.id.damc )
        TextView damc;
        @BindView( R.id.jianjie )
        TextView jianjie;
        @BindView( R.id.right_zan )
        TextView right_zan;
        @BindView( R.id.liulan )
        TextView liulan;
        @BindView( R.id.zuozhe )
        TextView zuozhe;


        ViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }
}
