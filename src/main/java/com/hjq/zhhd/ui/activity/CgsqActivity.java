/*
 * Builds one screen that handles either a departure application or an arrival report for a fishing
 * vessel, chosen by the integer "style" extra. For departures, picking a date fetches that day's
 * ships. Picking a ship then fills the plate, time, waters and crew, and the form is submitted
 * through saveOutFishingPort. For arrivals, the Serializable "bean" extra supplies the record,
 * getYhlist loads its catch lines for editing, and saveInFishingPort submits them. Both modes
 * share a WebView map page, which pulls the "coordinates" field through the "Android" JavaScript
 * bridge, so every change to coordinates is followed by a reload.
 */
package com.hjq.zhhd.ui.activity;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.RegexEditText;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpCgbg;
import com.hjq.zhhd.http.retrofit.bean.HttpSheep;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.http.retrofit.network.NetWorksgk;
import com.hjq.zhhd.ui.adapter.Fishadapter;
import com.hjq.zhhd.ui.adapter.Peopleadapter;
import com.hjq.zhhd.ui.bean.cgbg;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.ui.dialog.DateDialog;
import com.hjq.zhhd.ui.dialog.InputDialog;
import com.hjq.zhhd.ui.dialog.MenuDialog;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.dialog.TimeDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.QGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Form fields are bound by ButterKnife, which the base activity is expected to perform before
 * initView runs, since initView uses every view immediately.
 */
public final class CgsqActivity extends MyActivity {

    @BindView(R.id.sb_person_data_date)
    SettingBar sb_person_data_date;
    @BindView(R.id.sb_person_data_address)
    SettingBar sb_person_data_address;
    @BindView(R.id.sb_person_data_time)
    SettingBar sb_person_data_time;
    @BindView(R.id.hdmap)
    WebView webView;

    @BindView(R.id.sb_person_data_shui)
    SettingBar sb_person_data_shui;
    @BindView(R.id.btn_password_forget_commit)
    AppCompatButton btn_password_forget_commit;
    @BindView(R.id.et_password_forget_name)
    RegexEditText et_password_forget_name;
    @BindView(R.id.goods_gridviewcz)
    QGridView goods_gridviewcz;
    @BindView(R.id.newslist)
    MyListViewFill newslist;
    @BindView(R.id.lug)
    LinearLayout lug;

    /**
     * peopleadapter shows people_list in the grid, and fishadapter shows the catch lines in the
     * list; both are refreshed by hand after each list change.
     */
    private Peopleadapter peopleadapter;
    private Fishadapter fishadapter;
    /**
     * Arrival record passed in the intent; it is set only when style is not 0, and the
     * arrival-only code paths depend on it.
     */
    private cgbg catchRecord;

    private String yydate;
    /**
     * Both map pages share one base address, taken from the "zhhd.web" system property with a
     * built-in fallback; url is the route page used for arrivals and inurl the index page used for
     * departures.
     */
    private String url = System.getProperty("zhhd.web", "http://203.0.113.10:10004/") + "static/map/shipRoute.html";
    private String inurl = System.getProperty("zhhd.web", "http://203.0.113.10:10004/") + "static/map/index.html";

    String phone;

    /**
     * people_list and id_list are parallel: index i of one matches index i of the other, so they
     * are always filled and trimmed together.
     */
    private ArrayList<String> people_list = new ArrayList<>();
    private ArrayList<String> id_list = new ArrayList<>();
    /**
     * new_list holds the raw server catch lines, while news_list holds the same objects after
     * their back weight is set; the list view and the weight editor both index news_list.
     */
    private List<cgbg> new_list = new ArrayList<>();
    private List<cgbg> news_list = new ArrayList<>();
    /**
     * shipPlates is filled in the same order as harelist, so a position chosen in the plate menu
     * indexes straight into harelist.
     */
    private List<String> shipPlates = new ArrayList<>();
    private List<hare> harelist = new ArrayList<>();

    private int style = 0; //0出港申请，其他为进港报告
    @Override
    protected int getLayoutId() {
        return R.layout.cgsq;
    }

