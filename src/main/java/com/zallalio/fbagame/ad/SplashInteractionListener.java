/*
 * Turns splash-ad display events into AdListener calls. A show error becomes onAdFailed, and
 * either skipping or reaching the end becomes onAdClosed. Clicks and download-dialog events are
 * ignored.
 */
package com.zallalio.fbagame.ad;

import com.kwad.sdk.api.KsSplashScreenAd;

class SplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {


    final SplashAdListener splashAdListener;
    /**
     * Set when the user skips. If onAdShowEnd follows onSkippedAd, this flag stops onAdClosed from
     * being reported a second time.
     */
    private boolean skipped;

    SplashInteractionListener(SplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShowError(int i, String s) {
        // The SDK's error code and message are dropped, and the caller receives an empty message.
        splashAdListener.adListener.onAdFailed("");
    }

    @Override
    public void onAdShowStart() {
    }

    @Override
    public void onAdShowEnd() {
        if (!skipped) {
            splashAdListener.adListener.onAdClosed("");
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {


    }

    @Override
    public void onSkippedAd() {
        skipped = true;
        splashAdListener.adListener.onAdClosed("");
    }

    @Override
    public void onDownloadTipsDialogCancel() {
    }
}
