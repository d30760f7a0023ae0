/*
 * Runs the app's main screen: a five-page ViewPager switched by a bottom navigation bar, a
 * location request, and a pop-up ad dialog fed by a banner request. initView restores a saved city
 * into MyApplication, starts AMap location, configures AdManager and then requests the banners;
 * initData builds the page adapter afterwards. Location callbacks write the address and
 * coordinates into preferences and MyApplication, then stop the client after the first good fix.
 * onResume refreshes the login flag and, when the stored date key differs from today's, logs in
 * again with the stored openid.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ad.AdManager;
import com.ad.transform.ZoomOutPageTransformer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.helper.ActivityStackManager;
import com.hjq.zhhd.helper.DoubleClickHelper;
import com.hjq.zhhd.http.retrofit.bean.HttpBanner;
import com.hjq.zhhd.http.retrofit.bean.HttpShareInfo;
import com.hjq.zhhd.http.retrofit.bean.HttpUser;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.other.KeyboardWatcher;
import com.hjq.zhhd.ui.fragment.BottomShopFragment;
import com.hjq.zhhd.ui.fragment.HomeFragment;
import com.hjq.zhhd.ui.fragment.MessageFragment;
import com.hjq.zhhd.ui.fragment.PersonFragment;
import com.hjq.zhhd.ui.fragment.WebViewFragment;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.ui.utils.StatusBarUtil;
import com.hjq.zhhd.widget.ToastManager;
import com.tencent.bugly.beta.Beta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;

/**
 * The activity is itself the listener for the keyboard, bottom-navigation and AMap location
 * callbacks, and initView registers this instance with each of them.
 */
