/*
 * Lists points records with one row per bean. The first getView for a row inflates jfitem and
 * keeps a ButterKnife ViewHolder in its tag. Later calls reuse it and only set the name,
 * createTime and score texts of the record at that position.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.bean.bean;

import java.util.List;

/**
 * Points records: what earned the points, when, and how many.
 */
public class JFItemadapter extends BaseAdapter {
    private Context context;
    private List<bean> list;

    public JFItemadapter(Context context, List<bean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Changes which list is read but does not refresh; notifyDataSetChanged must follow.
     */
    public void setData(List<bean> list) {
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
        // Ids are all 0; rows are identified only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.jfitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The texts are overwritten on every bind, so a reused row never keeps the previous
        // record's values.
        bean record = list.get(position);
        holder.name.setText(record.getName());
        holder.time.setText(record.getCreateTime());
        holder.score.setText(record.getScore());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.score)
        TextView score;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
