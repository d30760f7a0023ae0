/*
 * Stand-in for the banner library's Transformer (com.youth.banner 1.4, not served here): the page
 * animations passed to Banner.setBannerAnimation.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Only DepthPage is defined here, as a ready instance. The library lists many transformers, as
 * classes.
 */
public class Transformer {

    /** The leaving page fades and shrinks behind the entering one. */
    public static final ViewPager.PageTransformer DepthPage = (View page, float position) -> {
        if (position <= 0 || position >= 1) {
            page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = 0.75f + 0.25f * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
