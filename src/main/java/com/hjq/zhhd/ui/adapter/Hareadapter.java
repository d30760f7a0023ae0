/*
 * Renders boat trip listings: a rounded picture, plate, sea time window, seat counts, price and
 * hot and recommended badges. The type field picks the mode: "1" shows shared-boat occupancy and
 * the kkc badge, and other values show only capacity. When the adapter is built with a null type,
 * the first bound item's buyType becomes the type and is kept for all later rows. Count and flag
 * fields arrive as strings and are parsed or compared as text.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.bean.hare;

import java.util.List;

public class Hareadapter extends BaseAdapter {
    private Context context;
    private List<hare> list;
    /**
     * Mode for every row. It can be given in the constructor or taken once from the first bound
     * item.
     */
    private String type;


    public Hareadapter(Context context, List<hare> list,String type) {
        this.context = context;
        this.list=list;
        this.type=type;
    }

    public void setData(List<hare> list) {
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hareitem, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        hare bean = list.get(position);
        if (bean.getImglist().size() > 0) {
            GlideApp.with(context)
                    .load(bean.getImglist().get(0).getFileUrl() + "")
                    .transform( new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())))
                    .into(holder.topimg);
        } else {
            // A recycled row drops the previous trip's picture and shows the default boat.
            GlideApp.with(context).clear(holder.topimg);
            holder.topimg.setImageResource(R.mipmap.chuan);
        }
        holder.name.setText(bean.getNumberPlate());
        holder.chtime.setText("出海时间:" + bean.getOutseaStart() + "-" + bean.getOutseaEnd());


        //1 拼船
        if(type==null){
            // Because type is a field, this assignment happens only on the first bind while it is
            // null. Every later row reuses that value instead of reading its own buyType.
            type=bean.getBuyType();
        }
        if (type.equals("1")){
            // kkc appears once bookings reach the limit: a limit of 6 with 6 appointed shows it,
            // and 5 appointed hides it. Both strings must parse as integers or parseInt throws.
            if (Integer.parseInt(bean.getRunLimit()) <= Integer.parseInt(bean.getAppointNums())) {
                holder.kkc.setVisibility(View.VISIBLE);
            } else {
                holder.kkc.setVisibility(View.GONE);
            }
            holder.chrs.setVisibility(View.VISIBLE);
            holder.chrs.setText("目前拼船:" + bean.getAppointNums() + "/" + bean.getRunLimit() + "人");
            holder.pin.setText("承载量:" + bean.getCarryingNumber() + "人");
        }else {
            holder.chrs.setVisibility(View.GONE);
            holder.pin.setText("承载量:" + bean.getCarryingNumber() + "人");
        }

        // The price line shows the discounted price. When a discount exists, dazhe adds the normal
        // unit price struck through.
        holder.money.setText("¥ " + bean.getDiscount() + "/人");
        if (bean.getDiscount() != null) {
            holder.dazhe.setVisibility(View.VISIBLE);
            // setFlags replaces all of the paint's flags with strike-through alone.
            holder.dazhe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            holder.dazhe.setText("¥ " + bean.getUnitPrice() + "/人");
        } else {
            holder.dazhe.setVisibility(View.GONE);
        }
        holder.maxbuy.setText(bean.getOrderSum() + "人已买过");

        // A badge is shown only when its flag equals "0", and any other value hides it. Both flags
        // must be non-null.
        if (bean.getIsHot().equals("0")) {
            holder.ishot.setVisibility(View.VISIBLE);
        } else {
            holder.ishot.setVisibility(View.GONE);
        }
        if (bean.getIsRecommend().equals("0")) {
            holder.istj.setVisibility(View.VISIBLE);
        } else {
            holder.istj.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.topimg)
        ImageView topimg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.istj)
        TextView istj;
        @BindView(R.id.ishot)
        TextView ishot;
        @BindView(R.id.pin)
        TextView pin;
        @BindView(R.id.kkc)
        TextView kkc;
        @BindView(R.id.chtime)
        TextView chtime;
        @BindView(R.id.chrs)
        TextView chrs;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.dazhe)
        TextView dazhe;
        @BindView(R.id.maxbuy)
        TextView maxbuy;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



}
