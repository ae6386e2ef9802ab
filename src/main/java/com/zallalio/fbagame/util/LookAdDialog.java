/*
 * A ColumnDialog with one line of text, a button that asks AdDispatcher for a reward video, and a
 * close control. The listener set through setAdSuccessListener is called when the ad reports that
 * it closed; a failed load only shows a toast. Set the listener before the video closes, because a
 * null listener is skipped.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;

/**
 * 看激励视频解锁：视频看完后通知 OnAdSuccessListener
 */
public class LookAdDialog extends ColumnDialog {

    public interface OnAdSuccessListener {
        void success();
    }

    private OnAdSuccessListener adSuccessListener;

    public LookAdDialog(Activity activity) {
        super(activity);
    }

    public void setAdSuccessListener(OnAdSuccessListener adSuccessListener) {
        this.adSuccessListener = adSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column("观看视频即可获得1次抽奖机会");
        addButton("看视频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity is the field inherited from ColumnDialog; the ad request and the
                // failure toast both use it.
                AdDispatcher.requestRewardVideoSimple(activity, new AdListener() {
                    @Override
                    public void onAdClosed(String message) {
                        if (adSuccessListener != null) {
                            adSuccessListener.success();
                        }
                    }

                    @Override
                    public void onAdFailed(String error) {
                        BottomToast.showShort(activity, "视频加载失败，请稍后重试");
                    }
                });
            }
        });
        closeColumn();
    }
}
