// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; a plain stand-in): a feed ad whose view is blank with a close
// mark; it reports shown when attached, clicked when tapped and dislike when its close mark is tapped.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private final int width;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(int width) {
        this.width = width;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A blank 16:9 view as wide as the scene asked (or the parent when no width was given). */
    public View getFeedView(Context context) {
        if (view != null) {
            return view;
        }
        FrameLayout blank = new FrameLayout(context);
        blank.setBackgroundColor(Color.LTGRAY);
        int height = width > 0 ? width * 9 / 16 : (int) (180 * context.getResources().getDisplayMetrics().density);
        blank.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height));
        blank.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
            }
        });
        blank.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        view = blank;
        return view;
    }
}
