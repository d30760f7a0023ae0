/*
 * Fills one row per cgbg record for a list view, recycling rows through a ViewHolder kept in each
 * view's tag. getView takes the record at the position and writes its name and kind as they are,
 * and the other five fields behind fixed labels. setData swaps the backing list.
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
import com.hjq.zhhd.ui.bean.cgbg;

import java.util.List;

/**
 * Businesses found by the search: name and kind, address, legal person, licence number, their
 * boats and contact.
 */
public class Yyzzadapter extends BaseAdapter {
    private Context context;
    private List<cgbg> list;

    public Yyzzadapter(Context context, List<cgbg> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the reference only; notifyDataSetChanged must follow for the rows to be rebuilt.
     */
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
        ViewHolder holder;
        // Inflation and ButterKnife binding happen once per row view; later calls reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.yyzzitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        cgbg bean = list.get(position);
        // Name and kind go in without a label.
        holder.bname.setText(bean.getbName());
        holder.bproperties.setText(bean.getbProperties());
        // Each remaining field is appended to its label by string concatenation, so a missing
        // value shows as the label followed by null.
        holder.baddress.setText("地址：" + bean.getbAddress());
        holder.legalperson.setText("法人：" + bean.getLegalPerson());
        holder.busicert.setText("执照编号：" + bean.getBusiCert());
        holder.ships.setText("船只：" + bean.getShips());
        holder.contact.setText("联系方式：" + bean.getContact());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.bname)
        TextView bname;
        @BindView(R.id.bproperties)
        TextView bproperties;
        @BindView(R.id.baddress)
        TextView baddress;
        @BindView(R.id.legalperson)
        TextView legalperson;
        @BindView(R.id.busicert)
        TextView busicert;
        @BindView(R.id.ships)
        TextView ships;
        @BindView(R.id.contact)
        TextView contact;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
