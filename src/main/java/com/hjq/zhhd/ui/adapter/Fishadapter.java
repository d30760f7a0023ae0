/*
 * Shows one row per catch record: name, type, allowed maximum weight, actual weight and returned
 * weight. The actual weight turns red only when it is larger than the maximum, and green
 * otherwise. setData swaps the list without notifying, so the caller must call
 * notifyDataSetChanged.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.bean.cgbg;

import java.util.List;

public class Fishadapter extends BaseAdapter {
    private Context context;
    private List<cgbg> list;

    public Fishadapter(Context context, List<cgbg> list) {
        this.context = context;
        this.list=list;
    }

    public void setData(List<cgbg> list) {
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
            convertView = View.inflate(context, R.layout.fishitem, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        cgbg bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.type.setText(bean.getFishType());
        // Adding "" turns the number into text, so setText receives a CharSequence instead of
        // going to the int overload, which expects a resource id.
        holder.bz.setText(bean.getMaxWeight() + "");
        // The comparison is strict: a weight of 12 against a maximum of 10 is red, while 10
        // against 10 stays green.
        if (bean.getFishWeight() > bean.getMaxWeight()) {
            holder.sjsh.setTextColor(Color.RED);
        } else {
            holder.sjsh.setTextColor(Color.GREEN);
        }
        holder.sjsh.setText(bean.getFishWeight() + "");
        holder.hgzl.setText(bean.getBackFishWeight()+"");
        return convertView;
    }


    /**
     * Bound by ButterKnife from fishitem, which must contain all five ids.
     */
    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.bz)
        TextView bz;
        @BindView(R.id.sjsh)
        TextView sjsh;
        @BindView(R.id.hgzl)
        TextView hgzl;
        @BindView(R.id.type)
        TextView type;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
