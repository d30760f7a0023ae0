/*
 * Shows a list of hdz records in a ListView-style BaseAdapter. getView inflates hdzitem only when
 * there is no view to recycle and caches its ButterKnife-bound ViewHolder in the view tag. It then
 * picks the card background and the status line from the record's status code, and fills the name,
 * number, ID and issuing-organ text. setData swaps the list reference wholesale.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.zhhd.R;
import com.hjq.zhhd.http.retrofit.beans.hdz;

import java.util.List;

public class hdzadapter extends BaseAdapter {
    private Context context;
    private List<hdz> list;
    public hdzadapter(Context context, List<hdz> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Only the reference changes and nothing here refreshes the view, so rows show the new list
     * only after the adapter is told the data changed, for example through notifyDataSetChanged.
     */
    public void setData(List<hdz> list){
        this.list=list;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the row is inflated and bound
        // once. The holder is stored in the tag so that later reuse skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hdzitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        hdz bean=list.get(position);
        // Status "1" uses the hdzimg card and shows the due time, or the fixed 永久证 text when the
        // due time contains 永久. "0", "2" and "9" all use the weishenhehdz card with their own
        // fixed line. Other values, null included, change neither view.
        if("1".equals(bean.getStatus())){
            holder.mykapian.setBackgroundResource(R.mipmap.hdzimg);
            if(bean.getDueTime().contains("永久")){
                holder.jiezhi.setText("永久证");
            }else{
                holder.jiezhi.setText("截止:"+bean.getDueTime());
            }

        }else if("0".equals(bean.getStatus())){
            holder.mykapian.setBackgroundResource(R.mipmap.weishenhehdz);
            holder.jiezhi.setText("正在审核中");
        }else if("2".equals(bean.getStatus())){
            holder.mykapian.setBackgroundResource(R.mipmap.weishenhehdz);
            holder.jiezhi.setText("审核不通过");
        }else if("9".equals(bean.getStatus())){
            holder.mykapian.setBackgroundResource(R.mipmap.weishenhehdz);
            holder.jiezhi.setText("已过期");
        }
        holder.name.setText(bean.getRealName());
        holder.bh.setText(bean.getCertNum());
        holder.sfzh.setText("身份证号:"+bean.getIdNum());
        holder.fazheng.setText("发证机关:"+bean.getCertOrgan());
        return convertView;
    }
    static class ViewHolder {
        @BindView(R.id.topimg)
        ImageView topimg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.sfzh)
        TextView sfzh;
        @BindView(R.id.bh)
        TextView bh;
        @BindView(R.id.fazheng)
        TextView  fazheng;
        @BindView(R.id.mykapian)
        RelativeLayout  mykapian;
        @BindView(R.id.jiezhi)
        TextView jiezhi;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
