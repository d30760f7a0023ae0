/*
 * Feeds a ListView with one card per shop order, reusing recycled rows through a ButterKnife-bound
 * ViewHolder kept in the row's tag. getView reads the orders item at the given position and writes
 * its picture, name, price line, status and time into the holder's views. The list field is shared
 * by all calls and can be swapped with setData.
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
import com.hjq.zhhd.ui.bean.orders;

import java.util.List;

/**
 * The member's shop orders: picture, product, price and payment, status and order time.
 */
public class OrdersItemadapter extends BaseAdapter {
    private Context context;
    private List<orders> list;

    public OrdersItemadapter(Context context, List<orders> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference; the list view redraws from it once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(List<orders> list) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once, then its holder is stored as the tag so later
        // reuse skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ordersitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        orders order = list.get(position);
        // Glide ties the request to the ImageView, so a recycled row drops the previous order's
        // image load; the placeholder shows until the picture arrives.
        Glide.with(context).load(order.getFileurl()).placeholder(R.mipmap.zhanwei).into(holder.img);
        holder.goodsname.setText(order.getGoodsname());
        // Price and payment type are joined as text, e.g. price 12.5 and buytype X give ¥12.5 X; a
        // null field prints as null.
        holder.price.setText("¥" + order.getPrice() + " " + order.getBuytype());
        holder.status.setText(order.getStatus());
        holder.createtime.setText(order.getCreatetime());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.goodsname)
        TextView goodsname;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.createtime)
        TextView createtime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
