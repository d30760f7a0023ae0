/*
 * A vertical LinearLayout that inflates the four ad images into itself. It routes each image's
 * click to the matching method of a single listener. The view is its own click handler for all
 * four images, and clicks made before a listener is set are ignored.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hjq.zhhd.R;

/**
 *    desc   : 首页四宫格广告位
 */
public final class HomeAdsView extends LinearLayout implements View.OnClickListener {

    private OnAdsClickListener mListener;

    public HomeAdsView(Context context) {
        this(context, null);
    }

    public HomeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this view, and the id
        // lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.widget_home_ads, this, true);
        findViewById(R.id.iv_ads_1).setOnClickListener(this);
        findViewById(R.id.iv_ads_2).setOnClickListener(this);
        findViewById(R.id.iv_ads_3).setOnClickListener(this);
        findViewById(R.id.iv_ads_4).setOnClickListener(this);
    }

    public void setOnAdsClickListener(OnAdsClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, a click does nothing.
        if (mListener == null) {
            return;
        }
        // Dispatch is by view id, and each of the four ids maps to exactly one listener method.
        int id = v.getId();
        if (id == R.id.iv_ads_1) {
            mListener.onAds1Click();
        } else if (id == R.id.iv_ads_2) {
            mListener.onAds2Click();
        } else if (id == R.id.iv_ads_3) {
            mListener.onAds3Click();
        } else if (id == R.id.iv_ads_4) {
            mListener.onAds4Click();
        }
    }

    /**
     * 广告位点击监听器
     */
    public interface OnAdsClickListener {

        void onAds1Click();

        void onAds2Click();

        void onAds3Click();

        void onAds4Click();
    }
}
