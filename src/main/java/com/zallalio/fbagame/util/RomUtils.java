/*
 * Both checks read static Build fields; isFlyme guards against a null display string before
 * lowercasing it.
 */
package com.zallalio.fbagame.util;

import android.os.Build;

/**
 * 判断手机 ROM 类型
 */
public class RomUtils {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
