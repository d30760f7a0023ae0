/*
 * Binds a list of cgbg records to rows of the mydiaocitem layout. Each row shows the plate, target
 * waters, people carried and departure time, and the status code is mapped to a review label;
 * rejected records also show their approval text. Rows are recycled through a ViewHolder kept in
 * the view's tag.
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

import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.bean.cgbg;
import com.hjq.zhhd.widget.LoadingDialog;

import java.util.List;

public class MyCgbgadapter extends BaseAdapter{
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * setData only swaps this reference; the caller must call notifyDataSetChanged afterwards.
     */
    private List<cgbg> list;

    public MyCgbgadapter(Context context, List<cgbg> list,LoadingDialog loadingDialog) {
        this.context = context;
        this.list = list;
        this.loadingDialog = loadingDialog;
    }

    public void setData(List<cgbg> list){
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get( position );
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mydiaocitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        cgbg bean = list.get(position);
        holder.damc.setText(bean.getShipPlate());
        // Each value is shown after one leading space, set by string concatenation.
        holder.location.setText(" "+bean.getTargetWaters());
        holder.peoplenum.setText(" "+bean.getOutCarryPeoples());
        holder.shijian.setText(" "+bean.getOutPortTime());

        // The four checks are separate and call equals on status, which must not be null: "1"
        // approved, "0" under review, "3" rejected, "6" closed. Only "3" puts text, the
        // approvalContent, into ly.
        if(bean.getStatus().equals("1")){
            holder.yyy.setText("审核通过");
            holder.ly.setText("");
        }
        if(bean.getStatus().equals("0")){
            holder.yyy.setText("审核中");
            holder.ly.setText("");
        }
        if(bean.getStatus().equals("3")){
            holder.yyy.setText("审核不通过");
            holder.ly.setText(bean.getApprovalContent());
        }
        if(bean.getStatus().equals("6")){
            holder.yyy.setText("已关闭");
            holder.ly.setText("");
        }
        return convertView;
    }

    /**
     * Binds only the ids this adapter reads from mydiaocitem; ButterKnife throws if a required id
     * is missing.
     */
    static class ViewHolder {
        @BindView( R.id.topimg )
        ImageView topimg;
        @BindView( R.id.shijian )
        TextView shijian;
        @BindView( R.id.damc )
        TextView damc;
        @BindView( R.id.location )
        TextView location;
        @BindView( R.id.yyy )
        TextView yyy;

        @BindView( R.id.peoplenum )
        TextView peoplenum;
        @BindView( R.id.ly )
        TextView ly;


        ViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }
}
