/*
 * Hosts an HTML5 game in a full-screen WebView, with an optional splash ad before it, an express
 * banner ad beside it and a JavaScript bridge into it. onCreate records the requested screen mode.
 * initView reads the launch extras, configures the WebView and calls loadH5Page, which asks the
 * server for ad settings when a channel is given and then loads h5Url with the user's union id as
 * the openid parameter. Page script reaches native code through the JiejiJs bridge to close the
 * screen, read user info, show the banner or play a reward video, and native code answers by
 * calling rewardVideoClose in the page. When a jsUrl extra is present, a script tag for it is
 * appended to the page after it loads.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.H5AdBean;
import com.zallalio.fbagame.model.LoginInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.view.DislikeDialog;
import com.zallalio.fbagame.view.H5QudaoListDialog;
import com.zallalio.fbagame.view.TestDialog;

import java.util.List;

import org.json.JSONException;

public class H5WebViewActivity extends BaseActivity {
    /**
     * Counts down 10 seconds in 1-second ticks that do nothing, and shows a TestDialog only when
     * it finishes.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(10000, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            TestDialog loginDialog = new TestDialog(H5WebViewActivity.this);
            loginDialog.show();
        }
    };

    WebView webView;
    String h5Url;
    String gameId;
    String channel;
    private TTAdNative adLoader;
    private TTRewardVideoAd rewardAd;
    private TTNativeExpressAd expressAd;

    String screen;
    FrameLayout splashContainer;
    private FrameLayout bannerContainer;
    private LinearLayout closeButton;
    /**
     * Ad code id for the banner, taken from the H5 ad response; it stays null when that request
     * was not made or returned no data, and loadBannerAd passes it on unchanged.
     */
    private String bannerUrl;

    private boolean splashLoadEnable = true;
    /**
     * Guards the injection of jsScript so that it runs only once while the entry page is showing;
     * see onPageFinished.
     */
    private boolean scriptExecuted = false;

    // Script to inject into the webpage
    String jsScript;
    // Parameters
    String jsUrl;
    // Operator selection pop-up box
    H5QudaoListDialog channelDialog;
    /**
     * Replaced by the vertical value from the H5 ad response when that value is present.
     */
    private String orientation = Constants.VERTICAL;

    @Override
    public void onBackPressed() {
        // The channel dialog is closed first so it does not outlive the finished activity, then
        // the WebView is destroyed before finish; the dialog's refresh callback and the bridge's
        // close use the same teardown.
        if (channelDialog != null && channelDialog.isShowing()) {
            channelDialog.dismiss();
        }
        if (null != webView) {
            webView.destroy();
        }
        finish();
    }

    private void bindExpressAd(TTNativeExpressAd ad) {
        //Setup callback
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A rendered banner replaces whatever the container held, so at most one banner is
                // shown.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        //dislike
        setupDislike(ad, false);
        // Only download-type ads get a download listener; all its callbacks are empty, as are the
        // click, show and render-failure callbacks above.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    private void setupDislike(TTNativeExpressAd ad, boolean isCustomDislike) {
        // The caller here passes false, so the ad SDK's own dislike dialog is used; the custom
        // branch needs at least one filter word, and without one no dislike handling is set up.
        if (isCustomDislike) {
            //Get the custom dislike options wrapper class
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            //使用者自己做弹窗[重要的事情说三遍]，处理点击，必须在展示dislike之前调用
            DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setDislikeItemListener(new DislikeDialog.OnDislikeItemClickListener() {
                @Override
                public void onWordSelected(FilterWord selectedWord) {
                    // Picking any reason removes the banner from the screen.
                    bannerContainer.removeAllViews();
                }
            });
            dislikeDialog.setPromptListener(new DislikeDialog.OnPersonalizePromptClickListener() {
                @Override
                public void onPromptClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            //使用者自己做给Dislike设置dialog，处理点击，必须在展示dislike之前调用
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Any selected reason removes the banner; no new ad is requested.
                    bannerContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void loadH5Page() {
        // Without a channel no ad settings are fetched, and the game page loads at once with the
        // splash container hidden.
        if (channel != null) {
            // Request H5 ad
            ApiClient.getInstance(this).getH5Ad(new ResponseCallback<H5AdBean>() {
                @Override
                public void onSuccess(H5AdBean response) {
                    if (response != null) {
                        if (response.getData() != null) {
                            if (response.getData().getVertical() != null) {
                                orientation = response.getData().getVertical();
                            }
                            if (response.getData().getStartpage() != null) {
                                // Writes a shared static in Constants, so any other code that
                                // reads START_PAGE sees this value too.
                                Constants.START_PAGE = response.getData().getStartpage();
                            }
                            bannerUrl = response.getData().getBanner();
                        }
                        // Only an isshow of 1 shows the splash ad; every other path hides the
                        // container and loads the page straight away. A null response loads
                        // nothing and leaves the splash container visible.
                        if (response.getIsshow() == 1) {
                            AdDispatcher.showSplashAd(H5WebViewActivity.this, splashContainer, new AdListener() {
                                @Override
                                public void onAdClosed(String message) {
                                    splashContainer.setVisibility(View.GONE);
                                    //根据具体的横屏竖屏设置方向
                                    if (screen != null) {
                                        // A screen extra of "1" forces portrait and any other
                                        // non-null value forces landscape; with no extra the
                                        // orientation is left as it is. This runs only after a
                                        // splash ad closes.
                                        if (screen.equals("1")) {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                                        } else {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                                        }
                                    }
                                    // The page URL is h5Url plus an openid query, so h5Url
                                    // game/index.html and union id 42 give
                                    // game/index.html?openid=42; onPageFinished compares against
                                    // this same string.
                                    webView.loadUrl(h5Url + "?openid=" + AppPrefs.getUnionId(activity));
                                }

                                @Override
                                public void onAdFailed(String error) {
                                    splashContainer.setVisibility(View.GONE);
                                    webView.loadUrl(h5Url + "?openid=" + AppPrefs.getUnionId(activity));
                                }
                            });

                        } else {
                            splashContainer.setVisibility(View.GONE);
                            webView.loadUrl(h5Url + "?openid=" + AppPrefs.getUnionId(activity));
                        }

                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    splashContainer.setVisibility(View.GONE);
                    webView.loadUrl(h5Url + "?openid=" + AppPrefs.getUnionId(activity));
                }
            }, channel, gameId);

        } else {
            splashContainer.setVisibility(View.GONE);
            webView.loadUrl(h5Url + "?openid=" + AppPrefs.getUnionId(activity));
        }
    }

    private String getNickname() {

        // A name stored for the current union id wins; otherwise the nickname is the fixed prefix
        // followed by the union id.
        if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null) {
            return "街机用户" + AppPrefs.getUnionId(activity);
        } else {
            return AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity));
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {

        jsUrl = getIntent().getStringExtra("jsUrl");
        // JSONObject.quote turns jsUrl into a double-quoted, escaped JavaScript string, so quotes
        // or backslashes in the URL cannot break the statement; for a.js the script sets
        // newscript.src="a.js".
        if (jsUrl != null) {
            jsScript = "var newscript = document.createElement(\"script\");";
            jsScript += "newscript.src=" + org.json.JSONObject.quote(jsUrl) + ";";
            jsScript += "document.body.appendChild(newscript);";
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //页面初始化之后调用的第一个方法，最好放在启动页.
        ttAdManager.requestPermissionIfNecessary(this);
        //具体广告监与听类，根据项目实际需求封装
        adLoader = ttAdManager.createAdNative(this.getApplicationContext());
        // Every load path needs h5Url, while a null channel skips the ad request and turns off
        // script injection.
        h5Url = getIntent().getStringExtra("key_h5_url");
        gameId = getIntent().getStringExtra("game_id");
        channel = getIntent().getStringExtra("changshang");
        webView = findViewById(R.id.webView);
        splashContainer = findViewById(R.id.guide_splash_container);
        closeButton = findViewById(R.id.ll_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and reused after that; its refresh callback
                // tears down the WebView and closes the screen.
                if (channelDialog == null) {
                    channelDialog = new H5QudaoListDialog(H5WebViewActivity.this, new OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (channelDialog != null) {
                                channelDialog.dismiss();
                            }
                            if (null != webView) {
                                webView.destroy();
                            }
                            finish();
                        }
                    });
                }
                channelDialog.show();
            }
        });
        bannerContainer = findViewById(R.id.banner_container);
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView itself follow every link instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The close button is shown each time any page finishes loading.
                closeButton.setVisibility(View.VISIBLE);

                // Injection needs both a channel and a jsUrl; evaluateJavascript exists from
                // KitKat on, and older versions run the script as a javascript: URL.
                if (channel != null && jsUrl != null && !scriptExecuted) {
                    scriptExecuted = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        view.evaluateJavascript(jsScript, null);
                    } else {
                        view.loadUrl("javascript:" + jsScript);
                    }
                }

                // Reset flag for scriptExecuted
                if (!view.getUrl().equals(h5Url + "?openid=" + AppPrefs.getUnionId(activity))){
                    // The flag stays set only while the WebView shows the exact entry URL, so the
                    // entry page gets the script once, while every finished load of any other URL
                    // injects it again.
                    scriptExecuted = false;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the load on any certificate error, with no prompt to the
                // user.
                handler.cancel();//拒绝无效证书
            }
        };
        // The settings and the JiejiJs interface are installed before loadH5Page, so the first
        // page already sees the bridge.
        setupWebSettings();
        webView.setWebViewClient(client);
        loadH5Page();
    }

    /**
     * Page script calls methods marked JavascriptInterface on a WebView background thread, not the
     * UI thread, so each method that touches views or the activity posts its work with
     * runOnUiThread.
     */
    public class JsBridge {
        private Activity hostActivity;

        public JsBridge(Activity context) {
            this.hostActivity = context;
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != webView) {
                        webView.destroy();
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public String getUserInfo() {
            try {

                // Returns JSON text with logo, nickname and unionid for the page to parse; a
                // JSONException yields an empty string instead.
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("logo", getUserLogo(H5WebViewActivity.this));
                jsonObject.put("nickname", getNickname());
                jsonObject.put("unionid", AppPrefs.getUnionId(activity));

                return jsonObject.toString();

            } catch (JSONException e) {
                return "";
            }
        }

        @JavascriptInterface
        public void startBannerAd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Requests the banner with whatever bannerUrl holds at the moment of the call.
                    loadBannerAd(bannerUrl);
                }
            });
        }

        @JavascriptInterface
        public void startRewardVideoAd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Non-VIP users watch a reward video first
                    if (!App.getInstance().isVip()) {
                        // A non-VIP user's page is told through rewardVideoClose only after the ad
                        // closes; if the ad fails, the page gets no call.
                        AdDispatcher.requestRewardVideoSimple(H5WebViewActivity.this, new AdListener() {
                            @Override
                            public void onAdClosed(String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:rewardVideoClose()");
                                    }
                                });
                            }

                            @Override
                            public void onAdFailed(String message) {
                            }
                        });
                    } else {
                        // VIP users skip the reward video
                        webView.loadUrl("javascript:rewardVideoClose()");
                    }
                }
            });
        }
    }

    private void setupWebSettings() {
        WebSettings webSettings = webView.getSettings();

        // Mixed content mode can be set only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 在5.0以上按兼容模式加载混合内容：http 图片可显示，http 脚本不加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient());

        //允许加载本地js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.OFF);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Only the last cache-mode call counts, so the network check below decides: any network
        // code other than "-1" uses LOAD_DEFAULT, and "-1" reads from the cache before the
        // network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (!NetworkUtil.getNetworkCode().equals("-1")) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //设置（开/关） HTML5（包括本地与在线） APP缓存功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationEnabled(true);


        // The suffix is appended straight onto the files directory path, with no separator between
        // them.
        final String appCacheDir = this.getFilesDir().getAbsolutePath() + "OEM_jieji_game";

        webSettings.setAppCachePath(appCacheDir);

        //增加接口方法,让html页面调用
        JsBridge bridge = new JsBridge(this);
        // Page script calls this bridge through the global name JiejiJs, so renaming it breaks the
        // page side.
        webView.addJavascriptInterface(bridge, "JiejiJs");

    }

    private void loadBannerAd(String url) {
        // Any earlier banner is cleared before a new one is requested.
        bannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(url)
                .setSupportDeepLink(true)
                //期望模板广告view的size,单位dp，如果需要满屏宽高，可以将expressViewWidth设置为-1，expressViewHeight设置为0.优量汇的模板广告不支持高度设置为0以及小于50。
                .setExpressViewAcceptedSize(600, 0)
                .setImageAcceptedSize(600, 150)
                .setAdCount(1)
                .build();
        // With one ad requested only the first result is used; bindExpressAd attaches listeners
        // before render so that onRenderSuccess can place the view, and an empty or null list
        // leaves the container empty.
        adLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                expressAd = list.get(0);
                bindExpressAd(expressAd);
                expressAd.render();    //调用render开始渲染广告

            }
        });

    }

    public String getUserLogo(Activity activity) {
        String logo = "";
        // Returns "" when no user info is stored. A non-null logo longer than one character wins,
        // while a shorter one, such as "a", gives "" without checking the saved head image; only a
        // null logo falls back to getImageHeadUrl, which also needs more than one character.
        if (AppPrefs.getUserInfo(activity) != null) {
            //判断头像地址是否合法
            LoginInfo loginInfo = JsonUtils.fromJson(AppPrefs.getUserInfo(activity), LoginInfo.class);
            if (loginInfo.getData().getLogo() != null) {
                if (loginInfo.getData().getLogo().length() > 1) {
                    logo = loginInfo.getData().getLogo();
                } else {
                    logo = "";
                }
            } else {
                if (AppPrefs.getImageHeadUrl(activity) == null) {
                    logo = "";
                } else if (AppPrefs.getImageHeadUrl(activity).length() > 1) {
                    logo = AppPrefs.getImageHeadUrl(activity);
                } else {
                    logo = "";
                }
            }
        }
        return logo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and the content view are set before super.onCreate, and the screen
        // extra is kept for the splash-close handler in loadH5Page.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_webplay);
        //设置是否竖屏或者横屏

        screen = getIntent().getStringExtra("screen");
        super.onCreate(savedInstanceState);
    }
}
