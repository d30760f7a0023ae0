/*
 * Feeds a list view with one text row per crew name, taken straight from the shared ArrayList by
 * position, with rows recycled through a ViewHolder stored in the view's tag.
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

import java.util.ArrayList;

/**
 * The crew names of a port report, one chip per name; the report screen removes a name on tap.
 */
public class Peopleadapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public Peopleadapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference only; call notifyDataSetChanged afterwards so added or removed
     * names show.
     */
    public void setData(ArrayList<String> list) {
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
        // First use of a row inflates and binds it; reused rows take the holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.peopleitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Duplicate names are shown as separate rows, one per list entry.
        holder.name.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
