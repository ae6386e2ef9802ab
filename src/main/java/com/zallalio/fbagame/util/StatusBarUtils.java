/*
 * Sets the status bar's icon shade, colour, background and layout for an Activity across API
 * levels and two vendor systems. setStatusBarDarkMode chooses the route: the standard
 * light-status-bar flag from API 23, otherwise MIUI or Flyme window flags reached by reflection
 * when RomUtils detects those systems, and nothing below API 19. From API 21 colours go straight
 * to the window; on 19 and 20 the bar is made translucent and a SystemBarTintManager paints behind
 * it. Reflection failures are printed and returned as false.
 */
package com.zallalio.fbagame.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarUtils {

    public static final int MODE_MIUI = 0;
    public static final int MODE_FLYME = 1;
    public static final int MODE_ANDROID_M = 3;
    /**
     * Source-retained, so it only lets lint check ints passed as a type; it does not exist at
     * runtime.
     */
    @IntDef({MODE_MIUI, MODE_FLYME, MODE_ANDROID_M})
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusBarType {

    }

    public static boolean setStatusBarDarkMode(@NonNull Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and above this branch ends in true whatever setDarkModeM returns.
                setStatusBarDarkModeByType(activity, MODE_ANDROID_M, darkMode);
            } else {
                if (RomUtils.isMiui()) {
                    return setStatusBarDarkModeByType(activity, MODE_MIUI, darkMode);
                } else if (RomUtils.isFlyme()) {
                    return setStatusBarDarkModeByType(activity, MODE_FLYME, darkMode);
                } else {
                    return false;
                }
            }

            return true;
        }
    }

    public static boolean setStatusBarDarkModeByType(@NonNull Activity activity, @StatusBarType int type, boolean darkMode) {
        switch (type) {
            case MODE_MIUI:
                return setMiuiDarkMode(activity, darkMode);
            case MODE_FLYME:
                return setFlymeDarkMode(activity, darkMode);
            // MODE_ANDROID_M and any other value fall through to the API 23 flag.
            default:
                return setDarkModeM(activity, darkMode);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the height stays 0.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static boolean setDarkModeM(@NonNull Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                // The light-status-bar flag asks for dark icons on a light bar, so darkMode turns
                // it on and the else branch clears only that bit, leaving the other visibility
                // flags as they were.
                if (darkMode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                // Skips setSystemUiVisibility when the bit already has the wanted value.
                if (decorView.getSystemUiVisibility() != vis) {
                    decorView.setSystemUiVisibility(vis);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean setFlymeDarkMode(@NonNull Activity activity, boolean darkMode) {
        boolean result = false;

        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // These fields exist only on Flyme's WindowManager.LayoutParams; elsewhere
            // getDeclaredField throws and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so it is read with a null receiver, while meizuFlags is
            // read from this window's attributes.
            int bit = darkFlag.getInt((Object) null);
            int value = meizuFlags.getInt(lp);
            if (darkMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }

            meizuFlags.setInt(lp, value);
            // The changed attributes take effect only when they are written back to the window.
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean setMiuiDarkMode(@NonNull Activity activity, boolean darkMode) {
        boolean result = false;

        try {
            Window window = activity.getWindow();
            Class clazz = activity.getWindow().getClass();
            // Class.forName throws ClassNotFoundException outside MIUI, and the catch turns that
            // into false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            extraFlagField.setAccessible(true);
            if (darkMode) {
                // The same flag goes as the second argument both times; the first argument is the
                // flag to turn dark mode on and 0 to turn it off.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void setStatusBarColor2(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4到5.0

            setTranslucentStatusBar(activity);
            // Each call creates a new tint manager for the activity; below API 19 neither branch
            // runs and the call does nothing.
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(statusBarColor);
        }
    }

    public static void setStatusBarDrawable(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the drawable becomes the whole window's background, not a
            // status-bar-only tint.
            activity.getWindow().setBackgroundDrawable(drawable);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4到5.0

            setTranslucentStatusBar(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintDrawable(drawable);
        }
    }

    /**
     * 设置透明状态栏，内容布局延伸到状态栏下方
     */

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(Activity context) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = context.getWindow();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar while
            // keeping the insets steady when bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor has effect only while the window draws the system bar backgrounds,
            // so this flag must be added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4到5.0
            Window win = context.getWindow();
            //状态栏透明
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR-ing keeps the window's existing flags and adds only the translucent-status bit.
            winParams.flags |= bits;
            win.setAttributes(winParams);

        }
    }



    /**
     * 设置内容根布局的第一个子View的fitsSystemWindows属性
     */
    public static void setChildFitsSystemWindows(Activity activity ,boolean setChildFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
            // An empty content frame yields null and nothing changes; the cast assumes the first
            // child is a ViewGroup.
            ViewGroup parentView = contentFrameLayout.getChildCount() > 0 ?
                    (ViewGroup) contentFrameLayout.getChildAt(0) : null;
            if (parentView != null) {
                parentView.setFitsSystemWindows(setChildFitsSystemWindows);
            }
        }
    }
}
