// Stand-in for the Umeng analytics SDK (a plain stand-in): page and event calls are logged locally, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        // The event is only written to the debug log, and only when logging is on; the real agent
        // records and uploads it.
        UMConfigure.log("event " + eventId + " " + map + " value " + value);
    }

    public static void onKillProcess(Context context) {
        UMConfigure.log("kill process");
    }

    public static void onPageStart(String page) {
        UMConfigure.log("page start " + page + " (" + pageMode + ")");
    }

    public static void onPageEnd(String page) {
        UMConfigure.log("page end " + page);
    }

    public static void onResume(Context context) {
        UMConfigure.log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        UMConfigure.log("pause " + context.getClass().getSimpleName());
    }
}
