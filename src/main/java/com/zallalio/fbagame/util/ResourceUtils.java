/*
 * Static shortcuts to app-wide state from App: the application context, its resources, the main
 * Handler and the main thread id. It also converts between dp and px, reads the status bar height,
 * runs tasks on the UI thread and sets a download-count badge. Every resource lookup goes through
 * getResources2, so these helpers depend on App.getContext returning a context.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;

/**
 * 资源工具类
 */
public class ResourceUtils {
    public static int dp2px(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5, which gives 28.
        return (int) (dip * getResources2().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor2(int id) {
        return getResources2().getColor(id);
    }

    public static Context getAppContext() {
        return App.getContext();
    }

    public static Handler getMainHandler() {
        return App.getMainHandler();
    }

    /**
     * 主线程id
     */
    public static long getMainThreadId() {
        return App.getMainThreadId();
    }

    /**
     * 包名
     */
    public static String getPackageName2() {
        return getAppContext().getPackageName();
    }

    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    public static int getStatusBarHeight() {
        // 获得状态栏高度
        int resourceId = getResources2().getIdentifier("status_bar_height",
                "dimen", "android");
        // A zero id means the platform defines no such dimension, so 0 is returned.
        return resourceId > 0 ? getResources2().getDimensionPixelSize(resourceId) : 0;
    }

    public static String getString3(int id) {
        return getResources2().getString(id);
    }

    public static String getFormattedString(int id, Object... format) {
        return getResources2().getString(id, format);
    }

    public static String[] getStringArray2(int id) {
        return getResources2().getStringArray(id);
    }

    /**
     * 在UI线程执行
     */
    public static void runOnUiThread(Runnable r) {
        // 在主线程中执行
        if (android.os.Process.myTid() == getMainThreadId()) {
            r.run();
        } else { // 在子线程中执行
            getMainHandler().post(r);
        }
    }

    public static int px2dp(int px) {
        final float scale = getResources2().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static void showRedDot(TextView v_point) {
        if (v_point == null) {
            return;
        }

        // A count of zero or less hides the badge; a positive count is shown as text.
        int downloadRedNum = AppInfoDaoHelper.getInstance().getDownloadRedNum();
        if (downloadRedNum <= 0) {
            v_point.setVisibility(View.GONE);
        } else {
            v_point.setVisibility(View.VISIBLE);
            v_point.setText(String.valueOf(downloadRedNum));
        }
    }
    public static void updateRedDot(TextView v_point) {
        if (v_point == null) {
            return;
        }
        int downloadRedNum = AppInfoDaoHelper.getInstance().getDownloadRedNum();
        if (downloadRedNum <= 0) {
            v_point.setVisibility(View.GONE);
        } else {
            // Unlike showRedDot, this never makes the badge visible, so it only changes the text
            // of a badge that is already showing.
            v_point.setText(String.valueOf(downloadRedNum));
        }
    }
}
