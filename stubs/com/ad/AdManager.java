// Stand-in for the ad module's AdManager (the ad module is not served here): shows the given PagerAdapter's
// pages in a ViewPager inside a dialog over a coloured backdrop, with a close button under the pages. The
// pages slide in from the top; the spring settings (bounciness, speed) of the original are accepted and ignored.
package com.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class AdManager {
    private final Activity activity;
    private final PagerAdapter adapter;
    private boolean overScreen = true;
    private ViewPager.PageTransformer pageTransformer;
    private int paddingDp = 44;
    private float widthPerHeight = 0.75f;
    private int backViewColor = Color.parseColor("#bf000000");
    private boolean animBackViewTransparent = true;
    private boolean dialogCloseable = true;
    private long delayTime;
    private View.OnClickListener onCloseClickListener;
    private Dialog dialog;

    public AdManager(Activity activity, PagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /** true: the dialog also covers the status bar. */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    /** Space kept free left and right of the pages, in dp. */
    public AdManager setPadding(int paddingDp) {
        this.paddingDp = paddingDp;
        return this;
    }

    /** Page width divided by page height. */
    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public AdManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    /** true: the backdrop fades in. */
    public AdManager setAnimBackViewTransparent(boolean animBackViewTransparent) {
        this.animBackViewTransparent = animBackViewTransparent;
        return this;
    }

    /** true: a tap on the backdrop closes the dialog. */
    public AdManager setDialogCloseable(boolean dialogCloseable) {
        this.dialogCloseable = dialogCloseable;
        return this;
    }

    public AdManager setBounciness(double bounciness) {
        return this;
    }

    public AdManager setSpeed(double speed) {
        return this;
    }

    /** Delay before the dialog shows, in ms. */
    public AdManager setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Called after the close button has closed the dialog. */
    public AdManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    /** Shows the pages after the delay time. animType is accepted; the pages always slide in from the top. */
    public void showAdDialog(int animType) {
        new Handler(Looper.getMainLooper()).postDelayed(this::show, delayTime);
    }

    public void dismissAdDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void show() {
        if (activity.isFinishing()) {
            return;
        }
        dismissAdDialog();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels - 2 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, dm);
        int height = (int) Math.min(width / widthPerHeight, dm.heightPixels * 0.8f);

        FrameLayout backdrop = new FrameLayout(activity);
        backdrop.setBackgroundColor(backViewColor);
        backdrop.setOnClickListener(v -> {
            if (dialogCloseable) {
                dismissAdDialog();
            }
        });

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setClickable(true);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        if (pageTransformer != null) {
            pager.setPageTransformer(true, pageTransformer);
        }
        pager.setAdapter(adapter);
        content.addView(pager, new LinearLayout.LayoutParams(width, height));
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> {
            dismissAdDialog();
            if (onCloseClickListener != null) {
                onCloseClickListener.onClick(v);
            }
        });
        content.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        backdrop.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        dialog = new Dialog(activity, overScreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(backdrop);
        dialog.show();

        content.setTranslationY(-dm.heightPixels);
        content.animate().translationY(0).setDuration(500).setInterpolator(new OvershootInterpolator()).start();
        if (animBackViewTransparent) {
            backdrop.setAlpha(0f);
            backdrop.animate().alpha(1f).setDuration(500).start();
        }
    }
}
