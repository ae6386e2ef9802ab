// Stand-in for the Umeng common SDK (analytics; a plain stand-in): keeps the configuration locally, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static final String TAG = "UmengStandIn";

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
        log("preInit " + key + " channel " + channelId);
    }

    /**
     * The context, device type and push secret are ignored and nothing starts; the real init
     * starts Umeng's data collection and upload.
     */
    public static void init(Context context, String key, String channelId, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelId;
        log("init " + key + " channel " + channelId + " deviceType " + deviceType);
    }

    public static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
