/*
 * Builds the score table rows for a list view from bean records, one team per row, with rows
 * recycled through a ViewHolder in the view's tag. The place number comes from the row's position,
 * so the list must already be sorted before it is handed over.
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
 * Team scores of the match, in the order the server ranks them: place, team, boat and port, score.
 */
public class cjItemadapter extends BaseAdapter {
    private Context context;
    private List<bean> list;

    public cjItemadapter(Context context, List<bean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the backing list; notifyDataSetChanged must follow, and the new list must be sorted
     * too, since places are recounted from positions.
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cjitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bean team = list.get(position);
        // Position 0 shows 1 and position 4 shows 5; the int is turned into text because setText
        // with an int would look up a string resource.
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(team.getName());
        // Boat licence and port are joined with two spaces, e.g. A1 and East give A1  East.
        holder.ship.setText(team.getLicense() + "  " + team.getPortName());
        // score is a String in bean, so this is the text overload of setText.
        holder.score.setText(team.getScore());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.rank)
        TextView rank;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.ship)
        TextView ship;
        @BindView(R.id.score)
        TextView score;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
