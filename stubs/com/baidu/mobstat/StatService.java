// Stand-in for Baidu Mobile Statistics (analytics; a plain stand-in): keeps the settings locally, sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static String appKey;
    private static String channel;
    private static int exceptionLogFlag;
    private static boolean debugOn;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(Context context, String channelId, boolean saveChannelWithCode) {
        channel = channelId;
    }

    /** flag selects which crashes the SDK would log (1 = Java exceptions). */
    public static void setOn(Context context, int flag) {
        exceptionLogFlag = flag;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void start(Context context) {
        if (debugOn) {
            Log.d("BaiduStatStandIn", "start " + appKey + " channel " + channel + " flag " + exceptionLogFlag);
        }
    }
}
