/*
 * Base activity that sets up each screen in a fixed order on create: loading dialog, layout,
 * ButterKnife bindings, the first TitleBar in the layout, the status bar, then the subclass's
 * initView and initData. The title bar reports its clicks back to this activity, where a left
 * click finishes it. A main-thread Handler runs delayed work. onDestroy drops anything still
 * queued and closes the loading dialog. Helpers cover click wiring by id, starting activities by
 * class, and toasts.
 */
package com.hjq.zhhd.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.hjq.zhhd.widget.LoadingDialog;

import butterknife.ButterKnife;

/**
 *    desc   : 项目中的 Activity 基类：布局、ButterKnife 绑定、标题栏、沉浸式状态栏、加载对话框
 */
public abstract class MyActivity extends AppCompatActivity
        implements TitleBar.OnTitleBarListener, View.OnClickListener {

    /** 加载对话框，initView 之前已创建 */
    protected LoadingDialog loadingDialog;

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    /** 获取布局 ID */
    @LayoutRes
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout so that initView can already show it.
        loadingDialog = new LoadingDialog(this);
        setContentView(getLayoutId());
        // Binding needs the views that setContentView has just inflated.
        ButterKnife.bind(this);

        // The first TitleBar of the layout reports its clicks here and shows the activity's title.
        mTitleBar = findTitleBar(findViewById(android.R.id.content));
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // The config is built here on first use and reads statusBarDarkFont at that moment.
            getStatusBarConfig().init();
            if (mTitleBar != null) {
                // Keeps the bar below the transparent status bar.
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
        // By this point subclasses see bound views, the title bar and the status bar setup.
        initView();
        initData();
    }

    private static TitleBar findTitleBar(View view) {
        // Searches depth-first in child order, so the first TitleBar in layout order wins; returns
        // null when the layout has none.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title bar follows the activity title when the layout contains one.
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    /** 标题栏左边被点击：关闭页面 */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {}

    @Override
    public void onRightClick(View v) {}

    /**
     * Status bar: enabled by default; a screen that drives it itself returns false and uses
     * {@link #getStatusBarConfig()} directly.
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /** 状态栏字体是否为深色 */
    public boolean statusBarDarkFont() {
        return true;
    }

    /** 获取状态栏沉浸配置（首次调用时创建） */
    public ImmersionBar getStatusBarConfig() {
        // Built once and then reused, so statusBarDarkFont is read only at that first call.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /** 创建状态栏沉浸配置，子类可在此基础上修改 */
    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(statusBarDarkFont());
    }

    /** 是否允许侧滑返回（没有侧滑返回库，仅供子类声明） */
    public boolean isSwipeEnable() {
        return true;
    }

    /** 给这些 id 的 View 设置点击监听，由 {@link #onClick(View)} 处理 */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Every id must exist in the current layout, and the views report to onClick.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {}

    public MyActivity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(getString(id));
    }

    public void toast(Object object) {
        // A null object is shown as the text "null".
        ToastUtils.show(String.valueOf(object));
    }

    /** 关闭加载对话框 */
    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Runnables queued through postDelayed are dropped, so none of them runs after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        hideDialog();
        super.onDestroy();
    }
}
