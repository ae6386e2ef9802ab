package com.zallalio.fbagame.ad.callback;

/**
 * Result of an ad shown through AdDispatcher. onAdClosed runs once the ad has been watched and closed (for a reward
 * video with a coin task, with the coin amount the server credited); onAdFailed when no ad could be shown.
 */
public interface AdListener {
    void onAdClosed(String message);

    void onAdFailed(String error);
}
