/*
 * Shows a titled web page: initView sets the layout itself and configures the WebView, then
 * loadData reads the "title" and "key_h5_url" extras and loads that URL. onDestroy detaches the
 * WebView from its parent and destroys it.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zallalio.fbagame.R;

public class RuleActivity extends BaseActivity {
    private WebView webView;
    private TextView ruleTitleView;


    private void configureWebView() {
        final WebSettings settings = webView.getSettings();
        // Mixed content mode is only available from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // This cache mode is overridden below by LOAD_NO_CACHE, which is the one in effect.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
        // File access, and script access from file URLs, are all turned off.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);//启用或禁用 DOM 存储 API
        settings.setDatabaseEnabled(true);//启用或禁用数据库
        settings.setAppCacheEnabled(true);//启用或禁用应用程序缓存 API
        settings.setGeolocationEnabled(true);//启用或禁用地理定位
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is removed from its parent before being destroyed; any exception here,
            // such as a null parent, is swallowed so destruction carries on.
            final ViewGroup parent = (ViewGroup) this.webView.getParent();
            parent.removeView(this.webView);
            this.webView.destroy();
        } catch (Exception e) {

        }
    }

    @Override
    protected void loadData() {
        final Intent intent = this.getIntent();
        final String title = intent.getStringExtra("title");
        final String lUrl = intent.getStringExtra("key_h5_url");
        ruleTitleView.setText(title);
        // ruleTitleView and webView come from initView, so this must run after it.
        webView.loadUrl(lUrl);
    }

    @Override
    protected void initView() {
        // The layout is set here, before any of the view lookups below.
        setContentView(R.layout.activity_rule);
        findViewById(R.id.rule_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ruleTitleView = findViewById(R.id.rule_title);
        this.webView = findViewById(R.id.rule_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        configureWebView();
    }
}
