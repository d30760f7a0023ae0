/*
 * Shows one fish site passed in the intent as a diaoc bean: its name, fish tags, address, opening
 * time and remark, its images in a banner and a stacked list, and a server-loaded list of other
 * sites. Reserving runs as a chain: the button opens a DateDialog, which sets yydate, then isfull
 * checks capacity, then reserveSpot either sends the user to login or places the order and
 * finishes on success. loadingDialog is shown in isfull and stays up until that chain ends in a
 * result or a failure. The collapsing toolbar reports its scrim state here, and the hint, back
 * icon and status-bar font follow it.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * desc   : 钓场介绍
 */
public final class DCInfoActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener{
    @BindView(R.id.jianjie)
    TextView introText;
    @BindView(R.id.t_test_title)
    Toolbar mToolbar;
    @BindView(R.id.yulei)
    LinearLayout fishTypeLayout;
    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_test_hint)
    TextView mHintView;
    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.imginfo)
    LinearLayout imginfo;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.yuyue)
    Button reserveButton;
    @BindView(R.id.damc)
    TextView damc;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.shijian)
    TextView shijian;
    @BindView(R.id.diaolist)
    MyListViewFill diaolist;
    /**
     * Adapter for diaolist. getDc later gives it a new list through setData.
     */
    private DCadapter dCadapter;
    /**
     * Backing list for the other-sites list, also read by the item click handler. getDc replaces
     * it with the server's list.
     */
    private List<diaoc> dc_list=new ArrayList<>();
    private diaoc dcbean;
    /**
     * Id of the shown site. isfull parses it with Integer.parseInt, so it must be a decimal
     * integer string.
     */
    private String dcid;
    private String dcyystate;
    /**
     * Image URLs in display order, shared by the banner and its click handler.
     */
    private String[] urls;
    /**
     * Set by the date dialog before isfull runs, and sent with both the capacity check and the
     * order.
     */
    private String yydate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dcinfo;
    }

    @Override
    protected void initView() {
        dcyystate = getIntent().getStringExtra("dcyystate");
        dcbean =(diaoc) getIntent().getSerializableExtra("dcbean");
        // dcbean must be in the intent; its fish site is read throughout initView and initData.
        dcid=dcbean.getFishsite().getId();

        damc.setText(dcbean.getFishsite().getName());
        if (dcbean.getFishsite().getFishes()!=null){
            String str =dcbean.getFishsite().getFishes();
            // Splits the comma-separated fish names, so "a,b" gives two tags. An empty string
            // still gives one empty tag, because split returns one empty element.
            String type[] = str.split(",");
            // Clears whatever the layout already held, so only the generated tags remain.
            fishTypeLayout.removeAllViews();
            for (int i=0;i<type.length;i++){
                TextView tvall = new TextView(this);
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvall.setTextColor(Color.RED);
                tvall.setText(type[i]);
                // setTextSize(float) is in sp, while the margins and padding below are raw pixels.
                tvall.setTextSize(8);
                layoutParamsall.setMargins(5,0,5,0);
                tvall.setPadding(5,2,5,2);

                tvall.setBackgroundResource(R.drawable.bg_yuanjiao_yuan);
                tvall.setLayoutParams(layoutParamsall);
                fishTypeLayout.addView(tvall);
            }
        }

        location.setText(dcbean.getFishsite().getAddress());
        shijian.setText("开放时间: "+dcbean.getFishsite().getOpenTime());
        introText.setText(dcbean.getFishsite().getRemark());
        // Pads the toolbar by the status bar height so it sits under the immersive status bar.
        ImmersionBar.setTitleBar(this, mToolbar);
        mCollapsingToolbarLayout.setOnScrimsListener(this);

        dCadapter=new DCadapter(getActivity(), dc_list, loadingDialog);
        diaolist.setAdapter(dCadapter);
        // Opens a new copy of this screen for the tapped site. No dcyystate extra is passed, so
        // the reserve button stays enabled there.
        diaolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DCInfoActivity.this, DCInfoActivity.class);
                intent.putExtra("dcbean",(Serializable) dc_list.get(i));
                startActivity(intent);
            }
        });

        tv_test_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //钓场是否预约过 不为0 表示预约过
        if (dcyystate!=null){
            // A missing extra or "0" leaves the button enabled.
            if (!dcyystate.equals("0")){
                reserveButton.setText("已预约船只");
                reserveButton.setBackgroundResource(R.color.gray);
                reserveButton.setEnabled(false);
            }
        }
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DateDialog.Builder(DCInfoActivity.this)
                        .setTitle("预约日期选择")
                        // 确定按钮文本
                        .setConfirm("预约")
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                // The dialog's month is 1-based, as the month - 1 for Calendar
                                // shows. yydate uses it unchanged, so day 5 of month 3 becomes
                                // "<year>-3-5" with no zero padding.
                                calendar.set(Calendar.MONTH, month -1);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                yydate=year+"-"+month+"-"+day;
                                // Starts the reservation chain: capacity check first, then the
                                // order.
                                isfull();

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
    public boolean isStatusBarEnabled() {
        // Inverts the base class's setting for this screen.
        return !super.isStatusBarEnabled();
    }
    @Override
    protected void initData() {

        // The banner and stacked images are built only when the site has images, so an empty list
        // leaves the banner unstarted. getImglist must not return null.
        if (dcbean.getFishsite().getImglist().size()>0){
            urls=new String[dcbean.getFishsite().getImglist().size()];
            Integer[] images={R.mipmap.u74,R.mipmap.u76,R.mipmap.u77};
            String[] IMAGES={"图片1","图片2","图片3","图片3","图片3"};
            // Each URL is stored in urls and also loaded into a new full-width ImageView appended
            // to imginfo, so each picture appears both in the banner and below it.
            for(int i=0;i<dcbean.getFishsite().getImglist().size();i++){
                urls[i]=dcbean.getFishsite().getImglist().get(i).getFileUrl();
                ImageView tvall = new ImageView(this);
                LinearLayout.LayoutParams layoutParamsall = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvall.setAdjustViewBounds(true);
                tvall.setScaleType(ImageView.ScaleType.FIT_XY);
                tvall.setLayoutParams(layoutParamsall);
                imginfo.addView(tvall);
                GlideApp.with(this)
                        .load(""+dcbean.getFishsite().getImglist().get(i).getFileUrl())
                        .into(tvall);
            }
            initBanner(urls,IMAGES);
        }
        // The other-sites list loads whether or not the site has images.
        getDc();
    }
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        if (shown) { // 如果已经趋近于关闭状态
            mHintView.setVisibility(View.VISIBLE);
            tv_test_back.setImageResource(R.drawable.ic_back_black);
        } else { // 如果已经趋近于展开状态
            mHintView.setVisibility(View.GONE);
            tv_test_back.setImageResource(R.drawable.fanhui);
        }
        // Dark status-bar text while the scrim is shown over the collapsed bar, light text while
        // expanded.
        getStatusBarConfig().statusBarDarkFont(shown).init();
    }
    private void initBanner(String urls[],String images[]) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置图片集合
        banner.setImages(Arrays.asList(urls));
        //设置轮播时间5秒
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Copies the URLs into an ArrayList for ImageActivity, which opens at the tapped
                // banner position.
                ArrayList<String> images = new ArrayList<>();
                for(int i = 0;i<urls.length;i++){
                    images.add(urls[i] + "");
                }
                ImageActivity.start(DCInfoActivity.this, images, position);
            }
        });
    }
    /**
     * The banner calls this for each item; path is turned into a String by concatenation before
     * Glide loads it.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(""+path)
                    .into(imageView);
        }
    }
    private void getDc() {
        // Requests with fixed first arguments "3" and "1", the app-wide area, and every other
        // filter empty. onError does nothing, so the list keeps its old contents on failure.
        NetWorks.findByPage("3","1",MyApplication.area,"","","","","",new Subscriber<HttpDC>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(HttpDC model) {
                if (model.getCode() == 0) {
                    dc_list.clear();
                    // The field now points to a different list than the adapter was built with, so
                    // setData has to hand it over before notifyDataSetChanged.
                    dc_list=model.getData();
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                } else {
                    ToastManager.getInstance().showToast(getActivity(), model.getMsg());
                }
            }
        });
    }

    /**
     * 提示用户预约船只
     */
    private void successYY() {
        // Confirm opens BoatActivity; cancel only closes the dialog.
        new MessageDialog.Builder(DCInfoActivity.this)
                .setTitle("钓场预约成功！")
                .setMessage("钓场预约成功,是否继续预约船只？")
                // 确定按钮文本
                .setConfirm("预约包船")
                .setCancel("预约拼船")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Intent intent = new Intent(DCInfoActivity.this, BoatActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }
    private void isfull() {
        loadingDialog.show();
        // parseInt throws before any request if dcid is not numeric. The loading dialog shown just
        // above is dismissed on error, on a non-zero code, or later in reserveSpot.
        NetWorks.isDcFull(Integer.parseInt(dcid), yydate, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject josonobject = new JSONObject(jsonObject.toString());
                    int code = josonobject.getInt("code");
                    // Code 0 means the date still has room; the loading dialog stays up while
                    // reserveSpot continues.
                    if (code == 0) {
                        reserveSpot(dcid, yydate);
                    } else {
                        loadingDialog.dismiss();
                        new MessageDialog.Builder(DCInfoActivity.this)
                                .setTitle("提示")
                                .setMessage(josonobject.getString("msg"))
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
    private void reserveSpot(String dc,String yydate){
        // The default "0" stands for "not logged in": the chain ends by dismissing the loading
        // dialog and opening LoginActivity without placing an order.
        String userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        if (userid.equals("0")){
            loadingDialog.dismiss();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{

            // Places the order for this site, user and date. The loading dialog is dismissed in
            // every callback.
            NetWorks.fishsiteOrder(dc,userid,yydate, new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {

                    loadingDialog.dismiss();

                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    try {
                        JSONObject josonobject = new JSONObject(jsonObject.toString());
                        int code= josonobject.getInt("code");
                        // Success closes this screen. Any other code shows the server message in a
                        // dialog whose confirm button only closes it.
                        if(code==0){

                            loadingDialog.dismiss();
                            finish();
                        }else{
                            loadingDialog.dismiss();
                            new MessageDialog.Builder(DCInfoActivity.this)
                                    .setTitle("提示")
                                    .setMessage(josonobject.getString("msg"))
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
}
