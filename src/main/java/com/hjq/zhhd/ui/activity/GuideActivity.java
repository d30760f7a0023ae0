/*
 * Shows three full-screen text pages in a pager, built in code from two parallel arrays instead of
 * layouts. The finish button appears only when the last page is selected. Pressing it stores the
 * "firstlogin" flag, opens the home screen and closes the guide.
 */
package com.hjq.zhhd.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

/**
 * 首次启动的引导页：三页介绍，最后一页的按钮记下 "firstlogin" = "1"（SplashActivity 据此不再显示隐私弹窗）并进入首页
 */
public final class GuideActivity extends MyActivity {

    @BindView(R.id.vp_guide_pager)
    ViewPager vp_guide_pager;
    @BindView(R.id.btn_guide_complete)
    AppCompatButton btn_guide_complete;

    /**
     * Parallel to colors: page i shows texts[i] on colors[i]. getCount follows texts, so colors
     * needs at least as many entries as texts.
     */
    private final String[] texts = {"预约钓场与船只\n海岛海钓，一键出发", "泊位租赁、海钓证、进出港\n船主业务掌上办理", "晒渔获、学技巧\n和钓友一起分享"};
    private final int[] colors = {0xFF1E88E5, 0xFF00897B, 0xFF5E35B1};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        vp_guide_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a new TextView added at full size and removed in destroyItem.
                // isViewFromObject can compare with == because the page view is itself the key
                // object.
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextColor(Color.WHITE);
                page.setTextSize(22);
                page.setBackgroundColor(colors[position]);
                page.setText(texts[position]);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vp_guide_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three texts the last index is 2, so only that page shows the button, and
                // swiping back to page 0 or 1 hides it again. INVISIBLE keeps the button's space,
                // so the layout does not shift.
                btn_guide_complete.setVisibility(position == texts.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        btn_guide_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving, so the next launch sees "1" even if the home
                // screen is closed right away.
                SharePreferenceUtils.getInstance(GuideActivity.this).writeConfig("firstlogin", "1");
                startActivity(HomeActivity.class);
                // Finishing removes the guide from the back stack, so Back on the home screen does
                // not return to it.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
