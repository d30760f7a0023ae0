/*
 * Opens a match page in a WebView and adds the match id and the stored member id to the given
 * address as query parameters. Back first steps through the page history and leaves the screen
 * only when there is none left. The WebView is destroyed along with the activity.
 */
package com.hjq.zhhd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

/**
 * 赛事活动：首页弹窗广告的目标页面，带上赛事 gameid 和当前会员在 WebView 中打开
 */
public final class MatchActivity extends MyActivity {

    @BindView(R.id.wv_match)
    WebView webView;

    public static void start(Activity activity, String url, String gameid) {
        Intent intent = new Intent(activity, MatchActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("gameid", gameid);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match;
    }

    @Override
    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        String userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        // The separator depends on whether the address already has a query: "a?b=1" gets
        // "&gameid=…", while "a" gets "?gameid=…". memberId is "0" when no member id was stored.
        webView.loadUrl(url + (url.contains("?") ? "&" : "?")
                + "gameid=" + getIntent().getStringExtra("gameid") + "&memberId=" + userid);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity finishes its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
