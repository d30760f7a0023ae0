/*
 * Hosts a scrollable tab strip over a ViewPager with twelve category tabs, each backed by its own
 * TopShopFragment instance. initFragmentList builds the title list and fragment list in matching
 * order, hands both to BasePagerAdapter, then links the tabs to the pager and styles them.
 * initData does nothing.
 */
package com.hjq.zhhd.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.adapter.BasePagerAdapter;
import com.hjq.zhhd.ui.fragment.TopShopFragment;

import java.util.ArrayList;

public final class GouActivity extends MyActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gou;
    }

    @Override
    protected void initView() {
        initFragmentList();
    }

    @Override
    protected void initData() {
    }
    /**
     * Titles and fragments are paired by index, so both lists must stay the same length and order;
     * adding a tab means adding one entry to each.
     */
    private void initFragmentList() {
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
        // Twelve separate instances, one per title, so each page owns its fragment.
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());
        mFragments.add(new TopShopFragment());

        // The pager adapter gets the activity's support FragmentManager and both lists.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        BasePagerAdapter myAdapter = new BasePagerAdapter(supportFragmentManager, mFragments, mTitleList);
        //给ViewPager设置适配器
        vpContent.setAdapter(myAdapter);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(vpContent);
        // Scrollable mode lets all twelve tabs keep their natural width instead of being squeezed.
        // The offscreen limit below is 12, more than the 11 neighbours any page can have, so no
        // page is ever destroyed while the pager is alive.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //ViewPager的缓存 : 缓存全部页面
        vpContent.setOffscreenPageLimit(mTitleList.size());
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorTheme), getResources().getColor(R.color.redTab));//文字正常状态下的颜色，选中的颜色
        // The indicator height is in pixels, so it appears thinner on denser screens.
        tabLayout.setSelectedTabIndicatorHeight(10);//表头的滑块高度
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.redTab));//表头的滑块颜色
    }
}
