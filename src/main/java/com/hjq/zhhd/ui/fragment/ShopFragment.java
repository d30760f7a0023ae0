/*
 * Shop tab of HomeActivity: a ViewPager of product category pages under a scrollable TabLayout.
 * initView builds twelve titles and twelve TopShopFragment pages in the same order, hands both to
 * BasePagerAdapter through the child fragment manager, and links the tabs to the pager. Every page
 * is an argument-less TopShopFragment, so the tabs differ only by title.
 */
package com.hjq.zhhd.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.BasePagerAdapter;

import java.util.ArrayList;

public final class ShopFragment extends MyFragment<HomeActivity> {

    @BindView(R.id.vp_content)
    ViewPager vpContent;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gou;
    }

    @Override
    protected void initView() {
        // The pager is built once per view creation; initData has nothing to load.
        initFragmentList();
    }

    @Override
    protected void initData() {

    }

    /**
     * Inverts MyFragment's default rather than returning a constant.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * The switch has only a default branch, so clicks routed here do nothing.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    private void initFragmentList() {
        // Titles and pages are added in matching order so the tab at each index labels the page at
        // that index; adding a category means adding to both lists.
        ArrayList<String> mTitleList = new ArrayList<>();
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mTitleList.add("热门");
        mTitleList.add("鱼竿");
        mTitleList.add("鱼线");
        mTitleList.add("浮漂");
        mTitleList.add("鱼钩");
        mTitleList.add("饵料");
        mTitleList.add("黑坑");
        mTitleList.add("配件");
        mTitleList.add("盒子");
        mTitleList.add("支架");
        mTitleList.add("休闲户外");
        mTitleList.add("垂钓工具");
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        mFragments.add(TopShopFragment.newInstance());
        // The pages are nested in this fragment, so they live in its child manager.
        FragmentManager manager=getChildFragmentManager();
        BasePagerAdapter myAdapter=new BasePagerAdapter(manager,mFragments,mTitleList);
        vpContent.setAdapter(myAdapter);
        // setupWithViewPager builds one tab per adapter page and takes the labels from the
        // adapter, replacing any tabs already present.
        tabLayout.setupWithViewPager(vpContent);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The limit equals the page count, 12, so pages stay loaded once created: from tab 0, tab
        // 11 is 11 pages away, within the limit, and is not destroyed when swiping back.
        vpContent.setOffscreenPageLimit(mTitleList.size());
        //设置未选中tab的字体颜色，选中tab的字体颜色
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorTheme), getResources().getColor(R.color.redTab));
        //设置指示器的高度
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.redTab));
    }
}
