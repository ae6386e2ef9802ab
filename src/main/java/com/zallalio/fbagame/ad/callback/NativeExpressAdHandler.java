/*
 * Handles a Pangle native express load for one container, banners included: the first ad gets an
 * interaction listener and, when the context is an Activity, a dislike callback, then render() is
 * called. Its rendered view replaces the container's content in onRenderSuccess, while load errors
 * and render failures are only logged and leave the container unchanged.
 */
package com.zallalio.fbagame.ad.callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Puts the first loaded Pangle native express ad into the container once it has rendered; a dislike empties the
 * container. The optional listener hears about clicks.
 */
public class NativeExpressAdHandler implements TTAdNative.NativeExpressAdListener {

    /**
     * Optional click hook; null means clicks are not passed on.
     */
    public interface NativeAdListener {
        void onAdClicked();
    }

    private final Context context;
    private final ViewGroup container;
    private final NativeAdListener nativeAdListener;

    public NativeExpressAdHandler(Context context, ViewGroup container) {
        this(context, container, null);
    }

    public NativeExpressAdHandler(Context context, ViewGroup container, NativeAdListener nativeAdListener) {
        this.context = context;
        this.container = container;
        this.nativeAdListener = nativeAdListener;
    }

    @Override
    public void onError(int code, String message) {
        // Only logs; AdProvider's banner handler overrides this to clear the container.
        Log.e("NativeExpressAdHandler", "load error " + code + ": " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (nativeAdListener != null) {
                    nativeAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Removing old views first keeps one ad in the container even when a new load
                // renders into a container that already shows one.
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("NativeExpressAdHandler", "render fail " + code + ": " + msg);
            }
        });
        // setDislikeCallback takes an Activity, so with any other context the dislike choice is
        // not handled here.
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // render() comes last so both listeners are in place before onRenderSuccess or
        // onRenderFail can fire.
        ad.render();
    }
}
