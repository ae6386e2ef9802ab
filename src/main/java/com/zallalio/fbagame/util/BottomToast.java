/*
 * Shows short or long toasts at the bottom centre of the screen, 100 pixels above the edge. It
 * reuses one shared Toast and a view borrowed from a stock text toast. Each public method switches
 * to the application context and passes the work to either the resource-id path or the text path.
 * Both paths call ensureToast, set the text, duration and gravity, and log any exception instead
 * of throwing it.
 */
package com.zallalio.fbagame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class BottomToast {

    /**
     * Created lazily on the first show and reused after that, so a new message replaces the text
     * of the toast already showing.
     */
    private static Toast toast;

    private static View toastView;

    private BottomToast() {
    }


    @SuppressLint("ShowToast")
    private static void ensureToast(Context context) {
        if (toast == null) {
            toast = new Toast(context);
        }

        if (toastView == null) {
            // A bare Toast has no view, so setText would fail on it. Borrowing the view of a
            // makeText toast gives it the standard text layout.
            toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
        }

        toast.setView(toastView);
    }

    /**
     * 长时间显示一个Toast的text
     */
    public static void showLongRes(Context context, int stringId) {
        showResText(context.getApplicationContext(), stringId, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示一个Toast的text
     */
    public static void showLong(Context context, CharSequence text) {
        showCharText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    }

    /**
     * 短时间显示一个Toast的text
     */
    public static void showShortRes(Context context, int stringId) {
        showResText(context.getApplicationContext(), stringId, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示一个Toast的text
     */
    public static void showShort(Context context, CharSequence text) {
        showCharText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    private static void showResText(Context context, int stringId, int time) {
        // A zero id is never a valid resource, so nothing is shown.
        if (stringId == 0) {
            return;
        }
        try {
            ensureToast(context);
            toast.setText(stringId);
            toast.setDuration(time);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
            toast.show();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    private static void showCharText(Context context, CharSequence text, int time) {
        try {
            ensureToast(context);
            toast.setText(text);
            toast.setDuration(time);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
            toast.show();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }
}
