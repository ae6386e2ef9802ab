/*
 * Opens a single activity page in a WebView. The request URL is built from the base host, channel,
 * current time, the "id" extra and a request token. The WebView is torn down when the screen
 * closes.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.StatusBarUtils;

public class MessageActivityActivity extends Activity {

    private WebView webView;

    /**
     * WebView 配置
     */
    private void setupWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());//不调用第三方浏览器,内部跳转
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting exists only from API 21, hence the version check; older
            // versions keep their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true); //显示缩放控件
        settings.setBuiltInZoomControls(true); //支持手势缩放
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        // A cached copy is used whenever one exists, even if stale, and the network only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置缓存模式
        settings.setAllowFileAccess(false); // 不允许访问文件
        settings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatusBar(this);
        setContentView(R.layout.activity_message_activity);
        StatusBarUtils.setChildFitsSystemWindows(this, true);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // The time parameter makes each URL distinct; a missing "id" extra is concatenated as the
        // text "null".
        String url = Constants.URL_BASE_HOST + "/api/rehtml?version=460&qudao_id=" + Constants.getChannel()
                + "&time=" + System.currentTimeMillis()
                + "&id=" + id
                + "&unionid=" + GameUtils.buildRequestToken(this);
        webView = (WebView) findViewById(R.id.tv_content);

        setupWebView();
        webView.loadUrl(url);

        findViewById(R.id.message_activity_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history, then detaches the view from its parent before
            // destroying it. The field is nulled so this block runs only once.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
