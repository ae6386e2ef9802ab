/*
 * Builds KsScene requests for the KsAdSDK and hands each to its load manager, together with a
 * handler object that receives the result. It covers reward videos, feed ads and splash ads.
 * initSdk has to run before any load call, and App.onCreate does this. Every scene takes its
 * position id from a string in Constants parsed with Long.parseLong, which throws
 * NumberFormatException if the string is not a decimal number.
 */
package com.zallalio.fbagame.ad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.ad.callback.FeedAdHandler;
import com.zallalio.fbagame.ad.callback.KsRewardAdHandler;
import com.zallalio.fbagame.ad.callback.NativeExpressAdHandler;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.ScrachBean;

public class KsAdLoader {

    /**
     * Configures the SDK with the app name read from resources, notifications shown and debug
     * output off.
     */
    public static void initSdk(Context appContext) {
        KsAdSDK.init(appContext, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName(appContext.getResources().getString(R.string.app_name))
                .showNotification(true)
                .debug(false)
                .build());

    }

    public static void loadRewardVideo(final Activity activity, final int code, final int position, final AdListener adListener) {
        // The three reward loaders share the VERTICAL position id and screenOrientation(1). They
        // differ only in which KsRewardAdHandler constructor receives the extra data: code and
        // position, a ScrachBean, or nothing.
        KsScene scene = new KsScene.Builder(Long.parseLong(Constants.VERTICAL))
                .screenOrientation(1)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardAdHandler(activity, adListener, code, position));
    }

    public static void loadScratchVideo(final Activity activity, final int code, final ScrachBean scrachBean, final AdListener adListener) {
        KsScene scene = new KsScene.Builder(Long.parseLong(Constants.VERTICAL))
                .screenOrientation(1)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardAdHandler(activity, adListener, code, scrachBean));

    }

    public static void loadRewardVideoSimple(@NonNull final Activity activity, @Nullable final AdListener adListener) {
        KsScene scene = new KsScene.Builder(Long.parseLong(Constants.VERTICAL))
                .screenOrientation(1)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardAdHandler(activity, adListener));
    }

    public static void loadFeedAd(Context context, int width, ViewGroup adContainer) {
        // Asks for a single ad (adNum 1) at the given width, which AdDispatcher has already passed
        // through dipToPx. FeedAdHandler receives the result together with the container.
        KsScene scene = new KsScene.Builder(Long.parseLong(Constants.NEWINFO))
                .width(width)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new FeedAdHandler(context, adContainer));
    }

    public static void loadFeedAdWithListener(Context context, int width, ViewGroup container, NativeExpressAdHandler.NativeAdListener nativeOnclickListener) {
        KsScene scene = new KsScene.Builder(Long.parseLong(Constants.NEWINFO))
                .width(width)
                .adNum(1)
                .build();
        // Same request as loadFeedAd, except the listener is handed to the three-argument
        // FeedAdHandler constructor.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new FeedAdHandler(context, container, nativeOnclickListener));
    }

    public static void loadSplashAd(Activity activity, ViewGroup container, AdListener adListener) {
        // Splash scenes set only the START_PAGE position id. SplashAdListener attaches the loaded
        // view to the container and reports to adListener.
        KsScene scene = new KsScene.Builder(Long.parseLong(Constants.START_PAGE))
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new SplashAdListener(adListener, activity, container));
    }
}
