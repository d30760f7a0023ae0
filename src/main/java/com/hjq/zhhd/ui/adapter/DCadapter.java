/*
 * Lists bookable sites in a ListView and runs the booking flow from each row's button. getView
 * fills a recycled row from a diaoc item and attaches a DateDialog to the row's button. A date
 * strictly inside the site's open range is stored in the shared fields yydate and dcid. isfull
 * then asks the server about that date, and on code 0 dcyy places the order for the stored user
 * and opens MyDcActivity. The LoadingDialog passed in is shown when isfull starts and dismissed on
 * the network-error, rejection and success paths. A non-zero reply code shows the server's msg
 * text in a MessageDialog.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.BoatActivity;
import com.hjq.zhhd.ui.activity.LoginActivity;
import com.hjq.zhhd.ui.activity.MyDcActivity;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.dialog.DateDialog;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.LoadingDialog;
import com.hjq.zhhd.widget.ToastManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class DCadapter extends BaseAdapter {
    private Context context;
    private List<diaoc> list;
    /**
     * Day picked in the dialog, written as year-month-day with no zero padding. onSelected sets
     * it, and isfull and dcyy read it afterwards.
     */
    private String yydate;
    /**
     * Id of the row whose button was pressed last. isfull passes it through Integer.parseInt, so
     * it must be a numeric string.
     */
    private String dcid;
    /**
     * Supplied by the host screen and shown once per booking attempt, so it stays visible across
     * both requests of the chain.
     */
    private LoadingDialog loadingDialog;

    public DCadapter(Context context, List<diaoc> list, LoadingDialog loadingDialog) {
        this.context = context;
        this.list = list;
        this.loadingDialog = loadingDialog;

    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged before the
     * ListView shows the new rows.
     */
    public void setData(List<diaoc> list) {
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
        ViewHolder holder = null;
        // The row is inflated only when there is nothing to recycle; its ViewHolder rides in the
        // view's tag, so reused rows skip the ButterKnife lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.diaocitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        diaoc bean = list.get(position);
        holder.damc.setText(bean.getName());
        holder.location.setText(bean.getAddress());
        holder.jianjie.setText(bean.getRemark());

        // 当前预约人数为随机生成的展示值
        holder.peoplenum.setText(" 当前预约:" + (Integer.parseInt("1") + (int) (Math.random() * 100000) % 100) + "人");
        // substring(0, 11) keeps the first 11 characters of each time string, so both strings must
        // be at least 11 characters long or substring throws.
        holder.shijian.setText(" 开放时间:" + bean.getOpenTime().substring(0, 11) + "至 " + bean.getCloseTime().substring(0, 11));
        // getImglist must not be null, and only the first image of the list is shown.
        if (bean.getImglist().size() > 0) {
            GlideApp.with(context)
                    .load(bean.getImglist().get(0).getFileUrl() + "")
                    .into(holder.topimg);
        } else {
            // Loading an empty URL still targets the view, so Glide replaces any request the
            // recycled view held for the previous item.
            GlideApp.with(context)
                    .load("")
                    .into(holder.topimg);
        }
        // Chips are cleared first because a recycled row may still hold the previous item's tags,
        // also when this item has no fish list. For example, "a,b" yields two chips.
        holder.yulei.removeAllViews();
        if (bean.getFishes() != null) {
            String[] fishs = (bean.getFishes()).split(",");
            for (int i = 0; i < fishs.length; i++) {
                TextView tvall = new TextView(context);
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tvall.setTextColor(Color.RED);
                tvall.setText(fishs[i]);
                tvall.setTextSize(8);
                layoutParamsall.setMargins(5, 0, 5, 0);
                tvall.setPadding(5, 2, 5, 2);
                tvall.setBackgroundResource(R.drawable.bg_yuanjiao_yuan);
                tvall.setLayoutParams(layoutParamsall);
                holder.yulei.addView(tvall);
            }
        }


        // The listener is set again on every bind, so the bean it captures is always the item this
        // row now shows.
        holder.people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new DateDialog.Builder(context)
                        .setTitle("预约日期选择")
                        .setConfirm("预约")
                        // 确定按钮文本
                        .setCancel(context.getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // The dialog's month is used as 1-based: it is written into yydate
                                // unchanged and reduced by one for Calendar, whose months start at
                                // 0.
                                yydate = year + "-" + month + "-" + day;
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, day);


                                dcid = bean.getId();
                                // parse(String) only needs the pattern to match at the start of
                                // the text, so open and close times may carry more text after the
                                // date.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


                                try {
                                    Date open = sdf.parse(bean.getOpenTime());
                                    Date close = sdf.parse(bean.getCloseTime());
                                    Date nowt = sdf.parse(yydate);
                                    //预约日期不晚于开放时间或不早于关闭时间时拦截

                                    if (nowt.getTime() <= open.getTime() || nowt.getTime() >= close.getTime()) {

                                        // All three values parse to midnight, so the opening day
                                        // and the closing day themselves are refused; only days
                                        // strictly between them reach isfull.
                                        ToastManager.getInstance().showToast(context, "请预约开放时间的日期！");

                                    } else {
                                        isfull();

                                    }
                                } catch (ParseException e) {
                                    // A parse failure only prints the trace. No toast is shown and
                                    // no request is sent.
                                    e.printStackTrace();
                                }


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
     * ButterKnife binds these fields by id from diaocitem, so that layout must contain all eight
     * ids.
     */
    static class ViewHolder {
        @BindView(R.id.topimg)
        ImageView topimg;
        @BindView(R.id.damc)
        TextView damc;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.peoplenum)
        TextView peoplenum;
        @BindView(R.id.jianjie)
        TextView jianjie;
        @BindView(R.id.yulei)
        LinearLayout yulei;
        @BindView(R.id.shijian)
        TextView shijian;
        @BindView(R.id.people)
        TextView people;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * First request of the booking chain, asking whether the stored date is still available at
     * site dcid. Code 0 moves on to dcyy and leaves the loading dialog open for the second
     * request.
     */
    private void isfull() {
        loadingDialog.show();
        NetWorks.isDcFull(Integer.parseInt(dcid), yydate, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(context, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonObject.toString());

                    int code = obj.getInt("code");
                    if (code == 0) {
                        dcyy(dcid, yydate);
                    } else {
                        // The chain ends on this path, so the dialog is dismissed before the
                        // server's msg text is shown.
                        loadingDialog.dismiss();
                        new MessageDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(obj.getString("msg"))
                                // 确定按钮文本
                                .setConfirm("确定")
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

    /**
     * The user id comes from preferences, and the default "0" marks a missing login. In that case
     * the user is sent to LoginActivity and no order is placed.
     */
    private void dcyy(String dcid, String yydate) {
        String userid = SharePreferenceUtils.getInstance(context).readConfig("userid", "0");
        if (userid.equals("0")) {
            loadingDialog.dismiss();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            NetWorks.fishsiteOrder(dcid, userid, yydate, new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {

                    // onCompleted dismisses the dialog as well, which also covers a stream that
                    // completes without calling onNext.
                    loadingDialog.dismiss();


                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    ToastManager.getInstance().showToast(context, "提交失败，请检查网络");
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsonObject.toString());

                        int code = obj.getInt("code");
                        if (code == 0) {
                            // On success, a toast is shown and the user's booking list opens in
                            // MyDcActivity.
                            loadingDialog.dismiss();
                            ToastManager.getInstance().showToast(context, "预约成功");

                            Intent intent=new Intent(context, MyDcActivity.class);
                            context.startActivity(intent);

                        } else {
                            loadingDialog.dismiss();
                            new MessageDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage(obj.getString("msg"))
                                    // 确定按钮文本
                                    .setConfirm("确定")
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
     * Confirming this dialog opens BoatActivity; cancelling only closes it.
     */
    private void successYY() {
        new MessageDialog.Builder(context)
                .setTitle("钓场预约成功！")
                .setMessage("钓场预约成功,是否继续预约船只？")
                .setConfirm("预约包船")
                .setCancel("预约拼船")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Intent intent = new Intent(context, BoatActivity.class);

                        context.startActivity(intent);

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }


}
