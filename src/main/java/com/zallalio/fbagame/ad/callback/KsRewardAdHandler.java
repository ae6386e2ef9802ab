package com.zallalio.fbagame.ad.callback;

import android.app.Activity;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.zallalio.fbagame.model.ScrachBean;

import java.util.List;

/**
 * Shows the first loaded Kuaishou reward video and ends like TTRewardAdHandler (its fields, onError and deliver): a
 * coin task is credited once the reward is verified and the page is dismissed. adListener may be null.
 */
public class KsRewardAdHandler extends TTRewardAdHandler implements KsLoadManager.RewardVideoAdListener {

    public KsRewardAdHandler(Activity activity, AdListener adListener) {
        super(activity, adListener);
    }

    public KsRewardAdHandler(Activity activity, AdListener adListener, int code, int position) {
        super(activity, adListener, code, position);
    }

    /** A scratch-card video: the card itself is revealed by the caller's listener, so nothing is credited here. */
    public KsRewardAdHandler(Activity activity, AdListener adListener, int code, ScrachBean scrachBean) {
        super(activity, adListener, code, scrachBean);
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
            private boolean failed;

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onPageDismiss() {
                if (!failed) {
                    deliver();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                failed = true;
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
