/*
 * Fills grid cells from goods entries using the holder pattern. The first getView for a cell
 * inflates dspitem and binds a ButterKnife ViewHolder, which it stores in the view's tag. Later
 * calls reuse that holder and only rebind the cover and the three texts. The list is read directly
 * by position, so it must not be null.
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

import com.bumptech.glide.Glide;
import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.bean.goods;

import java.util.ArrayList;

/**
 * Grid cells of the short-video and live pages: cover, title (goodsbq), author (goodsname) and
 * the count line (goodsmoney).
 */
public class Dspadapter extends BaseAdapter {
    private Context context;
    private ArrayList<goods> list;

    public Dspadapter(Context context, ArrayList<goods> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged before the grid
     * redraws.
     */
    public void setData(ArrayList<goods> list) {
        this.list = list;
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
        // Every item reports id 0, so ids cannot tell items apart and only positions identify
        // them.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dspitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        goods bean = list.get(position);
        // The placeholder shows while the cover loads, which also hides the old image when a cell
        // is reused.
        Glide.with(context).load(bean.getGoodsimg()).placeholder(R.mipmap.zhanwei).into(holder.goodsimg);
        holder.goodsname.setText(bean.getGoodsname());
        holder.goodsmoney.setText(bean.getGoodsmoney());
        holder.goodsbq.setText(bean.getGoodsbq());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.goodsimg)
        ImageView goodsimg;
        @BindView(R.id.goodsname)
        TextView goodsname;
        @BindView(R.id.goodsmoney)
        TextView goodsmoney;
        @BindView(R.id.goodsbq)
        TextView goodsbq;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
