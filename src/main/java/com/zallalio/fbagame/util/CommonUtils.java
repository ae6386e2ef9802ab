/*
 * Small helpers: a random int offset from a base, a byte count shown as megabytes cut to one
 * decimal, and the default display's size in pixels.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 通用工具类
 */

public class CommonUtils {
    /**
     * 返回随机数据
     *
     * @param baseNumber 不变的初始量
     * @param scope      随机范围
     * @return 随机数据
     */
    public static int randomInRange(int baseNumber, int scope) {
        // The result lies in [baseNumber, baseNumber + scope); scope must be positive or nextInt
        // throws.
        return baseNumber + new Random().nextInt(scope);
    }

    public static String formatSizeMb(long size) {
        String result;
        if (size < 0L) {
            result = "2.1M";
        } else {
            double taget = (double) size;
            String targetStr = BigDecimal.valueOf(taget / 1024.0 / 1024.0).toPlainString();

            int dotIndex = targetStr.indexOf(".");
            if (dotIndex == -1) {
                result = targetStr + "M";
            } else if (dotIndex + 1 == targetStr.length()) {
                result = targetStr.substring(0, dotIndex) + "M";
            } else {
                // Keeps one digit after the dot without rounding. For example, 1600000 bytes is
                // 1.52587… MB, shown as "1.5M".
                result = targetStr.substring(0, dotIndex + 2) + "M";
            }
        }
        return result;
    }

    /**
     * 返回屏幕的尺寸
     *
     * @param context 上下文
     * @return 包含宽高的数组, 0: width, 1: height
     */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        // With a null context the metrics stay zero, so {0, 0} is returned.
        if (context != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
        }
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }
}
