package com.zallalio.fbagame.ad.callback;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.util.GameUtils;

/**
 * Shows a loaded Pangle reward video. When it closes after the reward was verified, a coin task (code, position =
 * task type, coins) is credited through GameUtils.queryCount and adListener.onAdClosed gets the credited amount;
 * without a task it gets "". A video closed without reward, or failing, ends in onAdFailed. adListener may be null.
 * KsRewardAdHandler ends the same way.
 */
public class TTRewardAdHandler implements TTAdNative.RewardVideoAdListener {

    public interface CoinRewardListener {
        void onSuccess(String coins);
    }

    final Activity activity;
    final AdListener adListener;
    private final boolean coinTask;
    private final int code;
    private final int position;
    boolean rewarded;

    public TTRewardAdHandler(Activity activity, AdListener adListener) {
        this(activity, adListener, false, 0, 0);
    }

    public TTRewardAdHandler(Activity activity, AdListener adListener, int code, int position) {
        this(activity, adListener, true, code, position);
    }

    /** A scratch-card video: the card itself is revealed by the caller's listener, so nothing is credited here. */
    public TTRewardAdHandler(Activity activity, AdListener adListener, int code, ScrachBean scrachBean) {
        this(activity, adListener, false, code, 0);
    }

    private TTRewardAdHandler(Activity activity, AdListener adListener, boolean coinTask, int code, int position) {
        this.activity = activity;
        this.adListener = adListener;
        this.coinTask = coinTask;
        this.code = code;
        this.position = position;
    }

    @Override
    public void onError(int code, String message) {
        if (adListener != null) {
            adListener.onAdFailed(message);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            private boolean failed;

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                if (!failed) {
                    deliver();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                failed = true;
                if (adListener != null) {
                    adListener.onAdFailed("video error");
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewarded = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
    }

    @Override
    public void onRewardVideoCached() {
    }

    /** The common end of a reward video, for both ad providers. */
    void deliver() {
        if (!rewarded) {
            if (adListener != null) {
                adListener.onAdFailed("");
            }
            return;
        }
        if (!coinTask) {
            if (adListener != null) {
                adListener.onAdClosed("");
            }
            return;
        }
        GameUtils.queryCount(activity, String.valueOf(position), code, new CoinRewardListener() {
            @Override
            public void onSuccess(String coins) {
                if (adListener != null) {
                    adListener.onAdClosed(coins);
                }
            }
        });
    }
}
