// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; a plain stand-in): a reward video that shows a blank screen and
// reports start, end, reward verified and dismissed, in that order, on the main thread.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onVideoPlayError(-1, 0);
            }
            return;
        }
        final Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View blank = new View(activity);
        blank.setBackgroundColor(Color.BLACK);
        screen.setContentView(blank);
        screen.setCancelable(false);
        screen.show();
        // The whole playback is reported in one posted task right after the screen shows, with no
        // video played; the real SDK fires these callbacks as the video actually plays.
        KsLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoPlayStart();
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                }
                screen.dismiss();
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
    }
}
