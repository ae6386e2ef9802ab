/*
 * Handles a Kuaishou feed-ad load for one container: only the first ad of the list is used, its
 * view replaces whatever the container held, and a dislike clears the container; load errors are
 * only logged.
 */
package com.zallalio.fbagame.ad.callback;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Puts the first loaded Kuaishou feed ad into the container; a dislike empties the container. The optional listener
 * hears about clicks.
 */
public class FeedAdHandler implements KsLoadManager.FeedAdListener {
    private final Context context;
    private final ViewGroup container;
    private final NativeExpressAdHandler.NativeAdListener nativeAdListener;

    public FeedAdHandler(Context context, ViewGroup container) {
        this(context, container, null);
    }

    public FeedAdHandler(Context context, ViewGroup container, NativeExpressAdHandler.NativeAdListener nativeAdListener) {
        this.context = context;
        this.container = container;
        this.nativeAdListener = nativeAdListener;
    }

    @Override
    public void onError(int code, String msg) {
        Log.e("FeedAdHandler", "load error " + code + ": " + msg);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> adList) {
        // A null or empty list leaves the container as it was.
        if (adList == null || adList.isEmpty()) {
            return;
        }
        KsFeedAd ad = adList.get(0);
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                // Clicks reach nativeAdListener only when one was given; the two-argument
                // constructor passes null.
                if (nativeAdListener != null) {
                    nativeAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onDislikeClicked() {
                container.removeAllViews();
            }
        });
        View view = ad.getFeedView(context);
        // A view that already has a parent is not added, since Android refuses to add a child that
        // belongs to another parent; the container then keeps its old content.
        if (view != null && view.getParent() == null) {
            container.removeAllViews();
            container.addView(view);
        }
    }
}
