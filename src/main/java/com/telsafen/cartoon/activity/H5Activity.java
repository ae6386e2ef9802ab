/*
 * Hosts a web page. The layout supplies a back button, a title and a WebView, and initView
 * configures the WebView and then loads the address from the "url" extra. Downloads the page
 * starts go to H5DownloadListener. onDestroy detaches and destroys the WebView when the activity
 * ends.
 */
package com.telsafen.cartoon.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.jieji.emu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.BaseActivity;

import i3.ActivityClickListener;
import i3.H5DownloadListener;

import k3.H5ActivityBinding;

import kotlin.jvm.internal.Intrinsics;

public final class H5Activity extends BaseActivity {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_h5, (ViewGroup) null, false);
        // As in the other activities, i tracks the view being checked, so the exception names the
        // first one that is missing.
        int i = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
        if (back != null) {
            i = R.id.pageTitle;
            // pageTitle must exist but is not stored in the binding, so this screen never sets its
            // text.
            if (((TextView) ViewBindings.findChildViewById(view, R.id.pageTitle)) != null) {
                i = R.id.webView;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    return new H5ActivityBinding((LinearLayout) view, back, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initView() {
        WebView webView = ((H5ActivityBinding) getBinding()).webView;
        // Setting a WebViewClient, even the default one, keeps link navigation inside this
        // WebView. The default WebChromeClient lets JavaScript alert dialogs appear; without one
        // they are ignored.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new H5DownloadListener(this));
        // This is the same WebSettings object as the WebView's own. DOM storage lets pages use
        // localStorage, and wide viewport makes the WebView honour the page's viewport meta tag.
        WebSettings settings = ((H5ActivityBinding) getBinding()).webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        String url = getIntent().getStringExtra("url");
        // A missing "url" extra throws NullPointerException here, before any page is loaded.
        Intrinsics.checkNotNull(url);
        ((H5ActivityBinding) getBinding()).webView.loadUrl(url);
        ((H5ActivityBinding) getBinding()).back.setOnClickListener(new ActivityClickListener(1, this));
    }

    @Override
    public final void onDestroy() {
        // The WebView is removed from root before destroy(), because destroy() is meant to be
        // called only after the WebView has left the view system.
        super.onDestroy();
        ((H5ActivityBinding) getBinding()).root.removeView(((H5ActivityBinding) getBinding()).webView);
        ((H5ActivityBinding) getBinding()).webView.destroy();
    }
}
