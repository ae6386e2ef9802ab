/*
 * Receives the splash-ad load result from the KsAdSDK. On failure it reports to the AdListener. On
 * success it builds the ad view with a SplashInteractionListener that reads this object's
 * adListener, then makes that view the container's only child.
 */
package com.zallalio.fbagame.ad;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.zallalio.fbagame.ad.callback.AdListener;

final class SplashAdListener implements KsLoadManager.SplashScreenAdListener {

    /**
     * Package-private so that SplashInteractionListener can reach adListener through its reference
     * to this object.
     */
    final AdListener adListener;
    final Activity activity;
    final ViewGroup container;

    SplashAdListener(AdListener adListener, Activity activity, ViewGroup container) {
        this.adListener = adListener;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onError(int i, String s) {
        Log.e("lytest", "KsAdUtil loadSplashAd onError: " + s);
        adListener.onAdFailed(s);
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
        // A null ad counts as a failure and is reported with an empty message.
        if (null == ksSplashScreenAd) {
            adListener.onAdFailed("");
            return;
        }
        View splashView = ksSplashScreenAd.getView(activity, new SplashInteractionListener(this));
        // If the activity is already finishing, the view is built but never attached, and
        // adListener gets no call from here.
        if (!activity.isFinishing()) {
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Earlier content is cleared so the splash view, stretched to MATCH_PARENT, is the
            // container's only child.
            container.removeAllViews();
            container.addView(splashView);
        }
    }

}
