/*
 * Shows the current user's bookings in two tabs, fishing-ground bookings and boat bookings, each
 * one a fragment inside a ViewPager linked to a TabLayout. initView checks the stored user id
 * first. With no logged-in user it opens the login screen and builds no pages; otherwise it builds
 * the tabs and their fragments.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.adapter.BasePagerAdapter;
import com.hjq.zhhd.ui.fragment.LookFragment;
import com.hjq.zhhd.ui.fragment.LookJFragment;
import com.hjq.zhhd.ui.fragment.MyCBFragment;
import com.hjq.zhhd.ui.fragment.MyDCFragment;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

import java.util.ArrayList;

/**
 * 我的预约（钓场、船只）
 */

public final class MyDcActivity extends MyActivity  {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.vp_content)
    ViewPager vpContent;

    @Override
    protected int getLayoutId() {
        return R.layout.mydclist;
    }
    private String userid;
    private LookFragment lookFragment;
    private LookJFragment lookjFragment;
    @Override
    protected void initView() {
        // "0" is the default when nothing is stored, so it means no user is logged in.
        userid = SharePreferenceUtils.getInstance(getActivity()).readConfig("userid", "0");
        if (userid.equals("0")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // These two fragments are created but not added to the pager; the tabs use new
            // MyDCFragment and MyCBFragment instances.
            lookFragment = new LookFragment();
            lookjFragment = new LookJFragment();
            initFragmentList();
        }
    }

    @Override
    protected void initData() {
    }

    private void initFragmentList() {
        ArrayList<String> mTitleList = new ArrayList<String>();
        ArrayList<Fragment> mFragments;
        mFragments = new ArrayList<Fragment>();
        // Titles and fragments are matched by index, so the two lists must be added in the same
        // order.
        mTitleList.add("钓场预约");
        mTitleList.add("船只预约");
        mFragments.add(new MyDCFragment());
        mFragments.add(new MyCBFragment());
        FragmentManager mFragmentManager = getSupportFragmentManager();
        BasePagerAdapter myAdapter = new BasePagerAdapter(mFragmentManager, mFragments, mTitleList);
        vpContent.setAdapter(myAdapter);
        tabLayout.setupWithViewPager(vpContent);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A limit equal to the page count keeps both tab fragments alive, so switching tabs does
        // not rebuild them.
        vpContent.setOffscreenPageLimit(mTitleList.size());
        // The first color is for unselected tabs, the second for the selected tab, which matches
        // the indicator color.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorTheme), getResources().getColor(R.color.redTab));
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.redTab));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
