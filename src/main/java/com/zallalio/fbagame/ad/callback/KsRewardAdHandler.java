package com.zallalio.fbagame.ad.callback;

import android.app.Activity;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.zallalio.fbagame.model.ScrachBean;

import java.util.List;

/**
 * Shows the first loaded Kuaishou reward video and ends like TTRewardAdHandler: a coin task is credited once the
 * reward is verified and the page is dismissed. adListener may be null.
 */
public class KsRewardAdHandler implements KsLoadManager.RewardVideoAdListener {
    private final Activity activity;
    private final AdListener adListener;
    private final boolean coinTask;
    private final int code;
    private final int position;
    private boolean rewarded;

    public KsRewardAdHandler(Activity activity, AdListener adListener) {
        this(activity, adListener, false, 0, 0);
    }

    public KsRewardAdHandler(Activity activity, AdListener adListener, int code, int position) {
        this(activity, adListener, true, code, position);
    }

    /** A scratch-card video: the card itself is revealed by the caller's listener, so nothing is credited here. */
    public KsRewardAdHandler(Activity activity, AdListener adListener, int code, ScrachBean scrachBean) {
        this(activity, adListener, false, code, 0);
    }

    private KsRewardAdHandler(Activity activity, AdListener adListener, boolean coinTask, int code, int position) {
        this.activity = activity;
        this.adListener = adListener;
        this.coinTask = coinTask;
        this.code = code;
        this.position = position;
    }

    @Override
    public void onError(int code, String msg) {
        if (adListener != null) {
            adListener.onAdFailed(msg);
        }
    }

    @Override
    public void onRequestResult(int adNumber) {
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        if (adList == null || adList.isEmpty()) {
            if (adListener != null) {
                adListener.onAdFailed("");
            }
            return;
        }
        KsRewardVideoAd ad = adList.get(0);
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onPageDismiss() {
                TTRewardAdHandler.deliver(activity, adListener, rewarded, coinTask, code, position);
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (adListener != null) {
                    adListener.onAdFailed("video error " + code);
                }
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onRewardVerify() {
                rewarded = true;
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
