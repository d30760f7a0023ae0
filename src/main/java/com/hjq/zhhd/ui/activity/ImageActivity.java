/*
 * Full-screen viewer for a list of image addresses passed in the intent, opened at a given index.
 * initData reads the list, gives the pager an adapter that makes one ImageView per page, and moves
 * to the start index. The activity itself listens for page changes and keeps a "current/total"
 * label up to date. Tapping any image closes the viewer.
 */
package com.hjq.zhhd.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;

import java.util.ArrayList;

import butterknife.BindView;

/**
 *    desc   : 查看大图，左右滑动翻页，点击关闭
 */
public final class ImageActivity extends MyActivity implements ViewPager.OnPageChangeListener {

    private static final String INTENT_KEY_IMAGES = "images";
    private static final String INTENT_KEY_INDEX = "index";

    /**
     * urls and index are stored under the same keys that initData reads back. A context that is
     * not an Activity, such as the application context, needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IMAGES, urls);
        intent.putExtra(INTENT_KEY_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.vp_image_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_image_indicator)
    TextView mIndicatorView;

    /**
     * Filled in initData before the adapter is attached, because both getCount and onPageSelected
     * read its size.
     */
    private ArrayList<String> mImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        // The listener is registered in initView, before initData sets the adapter, so page
        // changes made there also reach onPageSelected.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        mImages = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGES);
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page closes the viewer when tapped; pages cannot be zoomed.
                imageView.setOnClickListener(v -> finish());
                Glide.with(ImageActivity.this).load(mImages.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        int index = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
        // onPageSelected is called directly below, so the label is filled even when the pager
        // reports no change, as with index 0 when it already shows item 0. For example, index 2 of
        // 5 images shows "3/5".
        mViewPager.setCurrentItem(index);
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        // position counts from zero, so 1 is added for display.
        mIndicatorView.setText((position + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
