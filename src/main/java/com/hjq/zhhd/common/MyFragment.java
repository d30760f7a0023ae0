/*
 * Fixes the setup order for every fragment that extends it. onAttach stores the host activity.
 * onCreateView inflates the subclass layout, binds its views and builds the loading dialog.
 * onViewCreated then hooks up the first TitleBar and calls initView followed by initData. Title
 * bar, click and key callbacks are empty defaults for subclasses to override. The status bar
 * config is built once on demand and applied again at each resume when enabled, and onDestroy
 * empties the Handler queue and closes the dialog.
 */
package com.hjq.zhhd.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.hjq.zhhd.widget.LoadingDialog;

import butterknife.ButterKnife;

/**
 *    desc   : 项目中的 Fragment 基类：布局、ButterKnife 绑定、标题栏、沉浸式状态栏、加载对话框
 */
public abstract class MyFragment<A extends MyActivity> extends Fragment
        implements TitleBar.OnTitleBarListener, View.OnClickListener {

    /** 加载对话框，initView 之前已创建 */
    protected LoadingDialog loadingDialog;

    /**
     * Tied to the main looper, so Runnables given to postDelayed run on the UI thread from any
     * calling thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private A mActivity;
    /**
     * Null until onCreateView runs; findViewById searches only below this view.
     */
    private View mRootView;
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    /** 获取布局 ID */
    @LayoutRes
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A erases to MyActivity, so a host activity of another type throws ClassCastException
        // here, at attach time.
        mActivity = (A) requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        // Built after binding and before onViewCreated, so initView and initData can show it; it
        // relies on mActivity from onAttach.
        loadingDialog = new LoadingDialog(mActivity);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first TitleBar of the layout reports its clicks to this fragment.
        mTitleBar = findTitleBar(view);
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
            if (isStatusBarEnabled()) {
                // Keeps the bar below the transparent status bar.
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
        // initView runs first so initData can fill views that are already set up.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that uses the immersive status bar applies its own settings when it shows.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /**
     * Searches depth-first in child index order and returns the first hit: a root with children
     * [FrameLayout holding TitleBar A, TitleBar B] yields A.
     */
    private static TitleBar findTitleBar(View view) {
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

    public A getAttachActivity() {
        return mActivity;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        // Throws NullPointerException if called before onCreateView, while mRootView is still
        // null.
        return mRootView.findViewById(id);
    }

    @Override
    public void onLeftClick(View v) {}

    @Override
    public void onTitleClick(View v) {}

    @Override
    public void onRightClick(View v) {}

    /** 是否使用沉浸式状态栏（默认不使用，由所在 Activity 决定） */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /** 状态栏字体是否为深色 */
    public boolean statusBarDarkFont() {
        // Read only when createStatusBarConfig runs, so a result that changes after the first
        // getStatusBarConfig call has no effect.
        return true;
    }

    /** 获取状态栏沉浸配置（首次调用时创建） */
    public ImmersionBar getStatusBarConfig() {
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

    /** 按键事件，由所在 Activity 转发；返回 true 表示已处理 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** 给这些 id 的 View 设置点击监听，由 {@link #onClick(View)} 处理 */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Every id must exist under the root view, else findViewById returns null and this
            // line throws; all views share one listener, so onClick tells them apart by v.getId().
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {}

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(mActivity, clazz));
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
        ToastUtils.show(String.valueOf(object));
    }

    /** 关闭加载对话框 */
    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // A null token drops every pending Runnable and message, so nothing posted through
        // postDelayed runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        hideDialog();
        super.onDestroy();
    }
}
