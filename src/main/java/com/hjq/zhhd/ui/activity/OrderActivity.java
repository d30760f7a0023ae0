/*
 * Builds a screen for booking a boat ticket, optionally tied to a fishing-site appointment, and
 * paying for it through the Alipay SDK. initView reads the booking mode and ticket type from the
 * Intent, fills the page, and wires dialogs that fill the shared fields: departure-time text,
 * wharfId, pcpeople and paymoney. The book button checks those fields for the current type,
 * rereads userid, then calls getPayInfo. getPayInfo asks the server for order info and hands it to
 * Pay, which runs the payment on a worker thread and posts the result map to mHandler on the main
 * thread. Type "0" needs a departure time and a wharf; any other type needs a headcount checked
 * against remaining capacity.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.bean.HttpMT;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.ui.dialog.InputDialog;
import com.hjq.zhhd.ui.dialog.SelectDialog;
import com.hjq.zhhd.ui.dialog.TimeDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class OrderActivity extends MyActivity {
    /**
     * Ticket bean taken from the "czbean" extra; initView dereferences it without a null check, so
     * the extra must always be supplied. Its prices, limits and ids feed both the display and
     * every request.
     */
    private hare shipTicketBean;

    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.bxfw)
    RelativeLayout insuranceLayout;
    @BindView(R.id.jdyy)
    RelativeLayout attractionLayout;
    @BindView(R.id.pcrenshu)
    RelativeLayout pcrenshu;
    @BindView(R.id.roomnum)
    TextView roomnum;
    @BindView(R.id.czmc)
    TextView shipNameText;
    @BindView(R.id.peoplenum)
    TextView peoplenum;
    @BindView(R.id.czimg)
    ImageView shipImage;
    @BindView(R.id.dcmtname)
    TextView wharfNameText;
    @BindView(R.id.czl)
    TextView carryingText;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.yuyue)
    TextView bookButton;
    @BindView(R.id.baoc)
    TextView baoc;
    @BindView(R.id.quxiao)
    TextView cancelText;
    @BindView(R.id.chuanmun)
    TextView chuanmun;
    @BindView(R.id.dctime)
    TextView dctime;
    @BindView(R.id.damc)
    TextView damc;
    @BindView(R.id.dazhe)
    TextView dazhe;
    @BindView(R.id.yulei)
    LinearLayout reserveLayout;
    @BindView(R.id.people)
    TextView people;
    @BindView(R.id.maxjiage)
    TextView maxjiage;
    @BindView(R.id.toplay)
    LinearLayout toplay;
    @BindView(R.id.pcmun)
    TextView pcmun;
    @BindView(R.id.dcsj)
    RelativeLayout departureTimeLayout;
    @BindView(R.id.mt)
    RelativeLayout wharfLayout;
    @BindView(R.id.topimg)
    ImageView topimg;
    @BindView(R.id.shijian)
    TextView shijian;
    @BindView(R.id.jianjie)
    TextView introText;
    @BindView(R.id.pinc)
    TextView pinc;
    /**
     * 0 means the page was opened with a "dcbean" appointment extra; any other value hides the top
     * block and reads yydate straight from the Intent.
     */
    private int style = 0;
    private diaoc dcbean;


    /**
     * Both start empty and yyid stays empty unless style is 0; both are passed unchanged to every
     * booking and payment request.
     */
    private String yydate = "";
    private String yyid = "";

    /**
     * Ticket type string from the Intent, compared with "0" in several places; a missing extra
     * would make the first equals call throw.
     */
    private String type;
    /**
     * "0" is the fallback when no user id is stored and is treated as not logged in.
     */
    private String userid;
    /**
     * Stays null until a wharf is picked in the getGK dialog; only the type "0" requests send it.
     */
    private String wharfId;   //港口ID
    /**
     * Headcount exactly as typed; only set after passing the capacity check in the headcount
     * dialog.
     */
    private String pcpeople; //拼船人数
    /**
     * A value of 0.0 blocks the book button, so it must be set either here in initView for type
     * "0" or by the headcount dialog.
     */
    private double paymoney = 0.0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }


    @Override
    protected void initView() {
        //获得预约类型  style = 0 预约垂钓
        style = getIntent().getIntExtra("style", 0);
        // Read once for the login redirect at the end of initView; the book button reads it again
        // because login may finish while this screen stays open.
        userid = SharePreferenceUtils.getInstance(OrderActivity.this).readConfig("userid", "0");
        //钓场预约数据体
        if (style == 0) {
            // With style 0 the "dcbean" extra must be present; its appointment date and id become
            // yydate and yyid.
            dcbean = (diaoc) getIntent().getSerializableExtra("dcbean");
            yydate = dcbean.getYyDate().toString();
            yyid = dcbean.getYyId();
            damc.setText(dcbean.getFishsite().getName());
            location.setText(dcbean.getFishsite().getAddress());
            peoplenum.setText(" 当前预约:" + ((Integer.parseInt(dcbean.getFishsite().getAppointNums()) + (int) (Math.random() * 100000) % 100)) + "人");
            shijian.setText(" 预约时间:" + dcbean.getYyDate());

            // Only the first image is shown, with corners rounded by 10dp converted to pixels for
            // the current screen density.
            if (dcbean.getFishsite().getImglist().size() > 0) {
                GlideApp.with(this)
                        .load("" + dcbean.getFishsite().getImglist().get(0).getFileUrl())
                        .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())))
                        .into(topimg);
            }
        } else {
            toplay.setVisibility(View.GONE);
            yydate = getIntent().getStringExtra("yydate");
        }

        shipTicketBean = (hare) getIntent().getSerializableExtra("czbean");
        type = getIntent().getStringExtra("type");
        // 没有折扣价时按原价
        final String price = shipTicketBean.getPersonPrice();
        money.setText("¥ " + price + "/人");
        if (shipTicketBean.getDiscount() != null) {
            dazhe.setVisibility(View.VISIBLE);
            dazhe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dazhe.setText("¥ " + shipTicketBean.getUnitPrice() + "/人");
        } else {
            dazhe.setVisibility(View.GONE);
        }

        // 当前类型为满船标准
        if (type.equals("0")) {
            // Whole-boat maximum = per-person price × run limit, shown with two decimals, e.g.
            // price "50" and runLimit "8" give "¥400.00"; either field being non-numeric throws
            // NumberFormatException.
            maxjiage.setText("¥" + String.format("%.2f", Double.parseDouble(price) * Integer.parseInt(shipTicketBean.getRunLimit())));
            paymoney = 0.1;
        }
        // 有图片时显示第一张
        if (shipTicketBean.getImglist().size() > 0) {
            GlideApp.with(this)
                    .load("" + shipTicketBean.getImglist().get(0).getFileUrl())
                    .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())))
                    .into(shipImage);
        }
        //船牌号
        shipNameText.setText(shipTicketBean.getNumberPlate());
        //按类型切换显示
        if (type.equals("0")) {
            wharfLayout.setVisibility(View.VISIBLE);
            pcrenshu.setVisibility(View.GONE);
            departureTimeLayout.setVisibility(View.VISIBLE);
            carryingText.setText("承载量:" + shipTicketBean.getCarryingNumber() + "人");
        } else {
            wharfLayout.setVisibility(View.GONE);
            pcrenshu.setVisibility(View.VISIBLE);
            departureTimeLayout.setVisibility(View.GONE);
            // Shows booked versus capacity, e.g. "目前拼船:3/10人".
            carryingText.setText("目前拼船:" + shipTicketBean.getAppointNums() + "/" + shipTicketBean.getCarryingNumber() + "人");
        }

        //房间数
        roomnum.setText("房间数:" + shipTicketBean.getHomeNum() + "间");
        //床位数
        chuanmun.setText("床位数:" + shipTicketBean.getBedNum() + "个");

        //拼船人数选择
        pcrenshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputDialog.Builder(OrderActivity.this)
                        .setTitle("填写拼船人数")
                        .setType()
                        .setHint("请输入拼船人数")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new InputDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                if (content.isEmpty()) {
                                    ToastManager.getInstance().showToast(OrderActivity.this, "请填写人数");
                                } else {
                                    // Integer.parseInt throws on any non-numeric text, which would
                                    // end the callback with an exception.
                                    int num = Integer.parseInt(content);

                                    // Remaining seats = carrying number − already appointed, e.g.
                                    // 10 − 7 = 3: entering 3 sets pcpeople and paymoney = price ×
                                    // 3, entering 4 shows the shortage toast and leaves earlier
                                    // values unchanged. Entering 0 passes and sets paymoney to
                                    // 0.0, which the book button then refuses.
                                    if ((Integer.parseInt(shipTicketBean.getCarryingNumber()) - Integer.parseInt(shipTicketBean.getAppointNums())) >= num) {
                                        pcpeople = content;
                                        pcmun.setText(pcpeople + "人");
                                        paymoney = Double.parseDouble(price) * num;
                                        // Printed as a raw double without the two-decimal
                                        // formatting used for type "0".
                                        maxjiage.setText("¥" + paymoney);
                                    } else {
                                        ToastManager.getInstance().showToast(OrderActivity.this, "剩余人数不足");
                                    }
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消了");
                            }
                        })
                        .show();
            }
        });

        //选择出海时间
        departureTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 时间选择对话框
                new TimeDialog.Builder(OrderActivity.this)
                        .setTitle("选择登船时间")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.SECOND, second);
                                // The text is hour:minute with no zero padding, e.g. 9:5; this
                                // same text is sent as the departure time in requests, and
                                // replacing the placeholder is what the book button checks.
                                dctime.setText(hour + ":" + minute);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }

                        })
                        .show();
            }
        });

        //选择港口
        wharfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wharf list is fetched again on every tap, so the choices always reflect the
                // current server data for MyApplication.area.
                getGK();
            }
        });

        //进入携程页面
        attractionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.start(OrderActivity.this, "https://www.ctrip.com/?sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&ouid=index");

            }
        });

        //平安保险入口
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.start(OrderActivity.this, "https://www.pingan.com");
            }
        });




        //预约
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field counts as unset while its text still equals "请选择"; each failed check
                // shows a toast and stops before any request is made.
                if (type.equals("0")) {
                    if (dctime.getText().toString().equals("请选择")) {
                        ToastManager.getInstance().showToast(OrderActivity.this, "请选择出海时间");
                        return;
                    }
                    if (wharfNameText.getText().toString().equals("请选择")) {
                        ToastManager.getInstance().showToast(OrderActivity.this, "请选择登船港口");
                        return;
                    }
                } else {
                    if (pcmun.getText().toString().equals("请选择")) {
                        ToastManager.getInstance().showToast(OrderActivity.this, "请选择拼船人数");
                        return;
                    }
                }
                // Guards against paying nothing, e.g. when no valid headcount has been entered for
                // a shared booking.
                if(paymoney==0.0){
                    ToastManager.getInstance().showToast(OrderActivity.this, "没有可支付的金额");
                    return;
                }

                // 登录页返回后取当前登录的用户
                userid = SharePreferenceUtils.getInstance(OrderActivity.this).readConfig("userid", "0");
                // Booking here always goes through payment; the server call made depends on type
                // inside getPayInfo.
                getPayInfo();

            }
        });




        // 如果没有登录就进入登录界面
        if (userid.equals("0")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }


    }


    @Override
    protected void initData() {

    }

    /**
     * 获取港口列表
     */
    private void getGK() {
        // The loading dialog is dismissed in each callback, so it closes whether the request
        // succeeds, fails or completes.
        loadingDialog.show();
        // Ports are requested for the area held in MyApplication.area; a code of 0 means success,
        // and any other code shows the server's msg.
        NetWorks.getGangK(MyApplication.area, new Subscriber<HttpMT>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(OrderActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpMT httpMT) {
                loadingDialog.dismiss();
                if (httpMT.getCode() == 0) {
                    // Names are added in server-list order so that a selected position maps
                    // straight back to the same entry for its id.
                    List<String> slist = new ArrayList<>();
                    for (int i = 0; i < httpMT.getList().size(); i++) {
                        slist.add(httpMT.getList().get(i).getWharfName());
                    }
                    new SelectDialog.Builder(OrderActivity.this)
                            .setTitle("请选择登船港口")
                            .setList(slist)
                            // 设置单选模式
                            .setSingleSelect()
                            .setSelect(0)
                            .setListener(new SelectDialog.OnListener<String>() {

                                @Override
                                public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                    // The dialog is single-select, so this loop runs once; the key
                                    // is the list position, used to take the matching wharf id.
                                    for (Integer key : data.keySet()) {
                                        String value = data.get(key);
                                        wharfId = httpMT.getList().get(key).getId();
                                        wharfNameText.setText(value);
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }

                            })
                            .show();
                } else {
                    ToastManager.getInstance().showToast(OrderActivity.this, httpMT.getMsg());
                }
            }
        });
    }

    /**
     * 预约满船
     */
    private void bookShipDirect() {
        // Sends type, user, departure-time text, ship id, wharfId, date and appointment id with an
        // empty headcount; on code 0 it closes this screen and opens MyDcActivity, otherwise it
        // shows the server's msg.
        loadingDialog.show();
        NetWorks.getShipYY(type, userid, dctime.getText().toString(), "" + shipTicketBean.getId(), wharfId, yydate, yyid, "", new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }


            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(OrderActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                loadingDialog.dismiss();
                try {
                    // The Gson JsonObject is converted to org.json to read "code" and "msg"; a
                    // parse failure is only logged and shows nothing to the user.
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 0) {
                        ToastManager.getInstance().showToast(OrderActivity.this, "预约成功");
                        finish();
                        Intent intent = new Intent(OrderActivity.this, MyDcActivity.class);
                        startActivity(intent);
                    } else {
                        ToastManager.getInstance().showToast(OrderActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 拼船预约
     */
    private void bookShipShared() {
        loadingDialog.show();
        // Shared variant: time is empty, the port comes from the ticket's own portId instead of a
        // picked wharf, and pcpeople is sent as the headcount.
        NetWorks.getShipYY(type, userid, "", ""+shipTicketBean.getId(),  shipTicketBean.getPortId(), yydate, yyid, pcpeople, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(OrderActivity.this, "提交失败，请检查网络");
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 0) {
                        ToastManager.getInstance().showToast(OrderActivity.this, "预约成功");
                        finish();
                        Intent intent = new Intent(OrderActivity.this, MyDcActivity.class);
                        startActivity(intent);
                    } else {
                        ToastManager.getInstance().showToast(OrderActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void ShareInto() {
        // Books through a recommendation: the "fxid" extra and the headcount are sent with the
        // user id, with the same success and failure handling as the other booking calls.
        loadingDialog.show();
        String fxid=getIntent().getStringExtra("fxid");
        NetWorks.orderShipFishsiteByRecommend(userid,fxid, ""+pcpeople, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(OrderActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 0) {
                        ToastManager.getInstance().showToast(OrderActivity.this, "预约成功");
                        finish();
                        Intent intent = new Intent(OrderActivity.this, MyDcActivity.class);
                        startActivity(intent);
                    } else {
                        ToastManager.getInstance().showToast(OrderActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }






    private void getPayInfo() {
        // Uses the same parameter split as the two booking calls: type "0" sends time and the
        // picked wharf, any other type sends the ticket's port and pcpeople.
        loadingDialog.show();
        if (type.equals("0")) {
            NetWorks.getAlipayInfo(type, userid, dctime.getText().toString(), "" + shipTicketBean.getId(), wharfId, yydate, yyid, "", new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {
                    loadingDialog.dismiss();
                }


                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    ToastManager.getInstance().showToast(OrderActivity.this, "提交失败，请检查网络");
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        int code = object.getInt("code");
                        if (code == 0) {
                            // On code 0, "data" holds the order string passed unchanged to the
                            // Alipay SDK; a missing key throws and is only logged.
                            String info = object.getString("data");
                            Pay(info);

                        } else {
                            ToastManager.getInstance().showToast(OrderActivity.this, "" + object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            NetWorks.getAlipayInfo(type, userid, "", "" + shipTicketBean.getId(), shipTicketBean.getPortId(), yydate, yyid, pcpeople, new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {
                    loadingDialog.dismiss();
                }


                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    ToastManager.getInstance().showToast(OrderActivity.this, "提交失败，请检查网络");
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        int code = object.getInt("code");
                        if (code == 0) {
                            String info = object.getString("data");
                            Pay(info);

                        } else {
                            ToastManager.getInstance().showToast(OrderActivity.this, "" + object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    // 支付宝支付

    private void Pay(final String orderInfo) {
        // payV2 waits for the whole payment flow, so it runs on a new thread rather than the main
        // thread; the second argument asks the SDK to show its own loading UI.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The SDK environment is set to ONLINE before every payment.
                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                PayTask alipay = new PayTask(OrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // 5006 is the tag that handleMessage matches to recognise a payment result.
                msg.what = 5006;
                msg.obj = result;
                // The Handler was created with the activity on the main thread, so the result is
                // handled there and can safely update the UI.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付宝
    private String statecode = "";
    private String restjson = "";
    private String falmes = "";

    /**
     * Turns the SDK result map into a toast and, on success, closes the screen.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5006: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // Copies the three keys the SDK result uses into the fields above; keys that
                    // are absent leave the fields unchanged.
                    for (String key : result.keySet()) {
                        if (key.equals("resultStatus")) {
                            // 返回码
                            statecode = result.get(key);
                        }
                        if (key.equals("result")) {
                            // 返回的json报文
                            restjson = result.get(key);
                        }
                        if (key.equals("memo")) {
                            // 描述信息
                            falmes = result.get(key);
                        }
                    }
                    // A non-empty "result" string is parsed as nested JSON under
                    // "alipay_trade_app_pay_response"; success needs code "10000" together with
                    // msg "Success", anything else shows the settlement-error toast.
                    if (!restjson.trim().equals("")) {
                        try {
                            JSONObject sstr = new JSONObject(restjson);
                            String resorest = sstr.getString("alipay_trade_app_pay_response");
                            JSONObject strios = new JSONObject(resorest);
                            String code = strios.getString("code");
                            String flags = strios.getString("msg");
                            // The value is discarded, but a missing "total_amount" still throws
                            // JSONException and leads to the error toast.
                            strios.getString("total_amount");

                            if (code.equals("10000") && flags.equals("Success")) {
                                Toast.makeText(OrderActivity.this, "购买成功", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(OrderActivity.this, "结算异常,联系客服！", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(OrderActivity.this, "结算异常,联系客服！", Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else {
                        // An empty "result" means no payment response came back, so the memo text
                        // is shown in front of the failure message.
                        Toast.makeText(OrderActivity.this, falmes + "支付失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
