/*
 * Routes every ad request in the app to one of two loaders chosen by Constants.SHOW_TYPE. A value
 * of 1 sends the call to AdProvider and 3 sends it to KsAdLoader. Any other value makes the call
 * do nothing, because none of the switches has a default. Banner, native and splash calls dispatch
 * at once. The three reward-video calls first ask the server through ApiClient whether a video may
 * play, and they share one static timestamp that holds back calls arriving too soon after the
 * previous one.
 */
package com.zallalio.fbagame.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.ad.callback.NativeExpressAdHandler;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.DoVideoInfo;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DensityUtil;

/**
 * describe:广告dispatcher
 */

public class AdDispatcher {
    /**
     * Time in milliseconds of the latest call to requestRewardVideo, requestScratchVideo or
     * requestRewardVideoSimple. It starts at 0, so the first call always passes the three-second
     * check. All three methods share it, so a scratch request made right after a reward request is
     * held back as well.
     */
    private static long lastRequestTime = 0;


    /**
     * 展示横幅广告
     *
     * @param activity
     * @param parentLayaout
     * @param adWidth
     * @param adHeight
     */
    public static void showBannerAd(final Activity activity, final ViewGroup parentLayaout, final int adWidth, final int adHeight) {

        // Under type 3 the banner becomes a native feed ad sized by adWidth alone, and adHeight is
        // not used on that path.
        switch (Constants.SHOW_TYPE) {
            case 1:
                AdProvider.getInstance().showBannerAd(activity, parentLayaout, adWidth, adHeight);
                break;
            case 3:
                // showNativeAd switches on SHOW_TYPE again, still sees 3 and goes on to
                // KsAdLoader.loadFeedAd.
                showNativeAd(activity, adWidth, parentLayaout);
                break;

        }
    }

    public static void showNativeAd(final Context context, final int width, final ViewGroup parentLayaout) {
        switch (Constants.SHOW_TYPE) {
            case 1:
                AdProvider.getInstance().showNativeAd(context, width, parentLayaout);
                break;
            case 3:
                // Only the KsAdLoader path passes the width through DensityUtil.dipToPx;
                // AdProvider receives the caller's value unchanged.
                KsAdLoader.loadFeedAd(context, DensityUtil.dipToPx(context, width), parentLayaout);
                break;
        }
    }

    /**
     * Same routing as showNativeAd, but the caller's NativeAdListener is handed to whichever
     * loader is chosen.
     */
    public static void showNativeAdWithListener(Context context, int width, ViewGroup nativeAdContainer, NativeExpressAdHandler.NativeAdListener nativeOnclickListener) {
        switch (Constants.SHOW_TYPE) {
            case 1:
                AdProvider.getInstance().showNativeAdWithListener(context, width, nativeAdContainer, nativeOnclickListener);
                break;
            case 3:
                KsAdLoader.loadFeedAdWithListener(context, DensityUtil.dipToPx(context, width), nativeAdContainer, nativeOnclickListener);
                break;
        }
    }

    /**
     * 请求视频广告奖励 加入time  请勿重复点击
     *
     * @param activity
     * @param code
     * @param position
     * @param adListener
     */
    public static void requestRewardVideo(final Activity activity, final int code, final int position, final AdListener adListener) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastRequestTime;
        // The call is acted on only when at least 3000 ms have passed since the previous call to
        // any reward method. lastRequestTime is written whether or not the check passed. With
        // calls at 0, 2000 and 4000 ms, only the first reaches the server: the third is measured
        // against 2000 and is only 2000 ms later.
        if (deltaTime >= 3000) {
            // The server decides whether a video may be shown. The token from
            // GameUtils.buildRequestToken goes with the request, and the answer arrives later in
            // this callback, after the method has returned.
            ApiClient.getInstance(activity).getDoVideo(new ResponseCallback<DoVideoInfo>() {
                @Override
                public void onSuccess(DoVideoInfo bean) {
                    // isIsdo equal to 1 lets the chosen loader request the video. Any other value
                    // shows the server's getMsg text as a toast and loads nothing.
                    if (bean.getData().isIsdo() == 1) {
                        switch (Constants.SHOW_TYPE) {
                            case 1:
                                AdProvider.getInstance().requestRewardVideo(activity, code, position, adListener);
                                break;
                            case 3:
                                KsAdLoader.loadRewardVideo(activity, code, position, adListener);
                                break;
                        }
                    } else {
                        BottomToast.showShort(activity, bean.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            }, GameUtils.buildRequestToken(activity));

        }
        // Recorded before the server answers, so a second tap is held back even while the first
        // check is still pending.
        lastRequestTime = currentTime;
    }

    /**
     * 请求刮卡视频广告奖励
     *
     * @param activity
     * @param code
     * @param scrachBean
     */
    public static void requestScratchVideo(final Activity activity, final int code, final ScrachBean scrachBean, final AdListener adListener) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastRequestTime;
        // Same throttle, shared timestamp and server check as requestRewardVideo. The only
        // difference is the loader call, which carries the ScrachBean instead of a position.
        if (deltaTime >= 3000) {
            ApiClient.getInstance(activity).getDoVideo(new ResponseCallback<DoVideoInfo>() {
                @Override
                public void onSuccess(DoVideoInfo bean) {
                    if (bean.getData().isIsdo() == 1) {
                        switch (Constants.SHOW_TYPE) {
                            case 1:
                                AdProvider.getInstance().requestScratchVideo(activity, code, scrachBean, adListener);
                                break;
                            case 3:
                                KsAdLoader.loadScratchVideo(activity, code, scrachBean, adListener);
                                break;
                        }
                    } else {
                        BottomToast.showShort(activity, bean.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            }, GameUtils.buildRequestToken(activity));
        }
        lastRequestTime = currentTime;
    }

    /**
     * Variant without code or position. After the same throttled server check, the chosen loader
     * receives only the activity and the listener.
     */
    public static void requestRewardVideoSimple(final Activity activity, final AdListener adListener) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastRequestTime;
        if (deltaTime >= 3000) {
            ApiClient.getInstance(activity).getDoVideo(new ResponseCallback<DoVideoInfo>() {
                @Override
                public void onSuccess(DoVideoInfo bean) {
                    if (bean.getData().isIsdo() == 1) {
                        switch (Constants.SHOW_TYPE) {
                            case 1:
                                AdProvider.getInstance().requestRewardVideoSimple(activity, adListener);
                                break;
                            case 3:
                                KsAdLoader.loadRewardVideoSimple(activity, adListener);
                                break;
                        }
                    } else {
                        BottomToast.showShort(activity, bean.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            }, GameUtils.buildRequestToken(activity));

        }
        lastRequestTime = currentTime;
    }

    /**
     * 展示开屏广告
     *
     * @param activity
     * @param adContainer
     * @param adListener
     */
    public static void showSplashAd(final Activity activity, final ViewGroup adContainer, final AdListener adListener) {
        // Splash ads skip both the throttle and the server check and dispatch at once, passing
        // adListener on so the caller learns of failure or closing.
        switch (Constants.SHOW_TYPE) {
            case 1:
                AdProvider.getInstance().showSplashAd(activity, adContainer, adListener);
                break;
            case 3:
                KsAdLoader.loadSplashAd(activity, adContainer, adListener);
                break;
        }
    }
}
