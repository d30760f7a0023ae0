/*
 * The port id comes from the intent in initView, reading 0 if absent, and initData then uses it to
 * build the page URL, so initView has to run first. The page talks back through the object
 * registered under the name "Android". Both the page and the activity read the same ygid field.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.utils.RetrofitUtilsgk;

/**
 * 泊位地图：在 WebView 中显示后台的泊位地图页面（渔港 ygid），
 * 页面通过 JavaScript 接口 Android.setBerth(id, name) 交回选中的泊位，作为结果 bwid、bwname 返回 BwsqActivity。
 */
public final class BwMapActivity extends MyActivity {

    @BindView(R.id.wv_bw_map)
    WebView webView;

    private int ygid = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bw_map;
    }

    @Override
    protected void initView() {
        // Must be set here, before initData builds the URL; otherwise the page is asked for port
        // 0.
        ygid = getIntent().getIntExtra("ygid", 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
    }

    @Override
    protected void initData() {
        // With ygid 12, the page requested is static/map/berthMap.html?portId=12 under the
        // RetrofitUtilsgk base.
        webView.loadUrl(RetrofitUtilsgk.API_LIUHEYI + "static/map/berthMap.html?portId=" + ygid);
    }

    public class WebAppInterface {

        /** 页面要显示的渔港 */
        @JavascriptInterface
        public String getString() {
            // Concatenating with an empty string turns the int into text; for example, 12 gives
            // "12".
            return "" + ygid;
        }

        /** 页面选中泊位后调用；JavaScript 接口在后台线程执行，所以回到主线程结束页面 */
        @JavascriptInterface
        public void setBerth(final String bwid, final String bwname) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("bwid", bwid);
                    intent.putExtra("bwname", bwname);
                    // The result extras are Strings, so the caller reads them with getStringExtra.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
