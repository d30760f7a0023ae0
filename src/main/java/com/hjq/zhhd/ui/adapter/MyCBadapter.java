/*
 * Binds a list of yydate boat bookings to rows of the mycbitem layout, showing the boat picture,
 * plate, booking date, price and a badge chosen from buyType and spellStatus. getView reuses row
 * views through a ViewHolder and attaches call, share and cancel handlers, each holding that row's
 * bean. Cancelling first asks for confirmation in a MessageDialog; cancelBooking then calls the
 * server and, on success, removes the bean from the list, redraws, and asks each MyDCFragment in
 * the same FragmentActivity to refresh. The context must therefore be a FragmentActivity, and the
 * LoadingDialog belongs to the caller.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.ShareActivity;
import com.hjq.zhhd.ui.bean.yydate;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.fragment.MyDCFragment;
import com.hjq.zhhd.widget.LoadingDialog;
import com.hjq.zhhd.widget.ToastManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class MyCBadapter extends BaseAdapter{
    /**
     * Used to inflate rows, load images, start activities and show dialogs; cancelBooking also
     * casts it to FragmentActivity, so it must be one when a cancel succeeds.
     */
    private Context context;
    /**
     * Supplied by the caller and only dismissed here; this adapter never calls show on it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Held by reference and never copied, so a successful cancel also removes the entry from the
     * caller's list.
     */
    private List<yydate> list;

    public MyCBadapter(Context context, List<yydate> list,LoadingDialog loadingDialog) {
        this.context = context;
        this.list = list;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setData(List<yydate> list){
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored as the tag; later binds read the holder back and skip ButterKnife.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mycbitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        yydate bean = list.get(position);
        // Only the first image of the boat is shown. The 10dp corner radius is converted to pixels
        // for the screen density, e.g. 10 × 3.0 gives 30px on a density 3 display.
        if(bean.getHa().getImglist().size()>0) {
            GlideApp.with(context).load(bean.getHa().getImglist().get(0).getFileUrl() + "").transform(
                    new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            context.getResources().getDisplayMetrics()))).into(holder.topimg);
        }else{
            GlideApp.with(context).load("").transform(
                    new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            context.getResources().getDisplayMetrics()))).into(holder.topimg);
        }
        holder.damc.setText(bean.getHa().getNumberPlate());
        // buyType is compared with equals, so it must not be null. Value "0" gets the
        // chartered-service badge, the boarding wharf and a cancel button, and hides the departure
        // time and share; any other value takes the spellStatus path.
        if(bean.getBuyType().equals("0")){
            holder.dianhua.setVisibility(View.VISIBLE);
            holder.quxiao.setText("取消预约");
            holder.quxiao.setVisibility(View.VISIBLE);
            holder.kkc.setText("包船服务");
            holder.kkc.setBackgroundResource(R.drawable.bg_yuanjiao_neilan);
            holder.location.setText("登船港口:"+bean.getWharfName());
            holder.openship.setVisibility(View.GONE);
            holder.share.setVisibility(View.GONE);
        }else{
            // Status "3" shows the call button and hides cancel; status "2" hides the call button,
            // says matching is in progress and offers cancelling the shared booking instead.
            if(bean.getSpellStatus().equals("3")){
                holder.dianhua.setVisibility(View.VISIBLE);
                holder.kkc.setText("拼船成功");
                holder.kkc.setBackgroundResource(R.drawable.bg_yuanjiao_neihong);
                holder.location.setText("登船港口:与船主联系确定");
                holder.quxiao.setVisibility(View.GONE);
            }else if(bean.getSpellStatus().equals("2")){
                holder.dianhua.setVisibility(View.GONE);
                holder.kkc.setText("正在拼船");
                holder.kkc.setBackgroundResource(R.drawable.bg_yuanjiao_neihong);
                holder.location.setText("正在拼船中...");
                holder.quxiao.setText("取消拼船");
                holder.quxiao.setVisibility(View.VISIBLE);
            }
            // Share and departure time are shown for every buyType other than "0", whatever the
            // spellStatus.
            holder.share.setVisibility(View.VISIBLE);
            holder.openship.setVisibility(View.VISIBLE);
            holder.openship.setText("开船时间:"+bean.getHa().getOutseaStart());
        }
        // Keeps the first 11 characters of yyDate; a shorter value makes substring throw
        // StringIndexOutOfBoundsException.
        holder.shijian.setText("预约时间:"+bean.getYyDate().substring(0,11));
        holder.maxjiage.setText("¥"+bean.getTotalPrice());
        // Listeners are set again on every bind, so a recycled row never keeps a handler that
        // holds an earlier bean.
        holder.dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = bean.getHa().getShipowerPhone();
                // ACTION_CALL dials at once instead of opening the dialer, which Android allows
                // only when the app holds the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + num);
                intent.setData(data);
                context.startActivity(intent);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareActivity.class);
                // The whole bean travels as an extra, so yydate must be Serializable or
                // Parcelable.
                intent.putExtra("sharebean", bean);
                context.startActivity(intent);
            }
        });
        holder.quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelBooking runs only after the user confirms; onCancel does nothing.
                new MessageDialog.Builder( context )
                        .setTitle( "提示" )
                        .setMessage( "确定要取消预约吗？" )
                        .setConfirm( "确定" )
                        .setCancel( "取消" )
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                  cancelBooking(bean);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });
        return convertView;
    }

    /**
     * Cancels the booking using the site app id and booking id. On code 0 it drops the row and
     * refreshes MyDCFragment; on any other code it shows the server's msg. The loading dialog is
     * dismissed in onCompleted, on error and on success.
     */
    private void cancelBooking(yydate bean){
        // The request is keyed by both the site app id and the booking id, and the reply arrives
        // through the Subscriber callbacks.
        NetWorks.cancelOrderShip(bean.getFishsiteAppId(),bean.getYyId(), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(context, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject result = new JSONObject(jsonObject.toString());
                    // The Gson JsonObject is converted to org.json so that code and msg can be
                    // read; a missing code throws JSONException, which is only printed.
                    int code = result.getInt("code");
                    if (code == 0) {
                        loadingDialog.dismiss();
                        // remove matches with equals, so the first equal entry leaves the list
                        // before the redraw.
                        list.remove(bean);
                        notifyDataSetChanged();
                        // Refreshes the site bookings tab of the same screen.
                        for (Fragment f : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                            if (f instanceof MyDCFragment) {
                                ((MyDCFragment) f).mRefreshLayout.autoRefresh();
                            }
                        }
                    }else{
                        // Any non-zero code keeps the row and shows the server's msg as a toast.
                        ToastManager.getInstance().showToast(context,result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * ButterKnife fills these fields from the inflated mycbitem view; every bound id must exist in
     * that layout or bind throws.
     */
    static class ViewHolder {
        @BindView( R.id.topimg )
        ImageView topimg;
        @BindView( R.id.kkc )
        TextView kkc;
        @BindView( R.id.shijian )
        TextView shijian;
        @BindView( R.id.damc )
        TextView damc;
        @BindView( R.id.location )
        TextView location;
        @BindView( R.id.openship )
        TextView openship;
        @BindView( R.id.maxjiage )
        TextView maxjiage;
        @BindView( R.id.dianhua )
        TextView dianhua;
        @BindView( R.id.quxiao )
        TextView quxiao;
        @BindView(R.id.share)
        TextView share;


        ViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }
}