    @Override
    protected void initView() {
        // yydate may be absent; the ship lookup on open runs only when a date was passed in.
        yydate = getIntent().getStringExtra("yydate");
        style = getIntent().getIntExtra("style",0);
        phone = SharePreferenceUtils.getInstance(this).readConfig("phone","0");
        // Adapters must exist before init(), because init() rebinds fishadapter.
        peopleadapter = new Peopleadapter(this,people_list);
        fishadapter = new Fishadapter(this,new_list);
        goods_gridviewcz.setAdapter(peopleadapter);
        newslist.setAdapter(fishadapter);
        // init() reads style to choose the first page, so style has to be set before this call.
        init();
        if (style == 0){
            lug.setVisibility(View.GONE);
            setTitle("出港申请");
            sb_person_data_date.setLeftText("出港日期");
            sb_person_data_time.setLeftText("出港时间");
            sb_person_data_shui.setLeftText("目标水域");
            if (yydate != null){
                sb_person_data_date.setRightText(yydate);
                getShips(yydate);
            }
            goods_gridviewcz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // Confirming removes the same index from both crew lists so names and ids stay
                    // aligned, which the departure submit relies on when it joins them.
                    new MessageDialog.Builder(CgsqActivity.this)
                            // 标题可以不用填写
                            .setTitle("删除人员")
                            // 内容必须要填写
                            .setMessage("确定删除人员吗？")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 设置 null 表示不显示取消按钮
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    people_list.remove(position);
                                    id_list.remove(position);
                                    peopleadapter.setData(people_list);
                                    peopleadapter.notifyDataSetChanged();
                                }
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                }
            });
        }else {
            lug.setVisibility(View.VISIBLE);
            setTitle("进港报告");
            sb_person_data_date.setLeftText("进港日期");
            sb_person_data_time.setLeftText("进港时间");
            sb_person_data_shui.setLeftText("到达水域");
            // The arrival branch needs this extra; ship plate, waters, crew, catch lines and
            // submit data all come from it.
            catchRecord = (cgbg)getIntent().getSerializableExtra("bean");
            sb_person_data_address.setRightText(catchRecord.getShipPlate());
            sb_person_data_shui.setRightText(catchRecord.getTargetWaters());
            getYhlist();
            people_list.clear();
            // Crew names are stored as one comma-joined string; for example, "a,b" becomes two
            // grid entries. No ids are loaded here, since the arrival submit sends the record's
            // own fields rather than id_list.
            String[] names = catchRecord.getOutCarryPeoples().split(",");
            for (int i =0;i<names.length;i++){
                people_list.add(names[i]);
            }
            peopleadapter.setData(people_list);
            peopleadapter.notifyDataSetChanged();
            sb_person_data_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 时间选择对话框
                    new TimeDialog.Builder(getActivity())
                            // 标题可以不用填写
                            .setTitle(getString(R.string.time_title))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new TimeDialog.OnListener() {
                                @Override
                                public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                    sb_person_data_time.setRightText(hour + ":" + minute);
                                    // For arrivals, the map receives "approvalTime,date time" and
                                    // the page is reloaded so it reads the new value through
                                    // getString().
                                    coordinates = catchRecord.getApprovalTime()+","+sb_person_data_date.getRightText() + " " + sb_person_data_time.getRightText();
                                    webView.loadUrl(url);
                                }
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    toast("取消了");
                                }
                            })
                            .show();
                }
            });
        }
        // The date is written as year-month-day without zero padding, so single-digit months and
        // days stay one character. In departure mode it also resets the plate menu and fetches
        // that day's ships.
        sb_person_data_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 日期选择对话框
                new DateDialog.Builder(CgsqActivity.this)
                        .setTitle(getString(R.string.date_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                sb_person_data_date.setRightText(year + "-" + month + "-" + day);
                                if (style == 0){
                                    shipPlates.clear();
                                    getShips(year + "-" + month + "-" + day);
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
        sb_person_data_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only departure mode offers the ship menu; in arrival mode the plate is fixed by
                // the record.
                if (style == 0){
                    // 菜单弹窗
                    if (shipPlates.size() == 0){
                        // Stops the menu when the date lookup returned no ships or has not
                        // answered yet.
                        toast("没有船舶出港");
                        return;
                    }

                    new MenuDialog.Builder(CgsqActivity.this)
                            // 设置菜单数据
                            .setGravity(Gravity.CENTER)
                            .setList(shipPlates)
                            .setListener(new MenuDialog.OnListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String string) {
                                    // One pick fills every departure field from the harelist
                                    // entry. The entry's id becomes license, which
                                    // saveOutFishingPort checks before sending.
                                    sb_person_data_address.setRightText(harelist.get(position).getNumberPlate());
                                    // Keeps the first five characters of the start time; for
                                    // example, "08:30:00" becomes "08:30".
                                    sb_person_data_time.setRightText(harelist.get(position).getOutseaStart().substring(0,5));
                                    sb_person_data_shui.setRightText(harelist.get(position).getiSiteName());
                                    license = ""+harelist.get(position).getId();
                                    targetWaters = harelist.get(position).getiFishsiteId();
                                    outCarryPeople = harelist.get(position).getiCreateBy();
                                    // The route is drawn only when both port and site are present;
                                    // coordinates becomes "portSite-site" and the page is reloaded
                                    // to pick it up.
                                    if (harelist.get(position).getiPortSite() != null && harelist.get(position).getiSite() !=null) {
                                        coordinates = harelist.get(position).getiPortSite()+"-"+harelist.get(position).getiSite();
                                        if (style == 0) {
                                            webView.loadUrl(inurl);
                                        }else {
                                            webView.loadUrl(url);
                                        }
                                    }
                                    people_list.clear();
                                    id_list.clear();
                                    // Crew names and crew ids arrive as two comma-joined strings
                                    // and are split into the parallel lists by the same index.
                                    String[] names = harelist.get(position).getiCreateBy().split(",");
                                    String[] ids = harelist.get(position).getiCreateName().split(",");
                                    for (int i =0;i<names.length;i++){
                                        people_list.add(names[i]);
                                        id_list.add(ids[i]);
                                    }
                                    peopleadapter.setData(people_list);
                                    peopleadapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    toast("取消了");
                                }
                            }).show();
                }
            }
        });


        btn_password_forget_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves both modes; style decides which request is built.
                if (style == 0){
                    saveOutFishingPort();
                }else {
                    saveInFishingPort();
                }
            }
        });
        newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Each tap edits the back weight of one catch line in news_list, at the tapped
                // position.
                new InputDialog.Builder(getActivity())
                        .setTitle("修改渔获")
                        .setContent("")
                        .setType()
                        .setHint("请输入回港重量")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new InputDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                if (content.equals("")){
                                    toast("重量不能为空");
                                    return;
                                }
                                // Weights above the line's limit are clamped. With a limit of 100
                                // and an entry of 150, a warning is shown and 100 is stored.
                                if (Integer.parseInt(content) > news_list.get(position).getMaxWeight()){
                                    toast("不能大于捕捞标准");
                                    content = ""+news_list.get(position).getMaxWeight();
                                }
                                news_list.get(position).setBackFishWeight(Integer.parseInt(content));
                                fishadapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Configures the shared map WebView. JavaScript must be on for the page to call the "Android"
     * bridge, and the wide-viewport and overview settings scale the page to fit the screen.
     */
    private void init() {
        webView.getSettings().setJavaScriptEnabled(true);     //支持js
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应
        webView.getSettings().setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        // Returning false from both overloads keeps navigation inside this WebView instead of
        // handing it to another app. Only loads whose address contains one particular host are
        // sent to a fixed page instead.
        webView.setWebViewClient(new WebViewClient(){
            //页面加载监听
            @SuppressWarnings("deprecation")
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if (request.getUrl().toString().contains("sina.cn")) {
                        view.loadUrl("http://ask.csdn.net/questions/178242");
                        return true;
                    }
                }
                return false;
            }
        });
        // The bridge is registered before the first loadUrl so the page can already call
        // Android.getString() when it loads.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        if (style==0){
            webView.loadUrl(inurl);
        }else {
            webView.loadUrl(url);
        }
        // Binds the adapter to new_list for the initial, usually empty, display; getYhlist later
        // switches it to news_list.
        fishadapter.setData(new_list);
        fishadapter.notifyDataSetChanged();
    }

    /**
     * Fetches the ships for one day in request order and appends their plates to shipPlates.
     * Callers that change the date clear shipPlates first so the menu indexes stay matched to
     * harelist. Errors and non-zero codes leave the lists unchanged.
     */
    private void getShips(String day) {
        NetWorks.getShips(phone,day, new Subscriber<HttpSheep>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpSheep httpShip) {
                if (httpShip.getCode() == 0){
                    // harelist is replaced, not merged, so it only reflects the latest answer.
                    harelist = httpShip.getData();
                    if (harelist.size() > 0){
                        for (int i =0;i<harelist.size();i++){
                            shipPlates.add(httpShip.getData().get(i).getNumberPlate());
                        }
                    }
                }
            }
        });
    }
    /**
     * Sends the departure form. The time is the date text, a space, then the time text.
     */
    private void saveOutFishingPort(){
        String outPortTime = sb_person_data_date.getRightText() + " " + sb_person_data_time.getRightText();
        // license stays empty until a ship is picked from the menu, so this blocks submitting with
        // no vessel.
        if (license.equals("")){
            toast("没有出港船只");
            return;
        }
        loadingDialog.show();
        // The crew strings are rebuilt from the current lists rather than taken from the menu
        // pick, so removals made in the grid are included in the submit.
        outCarryPeople = listToString(people_list);
        outCarryPeopleids = listToString(id_list);
        NetWorksgk.saveOutFishingPort(license,outPortTime,et_password_forget_name.getText().toString(),targetWaters,outCarryPeople,outCarryPeopleids,phone, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                toast("提交失败，请检查网络");
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    // A code of 0 means success and closes the screen; any other code only shows
                    // the server's message, keeping the form open for another try.
                    if (jsonObject1.getInt("code") == 0) {
                        toast(jsonObject1.getString("msg"));
                        finish();
                    }else {
                        toast(jsonObject1.getString("msg"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the arrival report. The edited catch lines are serialized to JSON as formData, while
     * waters, crew and crew number come unchanged from the passed-in record.
     */
    private void saveInFishingPort(){
        Gson g = new Gson();
        String formData = g.toJson(news_list);
        String inCarryPeoples = catchRecord.getOutCarryPeoples();
        String arriveWaters = catchRecord.getTargetWaters();
        String inCarryNumber = catchRecord.getiCreateName();
        String sailRoute = et_password_forget_name.getText().toString();
        String inPortTime = sb_person_data_date.getRightText() + " " + sb_person_data_time.getRightText();
        // Requires at least 12 characters. A four-digit year with one-digit month and day is 8
        // characters; adding the space and a time such as "9:5" reaches exactly 12.
        if (inPortTime.equals("") || inPortTime.length() < 12){
            toast("请选择进港时间");
            return;
        }
        loadingDialog.show();
        NetWorksgk.saveInFishingPort(""+catchRecord.getId(),inPortTime,sailRoute,arriveWaters,inCarryPeoples,inCarryNumber,formData, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                toast("提交失败，请检查网络");
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    if (jsonObject1.getInt("code") == 0) {
                        toast(jsonObject1.getString("msg"));
                        finish();
                    }else {
                        toast(jsonObject1.getString("msg"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads the record's catch lines and sets each line's back weight to its caught weight capped
     * at its limit. For example, a catch of 120 with a limit of 100 gives 100, and 80 gives 80.
     */
    private void getYhlist(){
        NetWorksgk.getCatchFishiesInfo("" + catchRecord.getId(), new Subscriber<HttpCgbg>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(HttpCgbg httpCgbg) {
                if (httpCgbg.getCode() == 0){
                    new_list.clear();
                    news_list.clear();
                    // new_list now points at the response list; the adapter is rebound to
                    // news_list, which holds the same objects in the same order.
                    new_list = httpCgbg.getData();
                    for (int i=0;i<new_list.size();i++){
                        cgbg bg = new_list.get(i);
                        if (bg.getFishWeight() > bg.getMaxWeight()){
                            bg.setBackFishWeight(bg.getMaxWeight());
                        }else {
                            bg.setBackFishWeight(bg.getFishWeight());
                        }
                        news_list.add(bg);
                    }
                    fishadapter.setData(news_list);
                    fishadapter.notifyDataSetChanged();
                }
            }
        });
    }
    // 数组转化成字符串
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onRightClick(View view) {

    }

    public class WebAppInterface {
        private String mStr = "";
        @JavascriptInterface
        public void backToApp() {

        }
        @JavascriptInterface
        public String getString() {
            return coordinates;
        }

        //JavaScript调用此方法设置mStr
        @JavascriptInterface
        public void setString(String str) {
            this.mStr = str;
        }
    }
    /**
     * Values shared between the menu, dialogs and submit methods; they start empty so the
     * empty-license check works before any ship is chosen.
     */
    private String coordinates = "";  //适配地图
    private String license = "";
    private String targetWaters = "";
    private String outCarryPeople = "";
    private String outCarryPeopleids = "";
}
