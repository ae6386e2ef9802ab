/*
 * Thin wrappers over the Umeng analytics SDK. It covers pre-initialisation and initialisation with
 * the app key and the channel from Constants, manual page tracking, activity pause and resume
 * hooks, custom events with a numeric value, and saving data before the process exits.
 */
package com.zallalio.fbagame.util;

import android.content.Context;

import com.zallalio.fbagame.common.Constants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * 友盟统计
 */
public class UmengHelper {

    public static final String UMENG_APP_KEY_A = "UMENG_APP_KEY_PLACEHOLDER_A";
    public static final String UMENG_APP_KEY = "UMENG_APP_KEY_PLACEHOLDER_B";
    public static final String EMPTY_KEY_A = "";
    public static final String EMPTY_KEY_B = "";

    public static final String TING_WAN_TAG = "tingWan";


    public static void initUmeng(Context context) {
        UMConfigure.setLogEnabled(false);
        // Uses the same key and channel as preInitUmeng, with the device type set to phone.
        UMConfigure.init(context, UMENG_APP_KEY, Constants.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        // Page collection is set to manual mode, so page stay times come from the startPage and
        // endPage calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * 自定义事件时长统计
     *
     * @param map 自定义的参数封装到map里面
     */
    public static void reportEventValue(Context context, String eventId, Map<String, String> map, int value) {
        // value is the number recorded with the event, such as a duration; map carries extra
        // string attributes.
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    /**
     * 进程退出前调用，保存统计数据
     */
    public static void reportKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * 统计页面停留时长
     */
    public static void endPage(String statisticsName) {
        // Closes the page opened by startPage under the same name; the time between the two calls
        // is recorded.
        MobclickAgent.onPageEnd(statisticsName);
    }

    /**
     * 统计页面停留时长
     */
    public static void startPage(String statisticsName) {
        // Must be matched by endPage with the same statisticsName for the stay time to be
        // recorded.
        MobclickAgent.onPageStart(statisticsName);
    }

    /**
     * 页面暂停时调用
     */
    public static void onActivityPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 页面恢复时调用
     */
    public static void onActivityResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * 预初始化
     */
    public static void preInitUmeng(Context context) {
        UMConfigure.preInit(context, UMENG_APP_KEY, Constants.getChannel());
    }
}
