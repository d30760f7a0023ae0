/*
 * Shows one site, received as a serialized diaoc extra, with its name, fish tags, address, opening
 * period, description and photos, plus a list of other sites fetched from the server. Booking runs
 * as a chain: the button opens a date dialog, a date strictly inside the opening period triggers
 * isfull, a zero code from that check calls dcyy, and a zero code from the order call opens
 * MyDcActivity. The shared loadingDialog is shown once in isfull and is dismissed by whichever
 * later step ends the chain. The style and dcyystate extras decide whether the booking button is
 * hidden or disabled.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.bean.HttpDC;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.DCadapter;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.dialog.DateDialog;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
import com.hjq.zhhd.widget.XCollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class DC_InfoActivity extends MyActivity
        implements XCollapsingToolbarLayout.OnScrimsListener {

    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.t_test_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_test_hint)
    TextView mHintView;
    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.damc)
    TextView damc;
    @BindView(R.id.yulei)
    LinearLayout yulei;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.shijian)
    TextView shijian;
    @BindView(R.id.imginfo)
    LinearLayout imginfo;
    @BindView(R.id.jianjie)
    TextView jianjie;
    @BindView(R.id.diaolist)
    MyListViewFill diaolist;
    /**
     * Adapter for diaolist, built in initView over dc_list and refreshed by getDc through setData.
     */
    private DCadapter dCadapter;
    /**
     * Backing list for the site list; getDc replaces this reference with the fetched list, so the
     * item click handler, which reads the field at click time, indexes the same list the adapter
     * was given.
     */
    private List<diaoc> dc_list = new ArrayList<>();
    @BindView(R.id.yuyue)
    Button yuyue;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    /**
     * Image URLs from dcbean's image list, filled in initData and read again by the banner click
     * handler to build the viewer's list.
     */
    private String[] urls;
    private diaoc dcbean;
    /**
     * Id of the shown site; isfull parses it with Integer.parseInt, so it must be a decimal
     * integer string.
     */
    private String dcid;
    /**
     * Chosen booking date as year-month-day without zero padding, set in the dialog callback and
     * read by isfull and dcyy.
     */
    private String yydate;
    /**
     * Booking-state extra; any non-null value other than "0" disables the booking button.
     */
    private String dcyystate;
    /**
     * Mode extra, default 0; the value 10 hides the booking button.
     */
    private int style = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dcinfo;
    }

    @Override
    protected void initView() {
        // All three extras are read before any view is filled; dcbean is required, since dcid and
        // every text field come from it.
        style = getIntent().getIntExtra("style",0);
        dcyystate= getIntent().getStringExtra("dcyystate");
        dcbean = (diaoc) getIntent().getSerializableExtra("dcbean");
        dcid = dcbean.getId();
        damc.setText(dcbean.getName());
        // Fishes is a comma-separated string and each part becomes a small red tag, e.g. "a,b"
        // yields two tags; a null value leaves yulei as inflated.
        if (dcbean.getFishes() != null) {
            String[] fishs = dcbean.getFishes().split(",");
            // Clears any existing children so the generated tags are the only content.
            yulei.removeAllViews();
            for (int i = 0; i < fishs.length; i++) {
                TextView tvall = new TextView(this);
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
                yulei.addView(tvall);
            }
        }
        location.setText(dcbean.getAddress());
        // Keeps the first 11 characters of the open and close times, so both strings must be at
        // least that long or substring throws.
        shijian.setText(" 开放时间:" + dcbean.getOpenTime().substring(0, 11) + "至 " + dcbean.getCloseTime().substring(0, 11));
        jianjie.setText(dcbean.getRemark());
        ImmersionBar.setTitleBar(this, mToolbar);
        mCollapsingToolbarLayout.setOnScrimsListener(this);

        // The adapter starts over the empty dc_list; getDc fills it later.
        dCadapter = new DCadapter(getActivity(), dc_list,loadingDialog);
        diaolist.setAdapter(dCadapter);
        diaolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens another instance of this screen for the tapped site; only dcbean is
                // passed, so the new screen gets style 0 and no dcyystate and shows an enabled
                // booking button.
                Intent intent = new Intent(DC_InfoActivity.this, DC_InfoActivity.class);
                intent.putExtra("dcbean", (Serializable) dc_list.get(position));
                startActivity(intent);
            }
        });
        tv_test_back.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                finish();
            }  
        });  
        // A null or "0" state leaves the button active; the gray background and fixed label mark
        // an existing booking.
        if(dcyystate!=null && !dcyystate.equals("0")){
            yuyue.setText("已预约船只");
            yuyue.setBackgroundResource(R.color.gray);
            yuyue.setEnabled(false);
        }
        yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's confirm path runs the whole booking chain; cancel does nothing.
                DateDialog.Builder dialog = new DateDialog.Builder(DC_InfoActivity.this);
                dialog.setTitle("预约日期选择")
                        .setConfirm("预约")
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Month and day are used as calendar numbers without padding, e.g.
                                // 3 and 5 give "year-3-5"; SimpleDateFormat still parses this
                                // because numeric fields accept fewer digits than the pattern
                                // shows.
                                yydate = year + "-" + month + "-" + day;
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month - 1);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
                                try {
                                    // The pattern matches only the leading date of each stored
                                    // time and parse(String) ignores the rest, so open and close
                                    // become midnight of their days.
                                    Date open = sdf.parse(dcbean.getOpenTime());
                                    Date close = sdf.parse(dcbean.getCloseTime());
                                    Date nowt = sdf.parse(yydate);
                                    // Both ends are exclusive: choosing the opening day makes nowt
                                    // equal to open and is rejected, as is the closing day; only
                                    // days strictly between them reach isfull.
                                    if(nowt.getTime()<=open.getTime() || nowt.getTime()>=close.getTime()){
                                        ToastManager.getInstance().showToast(DC_InfoActivity.this,"请预约开放时间的日期！");
                                    }else {
                                        isfull();
                                    }
                                } catch (ParseException e) {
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
        // Checked after the listener is attached, so a hidden button keeps its handler but cannot
        // be tapped.
        if(style==10){
            yuyue.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Photos and banner are set up only when the image list is non-empty; getDc runs either
        // way. getImglist must not return null.
        if(dcbean.getImglist().size()>0){
            urls = new String[dcbean.getImglist().size()];
            Integer[] integers = {R.mipmap.u74, R.mipmap.u76, R.mipmap.u77};
            String[] titles = {"图片1", "图片2", "图片3", "图片3", "图片3"};
            // Each URL goes both into urls for the banner and into a new full-width ImageView
            // appended to imginfo, so every photo appears in the carousel and again stacked below
            // it.
            for(int i = 0;i<dcbean.getImglist().size();i++){
                urls[i] =dcbean.getImglist().get(i).getFileUrl();
                ImageView tvall = new ImageView(this);
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tvall.setAdjustViewBounds(true);
                tvall.setScaleType(ImageView.ScaleType.FIT_XY);
                tvall.setLayoutParams(layoutParamsall);
                imginfo.addView(tvall);
                // Concatenating with "" hands Glide a String; a null URL becomes the text "null".
                GlideApp.with(this).load(""+dcbean.getImglist().get(i).getFileUrl()).into(tvall);
            }
            initBanner(this.urls, titles);
        }
        getDc();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class status-bar setting for this screen.
        return !super.isStatusBarEnabled();
    }

    /**
     * Called by the collapsing layout when its scrim appears or disappears: shown switches to the
     * visible hint, the black back icon and dark status-bar text; hidden restores the fanhui icon
     * and light text.
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        if (shown) {
            mHintView.setVisibility(View.VISIBLE);
            tv_test_back.setImageResource(R.drawable.ic_back_black);
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            mHintView.setVisibility(View.GONE);
            tv_test_back.setImageResource(R.drawable.fanhui);
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    //轮播自定义图片样式
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // String concatenation turns the path object into text before Glide loads it.
            Glide.with(context).load("" + path).into(imageView);
        }
    }
    //轮播设置
    private void initBanner(String[] urls, String[] titles) {
        // Configures and starts the carousel, then attaches the click listener, which reads the
        // urls parameter, the same array as the field.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());         //自定义图片加载
        banner.setBannerAnimation(Transformer.DepthPage);    //设置banner动画效果
        banner.setImages(Arrays.asList(urls));
        banner.setDelayTime(5000);                             //设置轮播时间
        banner.setIndicatorGravity(BannerConfig.RIGHT);    //设置指示器位置（当banner模式中有指示器时）
        banner.start();
        // The viewer gets every URL and opens at the tapped one.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ArrayList<String> images = new ArrayList<>();
                for(int i = 0;i<urls.length;i++) {
                    images.add(""+urls[i]);
                }
                ImageActivity.start(DC_InfoActivity.this, images, position);
            }
        });
    }
    private void getDc() {
        // Requests the list with fixed arguments and the current MyApplication.area; errors and
        // completion are ignored, so a failed request leaves the list empty with no message.
        NetWorks.findByPage("3","1",
                MyApplication.area,"","","","","",
                new Subscriber<HttpDC>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpDC httpDC) {
                        // Code 0 replaces the list and pushes it to the adapter; any other code
                        // shows the server's msg as a toast.
                        if (httpDC.getCode()==0){
                            dc_list.clear();
                            // Reassigning the field keeps dc_list and the adapter on the same
                            // list, which the item click handler relies on for positions.
                            dc_list = httpDC.getData();
                            dCadapter.setData(dc_list);
                            dCadapter.notifyDataSetChanged();
                        }else {
                            ToastManager.getInstance().showToast(getActivity(), httpDC.getMsg());
                        }
                    }
                });
    }
    /**
     * Final step of a successful booking; opens MyDcActivity while this screen stays beneath it.
     */
    private void successYY(){
        Intent intent = new Intent(this,MyDcActivity.class);
        startActivity(intent);
    }
    /**
     * First booking step: shows loadingDialog and asks the server about the site on yydate. Code 0
     * hands over to dcyy with the dialog still showing; any other code dismisses it and shows the
     * server msg in a dialog whose buttons do nothing; a network error dismisses it and toasts.
     */
    private void isfull() {
        loadingDialog.show();
        // dcid must parse as an int here, and yydate must already be set by the date dialog.
        NetWorks.isDcFull(Integer.parseInt(dcid), yydate,
                new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        ToastManager.getInstance().showToast(DC_InfoActivity.this, "提交失败，请检查网络");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JSONObject object = null;
                        try {
                            // The Gson JsonObject is reserialized into an org.json JSONObject to
                            // read code and msg.
                            object = new JSONObject(jsonObject.toString());
                            int code = object.getInt("code");
                            if (code==0){
                                dcyy(dcid,yydate);
                            }else {
                                loadingDialog.dismiss();
                                new MessageDialog.Builder(DC_InfoActivity.this)
                                        .setTitle("提示")
                                        .setMessage(object.getString("msg"))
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
     * Second booking step. A stored userid of "0", the default when none is saved, counts as not
     * logged in: the dialog is dismissed and LoginActivity opens instead of an order being sent.
     */
    private void dcyy(String dcid,String yydate){
        String userid = SharePreferenceUtils.getInstance(this).readConfig("userid","0");
        if(userid.equals("0")){
            loadingDialog.dismiss();
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else {
            // Submits the order for the site, user and date; the dialog is dismissed on every
            // path, including onCompleted.
            NetWorks.fishsiteOrder(dcid,userid,yydate
                    , new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            ToastManager.getInstance().showToast(DC_InfoActivity.this, "提交失败，请检查网络");
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(jsonObject.toString());
                                int code = object.getInt("code");
                                // Code 0 ends the chain on the bookings screen; other codes show
                                // the server msg in a dialog.
                                if (code==0){
                                    loadingDialog.dismiss();
                                    successYY();
                                }else {
                                    loadingDialog.dismiss();
                                    new MessageDialog.Builder(DC_InfoActivity.this)
                                            .setTitle("提示")
                                            .setMessage(object.getString("msg"))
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
}
