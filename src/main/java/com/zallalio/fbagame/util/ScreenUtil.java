/*
 * Static helpers that read the context's display metrics, plus null-tolerant collection emptiness
 * checks.
 */
package com.zallalio.fbagame.util;

import android.content.Context;

import java.util.Collection;

/**
 * 屏幕尺寸相关工具类
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 弹窗宽度：屏幕宽度减去左右各 margin dp
     */
    public static int getDialogWidth(Context context, int margin) {
        // E.g. width 1080 px, margin 20 dp at density 3: each side is 60 px, so the result is 1080
        // − 120 = 960.
        return getScreenWidth(context) - 2 * DensityUtil.dipToPx(context, margin);
    }

    /**
     * px 转 sp
     */
    public static int px2sp(Context context, float px) {
        // Adding 0.5 before truncating rounds, e.g. 44 px at scaledDensity 3 gives 14.67 + 0.5,
        // which becomes 15.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
