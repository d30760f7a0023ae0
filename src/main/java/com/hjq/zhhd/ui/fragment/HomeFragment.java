/*
 * Shows the home page: a top bar with the current city, a row of entries that start the service
 * pages, and a tabbed pager of four content pages. A tap on the city fetches the covered cities
 * from the server and shows them in a MenuDialog. The chosen city is written to preferences and to
 * MyApplication, and the static address label is updated. Other entry taps start their activity
 * directly; the boat entry also passes extras for today.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpCity;
import com.hjq.zhhd.http.retrofit.bean.city;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.BCBoatActivity;
import com.hjq.zhhd.ui.activity.FuActivity;
import com.hjq.zhhd.ui.activity.GoodsInfoActivity;
import com.hjq.zhhd.ui.activity.GouActivity;
import com.hjq.zhhd.ui.activity.HdListActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.LookActivity;
import com.hjq.zhhd.ui.activity.VideoActivity;
import com.hjq.zhhd.ui.adapter.BasePagerAdapter;
import com.hjq.zhhd.ui.dialog.MenuDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

/**
 * 首页：the city in the top bar (tap to choose another), the entries to the service pages, and
 * tabs of news, fishing sites, the map and the posts feed.
 */
public final class HomeFragment extends MyFragment<HomeActivity> {

    /**
     * Static so that HomeActivity can show the located or saved city on it.
     */
    public static TextView mAddressView;

    @BindView(R.id.ll_home_bar)
    View mBarView;
    @BindView(R.id.tl_home_tab)
    TabLayout tabLayout;
    @BindView(R.id.vp_home_content)
    ViewPager vpContent;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // 给顶部栏留出状态栏的高度
        ImmersionBar.setTitleBar(this, mBarView);
        mAddressView = findViewById(R.id.tv_home_address);
        // Without a city in MyApplication, the label keeps the text from the layout.
        if (MyApplication.city != null) {
            mAddressView.setText(MyApplication.city);
        }
        // Every id registered here is routed to onClick below; a view left out of this list never
        // reaches its case.
        setOnClickListener(R.id.tv_home_address, R.id.home_fu, R.id.home_hd, R.id.home_bc, R.id.home_gou,
                R.id.home_goods, R.id.home_look, R.id.home_video);
        initFragmentList();
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_address:
                chooseCity();
                break;
            case R.id.home_fu:
                startActivity(FuActivity.class);
                break;
            case R.id.home_hd:
                startActivity(HdListActivity.class);
                break;
            case R.id.home_bc:
                // 包船 ("0") for today
                Intent intent = new Intent(getActivity(), BCBoatActivity.class);
                intent.putExtra("buyType", "0");
                // The date uses the device's time zone and the yyyy-MM-dd pattern, so
                // BCBoatActivity receives today's date as a year-month-day string.
                intent.putExtra("queryDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
                startActivity(intent);
                break;
            case R.id.home_gou:
                startActivity(GouActivity.class);
                break;
            case R.id.home_goods:
                startActivity(GoodsInfoActivity.class);
                break;
            case R.id.home_look:
                startActivity(LookActivity.class);
                break;
            case R.id.home_video:
                startActivity(VideoActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Lists the cities the service covers. The chosen one is saved as "city" and "citycode", which
     * HomeActivity prefers to the located city from then on, and becomes the current area now.
     */
    private void chooseCity() {
        // The loading dialog is shown before the request and dismissed in every callback, so it
        // closes on success, on failure and on completion alike.
        loadingDialog.show();
        // When no userid is stored, the request is sent with an empty string.
        NetWorks.getAllCity(SharePreferenceUtils.getInstance(getActivity()).readConfig("userid", ""), new Subscriber<HttpCity>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only closes the loading dialog; no message is shown and the
                // city stays as it was.
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(HttpCity httpCity) {
                loadingDialog.dismiss();
                // Code 0 means success; any other code shows the server's message instead of the
                // menu.
                if (httpCity.getCode() == 0) {
                    final List<city> cities = httpCity.getList();
                    // names is filled in the same order as cities, so the menu position picked
                    // later indexes straight into cities.
                    List<String> names = new ArrayList<>();
                    for (city c : cities) {
                        names.add(c.getDeptName());
                    }
                    new MenuDialog.Builder(getActivity())
                            .setList(names)
                            .setListener(new MenuDialog.OnListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String name) {
                                    String code = cities.get(position).getCitycode();
                                    // The choice is saved to preferences so it lasts past this
                                    // session, then applied to MyApplication and the label for the
                                    // current one.
                                    SharePreferenceUtils.getInstance(getActivity()).writeConfig("city", name);
                                    SharePreferenceUtils.getInstance(getActivity()).writeConfig("citycode", code);
                                    MyApplication.area = code;
                                    MyApplication.city = name;
                                    mAddressView.setText(name);
                                }
                            })
                            .show();
                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpCity.getMsg());
                }
            }
        });
    }

    /**
     * Titles and pages are paired by index. The pages live in this fragment's child manager.
     */
    private void initFragmentList() {
        ArrayList<String> mTitleList = new ArrayList<>();
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mTitleList.add("资讯");
        mTitleList.add("钓场");
        mTitleList.add("地图");
        mTitleList.add("海钓圈");
        // News type "0", whose banner is group "1".
        mFragments.add(new NewsFragment("0"));
        mFragments.add(HDFragment.newInstance());
        mFragments.add(MapFragment.newInstance());
        mFragments.add(HdQFragment.newInstance());
        // The child fragment manager ties the four pages to this fragment rather than to the
        // activity.
        BasePagerAdapter myAdapter = new BasePagerAdapter(getChildFragmentManager(), mFragments, mTitleList);
        vpContent.setAdapter(myAdapter);
        tabLayout.setupWithViewPager(vpContent);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A limit equal to the page count keeps every page alive while the user switches tabs, so
        // no page is destroyed and recreated on swiping.
        vpContent.setOffscreenPageLimit(mTitleList.size());
        // Unselected tabs use the theme color and the selected tab uses red, which matches the
        // indicator below.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorTheme), getResources().getColor(R.color.redTab));
        // The height is in pixels, so the indicator looks thinner on denser screens.
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.redTab));
    }
}
