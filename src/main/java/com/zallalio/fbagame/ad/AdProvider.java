/*
 * Loads Pangle ads through one shared TTAdNative: banners and native ads go into a caller's
 * container through NativeExpressAdHandler, reward videos are shown and settled by
 * TTRewardAdHandler, and the splash is placed in its container with its end reported to an
 * AdListener. initAd sets up the SDK and the TTAdNative; every load method gets it through
 * getAdNative, which builds one from the application context if it is still missing.
 */
package com.zallalio.fbagame.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.ad.callback.NativeExpressAdHandler;
import com.zallalio.fbagame.ad.callback.TTRewardAdHandler;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.ScrachBean;

/**
 * The ad provider for SHOW_TYPE 1 (Pangle). It uses the same placements as KsAdLoader: BANNER for banners, NEWINFO
 * for native ads, VERTICAL for reward videos and START_PAGE for the splash. Widths and heights are in dp.
 */
public class AdProvider {
    /**
     * Eagerly built singleton, so every caller shares the same adNative.
     */
    private static final AdProvider INSTANCE = new AdProvider();

    private TTAdNative adNative;

    public static AdProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any load call. App.onCreate calls it in every process.
     */
    public void initAd(Application application) {
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .appName(application.getResources().getString(R.string.app_name))
                .debug(false)
                .build());
        adNative = TTAdSdk.getAdManager().createAdNative(application);
    }

    private TTAdNative getAdNative(Context context) {
        if (adNative == null) {
            // The application context is used so the cached TTAdNative does not hold on to the
            // first activity that asks for it.
            adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        }
        return adNative;
    }

    /**
     * width and height fix the accepted express size; a single ad is requested.
     */
    public void showBannerAd(final Activity activity, final ViewGroup container, int width, int height) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.BANNER)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .build();
        // A banner is a native express ad whose load error also empties the container.
        getAdNative(activity).loadBannerExpressAd(adSlot, new NativeExpressAdHandler(activity, container) {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
            }
        });
    }

    public void showNativeAd(Context context, int width, ViewGroup container) {
        showNativeAdWithListener(context, width, container, null);
    }

    public void showNativeAdWithListener(Context context, int width, ViewGroup container,
                                         NativeExpressAdHandler.NativeAdListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.NEWINFO)
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(1)
                .build();
        // The handler adds the ad only after it renders, and a null listener means clicks go
        // unreported.
        getAdNative(context).loadNativeExpressAd(adSlot, new NativeExpressAdHandler(context, container, listener));
    }

    public void requestRewardVideo(Activity activity, int code, int position, AdListener adListener) {
        // The three reward methods share rewardSlot and differ only in the handler: this one
        // credits coins for task code and position once the reward is verified.
        getAdNative(activity).loadRewardVideoAd(rewardSlot(), new TTRewardAdHandler(activity, adListener, code, position));
    }

    public void requestScratchVideo(Activity activity, int code, ScrachBean scrachBean, AdListener adListener) {
        // No coins are credited for this video; after a verified reward adListener.onAdClosed gets
        // "".
        getAdNative(activity).loadRewardVideoAd(rewardSlot(), new TTRewardAdHandler(activity, adListener, code, scrachBean));
    }

    public void requestRewardVideoSimple(Activity activity, AdListener adListener) {
        // With no task, a verified reward ends in onAdClosed("") and anything else in onAdFailed.
        getAdNative(activity).loadRewardVideoAd(rewardSlot(), new TTRewardAdHandler(activity, adListener));
    }

    /**
     * A fresh VERTICAL slot per request, with no size set and one ad.
     */
    private AdSlot rewardSlot() {
        return new AdSlot.Builder()
                .setCodeId(Constants.VERTICAL)
                .setAdCount(1)
                .build();
    }

    /**
     * The splash ends in adListener: onAdClosed when it is skipped or its time is over, onAdFailed otherwise.
     */
    public void showSplashAd(final Activity activity, final ViewGroup container, final AdListener adListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.START_PAGE)
                .build();
        // The 3000 passed after the listener is the load timeout in milliseconds; load errors
        // report onAdFailed with the SDK message and the timeout with "timeout".
        getAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                adListener.onAdFailed(message);
            }

            @Override
            public void onTimeout() {
                adListener.onAdFailed("timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A missing ad, or an activity that is already finishing, is reported as a failure
                // with an empty message instead of being shown.
                if (ad == null || activity.isFinishing()) {
                    adListener.onAdFailed("");
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and impressions are not reported to adListener.
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        adListener.onAdClosed("");
                    }

                    @Override
                    public void onAdTimeOver() {
                        adListener.onAdClosed("");
                    }
                });
                // The container is emptied first so the splash view is its only child.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, 3000);
    }
}
