/*
 * Shows User entries as rows with a round avatar, name, sex and phone. The first getView for a row
 * inflates myshipitem and keeps a ButterKnife ViewHolder in its tag. Later calls reuse the holder
 * and load the fields of the user at that position. The list is held by reference and read
 * directly, so it must be non-null.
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
import com.bumptech.glide.request.RequestOptions;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.retrofit.bean.User;

import java.util.List;

/**
 * The members booked on a boat for the day: avatar, name, sex and phone. The owner taps a row to
 * call the member.
 */
public class MyShipadapter extends BaseAdapter {
    private Context context;
    private List<User> list;

    public MyShipadapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps only the reference; notifyDataSetChanged must be called for the rows to show the new
     * users.
     */
    public void setData(List<User> list) {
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
        // Each row reports id 0, so only the position identifies a user.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.myshipitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = list.get(position);
        // Avatars are cropped to a circle, and em_default_face shows while one loads; it also
        // covers the previous user's face on a reused row.
        Glide.with(context)
                .load(user.getAvatar())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.em_default_face))
                .into(holder.avatar);
        holder.name.setText(user.getName());
        holder.sex.setText(user.getSex());
        holder.phone.setText(user.getPhone());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.sex)
        TextView sex;
        @BindView(R.id.phone)
        TextView phone;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
