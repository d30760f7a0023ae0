/*
 * Shows the server host's site inside a WebView. initView configures the view, and initData then
 * loads the host once. The chrome client copies each page title into the title bar, and onKeyDown
 * lets back walk the web history first. The WebView is destroyed together with the fragment's
 * view.
 */
package com.hjq.zhhd.ui.fragment;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.server.ReleaseServer;
import com.hjq.zhhd.ui.activity.HomeActivity;

/**
 * 发现：the backend's own site in a web view. Links open in place, the title follows the page, and
 * back steps through the page history before HomeActivity handles it.
 */
public final class WebViewFragment extends MyFragment<HomeActivity> {

    @BindView(R.id.tb_found_title)
    TitleBar mTitleBar;
    @BindView(R.id.wv_found_view)
    WebView mWebView;

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView() {
        // Without these settings, pages that rely on scripts or DOM storage would not run their
        // scripts or keep stored data.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleBar.setTitle(title);
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(new ReleaseServer().getHost());
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the activity does not also react to it. Once the
        // history is exhausted, the key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
