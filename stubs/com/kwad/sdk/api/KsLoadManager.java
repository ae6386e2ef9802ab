// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; a plain stand-in): loads answer on the main thread with blank
// ads (as many as the scene asks for), or with an error when the SDK was not initialised.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    static final int ERROR_NOT_INIT = 40001;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    KsLoadManager() {
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.isInitialized()) {
                    listener.onError(ERROR_NOT_INIT, "sdk not init");
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                // Only adNum and width are read from the scene, and posId and orientation are
                // ignored, so every placement gets the same blank ads; the real SDK loads ads for
                // the placement id it is given.
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsRewardVideoAd());
                }
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.isInitialized()) {
                    listener.onError(ERROR_NOT_INIT, "sdk not init");
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsFeedAd(scene.width));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /**
     * The scene is not read at all here, unlike the real SDK, which requests the splash ad for the
     * placement in the scene.
     */
    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.isInitialized()) {
                    listener.onError(ERROR_NOT_INIT, "sdk not init");
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }
}
