package com.zallalio.fbagame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast 联动，强制替换掉旧的 Toast
 */
public final class ToastUtil {

    private static Toast toast;

    @SuppressLint("ShowToast")
    private static Toast obtainToast(Context context) {
        if (context == null) {
            // With no context, the last cached Toast is reused; it is null before the first call
            // and after reset().
            return toast;
        }
        // Every call with a non-null context cancels the cached Toast, builds a fresh Toast from the
        // application context and replaces the cached one.
        if (toast != null) {
            toast.cancel();
        }
        return toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    /**
     * 在不需要用了时，应该调用此方法，防止 Context 泄漏
     */
    public static void reset() {
        toast = null;
    }

    public static void showShort(Context context, String msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, String msg, int duration) {
        Toast toast = obtainToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            // String.valueOf turns a null msg into the text "null" instead of throwing.
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }
}
