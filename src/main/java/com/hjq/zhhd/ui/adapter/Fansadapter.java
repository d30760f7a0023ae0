/*
 * Shows users with avatar, name and a follow button, and switches the follow state through the
 * server. style picks the button mode: a non-zero value draws follow or unfollow from each item's
 * isFollow, and 0 always draws the unfollow look. A tap sends the item id and the stored user id
 * to NetWorks.Isguanzhu. The reply code then sets the item's isFollow and restyles the button.
 * setData swaps the list and redraws it at once.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.retrofit.beans.fans;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class Fansadapter extends BaseAdapter {
    private Context context;
    private List<fans> list;
    /**
     * 0 means every row shows the unfollow look regardless of isFollow; any other value follows
     * each item.
     */
    private  int style=0;
    public Fansadapter(Context context, List<fans> list,int style) {
        this.context = context;
        this.list=list;
        this.style=style;
    }

    public void setData(List<fans> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
            convertView = View.inflate(context, R.layout.fansitem, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
       // With style 1, an item whose isFollow is 0 gets the white "+ 关注" on blue, and any other
       // isFollow value gets the grey unfollow button.
       if(style!=0){
           if(list.get(position).getIsFollow()==0){
               holder.jifen.setText("+ 关注");
               holder.jifen.setTextColor(Color.WHITE);
               holder.jifen.setBackgroundResource(R.drawable.button_yuanjiao_press_lan);
           }else {
               holder.jifen.setText("取消关注");
               holder.jifen.setTextColor(Color.BLACK);
               holder.jifen.setBackgroundResource(R.drawable.button_yuanjiao_huise_dia);
           }
       }else {
           holder.jifen.setText("取消关注");
           holder.jifen.setTextColor(Color.BLACK);
           holder.jifen.setBackgroundResource(R.drawable.button_yuanjiao_huise_dia);
       }
       // The anonymous listener needs effectively final references. The button is tagged with
       // its item, so a reply that arrives after the row was recycled leaves the button alone.
       final ViewHolder finalHolder = holder;
       final fans item = list.get(position);
       holder.jifen.setTag(item);
       holder.jifen.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The stored userid is parsed with "" as its default. If no id is stored, parseInt
               // throws on tap, so a saved user id is a precondition.
               NetWorks.Isguanzhu(list.get(position).getId(), Integer.parseInt(SharePreferenceUtils.getInstance(context).readConfig("userid","")), new Subscriber<JsonObject>() {
                   @Override
                   public void onCompleted() {

                   }

                   // Network errors are ignored, and the button keeps its current look.
                   @Override
                   public void onError(Throwable e) {

                   }

                   @Override
                   public void onNext(JsonObject jsonObject) {
                       // The reply updates the item's isFollow, so a rebind redraws the new
                       // state, and the button while it still shows this item.
                       JSONObject obj = null;
                       try {
                           obj = new JSONObject(jsonObject.toString());
                           // getString coerces a numeric code to text, so both 1 and "1" match.
                           // Code "1" means the user now follows, "0" means the user no longer
                           // follows, and any other code toasts msg.
                           if (obj.getString("code").equals("1")){
                               item.setIsFollow(1);
                               if (finalHolder.jifen.getTag() != item) return;
                               finalHolder.jifen.setText("取消关注");
                               finalHolder.jifen.setTextColor(Color.BLACK);
                               finalHolder.jifen.setBackgroundResource(R.drawable.button_yuanjiao_huise_dia);
                           }
                           else if (obj.getString("code").equals("0")){
                               item.setIsFollow(0);
                               if (finalHolder.jifen.getTag() != item) return;
                               finalHolder.jifen.setText("+ 关注");
                               finalHolder.jifen.setTextColor(Color.WHITE);
                               finalHolder.jifen.setBackgroundResource(R.drawable.button_yuanjiao_press_lan);
                           }else {
                               ToastManager.getInstance().showToast(context,obj.getString("msg"));
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
               });
           }
       });
        // The avatar is loaded last. Glide's into replaces any request the recycled ImageView
        // still held.
        Glide.with(context).load(list.get(position).getAvatar()).into(holder.img);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.jifen)
        TextView jifen;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