public final class HomeActivity extends MyActivity
        implements KeyboardWatcher.SoftKeyboardStateListener,
        BottomNavigationView.OnNavigationItemSelectedListener, AMapLocationListener{

    /**
     * Public static, so it can be reached without an instance. It is reassigned on every initView,
     * and the keyboard callbacks hide and show it.
     */
    public static BottomNavigationView mBottomNavigationView;

    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;


    /**
     * Holds the five pages in the order initData adds them. onKeyDown passes keys to whichever
     * page is current.
     */
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;


    /**
     * Ad image URLs in server order. Index i lines up with hdUrlList and gameIdList at i, and its
     * size is the ad pager's page count.
     */
    private ArrayList<String> advList = new ArrayList<>();

    /**
     * Receives the first ad image. The ad dialog opens only from the success callback of that
     * load.
     */
    private ImageView test;
    private String userid;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * City and code saved in preferences, read in initView. An empty city lets onLocationChanged
     * use the located city instead.
     */
    private String city ;
    private String citycode;

    @Override
    protected void initView() {
        citycode = SharePreferenceUtils.getInstance(this).readConfig("citycode", "");
        city = SharePreferenceUtils.getInstance(this).readConfig("city", "");
        // A non-empty saved city is published to MyApplication at once, before any location fix
        // arrives.
        if(!city.equals("")){
            MyApplication.area = citycode;
            MyApplication.city = city;
        }
        // Location runs until onLocationChanged gets a fix with error code 0 or until onDestroy,
        // and both of those stop it.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置需要返回地址信息，并设置定位监听
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位时间间隔为2秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
        
        mBottomNavigationView = findViewById(R.id.bv_home_navigation);
        test = findViewById(R.id.test);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // 添加对 item 点击的监听
        mBottomNavigationView.setItemIconTintList(null);
        // Selecting a menu item calls onNavigationItemSelected, which switches pages by fragment
        // class.
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);

        // 设置软键盘监听器，用于隐藏底部导航栏
        KeyboardWatcher.with(this)
                .setListener(this);
        // AdAdapter reads advList on each call rather than copying it, so the URLs that getTcImg
        // adds later still reach the pager.
        adManager = new AdManager(this, new AdAdapter());
        adManager.setOverScreen(true)//true:弹出的广告全屏显示，false：广告充满一定的padding
                .setPageTransformer(new ZoomOutPageTransformer())//设置ViewPager动画样式
                .setPadding(100) //（单位：dp），容器左右保留的宽度
                .setWidthPerHeight(0.35f)//广告显示宽高比例
                .setBackViewColor(Color.parseColor("#bf000000"))//弹出广告后，背景的颜色
                .setAnimBackViewTransparent(false)//是否需要弹出广告时做背景透明度的渐变动画
                .setDialogCloseable(true)//点击容器外是否可以关闭广告
                .setBounciness(15d//设置滚动的弹力度
                ).setSpeed(5d)
                .setDelayTime(0)//第一次弹出广告的延时时间
                .setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        // Called last because its callback uses adManager, which is set up above.
        getTcImg();
    }

    private AdManager adManager;
    private String hd_url,gameid;
    /**
     * Filled alongside advList by getTcImg. The click handler in AdAdapter reads both lists at the
     * page's own position.
     */
    private ArrayList<String> hdUrlList = new ArrayList<>(), gameIdList = new ArrayList<>();
    /**
     * Requests banner group "8" and, on code "0", rebuilds the three parallel lists. It then loads
     * the first image into test, and the dialog opens only once that image is ready. If that load
     * fails, no dialog is shown. Errors and other codes are dropped without feedback.
     */
    private void getTcImg(){
        NetWorks.getBannerImage("8", new Subscriber<HttpBanner>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBanner httpbanner) {
                // Any other code leaves the lists as they were and shows no dialog.
                if(httpbanner.getCode().equals("0")){

                    // All three lists are cleared together so their indices stay aligned when the
                    // request runs again.
                    advList.clear();
                    hdUrlList.clear();
                    gameIdList.clear();
                    // Every item adds its image URL, target and id, so each ad page opens its own
                    // target. The stored "gameid" is the last one.
                    for (int i = 0;i<httpbanner.getData().size();i++){
                        if(httpbanner.getData().size() > 0){
                            advList.add(httpbanner.getData().get(i).getImageUrl()+"");
                            hd_url = httpbanner.getData().get(i).getOutUrl();
                            gameid = httpbanner.getData().get(i).getImgOutId();
                            hdUrlList.add(hd_url);
                            gameIdList.add(gameid);
                            SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("gameid",gameid);
                        }

                    }
                    // test stays visible while the first image loads and is hidden again in
                    // onResourceReady, just before the dialog opens.
                    test.setVisibility(View.VISIBLE);
                    Glide.with(HomeActivity.this)
                            .load(advList.get(0))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false keeps Glide's default failure handling. test
                                    // stays visible and no dialog follows.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    test.setVisibility(View.GONE);
                                    adManager.showAdDialog(-11);
                                    // Returning false lets Glide still set the drawable into test,
                                    // even though test is already gone.
                                    return false;
                                }
                            })
                            .into(test);
                }
            }
        });
    }

    @Override
    protected void initData() {

        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(WebViewFragment.newInstance());
        mPagerAdapter.addFragment(BottomShopFragment.newInstance());
        mPagerAdapter.addFragment(MessageFragment.newInstance());
        mPagerAdapter.addFragment(PersonFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the page count, here 5. ViewPager therefore keeps every page
        // alive once it is created instead of destroying distant ones.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each menu id maps to one page class. Returning true marks the item as selected, and an
        // unknown id returns false, which leaves the selection unchanged.
        switch (item.getItemId()) {
            case R.id.menu_home:
                mPagerAdapter.setCurrentItem(HomeFragment.class);
                return true;
            case R.id.home_found:
                mPagerAdapter.setCurrentItem(WebViewFragment.class);
                return true;
            case R.id.home_shop:
                mPagerAdapter.setCurrentItem(BottomShopFragment.class);
                return true;
            case R.id.home_message:
                mPagerAdapter.setCurrentItem(MessageFragment.class);
                return true;
            case R.id.home_me:
                mPagerAdapter.setCurrentItem(PersonFragment.class);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Shown again by onSoftKeyboardClosed.
        mBottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键事件交给当前的 Fragment 处理
        if (mPagerAdapter.getCurrentFragment().onKeyDown(keyCode, event)) {
            // A true result from the current fragment consumes the key. Otherwise the activity's
            // default key handling runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The first Back press only shows the hint. A second press, judged by DoubleClickHelper,
        // moves the task to the background and finishes every stacked activity 300 ms later.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // With false, the task is moved back only when this activity is the task's root.
            moveTaskToBack(false);
            postDelayed(() -> {
                /* 移除之前任务栈所有的 Activity */
                ActivityStackManager.getInstance().finishAllActivities();
            }, 300);
        } else {
            toast(R.string.home_exit_hint);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter and the listener drops their references to the fragments and to
        // this activity before destruction. Location stops too, in case no fix has come yet.
        mViewPager.setAdapter(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(null);
        mlocationClient.stopLocation();
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
        Beta.checkUpgrade(false,false);
        // "0" is the default for no stored user. Any other value sets islogin to true, and this
        // method never sets it back to false.
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        if(!userid.equals("0")){
            MyApplication.islogin = true;
        }
        // Logs in again only when the stored "ggrq" differs from today's yyyy-MM-dd string, is not
        // the default "0", and a non-empty openid is stored. ggrq is only read in this activity.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date kudate = new Date();
        String olddate = SharePreferenceUtils.getInstance(this).readConfig("ggrq", "0");
        if(!olddate.equals(sdf.format(kudate))){
            if(!olddate.equals("0")){
                String openid = SharePreferenceUtils.getInstance(this).readConfig("openid", "");
                if(!openid.equals("")){
                    getLogin(openid);
                }

            }
        }
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results and error codes other than 0 are ignored, and location keeps running (until
        // onDestroy) so a later callback can succeed.
        if (amapLocation != null) {
            // Only error code 0 counts as a usable fix.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                amapLocation.getAddress();//地址
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                // The address is city, district, street and number joined with no separator.
                // lonlat puts longitude first, so longitude 120.1 and latitude 30.2 are stored as
                // "120.1,30.2".
                SharePreferenceUtils.getInstance(this).writeConfig("nowaddress", amapLocation.getCity()+amapLocation.getDistrict()+amapLocation.getStreet()+amapLocation.getStreetNum());
                SharePreferenceUtils.getInstance(this).writeConfig("lonlat", amapLocation.getLongitude()+","+amapLocation.getLatitude());
                // A saved city wins over the located one for area and city. location_city and
                // address always take the located values.
                if(city.equals("")){
                    MyApplication.area = amapLocation.getCityCode();
                    MyApplication.city = amapLocation.getCity();
                }else {
                    MyApplication.area = citycode;
                    MyApplication.city = city;
                }
                // Same longitude-first order as the stored lonlat.
                MyApplication.postion = amapLocation.getLongitude()+","+amapLocation.getLatitude();
                MyApplication.location_city = amapLocation.getCity();
                MyApplication.address =amapLocation.getCity()+amapLocation.getDistrict()+amapLocation.getStreet()+amapLocation.getStreetNum();
                // Writes into HomeFragment's static address view, so the home page shows whichever
                // city won above.
                HomeFragment.mAddressView.setText(MyApplication.city);
                // Location stops after the first successful fix, or at onDestroy. The 2000 ms interval
                // only matters while results keep arriving null or with a non-zero error code.
                mlocationClient.stopLocation();

            }
        }
    }

    /**
     * Pager for the ad dialog, with one page per advList entry. Each page is an inflated view
     * added straight to the container and returned as its own key. That is why isViewFromObject
     * compares by identity and destroyItem removes the object as a View.
     */
    class AdAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return advList.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String cur = advList.get(position);
            View rootView = getLayoutInflater().inflate(R.layout.viewpager_item, null);
            final ImageView image = rootView.findViewById(R.id.imageview);
            // The view was inflated with a null root, so its layout params are lost. Explicit
            // MATCH_PARENT params make the page fill the pager.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(rootView, layoutParams);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured, so the click reads hdUrlList and gameIdList at the
                    // image's own index. When startToLogin returns true, nothing opens, but the
                    // dialog is closed either way.
                    if(MyApplication.startToLogin(getActivity())){

                    }else {
                        MatchActivity.start(HomeActivity.this, hdUrlList.get(position), gameIdList.get(position));
                    }

                    adManager.dismissAdDialog();
                }
            });

            Glide.with(HomeActivity.this)
                    .load(cur)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A page whose image fails is hidden, leaving that page blank.
                            // Returning false keeps Glide's default failure handling.
                            image.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(image);

            return rootView;
        }
    }

    private void shareinto(String shareid){
        NetWorks.getFishsiteShipByShare(shareid, new Subscriber<HttpShareInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpShareInfo httpShareInfo) {
                if(httpShareInfo.getCode().equals("0")) {
                    Intent intent = new Intent(HomeActivity.this, OrderActivity.class);
                    intent.putExtra("dcbean", httpShareInfo.getData().getBaseFishsite());
                    intent.putExtra("style", 0);
                    intent.putExtra("czbean", httpShareInfo.getData().getBaseShip().getHa());
                    intent.putExtra("type", "10");
                    intent.putExtra("fxid",shareid);
                    startActivity(intent);
                }else {
                    ToastManager.getInstance().showToast(HomeActivity.this,httpShareInfo.getMsg());
                }
            }
        });
    }
    /**
     * Logs in with a stored openid. Success here is code "3", whereas the banner request uses "0".
     * On success it sets islogin and overwrites the stored profile fields and token from the
     * response, saving the same openid again. Other codes show a toast, and network errors are
     * dropped.
     */
    private void getLogin(String openid){
        NetWorks.Qqwxlogin(openid, new Subscriber<HttpUser>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpUser httpUser) {
                if(httpUser.getCode().equals("3")){
                    MyApplication.islogin = true;
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("roleid", httpUser.getData().getRoleid());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("phone", httpUser.getData().getPhone());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("userid", httpUser.getData().getId());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("userpic", httpUser.getData().getAvatar());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("name", httpUser.getData().getName());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("isAdmin", httpUser.getData().getIsAdmin());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("token", httpUser.getData().getToken());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("openid", openid);
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("goodat", httpUser.getData().getGoodat());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("fishingyear", httpUser.getData().getFishingyear());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("sex", httpUser.getData().getSex());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("address", httpUser.getData().getAddress());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("score", httpUser.getData().getScore());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("maxscore", httpUser.getData().getMaxscore());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("cardname", httpUser.getData().getCardname());
                    SharePreferenceUtils.getInstance(HomeActivity.this).writeConfig("cardid", httpUser.getData().getCardid());
                }else {
                    ToastManager.getInstance().showToast(HomeActivity.this,"令牌失败！");
                }
            }
        });
    }
}
