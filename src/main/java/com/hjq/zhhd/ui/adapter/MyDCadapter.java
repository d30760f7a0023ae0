/*
 * Binds a list of diaoc bookings, each holding a fishsite, to rows of the mydiaocitem layout and
 * wires each row's actions. getView fills in the site name, address, count, date, picture and one
 * red tag per fish, then uses yyStatus to show either the action bar or a completed label. The
 * people button opens a DateDialog, stores the chosen date and the site id in fields and calls
 * dcyy, which checks the stored userid and either places the order or opens LoginActivity; success
 * leads to successYY. pinc and baoc open BoatActivity, and quxiao confirms before cancelBooking
 * removes the row on code 0.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.BoatActivity;
import com.hjq.zhhd.ui.activity.LoginActivity;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.dialog.DateDialog;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.LoadingDialog;
import com.hjq.zhhd.widget.ToastManager;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class MyDCadapter extends BaseAdapter{
    private Context context;
    private LoadingDialog loadingDialog;
    private List<diaoc> list;
    /**
     * Last date picked in the DateDialog, in year-month-day form; it is overwritten on each
     * selection and passed to dcyy.
     */
    private String yydate;
    /**
     * Id of the bean whose date button was used last, set just before dcyy runs.
     */
    private String dcid;
    public MyDCadapter(Context context, List<diaoc> list,LoadingDialog loadingDialog) {
        this.context = context;
        this.list = list;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setData(List<diaoc> list){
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mydiaocitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        diaoc bean = list.get(position);
        holder.damc.setText(bean.getFishsite().getName());
        holder.location.setText(bean.getFishsite().getAddress());
        // The count shown is appointNums parsed as an int plus a pseudo-random value from 0 to 99,
        // e.g. 12 plus 37 prints 49. appointNums must hold a decimal integer or parseInt throws
        // NumberFormatException.
        holder.peoplenum.setText(" 当前预约:"+(Integer.parseInt(bean.getFishsite().getAppointNums())+(int)(Math.random()*100000)%100)+"人");
        holder.shijian.setText(" 预约时间:"+bean.getYyDate());
        // yyStatus "0" shows the caozuo action bar and hides yyy; any other value hides the
        // actions and shows the completed label. equals needs a non-null yyStatus.
        if(bean.getYyStatus().equals("0")){
            holder.caozuo.setVisibility(View.VISIBLE);
            holder.yyy.setVisibility(View.GONE);
        }else{
            holder.caozuo.setVisibility(View.GONE);
            holder.yyy.setVisibility(View.VISIBLE);
            holder.yyy.setText("完成预约");
        }
        if(bean.getFishsite().getImglist().size()>0) {
            // Only the first site image is used, with corners rounded by 10dp converted to pixels
            // for this screen.
            GlideApp.with(context).load(bean.getFishsite().getImglist().get(0).getFileUrl() + "").transform(
                    new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            context.getResources().getDisplayMetrics()))).into(holder.topimg);
        }else{
            // A recycled row drops the previous site's picture and shows the placeholder.
            GlideApp.with(context).clear(holder.topimg);
            holder.topimg.setImageResource(R.mipmap.zhanwei);
        }

        // fishes is a comma-separated list, with one red tag created per entry. The old tags are
        // cleared first so that a recycled row keeps no tags from earlier binds.
        holder.yulei.removeAllViews();
        if(bean.getFishsite().getFishes()!=null) {
            // A value such as "a,b,c" gives three tags. split drops trailing empty strings, so
            // "a,b," gives only two.
            String[] fishs = bean.getFishsite().getFishes().split(",");
            for (int i = 0; i < fishs.length; i++) {
                TextView tvall = new TextView(context);
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvall.setTextColor(Color.RED);
                tvall.setText(fishs[i]);
                // setTextSize with one argument is in sp, while the margins and padding below are
                // raw pixels.
                tvall.setTextSize(8);
                layoutParamsall.setMargins(5,0,5,0);
                tvall.setPadding(5,2,5,2);
                tvall.setBackgroundResource(R.drawable.bg_yuanjiao_yuan);
                tvall.setLayoutParams(layoutParamsall);
                holder.yulei.addView(tvall);
            }
        }
        // This button only opens the dialog; the order is sent from onSelected once a date is
        // chosen.
        holder.people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(context)
                        .setTitle("预约日期选择")
                        .setConfirm("预约")
                        .setCancel( context.getString( R.string.common_cancel ) )
                        .setListener(new DateDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Parts are joined without padding, so month 3 and day 7 end the
                                // string in -3-7; dcyy sends this string as it is.
                                yydate = year + "-" + month + "-" + day;
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                // Calendar months count from zero, hence month - 1.
                                calendar.set(Calendar.MONTH, month - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                dcid = bean.getId();
                                // The loading dialog is shown here because dcyy only dismisses it.
                                loadingDialog.show();
                                dcyy(dcid, yydate);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });
        // pinc and baoc pass the same bean and queryDate, this row's booking date, and differ only
        // in buyType, "1" here and "0" below.
        holder.pinc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BoatActivity.class);
                intent.putExtra("dcbean",bean);
                intent.putExtra("queryDate",bean.getYyDate());
                intent.putExtra("buyType","1");
                context.startActivity(intent);
            }
        });
        holder.baoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BoatActivity.class);
                intent.putExtra("dcbean",bean);
                intent.putExtra("queryDate",bean.getYyDate());
                intent.putExtra("buyType","0");
                context.startActivity(intent);
            }
        });
        holder.quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message names the site so the user can see which booking would be cancelled;
                // this builder sets no cancel label.
                new MessageDialog.Builder( context )
                        .setTitle( "提示" )
                        .setMessage( "您确定要取消"+bean.getFishsite().getName()+"的预约吗？" )
                        .setConfirm( "确定" )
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
     * Unlike the date flow, this method shows the loading dialog itself and relies on onCompleted,
     * onError or the code branches to close it.
     */
    private void cancelBooking(diaoc diao){
        loadingDialog.show();
        NetWorks.cancelOrderFish(diao.getYyId(), new Subscriber<JsonObject>() {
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
                    int code = result.getInt("code");
                    // Code 0 confirms with a toast, removes the first equal entry from the shared
                    // list and redraws; other codes keep the row and show the server's msg in a
                    // dialog.
                    if (code == 0) {
                        loadingDialog.dismiss();
                        ToastManager.getInstance().showToast(context,"已取消");
                        list.remove(diao);
                        notifyDataSetChanged();
                    }else {
                        loadingDialog.dismiss();
                        new MessageDialog.Builder( context )
                                .setTitle( "提示" )
                                .setMessage( result.getString("msg"))
                                .setConfirm( "确定" )
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {

                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .show();
                    }

                } catch (JSONException e) {
                    // A reply without an int code ends up here and is only printed; the row stays
                    // unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A stored userid of "0", which is also the default when none is saved, is treated as not
     * logged in and opens LoginActivity instead of placing the order. This method does not show
     * the loading dialog itself, but closes the one its caller showed.
     */
    private void dcyy(String id, String yydate) {
        String userid = SharePreferenceUtils.getInstance(context).readConfig("userid", "0");
        if(userid.equals("0")){
            loadingDialog.dismiss();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            // Sends the site id, the user id and the picked date; a code 0 reply leads to
            // successYY, and any other code shows msg in a dialog.
            NetWorks.fishsiteOrder(id, userid ,yydate, new Subscriber<JsonObject>() {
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
                        int code = result.getInt("code");
                        if (code == 0) {
                            loadingDialog.dismiss();
                            successYY();
                        }else {
                            loadingDialog.dismiss();
                            new MessageDialog.Builder( context )
                                    .setTitle( "提示" )
                                    .setMessage( result.getString("msg"))
                                    .setConfirm( "确定" )
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {

                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {

                                        }
                                    })
                                    .show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Called only after dcyy gets a code 0 reply to the order.
     */
    private void successYY() {
        new MessageDialog.Builder( context )
                .setTitle( "钓场预约成功！" )
                .setMessage( "钓场预约成功,是否继续预约船只？" )
                .setConfirm( "预约包船" )
                .setCancel( "预约拼船" )
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                } ).show();

    }
    /**
     * Bound from mydiaocitem, the same layout MyCgbgadapter uses, but with the extra action views;
     * ButterKnife throws if any required id is missing there.
     */
    static class ViewHolder {
        @BindView(R.id.caozuo)
        RelativeLayout caozuo;
        @BindView( R.id.topimg )
        ImageView topimg;
        @BindView( R.id.yulei )
        LinearLayout yulei;
        @BindView( R.id.shijian )
        TextView shijian;
        @BindView( R.id.damc )
        TextView damc;
        @BindView( R.id.location )
        TextView location;
        @BindView( R.id.people )
        TextView people;
        @BindView( R.id.pinc )
        TextView pinc;
        @BindView( R.id.baoc )
        TextView baoc;
        @BindView( R.id.quxiao )
        TextView quxiao;
        @BindView( R.id.yyy )
        TextView yyy;
        @BindView( R.id.jianjie )
        TextView jianjie;
        @BindView( R.id.peoplenum )
        TextView peoplenum;


        ViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }
}
