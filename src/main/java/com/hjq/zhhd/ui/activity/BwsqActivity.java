/*
 * Collects a berth rental application and pays for it through Alipay. The user picks a port, a
 * berth on the map screen (request 101), a ship, a rental type (day, month or year), a term of 1
 * to 12 units and a start date, and the end date is derived from these. The price is fetched from
 * the server once berth, type and term are all set, and it is kept in applyPrice. Commit then asks
 * the server for order info and runs PayTask on a worker thread, and the result comes back through
 * mHandler as message 5006. An embedded WebView shows the berth map page with a JavaScript bridge.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.SettingBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpBeans;
import com.hjq.zhhd.http.retrofit.network.NetWorksgk;
import com.hjq.zhhd.ui.bean.bean;
import com.hjq.zhhd.ui.dialog.DateDialog;
import com.hjq.zhhd.ui.dialog.MenuDialog;
import com.hjq.zhhd.ui.dialog.SelectDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class BwsqActivity extends MyActivity {

    @BindView(R.id.sb_setting_pos)
    SettingBar sb_setting_pos;
    @BindView(R.id.sb_setting_language)
    SettingBar sb_setting_language;
    @BindView(R.id.sb_setting_cb)
    SettingBar sb_setting_cb;
    @BindView(R.id.sb_setting_type)
    SettingBar sb_setting_type;
    @BindView(R.id.sb_setting_time)
    SettingBar sb_setting_time;
    @BindView(R.id.sb_setting_start)
    SettingBar sb_setting_start;
    @BindView(R.id.sb_setting_end)
    SettingBar sb_setting_end;
    @BindView(R.id.sb_setting_price)
    SettingBar sb_setting_price;
    @BindView(R.id.commit)
    AppCompatButton commit;
    @BindView(R.id.mycontent)
    EditText mycontent;
    @BindView(R.id.mycheck)
    CheckBox mycheck;
    @BindView(R.id.hdmap)
    WebView webView;

    /**
     * Port names for the port picker, kept in the same order as portList so that a picked position
     * maps back to a port id.
     */
    private List<String> ygdata = new ArrayList<>();
    /**
     * Ship licenses for the ship picker, kept in the same order as shipList.
     */
    private List<String> ycdata = new ArrayList<>();
    private List<bean> portList = new ArrayList<>();
    private List<bean> shipList = new ArrayList<>();
    /**
     * Term choices, rebuilt each time the term picker opens so that the unit matches the current
     * type.
     */
    private List<String> times = new ArrayList<>();
    /**
     * Term count as a digit string, with "0" meaning not chosen yet; it is parsed with
     * Integer.parseInt for the end date and the price request.
     */
    private String zlsj = "0";
    /**
     * Chosen berth id as a string, with "0" meaning none; it is set only from the map screen
     * result and parsed to int for the server calls.
     */
    private String bwid = "0";
    private String bwname;
    /**
     * Chosen port id, 0 until a port is picked; it is passed to the map screen as the extra
     * "ygid".
     */
    private int ygid = 0;
    /**
     * Chosen ship id; commit refuses to submit while it is still 0.
     */
    private int ycid = 0;
    private String phone;
    private String applyType = "";   //1:日租，2：月租3：年租

    /**
     * Set only by a successful getPayment and sent unchanged with the application.
     */
    private String applyPrice;
    /**
     * End date text, captured from the end bar at commit time.
     */
    private String loseDate;

    private String url=System.getProperty("zhhd.web", "http://203.0.113.10:10004/") + "static/map/berth.html";

    //支付宝支付

    private int term = 0;

    /**
     * Holds the last resultStatus value from the Alipay result map.
     */
    private String statecode = "";

    /**
     * Raw result JSON from Alipay; when it is empty, handleMessage treats the payment as not
     * completed.
     */
    private String restjson = "";

    /**
     * Memo text from Alipay, put in front of the failure toast.
     */
    private String falmes = "";

    /**
     * Created with the activity and its main looper, so the payment result is handled on the
     * thread where Toast and finish may be called.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 5006 is the what code that Pay uses when it posts the Alipay result.
            if (msg.what == 5006) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;

                for (String key : result.keySet()) {
                    if (key.equals("resultStatus")) {
                        statecode = result.get(key);
                    }
                    if (key.equals("result")) {
                        restjson = result.get(key);
                    }
                    if (key.equals("memo")) {
                        falmes = result.get(key);
                    }
                }
                // An empty result means no trade response came back, so the memo is shown with a
                // failure message.
                if (!restjson.trim().equals("")) {
                    try {
                        JSONObject json = new JSONObject(restjson);
                        // The trade response is a nested object; getString returns its JSON text,
                        // which is then parsed again.
                        String resorest = json.getString("alipay_trade_app_pay_response");
                        JSONObject jospay = new JSONObject(resorest);
                        String code = jospay.getString("code");
                        String flags = jospay.getString("msg");
                        // The value is not used, but a missing total_amount throws JSONException
                        // and so ends in the error toast.
                        jospay.getString("total_amount");
                        // The purchase counts as successful only when code is "10000" and msg is
                        // "Success"; the screen then closes.
                        if (code.equals("10000") && flags.equals("Success")) {
                            Toast.makeText(BwsqActivity.this, "购买成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(BwsqActivity.this, "结算异常,联系客服！", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(BwsqActivity.this, "结算异常,联系客服！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(BwsqActivity.this, falmes + "支付失败！", Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bwqs;
    }

    @Override
    protected void initView() {

        // Stored phone number, default empty; it identifies the user for the ship list and the
        // payment request.
        phone = SharePreferenceUtils.getInstance(BwsqActivity.this).readConfig("phone","");

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: agreement ticked, price calculated, ship chosen, start date
                // chosen. A berth is implied, because the price cannot be calculated without one.
                if(!mycheck.isChecked()){
                    ToastManager.getInstance().showToast(BwsqActivity.this,"请先同意租赁协议规定后再提交");
                }else if(sb_setting_price.getRightText().equals("立即计算")){
                    ToastManager.getInstance().showToast(BwsqActivity.this,"请先计算出泊位价格！");
                }else if(ycid==0){
                    ToastManager.getInstance().showToast(BwsqActivity.this,"请选择渔船");
                }else if(sb_setting_start.getRightText().toString().equals("请选择")){
                    ToastManager.getInstance().showToast(BwsqActivity.this,"请选择租赁开始日期");
                }else{
                        // The end date was already derived when the start date was picked, so it
                        // is read back from the bar.
                        loseDate=sb_setting_end.getRightText().toString();
                        applyBerthage();
                }
            }
        });

        sb_setting_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date needs both type and term, because the end date is computed from
                // them.
                if(applyType.equals("")||zlsj.equals("0")){
                    ToastManager.getInstance().showToast(BwsqActivity.this,"请先选择类型与时间");
                }else {
                    new DateDialog.Builder(BwsqActivity.this)
                            .setTitle(getString(R.string.date_title))
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 设置取消按钮文本
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new DateDialog.OnListener() {
                                @Override
                                public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                    Calendar c = Calendar.getInstance();
                                    c.set(Calendar.YEAR, year);
                                    // The dialog gives a 1-based month and Calendar expects a
                                    // 0-based one.
                                    c.set(Calendar.MONTH,month-1);
                                    c.set(Calendar.DAY_OF_MONTH,day);
                                    sb_setting_start.setRightText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                                    if(applyType.equals("1")) {
                                        c.set(Calendar.YEAR, year);
                                        c.set(Calendar.MONTH, month - 1);
                                        // Day rental adds the term to the day of month; the
                                        // default lenient Calendar rolls overflow forward, so day
                                        // 30 plus 5 days becomes day 35 and lands in the next
                                        // month.
                                        c.set(Calendar.DAY_OF_MONTH, day+Integer.parseInt(zlsj));
                                        sb_setting_end.setRightText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                                    }
                                    if(applyType.equals("2")) {
                                        c.set(Calendar.YEAR, year);
                                        // Month rental adds the term to the month index; for
                                        // example, November (index 10) plus 3 gives index 13,
                                        // which rolls into February of the next year.
                                        c.set(Calendar.MONTH, month - 1+Integer.parseInt(zlsj));
                                        c.set(Calendar.DAY_OF_MONTH, day);
                                        sb_setting_end.setRightText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                                    }
                                    if(applyType.equals("3")) {
                                        // Year rental adds the term to the year and keeps the same
                                        // month and day.
                                        c.set(Calendar.YEAR, year+Integer.parseInt(zlsj));
                                        c.set(Calendar.MONTH, month - 1);
                                        c.set(Calendar.DAY_OF_MONTH, day);
                                        sb_setting_end.setRightText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }
            }
        });

        sb_setting_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectDialog.Builder(BwsqActivity.this)
                        .setTitle("请选择类型")
                        .setList("日租","月租","年租")
                        .setSingleSelect()
                        .setSelect(0)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // With single select, the map holds only the chosen label, so
                                // exactly one of these contains checks matches.
                                if(data.toString().contains("日")) {
                                    sb_setting_type.setRightText("日租");
                                    applyType="1";
                                }
                                if(data.toString().contains("月")) {
                                    sb_setting_type.setRightText("月租");
                                    applyType="2";
                                }
                                if(data.toString().contains("年")) {
                                    sb_setting_type.setRightText("年租");
                                    applyType="3";
                                }
                                // A new type invalidates the term, dates and price, so they go
                                // back to placeholders and must be chosen again.
                                sb_setting_time.setRightText("请选择");
                                sb_setting_start.setRightText("请选择");
                                sb_setting_end.setRightText("请选择");
                                sb_setting_price.setRightText("立即计算");
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }
        });

        // Sets up the WebView and loads the berth map page.
        init();

        sb_setting_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen reports the chosen berth back through onActivityResult with
                // request code 101.
                Intent intent=new Intent(BwsqActivity.this,BwMapActivity.class);
                intent.putExtra("ygid",ygid);
                startActivityForResult(intent,101);
            }
        });

        sb_setting_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ygdata.size()>0) {
                    new MenuDialog.Builder(BwsqActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList(ygdata)
                            .setListener(new MenuDialog.OnListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String string) {
                                    sb_setting_language.setRightText(string);
                                    // The position indexes portList, which is in the same order as
                                    // ygdata.
                                    ygid = portList.get(position).getId();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }else{
                    ToastManager.getInstance().showToast(BwsqActivity.this,"当前没有渔港");
                }
            }
        });

        sb_setting_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ycdata.size()>0) {
                    new MenuDialog.Builder(BwsqActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList(ycdata)
                            .setListener(new MenuDialog.OnListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String string) {
                                    sb_setting_cb.setRightText(string);
                                    // The position indexes shipList, which is in the same order as
                                    // ycdata.
                                    ycid = shipList.get(position).getId();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }else{
                    ToastManager.getInstance().showToast(BwsqActivity.this,"当前没有渔船");
                }
            }
        });

        sb_setting_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(applyType.equals("")){
                    ToastManager.getInstance().showToast(BwsqActivity.this,"请先选择类型");
                }else {
                    times.clear();

                    // Offers 1 to 12, with the unit suffix set by the current type.
                    for (int i = 1; i < 13; i++) {
                        if (applyType.equals("1")) {
                            times.add(i + "天");
                        }
                        if (applyType.equals("2")) {
                            times.add(i + "月");
                        }
                        if (applyType.equals("3")) {
                            times.add(i + "年");
                        }
                    }
                    new MenuDialog.Builder(BwsqActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList(times)
                            .setListener(new MenuDialog.OnListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String string) {
                                    sb_setting_time.setRightText(string);
                                    // 去掉末尾的单位，保留数字（可能为两位）
                                    zlsj = string.substring(0, string.length() - 1);
                                    // A new term changes the end date and the price, so both must
                                    // be chosen or calculated again.
                                    sb_setting_start.setRightText("请选择");
                                    sb_setting_end.setRightText("请选择");
                                    sb_setting_price.setRightText("立即计算");
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }
            }
        });

        sb_setting_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server price needs berth, type and term, so all three must be set first.
                if(!bwid.equals("0")&&!applyType.equals("")&&!zlsj.equals("0")) {
                    getPayment();
                }else{
                    ToastManager.getInstance().showToast(BwsqActivity.this,"请先选择泊位,类型和时间！");
                }
            }
        });

    }

    @Override
    protected void initData() {
        selectPortList();
        selectShipByOwn();
    }

    private void init() {
        // JavaScript is needed for the map page and for the "Android" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webView.getSettings().setSupportZoom(true); //support zoom
        webView.getSettings().setBuiltInZoomControls(true);    // 设置显示缩放按钮
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小

        webView.setWebViewClient(new WebViewClient() {
            // 拦截 sina.cn 链接并改为加载固定页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("sina.cn")) {
                    view.loadUrl("http://ask.csdn.net/questions/178242");
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.getUrl().toString().contains("sina.cn")) {
                    view.loadUrl("http://ask.csdn.net/questions/178242");
                    return true;
                }
                return false;
            }
        });
        // Exposes WebAppInterface to page scripts as the global object "Android".
        webView.addJavascriptInterface(new WebAppInterface(), "Android");

        webView.loadUrl(url);
    }

    public class WebAppInterface {
        private String mStr = "";

        @JavascriptInterface
        public String getString(){
            return ",";
        }

        @JavascriptInterface
        public void setString(String str){
            mStr = str;
        }

        @JavascriptInterface
        public void backToApp(){
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the map screen updates the berth.
        if(resultCode==RESULT_OK&&requestCode==101){
            bwid = data.getStringExtra("bwid");
            bwname = data.getStringExtra("bwname");
            sb_setting_pos.setRightText(bwname);
            // If type and term are already chosen, the price is recalculated for the new berth at
            // once.
            if(!applyType.equals("")&&!zlsj.equals("0")) {
                getPayment();
            }
        }
    }

    /**
     * Shows the loading dialog. On success the port list from the server replaces portList and its
     * names are added to ygdata.
     */
    private void selectPortList() {
        loadingDialog.show();
        NetWorksgk.selectPortList("1", new Subscriber<HttpBeans>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(BwsqActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpBeans httpBeans) {
                // Code 0 means success for this API; otherwise the server message is shown.
                if (httpBeans.getCode() == 0) {
                    portList.clear();
                    portList = httpBeans.getData();
                    for (int i = 0; i < portList.size(); i++) {
                        ygdata.add(portList.get(i).getPortName());
                    }
                } else {
                    ToastManager.getInstance().showToast(BwsqActivity.this, httpBeans.getMsg());
                }
            }
        });
    }

    /**
     * Runs without a loading dialog or error toast; on failure ycdata stays empty and the ship
     * picker says there are no ships.
     */
    private void selectShipByOwn() {
        NetWorksgk.selectShipByOwn(phone, new Subscriber<HttpBeans>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBeans httpBeans) {
                if (httpBeans.getCode() == 0) {
                    shipList.clear();
                    shipList = httpBeans.getData();
                    for (int i = 0; i < shipList.size(); i++) {
                        ycdata.add(shipList.get(i).getLicense());
                    }
                } else {
                    ToastManager.getInstance().showToast(BwsqActivity.this, httpBeans.getMsg());
                }
            }
        });
    }

    private void applyBerthage() {
        loadingDialog.show();
        // Sends the start date text, the calculated price, the type, the berth id, the end date
        // and the ship id; bwid must be numeric here.
        NetWorksgk.getBerthageAlipayInfo(phone, sb_setting_start.getRightText().toString(), applyPrice, applyType,Integer.parseInt(bwid), loseDate,ycid, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(BwsqActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Dismissed here as well, because the Alipay screen follows directly in onNext.
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    if (code == 0) {
                        // On code 0, "data" holds the order info string that is passed to the
                        // Alipay SDK.
                        String info=json.getString("data");
                        Pay(info);
                    } else {
                        ToastManager.getInstance().showToast(BwsqActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs payV2, which blocks until the payment UI finishes, on a new thread, then posts the
     * result map back to mHandler.
     */
    private void Pay(String orderInfo){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Switches the SDK to its online environment before each payment.
                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                PayTask alipay = new PayTask(BwsqActivity.this);
                // The second argument asks the SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // what 5006 routes the message to the payment branch in handleMessage.
                Message msg = new Message();
                msg.what = 5006;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Sends the berth id and the term as ints with the type. On code 0 the price string is stored
     * in applyPrice and shown with a 元 suffix, which replaces the placeholder that commit checks
     * for.
     */
    private void getPayment() {
        loadingDialog.show();
        NetWorksgk.getPayment(Integer.parseInt(bwid), applyType,Integer.parseInt(zlsj),  new Subscriber<JsonObject>() {

            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(BwsqActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    if (code == 0) {
                        String price=json.getString("data");
                        applyPrice=price;
                        sb_setting_price.setRightText(price+"元");
                    } else {
                        ToastManager.getInstance().showToast(BwsqActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
