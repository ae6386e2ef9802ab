// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; a plain stand-in): a template ad whose view is
// blank with a close mark. render() reports render success on the main thread, attaching reports shown, a tap reports
// clicked, and the close mark opens the dislike choice (the app's own dialog, or a list of the reasons).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    private final FrameLayout view;
    private final float widthDp;
    private final float heightDp;
    private final DislikeInfo dislikeInfo =
            new DislikeInfo(Collections.singletonList(new FilterWord("不感兴趣")), null);
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private TTDislikeDialogAbstract dislikeDialog;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        widthDp = slot.expressViewWidth > 0 ? slot.expressViewWidth
                : context.getResources().getDisplayMetrics().widthPixels / density;
        heightDp = slot.expressViewHeight > 0 ? slot.expressViewHeight : widthDp / 4;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                slot.expressViewWidth > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * density)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDislike();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK draws the ad's template and can report onRenderFail, but this stub has no template,
     * so it always reports success with the slot's size, or a quarter-width height when the slot
     * gives none.
     */
    public void render() {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, widthDp, heightDp);
                }
            }
        });
    }

    /** The stand-in's ads open nothing to download. */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Kept for a download ad; the stand-in's ads are never downloads, so it is not called. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    /**
     * Where the SDK shows its own dislike dialog, this stub opens a plain AlertDialog list with
     * one fixed reason; with no custom dialog set and no live activity, the close mark does
     * nothing.
     */
    private void showDislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
            return;
        }
        if (dislikeActivity == null || dislikeActivity.isFinishing()) {
            return;
        }
        final List<String> names = new ArrayList<>();
        for (FilterWord word : dislikeInfo.getFilterWords()) {
            names.add(word.getName());
        }
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
        }
        new AlertDialog.Builder(dislikeActivity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(which, names.get(which), false);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dislikeCallback != null) {
                            dislikeCallback.onCancel();
                        }
                    }
                })
                .show();
    }
}
